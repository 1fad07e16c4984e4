/*
 * Stand-in for the product's native layer, which can't be had here. Each member does on the JVM,
 * through the Android API where one does it, what the doc comment of its Kotlin bridge says
 * (NativeBridge, NetworkNatives, SignatureNatives). Written in Java so that a
 * null answer reaches the Java callers as a native one would.
 */
package com.zallador.talsec_security.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;
import android.util.Base64;
import android.util.Pair;

import com.zallador.talsec.security.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class Natives {
    /** Holds the members that the bridges call through the companion. */
    public static final Natives Companion = new Natives();

    /**
     * @return the hashes that the native layer holds: its own list is hidden like the code's
     * strings, so the stand-in holds none
     */
    public static String[] getHashes() {
        return new String[0];
    }

    /**
     * @return the status of the native check: the uid that this process runs under
     */
    public static int getDetectionStatus() {
        return Process.myUid();
    }

    /**
     * @return the post-processed signal of the check: whether the process runs as root
     */
    public static boolean getDetectionFlag() {
        return getDetectionStatus() == Process.ROOT_UID;
    }

    /**
     * @param apks the installed packages' APK paths
     * @return whether any of those packages is installed
     */
    public static boolean checkPackagesInstalled(String[] apks) {
        for (String apk : apks) {
            if (apk != null && new File(apk).isFile()) {
                return true;
            }
        }
        return false;
    }

    /* NativeBridge's three numbered checks have no description; no native check of its own runs here. */
    public boolean c() {
        return false;
    }

    public boolean l() {
        return false;
    }

    public boolean j() {
        return false;
    }

    /**
     * Posts the body over HTTP with the given "name: value" headers, trusting the CA bundle
     * (PEM) at the path where one is given.
     *
     * @return the bytes of the reply, or none when the request fails
     */
    public static byte[] sendRequest(String data, String endpointUrl, String authorizationHeader,
                                     String appiCryptHeader, String sslCaBundlePath) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpointUrl).openConnection();
            if (sslCaBundlePath != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(trusting(sslCaBundlePath).getSocketFactory());
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            setHeader(connection, authorizationHeader);
            setHeader(connection, appiCryptHeader);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(reply);
                }
            }
            connection.disconnect();
            return reply.toByteArray();
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static void setHeader(HttpURLConnection connection, String header) {
        int colon = header == null ? -1 : header.indexOf(':');
        if (colon > 0) {
            connection.setRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
        }
    }

    private static SSLContext trusting(String caBundlePath) throws IOException, GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        try (InputStream in = new FileInputStream(caBundlePath)) {
            int index = 0;
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                trusted.setCertificateEntry("ca" + index++, certificate);
            }
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        return context;
    }

    /**
     * Compares the Base64 SHA-256 hashes of the app's signing certificates with the expected ones.
     *
     * @return null when one matches, else the hash and certificate of the first signer
     */
    public static Pair<String, X509Certificate> checkAppSignature(Context context, String[] appHashes) {
        Signature[] signatures;
        try {
            signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            signatures = null;
        }
        if (signatures == null || signatures.length == 0) {
            return Pair.create(null, null);
        }
        String firstHash = null;
        for (Signature signature : signatures) {
            String hash;
            try {
                hash = Base64.encodeToString(
                        MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                return Pair.create(null, null);
            }
            for (String expected : appHashes) {
                if (hash.equalsIgnoreCase(expected)) {
                    return null;
                }
            }
            if (firstHash == null) {
                firstHash = hash;
            }
        }
        X509Certificate certificate;
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
        } catch (GeneralSecurityException e) {
            certificate = null;
        }
        return Pair.create(firstHash, certificate);
    }

    /**
     * @return the app's package name when it is not among the approved ones, else null
     */
    public static String findAllowedPackage(Context context, String[] allowedPkgNames) {
        String packageName = context.getPackageName();
        return Arrays.asList(allowedPkgNames).contains(packageName) ? null : packageName;
    }

    /**
     * @return the store that installed the app when it is not among the approved ones
     * (empty when nothing installed it), else null
     */
    public static String findInstallerStore(Context context, String[] allowedStores) {
        String installer = Session.readInstallerName(context);
        if (installer != null && Arrays.asList(allowedStores).contains(installer)) {
            return null;
        }
        return installer == null ? "" : installer;
    }
}
