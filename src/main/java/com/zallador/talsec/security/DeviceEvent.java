/*
 * An event that adds the package names of enabled accessibility services to the JSON built by its
 * parent Event. getAccessibilityPackages asks the AccessibilityManager system service for enabled
 * services of every feedback type and gathers the package of each service's app into a set,
 * returning an empty set when the manager is missing or the list is null or empty. toJson adds the
 * set as a JSON array only when it is non-null, so an empty set still writes an empty array.
 */
package com.zallador.talsec.security;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceEvent extends Event {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    public final Set<String> accessibilityPackages;

    public DeviceEvent(Session session, DeviceInfoCollector deviceInfo,
                       AppState appState, Set<String> accessibilityPackages,
                       String eventName, boolean privilegedAccess) {
        super(session, deviceInfo, appState, eventName, privilegedAccess);
        this.accessibilityPackages = accessibilityPackages;
    }

    public static Set<String> getAccessibilityPackages(Context context) {
        AccessibilityManager am =
                (AccessibilityManager) context.getSystemService(StringDecoder.decode(""));
        if (am == null) {
            return new HashSet<>();
        }

        List<AccessibilityServiceInfo> services =
                am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        if (services == null || services.isEmpty()) {
            return new HashSet<>();
        }

        // The set drops duplicates, so two services from one app yield a single package name.
        Set<String> packages = new HashSet<>(services.size());
        for (AccessibilityServiceInfo serviceInfo : services) {
            packages.add(serviceInfo.getResolveInfo().serviceInfo.applicationInfo.packageName);
        }

        return packages;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject ret = super.toJson();
        if (this.accessibilityPackages != null) {
            JSONArray array = new JSONArray();
            for (String pkg : this.accessibilityPackages) {
                array.put(pkg);
            }
            // Added after the parent's fields, so JSONObject.put replaces any parent field with
            // the same key.
            ret.put(StringDecoder.decode(""), array);
        }
        return ret;
    }
}
