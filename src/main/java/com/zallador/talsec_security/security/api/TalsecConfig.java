package com.zallador.talsec_security.security.api;

/**
 * What the app expects of itself, handed to {@code Talsec.getInstance(context, config)}.
 */
public final class TalsecConfig {
    private final String expectedPackageName;
    private final String[] expectedSigningCertificateHashes;
    private final String watcherMail;
    private final String[] supportedAlternativeStores;
    private final boolean isProd;

    /**
     * @param expectedPackageName              the app's package name
     * @param expectedSigningCertificateHashes Base64 SHA-256 hashes of the app's signing certificates
     * @param watcherMail                      the address that watches the app's reports, or null
     * @param supportedAlternativeStores       package names of the stores the app may come from
     * @param isProd                           whether this is a production build
     */
    public TalsecConfig(String expectedPackageName, String[] expectedSigningCertificateHashes,
                        String watcherMail, String[] supportedAlternativeStores, boolean isProd) {
        this.expectedPackageName = expectedPackageName;
        this.expectedSigningCertificateHashes = expectedSigningCertificateHashes;
        this.watcherMail = watcherMail;
        this.supportedAlternativeStores = supportedAlternativeStores;
        this.isProd = isProd;
    }

    public String getExpectedPackageName() {
        return expectedPackageName;
    }

    public String[] getExpectedSigningCertificateHashes() {
        return expectedSigningCertificateHashes;
    }

    public String getWatcherMail() {
        return watcherMail;
    }

    public String[] getSupportedAlternativeStores() {
        return supportedAlternativeStores;
    }

    public boolean isProd() {
        return isProd;
    }
}
