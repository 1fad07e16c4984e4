/*
 * Checks touch events for an obscured or partially obscured window flag. When one is set, it lists
 * installed packages that requested and were granted one specific permission. handleInputEvent
 * records a check result for every event and calls report when that result has a failure.
 * checkPackages keeps the last package set in the packages field and reports the detection, plus
 * the list when enabled, only when the set differs from the previous one.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.InputEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Looks for installed applications holding a granted permission when a touch event arrives through an obscured window.
 */
public final class PermissionMonitor extends Check {
    public final Context context;

    /**
     * Last package set seen for a flagged event; it starts empty and is replaced, not merged,
     * whenever a different set is found.
     */
    public Set<String> packages;
    /**
     * Snapshot of reporter.isReportingEnabled() taken at construction; later changes in the
     * reporter are not picked up.
     */
    public final boolean enabled;
    public final static String logTag = StringDecoder.decode("");
    public final static String lookupKey = StringDecoder.decode(StringDecoder.encode(""));

    public PermissionMonitor(EventReporter reporter, Context context) {
        super(reporter);
        this.packages = new HashSet<>();
        this.context = context;
        this.enabled = reporter.isReportingEnabled();
    }

    //region Check
    @Override
    public boolean isEnabled() {
        return false;
    }
    @Override
    public void onPrepare(Context context) {
        // NOP
    }
    @Override
    public boolean isSupported() {
        return false;
    }
    //endregion

    public boolean handleInputEvent(InputEvent event) {
        // Non-motion events never count as threats. The result is recorded under a decoded name
        // for every event; its second argument is !threatDetected, and report is called only when
        // hasFailure() is true for it.
        boolean threatDetected = false;
        if (event instanceof MotionEvent)
            threatDetected = checkPackages((MotionEvent)event);
        else {
            StringDecoder.decode("");
            StringDecoder.decode(StringDecoder.encode(""));
        }

        CheckResult checkResult = new CheckResult(true, !threatDetected, true);
        addCheckResult(StringDecoder.decode(""), checkResult);

        if (checkResult.hasFailure()){
            report(StringDecoder.decode(StringDecoder.encode("")), null);
        }

        return threatDetected;
    }

    public final List<String> getPackagesWithPermission(Context context) {
        // Returns names in the order getInstalledPackages gives them, after the permission filter
        // below.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        return filterPackagesRequesting(packages);
    }

    public final boolean checkPackages(MotionEvent event) {
        // hasFlag requires every bit of the flag, and either flag alone is enough here. A flagged
        // event returns true even when the package set is unchanged, so only the reports are
        // suppressed. For example, two flagged touches with the same granted packages both return
        // true, but only the first reports. If the first flagged touch finds no matching packages,
        // the empty set equals the initial one and nothing is reported.
        if (hasFlag(event.getFlags(), MotionEvent.FLAG_WINDOW_IS_OBSCURED) ||
            hasFlag(event.getFlags(), MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED)) {
            List<String> packages = getPackagesWithPermission(this.context);
            Set<String> tmpPackages = new HashSet<>(packages);

            // compare packages
            if(!matchesPackages(tmpPackages)) {
                // Stored before reporting so later events with the same set are skipped.
                this.packages = tmpPackages;
                reportDetection(StringDecoder.decode(""), flagsLabel(event.getFlags()));
                if (enabled) reportList(StringDecoder.decode(StringDecoder.encode("")), packages);
            }
            return true;
        }
        return false;
    }

    /**
     * When both flags are set, the obscured label wins because it is tested first.
     */
    public final String flagsLabel(int flags) {
        return hasFlag(flags, MotionEvent.FLAG_WINDOW_IS_OBSCURED)
                ? StringDecoder.decode("")
                : StringDecoder.decode("");
    }

    /**
     * For each package, scans its requested permissions for one decoded name and stops at the
     * first match. The package is added only if the requestedPermissionsFlags entry at the same
     * index has the granted bit. For example, permissions [X, P] with flags [0, GRANTED] are
     * added, while P with flag 0 is skipped.
     */
    public final List<String> filterPackagesRequesting(List<PackageInfo> packages) {
        ArrayList<String> result = new ArrayList<>(30);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.requestedPermissions != null && packageInfo.requestedPermissions.length > 0) {
                for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                    String permission = packageInfo.requestedPermissions[i];
                    if (permission.equals(StringDecoder.decode(""))) {
                        // add package only if the permission is granted
                        if ((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                            result.add(packageInfo.packageName);
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Set equality ignores order, so the same packages found in a different order count as
     * unchanged.
     */
    public final boolean matchesPackages(Set<String> packages) {
        return this.packages.equals(packages);
    }

    /**
     * With flags 0b0101, flag 0b0001 gives true but 0b0011 gives false, because every bit of flag
     * must be set.
     */
    public final boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
