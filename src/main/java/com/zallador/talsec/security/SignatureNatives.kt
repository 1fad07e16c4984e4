package com.zallador.talsec.security

import android.content.Context
import android.util.Pair
import com.zallador.talsec_security.security.Natives
import java.security.cert.X509Certificate

object SignatureNatives {

    /**
     * Native call for the signature and hash inspection
     * @param context Context handed to the native check
     * @param appHashes Configured list which represents the expected signing hashes of the app
     * @return Pair produced by the native check
     */
    @JvmStatic
    fun getCertificatePair(context: Context, appHashes: Array<String>): Pair<String, X509Certificate?> = Natives.checkAppSignature(context, appHashes)

    /**
     * Native call for the package inspection
     * @param context Context handed to the native check
     * @param allowedPkgNames Configured list which represents all approved package names
     * @return Package reported by the native check or null
     */
    @JvmStatic
    fun getAllowedPackage(context: Context, allowedPkgNames: Array<String>): String? = Natives.findAllowedPackage(context, allowedPkgNames)

    /**
     * Native call for the installer store inspection
     * @param context Context handed to the native check
     * @param allowedStores Configured list which represents all approved stores
     * @return Store reported by the native check or null
     */
    @JvmStatic
    fun getInstallerStore(context: Context, allowedStores: Array<String>): String? = Natives.findInstallerStore(context, allowedStores)
}
