/*
 * Flags emulator or altered-build signs by comparing android.os.Build fields, filesystem
 * directories, telephony identifiers and system properties against the tables in
 * BuildPropertyStrings, plus the matches found by EmulatorRules. runChecks hands off to
 * runAsyncChecks, which builds one Task holding all probes, executes it through runSafely and
 * passes the returned CheckResult to the inherited applyResult. Each probe reports what it matched
 * through reportDetection or reportJson before returning true, so reports pile up as side effects
 * while the booleans are combined into three groups. The static run and forward helpers only
 * delegate to the instance methods for a checker passed in explicitly.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on BaseDetector for runSafely, applyResult, reportDetection and reportJson; it holds no
 * state of its own.
 */
public class BuildPropertyChecker extends BaseDetector {
    /**
     * Creates the build property checker.
     *
     * @param reporter   the event reporter
     * @param flagStore  the flag store
     * @param stateStore the state store
     */
    public BuildPropertyChecker(EventReporter reporter, FlagStore flagStore, CheckStateStore stateStore) {
        super(reporter, flagStore, stateStore);
    }

    /**
     * Runs the checks as a task and applies their result.
     *
     * @param context the context
     */
    public void runAsyncChecks(Context context) {
        // The anonymous Task captures the context and reaches instance methods through
        // BuildPropertyChecker.this, since a plain this would mean the Task itself.
        super.applyResult(runSafely(new Task() {
            @Override
            public CheckResult run() {
                // Non-short-circuit | makes every probe run, so each one that matches files its
                // own report; with || the first hit would skip the rest and their reports.
                boolean isCompromised = runProductCheck(BuildPropertyChecker.this)
                        | BuildPropertyChecker.this.checkManufacturer()
                        | BuildPropertyChecker.this.checkBrand()
                        | BuildPropertyChecker.this.checkDevice()
                        | BuildPropertyChecker.this.checkModel()
                        | BuildPropertyChecker.this.checkHardware()
                        | BuildPropertyChecker.this.checkFingerprint()
                        | BuildPropertyChecker.this.checkDirectories();

                // Telephony matches are kept apart from the Build probes and end up in the second
                // field of the result.
                boolean isEmulator = BuildPropertyChecker.this.checkTelephony(context);

                // The property-table result goes into the third field of the result.
                boolean includes = BuildPropertyChecker.this.checkTableEntries();

                EmulatorRules emulatorListDetector = new EmulatorRules();
                List<EmulatorRules.EmulatorCheck> emulatorCheckLists = emulatorListDetector.findMatches();
                // Only the first match is reported, once as a brand string and once as JSON; the
                // constant comparison below then decides whether it counts toward the table flag
                // or the compromised flag.
                if (!emulatorCheckLists.isEmpty()) {
                    BuildPropertyChecker.this.reportDetection(StringCipher.decode(""), emulatorCheckLists.get(0).assumedEmulatorBrand);
                    BuildPropertyChecker.this.reportJson(StringCipher.decode(StringCipher.encode("")), emulatorCheckLists.get(0).toJson());
                    if (StringMatcher.equalsDecoded("", StringCipher.decode(StringCipher.encode("")))) {
                        includes = true;
                    } else {
                        isCompromised = true;
                    }
                }
                // Each flag is inverted, so a field is true when nothing in that group was found;
                // for example a Build.MODEL hit makes isCompromised true and the first argument
                // false.
                return new CheckResult(!isCompromised, !isEmulator, !includes);
            }
        }));
    }

    /**
     * Static delegator that lets callers holding a checker trigger a report without an instance
     * call of their own.
     */
    public static void forwardReport(BuildPropertyChecker stateChecker, String key, String value) {
        stateChecker.reportDetection(key, value);
    }

    /**
     * Runs checkProduct for the given checker; runAsyncChecks uses this one instead of calling
     * checkProduct directly.
     */
    public static boolean runProductCheck(BuildPropertyChecker checker) {
        return checker.checkProduct();
    }


    public static void forwardJsonReport(BuildPropertyChecker stateChecker, String key, JSONObject json) {
        stateChecker.reportJson(key, json);
    }

    public static boolean runManufacturerCheck(BuildPropertyChecker checker) {
        return checker.checkManufacturer();
    }

    public static boolean runBrandCheck(BuildPropertyChecker checker) {
        return checker.checkBrand();
    }

    public static boolean runDeviceCheck(BuildPropertyChecker checker) {
        return checker.checkDevice();
    }

    public static boolean runModelCheck(BuildPropertyChecker checker) {
        return checker.checkModel();
    }

    public static boolean runHardwareCheck(BuildPropertyChecker checker) {
        return checker.checkHardware();
    }

    public static boolean runFingerprintCheck(BuildPropertyChecker checker) {
        return checker.checkFingerprint();
    }

    public static boolean runDirectoryCheck(BuildPropertyChecker checker) {
        return checker.checkDirectories();
    }

    public static boolean runTableCheck(BuildPropertyChecker checker) {
        return checker.checkTableEntries();
    }

    public static boolean runTelephonyCheck(BuildPropertyChecker stateChecker, Context context) {
        return stateChecker.checkTelephony(context);
    }

    /**
     * Substring test, not equality: the first table entry contained in Build.PRODUCT is reported
     * and the loop stops, so a call makes at most one report and the table order decides which
     * value is named.
     */
    public final boolean checkProduct() {
        for (String value : BuildPropertyStrings.products) {
            if (Build.PRODUCT.contains(value)) {
                reportDetection(StringCipher.decode(""), value);
                return true;
            }
        }
        return false;
    }

    /**
     * Same first-match substring scheme as checkProduct, applied to Build.MANUFACTURER.
     */
    public final boolean checkManufacturer() {
        for (String value : BuildPropertyStrings.manufacturers) {
            if (Build.MANUFACTURER.contains(value)) {
                reportDetection(StringCipher.decode(""), value);
                return true;
            }
        }
        return false;
    }

    public final boolean checkBrand() {
        for (String value : BuildPropertyStrings.brands) {
            if (Build.BRAND.contains(value)) {
                reportDetection(StringCipher.decode(""), value);
                return true;
            }
        }
        return false;
    }

    public final boolean checkDevice() {
        for (String value : BuildPropertyStrings.devices) {
            if (Build.DEVICE.contains(value)) {
                reportDetection(StringCipher.decode(""), value);
                return true;
            }
        }
        return false;
    }

    public final boolean checkModel() {
        for (String value : BuildPropertyStrings.models) {
            if (Build.MODEL.contains(value)) {
                reportDetection(StringCipher.decode(""), value);
                return true;
            }
        }
        return false;
    }

    public final boolean checkHardware() {
        for (String value : BuildPropertyStrings.hardware) {
            if (Build.HARDWARE.contains(value)) {
                reportDetection(StringCipher.decode(""), value);
                return true;
            }
        }
        return false;
    }

    /**
     * Fingerprint strings hold several build fields joined together, so a substring match here can
     * hit on any part of them.
     */
    public final boolean checkFingerprint() {
        for (String value : BuildPropertyStrings.fingerprints) {
            if (Build.FINGERPRINT.contains(value)) {
                reportDetection(StringCipher.decode(""), value);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports constant texts rather than the actual Build.USER value when the decoded fragment is
     * present.
     */
    public final boolean checkUser() {
        boolean contains = Build.USER.contains(StringCipher.decode(""));
        if (contains) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")));
        }
        return contains;
    }

    /**
     * Returns true for the first listed path that exists and is a directory. A SecurityException
     * from the file lookup is swallowed, so that path counts as absent and the remaining paths are
     * still tried.
     */
    public final boolean checkDirectories() {
        for (String path : BuildPropertyStrings.directories) {
            File file = new File(path);
            try {
                if (file.exists() && file.isDirectory()) {
                    reportDetection(StringCipher.decode(""), StringCipher.decode(""));
                    return true;
                }
            } catch (SecurityException unused) {
            }
        }
        return false;
    }


    /**
     * Yields a manager only below API 29 (Q) and only when the decoded permission is granted; in
     * every other case it returns null.
     */
    public final TelephonyManager getTelephonyManager(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (context.checkSelfPermission(StringCipher.decode("")) == PackageManager.PERMISSION_GRANTED) {
                return (TelephonyManager) context.getSystemService(StringCipher.decode(StringCipher.encode("")));
            }
        }
        return null;
    }

    /**
     * A null manager means no telephony evidence. Otherwise || stops at the first match, in the
     * order line number, subscriber id, SIM serial, voicemail, so at most one report is made.
     */
    public final boolean checkTelephony(Context context) {
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) {
            return false;
        }
        return checkLine1Number(telManager) || checkSubscriberId(telManager) || checkSimSerial(telManager) || checkVoiceMail(telManager);
    }

    /**
     * The getter is called twice, once for the test and once for the report text.
     */
    public final boolean checkLine1Number(TelephonyManager telManager) {
        if (containsValue(telManager.getLine1Number(), StringCipher.decode(""))) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), telManager.getLine1Number());
            return true;
        }
        return false;
    }

    public final boolean checkSubscriberId(TelephonyManager telManager) {
        if (containsValue(telManager.getSubscriberId(), StringCipher.decode(""))) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), telManager.getSubscriberId());
            return true;
        }
        return false;
    }

    /**
     * A null value counts as no match, so a getter returning null never flags the device.
     */
    public final boolean containsValue(String value, String part) {
        if (value == null) {
            return false;
        }
        return value.contains(part);
    }

    public final boolean checkVoiceMail(TelephonyManager telManager) {
        if (containsValue(telManager.getVoiceMailNumber(), StringCipher.decode(""))) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), telManager.getVoiceMailNumber());
            return true;
        }
        return false;
    }

    public final boolean checkSimSerial(TelephonyManager telManager) {
        if (containsValue(telManager.getSimSerialNumber(), StringCipher.decode(""))) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), telManager.getSimSerialNumber());
            return true;
        }
        return false;
    }

    /**
     * Any non-empty property value counts as a hit and the report names the table entry, not the
     * value; an empty string returns false.
     */
    public final boolean checkEntryPresence(NamedStringArray namedStringArray, String prop) {
        if (!prop.isEmpty()) {
            reportDetection(StringCipher.decode(""), namedStringArray.name);
            return true;
        }
        return false;
    }

    /**
     * Compares against every expected value without breaking. Equality is exact and
     * case-sensitive, and the report joins the entry name, a separator and the observed value.
     */
    public final boolean checkEntryMatch(NamedStringArray namedStringArray, String prop) {
        boolean detected = false;
        for (String value : namedStringArray.values) {
            if (prop.equals(value)) {
                reportDetection(StringCipher.decode(""), namedStringArray.name + StringCipher.decode(StringCipher.encode("")) + prop);
                detected = true;
            }
        }
        return detected;
    }

    /**
     * Each table entry names a system property read under a decoded prefix. A null read skips that
     * entry, and |= keeps evaluating all remaining entries so each match is reported.
     */
    public final boolean checkTableEntries() {
        boolean checkEntry = false;
        for (NamedStringArray namedStringArray: BuildPropertyStrings.properties) {
            String prop = ShellUtil.getProperty(StringCipher.decode("") + namedStringArray.name);
            if (prop != null) {
                // entries without expected values only need to be present
                checkEntry |= namedStringArray.values == null ? checkEntryPresence(namedStringArray, prop) : checkEntryMatch(namedStringArray, prop);
            }
        }
        return checkEntry;
    }

    /**
     * Run checks.
     *
     * @param context the context
     */
    @Override
    public void runChecks(Context context) {
        // Routes the detector's entry point to the task-based run.
        runAsyncChecks(context);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
