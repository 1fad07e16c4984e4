/*
 * Builds a JSON object holding the device's OS release, manufacturer and model, taken from
 * android.os.Build.
 */
package com.zallador.talsec.security;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    public static final String OS_VERSION_KEY = StringDecoder.decode("");
    public static final String MANUFACTURER_KEY = StringDecoder.decode(StringDecoder.encode(""));
    public static final String MODEL_KEY = StringDecoder.decode(StringDecoder.encode(""));

    public JSONObject toDeviceJson() throws JSONException {
        // The object includes basic parameters about the hardware and software of the device
        JSONObject deviceJson = new JSONObject();
        // Build is read on each call; org.json's put with a null value removes the key, so an
        // absent Build field leaves its entry out.
        deviceJson.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
        deviceJson.put(StringDecoder.decode(StringDecoder.encode("")), Build.MANUFACTURER);
        deviceJson.put(StringDecoder.decode(StringDecoder.encode("")), Build.MODEL);
        return deviceJson;
    }
}
