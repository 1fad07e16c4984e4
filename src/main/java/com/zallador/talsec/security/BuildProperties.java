/*
 * Reads package and application info once in the constructor and keeps the results as strings in
 * one positional list. The getter returns that same list, not a copy.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's build as installed: version name and code, target SDK and whether it is debuggable.
 */
public final class BuildProperties {
    /**
     * Entries go in this order: version name, version code, target SDK, debuggable. When the
     * package lookup fails, the first two are absent, so the target SDK moves to index 0.
     */
    public final List<String> properties = new ArrayList<>();

    public BuildProperties(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            properties.add(info.versionName);
            properties.add(String.valueOf(info.getLongVersionCode()));
        } catch (PackageManager.NameNotFoundException e) {
            // the version is unknown
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        properties.add(String.valueOf(appInfo.targetSdkVersion));
        properties.add(String.valueOf((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
    }

    public List<String> getProperties() {
        return properties;
    }
}
