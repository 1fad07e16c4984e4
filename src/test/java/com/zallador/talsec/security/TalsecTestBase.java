/*
 * Base for the Robolectric tests: before each test it registers a local receiver that records
 * every broadcast sent with BroadcastReporter's action. start resets the singletons, starts the
 * library, waits for its start thread and clears what start broadcast; flag and lastResult read
 * the flag buffer and the last status entry.
 */
package com.zallador.talsec.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallador.talsec_security.security.api.TalsecConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the library as an app does and collects what reaches the app. */
public abstract class TalsecTestBase {
    protected Context context;
    protected final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void listen() {
        context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(BroadcastReporter.ACTION));
    }

    protected TalsecConfig config(boolean isProd, String... stores) {
        return new TalsecConfig(context.getPackageName(), new String[]{"aGFzaA=="}, null, stores, isProd);
    }

    /** Starts a new instance and waits until the monitor's start thread is done. */
    protected Talsec start(TalsecConfig config) throws InterruptedException {
        // Clearing the three singletons makes getInstance build everything afresh instead of
        // returning an earlier test's instance.
        Talsec.instance = null;
        SessionImpl.instance = null;
        ConfigSecurityData.instance = null;
        Talsec talsec = Talsec.getInstance(context, config);
        // Joins every thread with a default name such as Thread-3, waiting up to 20 seconds each,
        // which takes in the monitor's start thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("Thread-\\d+")) {
                thread.join(20000);
            }
        }
        // Broadcasts sent during start are delivered and then cleared, so each test counts only
        // its own.
        deliver();
        broadcasts.clear();
        return talsec;
    }

    protected void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int flag(Talsec talsec, Flags.FlagKeys key) {
        // The buffer is indexed by the flag key's enum ordinal.
        return talsec.getBuffer().get(key.ordinal());
    }

    protected static TimedEntry.Kind lastResult(Talsec talsec) {
        return talsec.monitor.eventReporter.getStatus().entries.get(StringDecoder.decode("")).kind;
    }
}
