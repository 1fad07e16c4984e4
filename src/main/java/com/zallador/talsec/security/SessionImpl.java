/*
 * Process-wide Session holding package name, signature hash, instance id, DetectionInfo, watcher
 * mail, app info source and its own new AppState. getInstance builds the single instance under
 * double-checked locking on the class, and the volatile field makes the fully built object visible
 * to other threads. Calls after the first return the existing instance and ignore their arguments.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.api.TalsecConfig;

public class SessionImpl implements Session {
    public static volatile SessionImpl instance;

    public final String packageName;
    public final String signatureHash;
    public final String instanceId;
    public final DetectionInfo detectionInfo;
    public final String watcherMail;
    public final AppInfoSource appInfoSource;
    public final AppState state;

    public static SessionImpl getInstance(ServiceLocator locator, TalsecConfig config, Context context,
                                          SecurityDataSource.CertificateProvider certificateProvider) {
        if (SessionImpl.instance == null) {
            synchronized (SessionImpl.class) {
                if (SessionImpl.instance == null) {
                    // These reads happen only once, inside the lock, when the first instance is
                    // built.
                    String uid = InstallIdentifier.getInstanceId();
                    DeviceIdProvider appInfoSource = DeviceIdProvider.Companion.getInstance(context);
                    String signatureHash = Session.readSignatureHash(context);
                    String installerApp = Session.readInstallerName(context);
                    // DetectionInfo takes the context's package name and the hash read from the
                    // context, whereas the session's own fields below take the package name and
                    // hash from the locator.
                    DetectionInfo detectionInfo = new DetectionInfo(
                            context.getPackageName(), certificateProvider, signatureHash,
                            installerApp);
                    SessionImpl.instance = new SessionImpl(
                            locator.getProvider().packageName,
                            locator.getConfig().getSignatureHash(),
                            uid, detectionInfo, config.getWatcherMail(), appInfoSource
                    );
                }
            }
        }
        return SessionImpl.instance;
    }

    public SessionImpl(String packageName, String signatureHash, String instanceId,
                       DetectionInfo info, String watcherMail, AppInfoSource appInfoSource) {
        this.packageName = packageName;
        this.signatureHash = signatureHash;
        this.instanceId = instanceId;
        this.detectionInfo = info;
        this.watcherMail = watcherMail;
        this.appInfoSource = appInfoSource;
        this.state = new AppState();
    }

    @Override
    public DetectionInfo getDetectionInfo() {
        return detectionInfo;
    }

    @Override
    public String getInstanceId() {
        return instanceId;
    }

    @Override
    public String getWatcherMail() {
        return watcherMail;
    }

    @Override
    public AppInfoSource getAppInfoSource() {
        return appInfoSource;
    }

    @Override
    public String getSignatureHash() {
        return this.signatureHash;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public AppState getState() {
        return state;
    }
}
