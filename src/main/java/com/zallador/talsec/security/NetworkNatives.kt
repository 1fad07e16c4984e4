package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object NetworkNatives {

    /**
     * Native call for handling network requests
     * @param data the body content for the outgoing request
     * @param endpointUrl endpoint URL for the outgoing request
     * @param authorizationHeader header key-value
     * @param appiCryptHeader header key-value
     * @param sslCaBundlePath path of the CA bundle handed to the native call
     * @return the bytes returned by the native call
     */
    @JvmStatic
    fun postRequest(
        data: String,
        endpointUrl: String?,
        authorizationHeader: String?,
        appiCryptHeader: String?,
        sslCaBundlePath: String?,
    ): ByteArray = Natives.sendRequest(data, endpointUrl, authorizationHeader, appiCryptHeader, sslCaBundlePath)

}
