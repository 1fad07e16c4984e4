/*
 * Entry point holding one process-wide instance. The constructor builds a ServiceLocator, Flags
 * from its provider, the data source from the config and the shared session, then a
 * SecurityMonitor, which starts checks and scheduling while it is built. stop, handleInputEvent
 * and getBuffer pass straight through to the monitor or the flags.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.view.InputEvent;

import com.zallador.talsec_security.security.api.TalsecConfig;

import java.nio.ByteBuffer;

/**
 * Single-point access to work with Talsec security checks
 * <p>
 * Use {@link #getInstance(Context, TalsecConfig)} to create and operate
 * Talsec instance. </p>
 */
public final class Talsec {

    public static volatile Talsec instance;
    public final SecurityMonitor monitor;
    public final Flags flags;

    /**
     * Double-checked locking on the volatile field builds one instance; later calls ignore their
     * context and config.
     */
    public static Talsec getInstance(Context context, TalsecConfig config) {
        if (instance == null) {
            synchronized (Talsec.class) {
                if (instance == null) {
                    instance = new Talsec(context, config);
                }
            }
        }
        return instance;
    }

    public Talsec(Context context, TalsecConfig config) {
        ServiceLocator serviceLocator = new ServiceLocator(context);

        this.flags = new Flags(serviceLocator.getProvider());
        SecurityDataSource dataSource = ConfigSecurityData.getInstance(config);
        // The data source must exist first, since the session takes its certificate provider and
        // the monitor takes both.
        SessionImpl session = SessionImpl.getInstance(serviceLocator, config, context,
                dataSource.getCertificateProvider());
        this.monitor = new SecurityMonitor(context, flags.getFlagStore(),
                serviceLocator.getProvider().getInstanceId(), session, dataSource);
    }

    public void stop() {
        if (monitor != null) {
            monitor.stop();
        }
    }

    public boolean handleInputEvent(InputEvent event) {
        return monitor.handleInputEvent(event);
    }

    public ByteBuffer getBuffer() {
        return flags.getBuffer();
    }
}
