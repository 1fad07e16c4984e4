package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * What the checks and events know of the running app.
 */
public interface Session {
    DetectionInfo getDetectionInfo();

    String getInstanceId();

    String getWatcherMail();

    AppInfoSource getAppInfoSource();

    String getSignatureHash();

    String getPackageName();

    AppState getState();

    /**
     * @return the Base64 SHA-256 hash of the app's first signing certificate, or null
     */
    static String readSignatureHash(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * @return the package name of the store that installed the app, or null
     */
    static String readInstallerName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return packageManager.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            }
            return packageManager.getInstallerPackageName(context.getPackageName());
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
