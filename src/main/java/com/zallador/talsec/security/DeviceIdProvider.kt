package com.zallador.talsec.security

import android.content.Context
import com.fingerprintjs.android.fingerprint.DeviceIdResult
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.FingerprinterFactory
import java.util.concurrent.CountDownLatch

class DeviceIdProvider private constructor(context: Context) : AppInfoSource {

    private val readyLatch = CountDownLatch(2)
    private var deviceIdResult: DeviceIdResult? = null
    private var fingerprint: String? = null

    /**
     * Starts the asynchronous device ID and fingerprint requests;
     * on failure the latch is released so that readers do not block
     */
    init {
        try {
            val fingerprinter = FingerprinterFactory.create(context)

            fingerprinter.getDeviceId(Fingerprinter.Version.V_3) { result ->
                deviceIdResult = result
                readyLatch.countDown()
            }
            fingerprinter.getFingerprint(Fingerprinter.Version.V_3) { result ->
                fingerprint = result
                readyLatch.countDown()
            }
        } catch (e: Exception) {
            StringDecoder.decode("")
            StringDecoder.decode("")
            repeat(readyLatch.count.toInt()) { readyLatch.countDown() }
        }
    }

    /**
     * Blocking request to obtain the Android ID from the device ID result
     * @return Android ID or null
     */
    override fun getPackageName(): String? {
        if (deviceIdResult == null) {
            readyLatch.await()
        }
        return deviceIdResult?.androidId
    }

    /**
     * Blocking request to obtain the fingerprint
     * @return fingerprint or null
     */
    override fun getSignatureHash(): String? {
        if (fingerprint == null) {
            readyLatch.await()
        }
        return fingerprint
    }

    /**
     * Blocking request to obtain the MediaDrm ID from the device ID result
     * @return MediaDrm ID or null
     */
    override fun getInstallerName(): String? {
        if (deviceIdResult == null) {
            readyLatch.await()
        }
        return deviceIdResult?.mediaDrmId
    }

    override fun toString(): String {
        return StringDecoder.decode("") +
                (if (getPackageName() == null) StringDecoder.prepare("").let { StringDecoder.decode(it) } else getPackageName()) +
                StringDecoder.decode(StringDecoder.prepare("")) +
                (if (getInstallerName() == null) StringDecoder.decode(StringDecoder.prepare("")) else getInstallerName()) +
                StringDecoder.decode(StringDecoder.prepare("")) +
                (if (getSignatureHash() == null) StringDecoder.decode(StringDecoder.prepare("")) else getSignatureHash()) +
                StringDecoder.decode(StringDecoder.prepare(""))
    }

    companion object {
        @Volatile
        private var instance: DeviceIdProvider? = null

        fun getInstance(context: Context): DeviceIdProvider {
            return instance?: synchronized(this) {
                if (instance == null) instance = DeviceIdProvider(context)
                instance!!
            }
        }
    }
}
