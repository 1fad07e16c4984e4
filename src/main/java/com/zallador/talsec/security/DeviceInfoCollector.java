/*
 * Gathers a snapshot of device properties in the constructor and exposes them through getters that
 * JsonReportBuilder reads. Most values are computed once into final fields: developer mode from a
 * global setting, Play Services availability, whether one package is installed, the platform
 * security patch, system values fetched through ShellUtil, the first line of a kernel version
 * file, and two boolean results obtained by reflection. The biometric, TEE and build-info strings
 * are instead computed on each getter call. The string lookups catch their failures and return
 * decoded placeholder strings rather than throwing.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.biometric.BiometricManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 *  Collects system information.
 */
public class DeviceInfoCollector {
    public static final String TAG = StringDecoder.decode("");

    /**
     * Obtained from TamperDetector.getInstance; getTeeStatus still guards against it being null.
     */
    public final TamperDetector securityState;
    /**
     * Null when neither permission check in the constructor passes; getBiometricStatus then
     * returns null and JsonReportBuilder omits the biometric key.
     */
    public final BiometricManager biometricManager;
    public final BuildProperties buildProperties;
    public final boolean developerModeEnabled;
    public final boolean playServicesAvailable;
    public final boolean superuserInstalled;
    public final String securityPatch;
    public final String buildTag;

    public final String buildType;
    public final String bootloader;
    public final String kernelVersion;
    public final String systemStatus;
    public final String systemSummary;

    public DeviceInfoCollector(Context context) {
        // The first permission is consulted only on API 28 (P) and later; on older releases only
        // the second check can enable the biometric manager.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) ||
                context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED){
            biometricManager = BiometricManager.from(context);
        } else {
            biometricManager = null;
        }
        securityState = TamperDetector.getInstance(context);
        buildProperties = new BuildProperties(context);
        developerModeEnabled = isDeveloperModeEnabled(context);
        playServicesAvailable = isPlayServicesReady(context);
        superuserInstalled = hasSuperuserPackage(context);

        // These run once, at construction; buildType, bootloader and buildTag each go through
        // getSystemPropertyValue and therefore ShellUtil.run.
        securityPatch    = readSecurityPatch();
        buildTag         = readBuildTag();
        buildType        = getSystemProperty();
        bootloader       = getBootloader();
        kernelVersion    = readKernelVersion();
        // Both use invokeBooleanMethod, so each field holds "true", "false" or one of its decoded
        // fallback strings.
        systemStatus     = invokeBooleanMethod(StringDecoder.decode(""));
        systemSummary    = invokeBooleanMethod(StringDecoder.decode(""));
    }

    /**
     * Maps canAuthenticate with BIOMETRIC_WEAK onto four decoded strings. These cover success, no
     * or unavailable hardware (sharing one string), none enrolled, and everything else. A
     * SecurityException from the call yields null, as does a missing manager.
     */
    public String getBiometricStatus() {
        if (biometricManager == null) {
            return null;
        }

        try {
            switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    return StringDecoder.decode("");

                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    return StringDecoder.decode("");

                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    return StringDecoder.decode("");

                default:
                    return StringDecoder.decode("");
            }
        } catch (SecurityException e) {
            // Ignore error.
            return null;
        }
    }

    //region Getters
    public String getBuildTag() {
        return buildTag;
    }

    /**
     * Returns the boolean as the text "true" or "false".
     */
    public String getDeveloperModeString() {
        return String.valueOf(developerModeEnabled);
    }

    public boolean isPlayServicesAvailable() {
        return playServicesAvailable;
    }

    public boolean isSuperuserInstalled() {
        return superuserInstalled;
    }

    /**
     * Recomputed from buildProperties on every call.
     */
    public String getBuildInfo() {
        return buildProperties.getProperties().toString();
    }

    /**
     * Evaluated per call, so it reflects securityState.isIntact() at serialization time, not at
     * construction; a null detector yields a separate decoded value.
     */
    public String getTeeStatus() {
        if (securityState == null) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode(securityState.isIntact() ? "" : "");
        }
    }

    public String getSecurityPatch() {
        return securityPatch;
    }
    public String getSystemSummary() {
        return systemSummary;
    }
    public String getKernelVersion() {
        return kernelVersion;
    }
    public String getSystemStatus() {
        return systemStatus;
    }
    public String getBuildType() {
        return buildType;
    }
    public String getRootStatus() {
        return bootloader;
    }
    //endregion

    //region Reading values
    public final String readSecurityPatch() {
        return Build.VERSION.SECURITY_PATCH;
    }

    @SuppressWarnings({"ConstantConditions", "ErrorNotRethrown"})
    public final String invokeBooleanMethod(String methodName) {
        try {
            Class<?> c = Class.forName(StringDecoder.decode(""));
            Method method = c.getMethod(methodName);
            boolean result = (Boolean) method.invoke(null);
            return String.valueOf(result);
        } catch (Exception e) {
            return StringDecoder.decode("");
        } catch (Error e) {
            return StringDecoder.decode("");
        }
    }

    /**
     * Reads only the first line of the file, and a null line (empty file) gets its own result. Two
     * substring tests follow in order, so the first match wins, with a default when neither
     * matches. Any IOException, including a missing file, returns a fallback, and
     * try-with-resources closes the reader on every path.
     */
    public final String readKernelVersion() {
        File procVersion = new File(StringDecoder.decode(""));
        try (BufferedReader reader = new BufferedReader(new FileReader(procVersion))) {
            String version = reader.readLine();
            if (version == null) {
                return StringDecoder.decode(StringDecoder.encode(""));
            }
            if (version.contains(StringDecoder.decode(StringDecoder.encode("")))) {
                return StringDecoder.decode(StringDecoder.encode(""));
            } else if (version.contains(StringDecoder.decode(StringDecoder.encode("")))) {
                return StringDecoder.decode(StringDecoder.encode(""));
            }
            return StringDecoder.decode(StringDecoder.encode(""));
        } catch (IOException e) {
            return StringDecoder.decode(StringDecoder.encode(""));
        }
    }

    //endregion

    //region Android API
    public final boolean isPlayServicesReady(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        return apiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Reads a global setting as an int, defaulting to 0 when it is absent.
     */
    public final int getAdbEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode(""), 0);
    }

    public final String getBootloader() {
        return getSystemPropertyValue(StringDecoder.decode(""));
    }

    /**
     * Runs the key through ShellUtil.run and returns its output when non-empty; null or empty
     * output and any exception each fall through to a decoded fallback.
     */
    public final String getSystemPropertyValue(String key) {
        try {
            String value = ShellUtil.run(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        } catch (Exception e) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public final String getSystemProperty() {
        return getSystemPropertyValue(StringDecoder.decode(""));
    }

    public final String readBuildTag() {
        return getSystemPropertyValue(StringDecoder.decode(""));
    }

    /**
     * True only when the package manager finds the decoded package name; a NameNotFoundException
     * or a null context gives false.
     */
    public final boolean hasSuperuserPackage(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(StringDecoder.decode(""), PackageManager.GET_META_DATA);
            return pi != null;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Setting value 1 gives true; 0, a missing setting (read as 0) or 2 give false.
     */
    public final boolean isDeveloperModeEnabled(Context context) {
        return getAdbEnabled(context) == 1;
    }
    //endregion
}
