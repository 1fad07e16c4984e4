/*
 * Builds every check at once from shared collaborators, so all of them write to one flag store,
 * event reporter and broadcast reporter. It then lists the checks for starting. Construction also
 * prepares the asset file that EventLogger.log passes along.
 */
package com.zallador.talsec.security;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Creates the checks of the monitor and hands them out.
 */
public final class MonitorHub {
    public final RootChecker rootChecker;
    public final SignatureCheck keyChecker;
    public final BuildPropertyChecker deviceChecker;
    public final ProbeRunner keyHandler;
    public final RootPackageCheck packageChecker;
    public final ReflectionCheck reflectionCheck;
    public final PermissionMonitor inputHandler;
    public final EventReporter.EventQueue sender;

    public MonitorHub(Context context, FlagStore flagStore, EventReporter eventReporter, Session session,
                      SecurityDataSource dataSource, BroadcastReporter broadcastReporter) {
        // Fetched once from the session and handed to both checks that take it, so they share one
        // instance.
        DetectionInfo detectionInfo = session.getDetectionInfo();
        rootChecker = new RootChecker(eventReporter, flagStore, broadcastReporter);
        keyChecker = new SignatureCheck(eventReporter, flagStore, broadcastReporter, detectionInfo, dataSource);
        deviceChecker = new BuildPropertyChecker(eventReporter, flagStore, broadcastReporter);
        keyHandler = new ProbeRunner(TamperDetector.getInstance(context), eventReporter, flagStore,
                broadcastReporter);
        packageChecker = new RootPackageCheck(eventReporter, flagStore, broadcastReporter, detectionInfo);
        reflectionCheck = new ReflectionCheck(eventReporter, broadcastReporter);
        inputHandler = new PermissionMonitor(eventReporter, context);
        sender = eventReporter.dispatcher;
        // Until this runs, EventLogger.assets is null and log sends a null path to the network
        // call.
        EventLogger.init(context);
    }

    /**
     * Returns a new fixed-size list of the seven checks, in this order, on each call; sender is
     * not part of it.
     */
    public List<MonitorItem> getMonitorItems() {
        return Arrays.asList(rootChecker, keyChecker, deviceChecker, keyHandler, packageChecker,
                reflectionCheck, inputHandler);
    }
}
