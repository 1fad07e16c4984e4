/*
 * Turns state updates into in-process broadcasts. setStateWithMessage uses the status code to
 * decide whether to call sendBroadcast. sendBroadcast wraps the message as a string extra in an
 * Intent and posts it through the LocalBroadcastManager obtained at construction. getState returns
 * the threshold provider passed in, unchanged.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastReporter implements CheckStateStore {
    public static final String ACTION = StringDecoder.decode("");
    public static final String EXTRA_KEY = StringDecoder.decode(StringDecoder.encode(""));
    /**
     * Obtained once per instance from the context; LocalBroadcastManager delivers only to
     * receivers registered in this process.
     */
    public final LocalBroadcastManager broadcastManager;
    public final SecurityDataSource.ThresholdProvider thresholds;

    public BroadcastReporter(Context context, SecurityDataSource.ThresholdProvider thresholds) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        this.thresholds = thresholds;
    }

    /**
     * The status may be null; it is put as the extra value either way.
     */
    public final void sendBroadcast(@Nullable String status) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(StringDecoder.encode("")), status);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public SecurityDataSource.ThresholdProvider getState() {
        return thresholds;
    }

    @Override
    public void setState(Integer status) {}

    @Override
    public void setStateWithMessage(Integer status, String message) {
        // Checked before the switch because switching on a null Integer unboxes it and throws
        // NullPointerException; a null status broadcasts the message just like status 1. Otherwise
        // only status 1 broadcasts, and 0 and every other value send nothing, e.g. (1, "x") sends
        // "x" while (2, "x") does not.
        if (status == null) {
            sendBroadcast(message);
        } else {
            switch (status) {
                case 0:
                    // nothing is sent
                    break;
                case 1:
                    sendBroadcast(message);
                    break;
                default:
                    StringDecoder.decode("");
                    StringDecoder.decode(StringDecoder.encode(""));
                    break;
            }
        }
    }
}
