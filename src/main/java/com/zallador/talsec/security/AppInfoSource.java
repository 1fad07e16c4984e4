/*
 * Supplies the package, installer and signature-hash strings that ResultPayload snapshots.
 */
package com.zallador.talsec.security;

public interface AppInfoSource {
    String getPackageName();

    String getInstallerName();

    String getSignatureHash();
}
