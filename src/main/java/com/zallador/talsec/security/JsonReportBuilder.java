/*
 * Serializes a DeviceInfoCollector into one JSONObject. It holds top-level entries for TEE status,
 * an optional biometric status, build info, developer mode, Play Services and superuser presence,
 * then a nested object of six system values and an optional security patch. Values are read
 * through the collector's getters at call time. The TEE, biometric and build-info entries
 * therefore reflect the moment of serialization, while the rest come from the collector's
 * construction-time snapshot.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Serializes DeviceInfoCollector report to JSON object.
 */
public class JsonReportBuilder {
    public static final String KEY_A = StringDecoder.decode("");
    public static final String KEY_B = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_C = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_D = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_E = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_F = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_G = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_H = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_I = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_J = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_K = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_L = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_M = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_N = StringDecoder.decode(StringDecoder.encode(""));

    public JSONObject toJson(DeviceInfoCollector report) throws JSONException {
        JSONObject object = new JSONObject();

        object.put(StringDecoder.decode(""), report.getTeeStatus());
        // The key is written only when the collector produced a value; null comes from a missing
        // biometric manager or a SecurityException.
        String biometricStatus = report.getBiometricStatus();
        if (biometricStatus != null) {
            object.put(StringDecoder.decode(StringDecoder.encode("")), biometricStatus);
        }

        object.put(StringDecoder.decode(StringDecoder.encode("")), report.getBuildInfo());
        // Developer mode is stored as the string "true" or "false", whereas the two entries below
        // are stored as JSON booleans.
        object.put(StringDecoder.decode(StringDecoder.encode("")), report.getDeveloperModeString());
        object.put(StringDecoder.decode(StringDecoder.encode("")), report.isPlayServicesAvailable());
        object.put(StringDecoder.decode(StringDecoder.encode("")), report.isSuperuserInstalled());

        // Groups six values read from system properties, the kernel version file and the two
        // reflected methods into one nested object under a single key.
        JSONObject threatDetails = new JSONObject();
        threatDetails.put(StringDecoder.decode(StringDecoder.encode("")), report.getBuildTag());
        threatDetails.put(StringDecoder.decode(StringDecoder.encode("")), report.getBuildType());
        threatDetails.put(StringDecoder.decode(StringDecoder.encode("")), report.getRootStatus());
        threatDetails.put(StringDecoder.decode(StringDecoder.encode("")), report.getKernelVersion());
        threatDetails.put(StringDecoder.decode(StringDecoder.encode("")), report.getSystemStatus());
        threatDetails.put(StringDecoder.decode(StringDecoder.encode("")), report.getSystemSummary());
        object.put(StringDecoder.decode(StringDecoder.encode("")), threatDetails);


        // Added only when non-null, so the key is absent rather than empty when no patch string is
        // available.
        String securityPatch = report.getSecurityPatch();
        if (securityPatch != null) {
            object.put(StringDecoder.decode(StringDecoder.encode("")), securityPatch);
        }

        return object;
    }
}
