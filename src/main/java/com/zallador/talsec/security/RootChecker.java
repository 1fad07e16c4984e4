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

public class RootChecker extends HookCheck {
    public final Integer apiLevel;
    public final boolean revealNames;

    /**
     * Creates the root checker.
     *
     * @param unsafeEventReporter the event reporter
     * @param payloadFlow         the flag store
     * @param stateMonitor        the state monitor
     */
    public RootChecker(EventReporter unsafeEventReporter, FlagStore payloadFlow, CheckStateStore stateMonitor) {
        super(unsafeEventReporter, payloadFlow, stateMonitor);
        apiLevel = stateMonitor.getState().getApiLevel();
        revealNames = unsafeEventReporter.isReportingEnabled();
    }

    /**
     * Runs the checks as a task and applies their result.
     *
     * @param context the context
     */
    public void startChecks(Context context) {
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

    private CheckResult runAllChecks(Context context, PackageManager packageManager) {
        boolean isCompromised = checkBuildTags() | checkRootPackages(context) | checkPropertyEquals(StringCipher.decode(""), StringCipher.decode(StringCipher.encode(""))) | checkFilePaths() | checkPackageList() | checkPathBinaries();
        if (apiLevel != null && (apiLevel == 2 || apiLevel == 3)) {
            isCompromised = isCompromised | checkShellOutput(StringCipher.decode(StringCipher.encode("")));
        }
        isCompromised = isCompromised | checkMissingFile() | checkWritablePaths() | checkRunningProcesses(context, false) | checkSystemFiles(false) | checkInstalledPackages(packageManager, false) | checkUsageStats(context, false);
        if (StringMatcher.equalsDecoded("", StringCipher.decode(StringCipher.encode("")))) {
            isCompromised |= checkSuspiciousApps(packageManager);
        }
        boolean isRooted = checkRootAccess() | checkPathPrefix(StringCipher.decode(StringCipher.encode(""))) | checkSuspiciousPackages();
        boolean isEmulator = false;
        if (StringMatcher.equalsDecoded("", StringCipher.decode(StringCipher.encode("")))) {
            isEmulator = checkPathSuffix(StringCipher.decode(StringCipher.encode(""))) | checkShellOutput(StringCipher.decode(StringCipher.encode(""))) | checkPathPrefix(StringCipher.decode(StringCipher.encode(""))) | checkSystemProperty();
        }
        if (StringMatcher.equalsDecoded("", StringCipher.decode(StringCipher.encode("")))) {
            isEmulator = isEmulator | isExempt();
        }
        return new CheckResult(!isCompromised, !isRooted, !isEmulator);
    }

    public final boolean isExempt() {
        return false;
    }

    public final boolean checkRootAccess() {
        if (NativeBridge.checkNativeFlag()) {
            reportDetection(StringCipher.decode(""), StringCipher.decode(StringCipher.encode("")));
            return true;
        }
        return false;
    }

    public final boolean checkRootPackages(Context context) {
        String[] nativeSHA256 = NativeBridge.getNativeHashes();
        if (nativeSHA256 == null) {
            return false;
        }
        boolean checkNativeApps = NativeBridge.checkNativeApps(getSourceDirs(context, nativeSHA256));
        if (checkNativeApps) {
            reportDetection(StringCipher.decode(""), StringCipher.decode(StringCipher.encode("")));
        }
        return checkNativeApps;
    }

    public final boolean checkSystemProperty() {
        String prop = ShellUtil.getProperty(StringCipher.decode(""));
        if (prop != null && StringMatcher.equalsDecoded("", prop.trim())) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")));
            return true;
        }
        return false;
    }

    public final boolean checkShellCommand(String str) {
        boolean z = false;
        try {
            if (ShellUtil.exec(str) != null) {
                z = true;
            }
        } catch (Exception unused) {
        }
        return z;
    }

    public final ApplicationInfo getAppInfo(Context context, String str) {
        try {
            return context.getPackageManager().getApplicationInfo(str, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        }
    }

    public final String[] getSourceDirs(Context context, String[] strArr) {
        ArrayList arrayList = new ArrayList();
        for (String str : strArr) {
            ApplicationInfo appInfo = getAppInfo(context, str);
            if (appInfo != null) {
                arrayList.add(appInfo.sourceDir);
            }
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    public final boolean checkWritablePaths() {
        for (String str : RootDetectionStrings.magiskPaths) {
            if (new File(str).canWrite()) {
                reportDetection(StringCipher.decode(""), str);
                return true;
            }
        }
        return false;
    }

    public final boolean checkMissingFile() {
        boolean z = !new File(StringCipher.decode("")).exists();
        if (z) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")));
        }
        return z;
    }

    public final boolean checkPackageList() {
        for (String str : RootDetectionStrings.suPaths) {
            if (checkPathSuffix(str)) {
                return true;
            }
        }
        return false;
    }

    public final boolean checkPathBinaries() {
        for (String file : System.getenv(StringCipher.decode("")).split(StringCipher.decode(StringCipher.encode("")))) {
            if (new File(file, StringCipher.decode(StringCipher.encode(""))).exists()) {
                reportDetection(StringCipher.decode(StringCipher.encode("")), file);
                return true;
            }
        }
        return false;
    }

    public final boolean checkPropertyEquals(String str, String str2) {
        String prop = ShellUtil.getProperty(StringCipher.decode("") + str);
        boolean z = prop != null && prop.equals(str2);
        if (z) {
            reportDetection(StringCipher.decode(StringCipher.encode("")), str + StringCipher.decode(StringCipher.encode("")) + str2);
        }
        return z;
    }

    public final boolean checkBuildTags() {
        String str = Build.TAGS;
        boolean z = str != null && str.contains(StringCipher.decode(""));
        if (z) {
            reportDetection(StringCipher.decode(""), str);
        }
        return z;
    }

    public final boolean checkFilePaths() {
        for (String str : RootDetectionStrings.testKeys) {
            if (new File(str).exists()) {
                reportDetection(StringCipher.decode(""), str);
                return true;
            }
        }
        return false;
    }

    public final boolean checkInstalledPackages(PackageManager packageManager, boolean suspicious) {
        String str;
        String decode = StringCipher.decode("");
        int i = 0;
        if (suspicious) {
            String[] strArr = RootDetectionStrings.noPaths;
            int length = strArr.length;
            while (i < length) {
                String str2 = strArr[i];
                try {
                    packageManager.getApplicationInfo(str2, 0);
                    if (!revealNames) {
                        str2 = StringCipher.decode(StringCipher.encode(""));
                    }
                    reportSuspicious(decode, str2);
                    return true;
                } catch (PackageManager.NameNotFoundException unused) {
                    i++;
                }
            }
        } else {
            for (String str2 : RootDetectionStrings.hookNames) {
                try {
                    packageManager.getApplicationInfo(str2, 0);
                    if (revealNames) {
                        str = str2;
                    } else {
                        str = StringCipher.decode(StringCipher.encode(""));
                    }
                    reportDetection(decode, str);
                    return true;
                } catch (PackageManager.NameNotFoundException unused2) {
                }
            }
        }
        return false;
    }

    public final boolean checkPathSuffix(String str) {
        for (String str2 : RootDetectionStrings.rootFiles) {
            File file = new File(str2 + str);
            if (file.exists()) {
                reportDetection(StringCipher.decode(""), str2 + str);
                return true;
            }
        }
        return false;
    }

    public final boolean checkPathPrefix(String str) {
        for (String str2 : RootDetectionStrings.busyPaths) {
            if (ShellUtil.getProperty(str2 + StringCipher.decode("") + str) != null) {
                reportDetection(StringCipher.decode(StringCipher.encode("")), str2 + StringCipher.decode(StringCipher.encode("")) + str);
                return true;
            }
        }
        return false;
    }

    public final boolean checkRunningProcesses(Context context, boolean suspicious) {
        String decode = StringCipher.decode("");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringCipher.decode(StringCipher.encode("")));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            String str = runningAppProcessInfo.processName;
            if (str != null) {
                if (suspicious) {
                    for (String str2 : RootDetectionStrings.noPaths) {
                        if (str.contains(str2)) {
                            reportSuspicious(decode, revealNames ? str : StringCipher.decode(StringCipher.encode("")));
                            return true;
                        }
                    }
                } else {
                    for (String str2 : RootDetectionStrings.hookNames) {
                        if (str.contains(str2)) {
                            reportDetection(decode, revealNames ? str : StringCipher.decode(StringCipher.encode("")));
                            return true;
                        }
                    }
                    if (str.contains(StringCipher.decode(StringCipher.encode("")))) {
                        reportDetection(decode, revealNames ? str : StringCipher.decode(StringCipher.encode("")));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean checkUsageStats(Context context, boolean suspicious) {
        Context context2 = context;
        String decode = StringCipher.decode("");
        UsageStatsManager usageStatsManager = (UsageStatsManager) context2.getSystemService(StringCipher.decode(StringCipher.encode("")));
        if (usageStatsManager == null) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(0, currentTimeMillis - 100000000L, currentTimeMillis);
        if (queryUsageStats == null) {
            return false;
        }
        for (UsageStats usageStats : queryUsageStats) {
            String packageName = usageStats.getPackageName();
            if (packageName != null) {
                if (suspicious) {
                    for (String str2 : RootDetectionStrings.noPaths) {
                        if (packageName.contains(str2)) {
                            reportSuspicious(decode, revealNames ? packageName : StringCipher.decode(StringCipher.encode("")));
                            return true;
                        }
                    }
                } else {
                    for (String str4 : RootDetectionStrings.hookNames) {
                        if (packageName.contains(str4)) {
                            reportDetection(decode, revealNames ? packageName : StringCipher.decode(StringCipher.encode("")));
                            return true;
                        }
                    }
                    if (packageName.contains(StringCipher.decode(StringCipher.encode("")))) {
                        reportDetection(decode, revealNames ? packageName : StringCipher.decode(StringCipher.encode("")));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean checkShellOutput(String str) {
        boolean canExec = checkShellCommand(str);
        if (canExec) {
            reportDetection(StringCipher.decode(""), str);
        }
        return canExec;
    }

    public final boolean checkSystemFiles(boolean b) {
        String decode = StringCipher.decode("");
        String[] strArr = {StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode(""))};
        for (int i = 0; i < 3; i++) {
            String str = strArr[i];
            String prop = ShellUtil.getProperty(str);
            if (prop != null) {
                if (b) {
                    for (String str2 : RootDetectionStrings.noPaths) {
                        if (prop.contains(str2)) {
                            if (revealNames) {
                                str = str + StringCipher.decode(StringCipher.encode("")) + str2;
                            }
                            reportSuspicious(decode, str);
                            return true;
                        }
                    }
                } else {
                    for (String str3 : RootDetectionStrings.hookNames) {
                        if (prop.contains(str3)) {
                            if (revealNames) {
                                str = str + StringCipher.decode(StringCipher.encode("")) + str3;
                            }
                            reportDetection(decode, str);
                            return true;
                        }
                    }
                    if (prop.contains(StringCipher.decode(StringCipher.encode("")))) {
                        if (revealNames) {
                            str = str + StringCipher.decode(StringCipher.encode("")) + StringCipher.decode(StringCipher.encode(""));
                        }
                        reportDetection(decode, str);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean checkSuspiciousApps(PackageManager packageManager) {
        List<ResolveInfo> list;
        try {
            list = packageManager.queryIntentActivities(new Intent(StringCipher.decode("")), 131072);
            if (list == null) {
                return false;
            }
        } catch (Exception unused) {
            return false;
        }
        for (ResolveInfo next : list) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(next.activityInfo.packageName, 4111);
                // only non-system apps with exactly this component layout are considered
                if (!(packageInfo == null || packageInfo.applicationInfo == null || (packageInfo.applicationInfo.flags & 1) != 0 || packageInfo.activities == null || packageInfo.services == null || packageInfo.receivers == null || packageInfo.providers == null || packageInfo.activities.length != 2 || packageInfo.services.length != 2 || packageInfo.receivers.length != 1 || packageInfo.providers.length != 1)) {
                    HashSet hashSet = new HashSet(Arrays.asList(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode(""))));
                    if (packageInfo.requestedPermissions != null) {
                        if (packageInfo.requestedPermissions.length >= hashSet.size()) {
                            HashSet hashSet2 = new HashSet(Arrays.asList(packageInfo.requestedPermissions));
                            if (hashSet2.containsAll(hashSet)) {
                                // APK size in KiB
                                long length = new File(packageInfo.applicationInfo.sourceDir).length() / 1024;
                                if ((length >= 20 && length <= 40) || (length >= 9216 && length <= 20480)) {
                                    String str = packageInfo.packageName;
                                    String decode = StringCipher.decode(StringCipher.encode(""));
                                    if (!revealNames) {
                                        str = StringCipher.decode(StringCipher.encode(""));
                                    }
                                    reportDetection(decode, str);
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception unused2) {
            }
        }
        return false;
    }

    public final boolean checkSuspiciousPackages() {
        return checkPropertyEquals(StringCipher.decode(""), StringCipher.decode(StringCipher.encode(""))) || checkPropertyEquals(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode(""))) || checkPropertyEquals(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode(""))) || checkPropertyEquals(StringCipher.decode(StringCipher.encode("")), StringCipher.decode(StringCipher.encode("")));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
