/*
 * Builds on the parent report's JSON and adds four fields beside it: device information, the
 * inherited app info, the app state and, when set, the event name.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A report for the event queue: the device report with the collected system information,
 * the app's detection info and the app state.
 */
public class Event extends DeviceReport {
    public final DeviceInfoCollector deviceInfo;
    public final AppState appState;
    public final String eventName;

    public Event(Session session, DeviceInfoCollector deviceInfo, AppState appState,
                 String eventName, boolean privilegedAccess) {
        super(session, privilegedAccess);
        this.deviceInfo = deviceInfo;
        this.appState = appState;
        this.eventName = eventName;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Starting from the parent's object keeps its fields; a put with one of the same keys
        // would replace that value.
        JSONObject ret = super.toJson();
        ret.put(StringDecoder.decode(""), new JsonReportBuilder().toJson(deviceInfo));
        ret.put(StringDecoder.decode(StringDecoder.encode("")), new ChainJsonBuilder().toJson(appInfo));
        ret.put(StringDecoder.decode(StringDecoder.encode("")), appState.toJson());
        // A null name leaves the key out rather than writing a JSON null.
        if (eventName != null) {
            ret.put(StringDecoder.decode(StringDecoder.encode("")), eventName);
        }
        return ret;
    }
}
