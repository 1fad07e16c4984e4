/*
 * Gives startup the app's package name, its instance id and an info source. The source reads the
 * installer name and signature hash from the package manager again on every call.
 */
package com.zallador.talsec.security;

import android.content.Context;

/**
 * Hands the start what it needs of the app: its package and instance, and its signing.
 */
public final class ServiceLocator {
    public final Provider provider;
    public final AppInfoSource config;

    public ServiceLocator(Context context) {
        // The package name is captured here once, while the anonymous source below asks the
        // context on each call.
        this.provider = new Provider(context.getPackageName());
        this.config = new AppInfoSource() {
            @Override
            public String getPackageName() {
                return context.getPackageName();
            }

            @Override
            public String getInstallerName() {
                // Yields null when the installer cannot be read. Nothing is cached, so every call
                // repeats the lookup.
                return Session.readInstallerName(context);
            }

            @Override
            public String getSignatureHash() {
                return Session.readSignatureHash(context);
            }
        };
    }

    public Provider getProvider() {
        return provider;
    }

    public AppInfoSource getConfig() {
        return config;
    }

    public static final class Provider {
        public final String packageName;

        public Provider(String packageName) {
            this.packageName = packageName;
        }

        public String getInstanceId() {
            return InstallIdentifier.getInstanceId();
        }
    }
}
