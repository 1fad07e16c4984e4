/*
 * Builds the EventReporter, BroadcastReporter and MonitorHub, then drives the hub's monitor items
 * in three ways. The constructor first starts, on the calling thread, each item whose
 * hasRecordedResult is true, then schedules a MonitorTask on a one-thread executor, and finally
 * starts a background thread that runs the remaining items and reports the device. restart reruns
 * every item on a new thread, and stop cancels the scheduled task and shuts the executor down. The
 * native library loads when the class is initialized.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.view.InputEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SecurityMonitor implements Encryptor {
    public static final int INITIAL_DELAY_SECONDS = 180;
    public static final int PERIOD_SECONDS = 180;
    public final MonitorHub hub;
    /**
     * Static, so every instance shares it; each scheduleMonitor call replaces it and stop on any
     * instance cancels the most recent task.
     */
    public static ScheduledFuture<?> scheduledTask;
    public ScheduledExecutorService scheduler;
    public final EventReporter eventReporter;
    public final Context context;

    static {
        // A library that fails to load makes class initialization throw UnsatisfiedLinkError, so
        // no instance can be built.
        System.loadLibrary(StringDecoder.decode(""));
    }

    public SecurityMonitor(Context context, FlagStore flagStore,
                           String instanceId, Session session, SecurityDataSource dataSource) {
        eventReporter = new EventReporter(session, new DeviceInfoCollector(context), instanceId,
                dataSource, this);
        BroadcastReporter broadcastReporter = new BroadcastReporter(context, dataSource.getThresholds());
        hub = new MonitorHub(context, flagStore, eventReporter, session,
                dataSource, broadcastReporter);
        this.context = context;

        // Initial checks run synchronously, so the constructor's caller waits for them before
        // scheduling begins.
        runInitialChecks(context);
        scheduleMonitor(context);
        startChecksAsync(context);
    }

    public final void startChecksAsync(Context context) {
        Thread thread = new Thread(() -> {
            for (MonitorItem item : hub.getMonitorItems()) {
                // Items with a recorded result were already started by runInitialChecks, so this
                // pass skips them; null items are skipped in both passes.
                if (item != null && !item.hasRecordedResult()) {
                    item.start(context);
                }
            }
            //Send device information
            eventReporter.reportDevice(context);
        });

        thread.start();
    }

    public final void runInitialChecks(Context context) {
        for (MonitorItem item : hub.getMonitorItems()) {
            if (item != null && item.hasRecordedResult()) {
                item.start(context);
            }
        }
    }

    public final Runnable createMonitorTask(Context context) {
        return new MonitorTask(hub, context);
    }

    public void stop() {
        Future<?> task = scheduledTask;
        if (task != null) {
            // Passing true interrupts a run that is in progress.
            task.cancel(true);
        }
        scheduler.shutdown();
    }

    public boolean handleInputEvent(InputEvent inputEvent) {
        return hub.inputHandler.handleInputEvent(inputEvent);
    }

    public final void scheduleMonitor(Context context) {
        Runnable runnable = createMonitorTask(context);
        scheduler = Executors.newScheduledThreadPool(1);
        // With a fixed delay the 180 seconds count from the end of one run to the start of the
        // next, so runs never overlap; the first starts 180 seconds after scheduling.
        scheduledTask = scheduler
                .scheduleWithFixedDelay(runnable, INITIAL_DELAY_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    public void restart() {
        Thread thread = new Thread(() -> {
            for (MonitorItem item : hub.getMonitorItems()) {
                if (item != null) {
                    item.start(context);
                }
            }
        });

        thread.start();
    }

    @Override
    public String encrypt(String plainText) {
        return null;
    }
}
