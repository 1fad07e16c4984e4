/*
 * Builds a JSON report for one session from the instance id, two constant entries, device details
 * from a fresh DeviceInfo, a payload built from the session's app-info source, the debug flag, an
 * optional watcher mail and a timestamp. Subclasses share toJson and supply the session and debug
 * flag through the constructor. The timestamp is formatted with java.time on API 26 and above and
 * with Calendar and SimpleDateFormat below it.
 */
package com.zallador.talsec.security;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceReport {
    public static final String keyOne = StringDecoder.decode("");
    public static final String keyTwo = StringDecoder.decode(StringDecoder.unwrap(""));
    public static final String keyThree = StringDecoder.decode(StringDecoder.unwrap(""));
    public static final String keyFour = StringDecoder.decode(StringDecoder.unwrap(""));
    public static final String keyFive = StringDecoder.decode(StringDecoder.unwrap(""));
    public static final String keySix = StringDecoder.decode(StringDecoder.unwrap(""));
    public static final String keySeven = StringDecoder.decode(StringDecoder.unwrap(""));
    public static final String keyEight = StringDecoder.decode(StringDecoder.unwrap(""));
    public static final String keyNine = StringDecoder.decode(StringDecoder.unwrap(""));

    public final Session appInfo;
    public final boolean debugMode;

    public DeviceReport(Session appInfo, boolean debugMode) {
        this.appInfo = appInfo;
        this.debugMode = debugMode;
    }

    /**
     * Fallback formatter for devices below API 26, using the default locale and time zone of the
     * device.
     */
    public final String formatDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        return sdf.format(cal.getTime());
    }

    public final String formatDateTime() {
        // The system zone is required because an Instant carries no zone, and formatting date
        // fields from it without one throws.
        return DateTimeFormatter.ofPattern(StringDecoder.decode(""))
                .withZone(ZoneId.systemDefault())
                .format(Instant.now());
    }

    public JSONObject toJson() throws JSONException {
        JSONObject res = new JSONObject();
        res.put(StringDecoder.decode(""), appInfo.getInstanceId());
        res.put(StringDecoder.decode(StringDecoder.unwrap("")), StringDecoder.decode(StringDecoder.unwrap("")));
        res.put(StringDecoder.decode(StringDecoder.unwrap("")), StringDecoder.decode(StringDecoder.unwrap("")));
        // A new DeviceInfo is created on each call, so every report reflects the device state at
        // the moment it is built.
        res.put(StringDecoder.decode(StringDecoder.unwrap("")), new DeviceInfo().toDeviceJson());
        res.put(StringDecoder.decode(StringDecoder.unwrap("")), new ResultPayload(appInfo.getAppInfoSource()).toJson());
        res.put(StringDecoder.decode(StringDecoder.unwrap("")), debugMode);
        String watcherMail = appInfo.getWatcherMail();
        // Added only when present, so reports without a watcher mail simply lack this key.
        if (watcherMail != null) res.put(StringDecoder.decode(StringDecoder.unwrap("")), watcherMail);
        // java.time is only available from API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            res.put(StringDecoder.decode(StringDecoder.unwrap("")), formatDateTime());
        } else {
            res.put(StringDecoder.decode(StringDecoder.unwrap("")), formatDate());
        }
        return res;
    }
}
