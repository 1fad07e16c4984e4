package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

internal object NativeBridge {

    /**
     * Native request to obtain the hashes
     * @return Returns the hashes supplied by the native layer
     */
    @JvmStatic
    fun getNativeHashes(): Array<String> {
        return Natives.getHashes()
    }

    /**
     * Native request to obtain the post-processed signal from the check
     * @return Returns the flag supplied by the native layer
     */
    @JvmStatic
    fun checkNativeFlag(): Boolean {
        return Natives.getDetectionFlag()
    }

    /**
     * Native request to obtain the status value
     * @return Returns the status supplied by the native layer
     */
    @JvmStatic
    fun getNativeStatus(): Int {
        return Natives.getDetectionStatus()
    }

    /**
     * Checks the supplied packages in the native layer
     * @param apks a list of package names
     * @return Returns the result of the native check
     */
    @JvmStatic
    fun checkNativeApps(apks: Array<String>): Boolean {
        return Natives.checkPackagesInstalled(apks)
    }

    @JvmStatic
    val isNativeCheckOne: Boolean
        get() = Natives.Companion.c()

    @JvmStatic
    val isNativeCheckThree: Boolean
        get() = Natives.Companion.l()

    @JvmStatic
    val isNativeCheckTwo: Boolean
        get() = Natives.Companion.j()
}
