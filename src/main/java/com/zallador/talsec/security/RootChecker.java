/*
 * Looks for root, hooking tools and emulator traces by combining file, property, shell, package,
 * process and usage-stats probes with native checks done through NativeBridge. runChecks calls
 * startChecks, which wraps runAllChecks in runSafely and hands the CheckResult to the inherited
 * applyResult. Probes report hits through reportDetection or reportSuspicious as side effects.
 * Several take a suspicious flag that switches between the noPaths table reported through
 * reportSuspicious and the hookNames table reported through reportDetection. The revealNames
 * field, fixed at construction, decides whether reports carry real package, process or property
 * names or a fixed decoded string.
 */
package com.zallador.talsec.security;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds on HookCheck for running, reporting and applying results; its own state is the two fields
 * read in the constructor.
 */
public class RootChecker extends HookCheck {
    /**
     * Read once from the state store when the object is built and may be null. runAllChecks adds
     * one extra shell probe only when it equals 2 or 3.
     */
    public final Integer apiLevel;
    /**
     * Captured once from the reporter, so a later change in the reporter's setting does not affect
     * an existing checker.
     */
    public final boolean revealNames;

    /**
     * Creates the root checker.
     *
     * @param reporter   the event reporter
     * @param flagStore  the flag store
     * @param stateStore the state store
     */
    public RootChecker(EventReporter reporter, FlagStore flagStore, CheckStateStore stateStore) {
        super(reporter, flagStore, stateStore);
        apiLevel = stateStore.getState().getApiLevel();
        revealNames = reporter.isReportingEnabled();
    }

    /**
     * Runs the checks as a task and applies their result.
     *
     * @param context the context
     */
    public void startChecks(Context context) {
        // The PackageManager is fetched once here and shared by the package probes inside the
        // task.
        PackageManager packageManager = context.getPackageManager();
        super.applyResult(runSafely(() -> runAllChecks(context, packageManager)));
    }

    /**
     * Run checks.
     *
     * @param context the context
     */
    @Override
    public void runChecks(Context context) {
        startChecks(context);
    }

    /**
     * Results fall into three groups: compromised, rooted and emulator. Within each group |
     * instead of || makes every probe run, so all matching probes report, not just the first.
     */
    private CheckResult runAllChecks(Context context, PackageManager packageManager) {
        boolean isCompromised = checkBuildTags() | checkRootPackages(context) | checkPropertyEquals(StringCipher.decode(""), StringCipher.decode(StringCipher.encode(""))) | checkFilePaths() | checkPackageList() | checkPathBinaries();
        // apiLevel is a boxed Integer, so the null test must come first; unboxing null for the
        // comparison would throw NullPointerException.
        if (apiLevel != null && (apiLevel == 2 || apiLevel == 3)) {
            isCompromised = isCompromised | checkShellOutput(StringCipher.decode(StringCipher.encode("")));
        }
        // Passing false selects the hookNames table and reportDetection in each of these probes
        // rather than the noPaths and reportSuspicious path.
        isCompromised = isCompromised | checkMissingFile() | checkWritablePaths() | checkRunningProcesses(context, false) | checkSystemFiles(false) | checkInstalledPackages(packageManager, false) | checkUsageStats(context, false);
        // Whether the suspicious-app scan runs is decided by this constant string comparison.
        if (StringMatcher.equalsDecoded("", StringCipher.decode(StringCipher.encode("")))) {
            isCompromised |= checkSuspiciousApps(packageManager);
        }
        boolean isRooted = checkRootAccess() | checkPathPrefix(StringCipher.decode(StringCipher.encode(""))) | checkSuspiciousPackages();
        boolean isEmulator = false;
        // The emulator probes run only when this constant comparison holds; otherwise isEmulator
        // stays false.
        if (StringMatcher.equalsDecoded("", StringCipher.decode(StringCipher.encode("")))) {
            isEmulator = checkPathSuffix(StringCipher.decode(StringCipher.encode(""))) | checkShellOutput(StringCipher.decode(StringCipher.encode(""))) | checkPathPrefix(StringCipher.decode(StringCipher.encode(""))) | checkSystemProperty();
        }
        if (StringMatcher.equalsDecoded("", StringCipher.decode(StringCipher.encode("")))) {
            // isExempt returns false, so this OR leaves isEmulator as it was.
            isEmulator = isEmulator | isExempt();
        }
        // Each group is inverted, so a field is true when that group found nothing.
        return new CheckResult(!isCompromised, !isRooted, !isEmulator);
    }

    public final boolean isExempt() {
        return false;
    }

    /**
     * The decision is made in native code; a true flag is reported with constant texts.
     */
    public final boolean checkRootAccess() {
        if (NativeBridge.checkNativeFlag()) {
            reportDetection(StringCipher.decode(""), StringCipher.decode(StringCipher.encode("")));
            return true;
        }
        return false;
    }

    /**
     * The array from getNativeHashes is used as a list of package names, and a null array ends the
     * check with no detection.
     */
    public final boolean checkRootPackages(Context context) {
        String[] nativeSHA256 = NativeBridge.getNativeHashes();
        if (nativeSHA256 == null) {
            return false;
        }
        // Only packages that are installed contribute a source directory, so the native call may
        // receive an empty array.
        boolean checkNativeApps = NativeBridge.checkNativeApps(getSourceDirs(context, nativeSHA256));
        if (checkNativeApps) {
            reportDetection(StringCipher.decode(""), StringCipher.decode(StringCipher.encode("")));
        }
        return checkNativeApps;
    }

    /**
     * The property value is trimmed before the comparison, so surrounding whitespace or a trailing
     * newline does not prevent a match.
     */
    public final boolean checkSystemProperty() {
        String prop = ShellUtil.getProperty(StringCipher.decode(""));
        if (prop != null && StringMatcher.equalsDecoded("", prop.trim())) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")));
            return true;
        }
        return false;
    }

    /**
     * Any non-null result from exec counts as output. Every exception, including failure to start
     * the command, is treated as no output.
     */
    public final boolean checkShellCommand(String command) {
        boolean hasOutput = false;
        try {
            if (ShellUtil.exec(command) != null) {
                hasOutput = true;
            }
        } catch (Exception unused) {
        }
        return hasOutput;
    }

    /**
     * Flags 0 requests basic info only; a package that is not installed yields null instead of an
     * exception.
     */
    public final ApplicationInfo getAppInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        }
    }

    public final String[] getSourceDirs(Context context, String[] packageNames) {
        List<String> sourceDirs = new ArrayList<>();
        for (String packageName : packageNames) {
            ApplicationInfo appInfo = getAppInfo(context, packageName);
            if (appInfo != null) {
                sourceDirs.add(appInfo.sourceDir);
            }
        }
        // Collects the APK path of each installed package, in input order, into an array sized to
        // the hits.
        return sourceDirs.toArray(new String[sourceDirs.size()]);
    }

    /**
     * Stops at the first path that is writable; File.canWrite is false for a path that does not
     * exist.
     */
    public final boolean checkWritablePaths() {
        for (String path : RootDetectionStrings.magiskPaths) {
            if (new File(path).canWrite()) {
                reportDetection(StringCipher.decode(""), path);
                return true;
            }
        }
        return false;
    }

    /**
     * The sense is inverted: a detection is reported when the decoded file is absent.
     */
    public final boolean checkMissingFile() {
        boolean missing = !new File(StringCipher.decode("")).exists();
        if (missing) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")));
        }
        return missing;
    }

    /**
     * Each suPaths entry is tried as a file name under every rootFiles directory by
     * checkPathSuffix, which also makes the report.
     */
    public final boolean checkPackageList() {
        for (String name : RootDetectionStrings.suPaths) {
            if (checkPathSuffix(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The environment variable is split on a decoded separator, and each directory is checked for
     * a fixed file name; the first directory holding it is reported.
     */
    public final boolean checkPathBinaries() {
        for (String dir : System.getenv(StringCipher.decode("")).split(StringCipher.decode(StringCipher.encode("")))) {
            if (new File(dir, StringCipher.decode(StringCipher.encode(""))).exists()) {
                reportDetection(StringCipher.decode(StringCipher.encode("")), dir);
                return true;
            }
        }
        return false;
    }

    /**
     * The property is read under a decoded prefix and must equal the expected value exactly; the
     * report joins the name, a separator and the expected value.
     */
    public final boolean checkPropertyEquals(String name, String expected) {
        String prop = ShellUtil.getProperty(StringCipher.decode("") + name);
        boolean matches = prop != null && prop.equals(expected);
        if (matches) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), name + StringCipher.decode(StringCipher.encode("")) + expected);
        }
        return matches;
    }

    /**
     * Build.TAGS can be null, which the null test treats as no match before the substring test.
     */
    public final boolean checkBuildTags() {
        String tags = Build.TAGS;
        boolean found = tags != null && tags.contains(StringCipher.decode(""));
        if (found) {
            reportDetection(StringCipher.decode(""), tags);
        }
        return found;
    }

    /**
     * Reports the first listed path that exists.
     */
    public final boolean checkFilePaths() {
        for (String path : RootDetectionStrings.testKeys) {
            if (new File(path).exists()) {
                reportDetection(StringCipher.decode(""), path);
                return true;
            }
        }
        return false;
    }

    /**
     * With suspicious set, the noPaths names go to reportSuspicious; otherwise hookNames go to
     * reportDetection. A package counts as installed when getApplicationInfo does not throw, and
     * the first installed one ends the scan. When revealNames is false, the report carries a
     * decoded constant instead of the package name.
     */
    public final boolean checkInstalledPackages(PackageManager packageManager, boolean suspicious) {
        String reported;
        String key = StringCipher.decode("");
        int i = 0;
        if (suspicious) {
            String[] packageNames = RootDetectionStrings.noPaths;
            int length = packageNames.length;
            while (i < length) {
                String packageName = packageNames[i];
                try {
                    packageManager.getApplicationInfo(packageName, 0);
                    if (!revealNames) {
                        packageName = StringCipher.decode(StringCipher.encode(""));
                    }
                    reportSuspicious(key, packageName);
                    return true;
                } catch (PackageManager.NameNotFoundException unused) {
                    // The index advances only in the catch branch, because a found package returns
                    // before the loop can go on.
                    i++;
                }
            }
        } else {
            for (String packageName : RootDetectionStrings.hookNames) {
                try {
                    packageManager.getApplicationInfo(packageName, 0);
                    if (revealNames) {
                        reported = packageName;
                    } else {
                        reported = StringCipher.decode(StringCipher.encode(""));
                    }
                    reportDetection(key, reported);
                    return true;
                } catch (PackageManager.NameNotFoundException unused) {
                }
            }
        }
        return false;
    }

    /**
     * Directory and name are joined by plain concatenation, so any path separator has to come from
     * the directory entry or the name.
     */
    public final boolean checkPathSuffix(String name) {
        for (String dir : RootDetectionStrings.rootFiles) {
            File file = new File(dir + name);
            if (file.exists()) {
                reportDetection(StringCipher.decode(""), dir + name);
                return true;
            }
        }
        return false;
    }

    /**
     * A non-null property read under prefix plus decoded separator plus name counts as present;
     * the first prefix found is reported.
     */
    public final boolean checkPathPrefix(String name) {
        for (String prefix : RootDetectionStrings.busyPaths) {
            if (ShellUtil.getProperty(prefix + StringCipher.decode("") + name) != null) {
                reportDetection(StringCipher.decode(StringCipher.encode("")), prefix + StringCipher.decode(StringCipher.encode("")) + name);
                return true;
            }
        }
        return false;
    }

    /**
     * A null service or a null process list ends the check with no detection. In the
     * non-suspicious branch, each process name is tested against hookNames and then against one
     * extra decoded fragment.
     */
    public final boolean checkRunningProcesses(Context context, boolean suspicious) {
        String key = StringCipher.decode("");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringCipher.decode(StringCipher.encode("")));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            String processName = runningAppProcessInfo.processName;
            if (processName != null) {
                if (suspicious) {
                    for (String name : RootDetectionStrings.noPaths) {
                        if (processName.contains(name)) {
                            reportSuspicious(key, revealNames ? processName : StringCipher.decode(StringCipher.encode("")));
                            return true;
                        }
                    }
                } else {
                    for (String name : RootDetectionStrings.hookNames) {
                        if (processName.contains(name)) {
                            reportDetection(key, revealNames ? processName : StringCipher.decode(StringCipher.encode("")));
                            return true;
                        }
                    }
                    if (processName.contains(StringCipher.decode(StringCipher.encode("")))) {
                        reportDetection(key, revealNames ? processName : StringCipher.decode(StringCipher.encode("")));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The window reaches 100,000,000 ms back, about 27.8 hours, queried in daily buckets. A null
     * service or null list means no detection, and matching follows the same two branches as
     * checkRunningProcesses.
     */
    public final boolean checkUsageStats(Context context, boolean suspicious) {
        String key = StringCipher.decode("");
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(StringCipher.decode(StringCipher.encode("")));
        if (usageStatsManager == null) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTimeMillis - 100000000L, currentTimeMillis);
        if (queryUsageStats == null) {
            return false;
        }
        for (UsageStats usageStats : queryUsageStats) {
            String packageName = usageStats.getPackageName();
            if (packageName != null) {
                if (suspicious) {
                    for (String name : RootDetectionStrings.noPaths) {
                        if (packageName.contains(name)) {
                            reportSuspicious(key, revealNames ? packageName : StringCipher.decode(StringCipher.encode("")));
                            return true;
                        }
                    }
                } else {
                    for (String name : RootDetectionStrings.hookNames) {
                        if (packageName.contains(name)) {
                            reportDetection(key, revealNames ? packageName : StringCipher.decode(StringCipher.encode("")));
                            return true;
                        }
                    }
                    if (packageName.contains(StringCipher.decode(StringCipher.encode("")))) {
                        reportDetection(key, revealNames ? packageName : StringCipher.decode(StringCipher.encode("")));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports the command text itself when it produced output.
     */
    public final boolean checkShellOutput(String command) {
        boolean canExec = checkShellCommand(command);
        if (canExec) {
            reportDetection(StringCipher.decode(""), command);
        }
        return canExec;
    }

    /**
     * Reads three decoded property names. reported is reset from names[i] on each pass, and when
     * revealNames is set, the matched fragment is appended after a separator so the report shows
     * both the property and what matched.
     */
    public final boolean checkSystemFiles(boolean suspicious) {
        String key = StringCipher.decode("");
        String[] names = {StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode(""))};
        for (int i = 0; i < names.length; i++) {
            String reported = names[i];
            String prop = ShellUtil.getProperty(reported);
            if (prop != null) {
                if (suspicious) {
                    for (String name : RootDetectionStrings.noPaths) {
                        if (prop.contains(name)) {
                            if (revealNames) {
                                reported = reported + StringCipher.decode(StringCipher.encode("")) + name;
                            }
                            reportSuspicious(key, reported);
                            return true;
                        }
                    }
                } else {
                    for (String name : RootDetectionStrings.hookNames) {
                        if (prop.contains(name)) {
                            if (revealNames) {
                                reported = reported + StringCipher.decode(StringCipher.encode("")) + name;
                            }
                            reportDetection(key, reported);
                            return true;
                        }
                    }
                    if (prop.contains(StringCipher.decode(StringCipher.encode("")))) {
                        if (revealNames) {
                            reported = reported + StringCipher.decode(StringCipher.encode("")) + StringCipher.decode(StringCipher.encode(""));
                        }
                        reportDetection(key, reported);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lists activities that answer a decoded intent action with MATCH_ALL; a null list or any
     * exception from the query ends the scan with false.
     */
    public final boolean checkSuspiciousApps(PackageManager packageManager) {
        List<ResolveInfo> list;
        try {
            list = packageManager.queryIntentActivities(new Intent(StringCipher.decode("")), PackageManager.MATCH_ALL);
            if (list == null) {
                return false;
            }
        } catch (Exception unused) {
            return false;
        }
        // Each package is probed inside its own try, so an exception for one entry only skips that
        // entry.
        for (ResolveInfo resolveInfo : list) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName,
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
                                | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
                // only non-system apps with exactly this component layout are considered
                if (!(packageInfo == null || packageInfo.applicationInfo == null || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || packageInfo.activities == null || packageInfo.services == null || packageInfo.receivers == null || packageInfo.providers == null || packageInfo.activities.length != 2 || packageInfo.services.length != 2 || packageInfo.receivers.length != 1 || packageInfo.providers.length != 1)) {
                    // All nine decoded permissions must be requested. The length test rejects apps
                    // with too few requested permissions before any set is built.
                    Set<String> permissions = new HashSet<>(Arrays.asList(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode(""))));
                    if (packageInfo.requestedPermissions != null) {
                        if (packageInfo.requestedPermissions.length >= permissions.size()) {
                            Set<String> requested = new HashSet<>(Arrays.asList(packageInfo.requestedPermissions));
                            if (requested.containsAll(permissions)) {
                                // APK size in KiB
                                long size = new File(packageInfo.applicationInfo.sourceDir).length() / 1024;
                                // Integer division truncates; for example, 30,720 bytes gives 30
                                // KiB and falls in the first band, while the second band covers 9
                                // to 20 MiB.
                                if ((size >= 20 && size <= 40) || (size >= 9216 && size <= 20480)) {
                                    String reported = packageInfo.packageName;
                                    String key = StringCipher.decode(StringCipher.encode(""));
                                    if (!revealNames) {
                                        reported = StringCipher.decode(StringCipher.encode(""));
                                    }
                                    reportDetection(key, reported);
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        return false;
    }

    /**
     * Unlike the | chains elsewhere, || stops at the first matching property, so at most one
     * report comes from this method.
     */
    public final boolean checkSuspiciousPackages() {
        return checkPropertyEquals(StringCipher.decode(""), StringCipher.decode(StringCipher.encode(""))) || checkPropertyEquals(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode(""))) || checkPropertyEquals(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode(""))) || checkPropertyEquals(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
