/*
 * Stand-in for the fingerprint library, which no registry serves: only the members that
 * DeviceIdProvider calls, computed from the device (its settings, media DRM and Build).
 */
package com.fingerprintjs.android.fingerprint

import android.content.Context
import android.media.MediaDrm
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import java.util.UUID

data class DeviceIdResult(val androidId: String, val mediaDrmId: String)

object FingerprinterFactory {
    @JvmStatic
    fun create(context: Context): Fingerprinter = Fingerprinter(context.applicationContext ?: context)
}

class Fingerprinter internal constructor(private val context: Context) {

    enum class Version { V_3 }

    /** Hands the device's Android ID and the hash of its media DRM ID to the listener. */
    fun getDeviceId(version: Version, listener: (DeviceIdResult) -> Unit) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        listener(DeviceIdResult(androidId, mediaDrmId()))
    }

    /** Hands the hash of the device's build fields to the listener. */
    fun getFingerprint(version: Version, listener: (String) -> Unit) {
        val fields = listOf(
            Build.MANUFACTURER, Build.MODEL, Build.BRAND, Build.DEVICE, Build.PRODUCT,
            Build.HARDWARE, Build.FINGERPRINT, Build.VERSION.RELEASE, Build.VERSION.SDK_INT.toString()
        )
        listener(sha256(fields.joinToString("|").toByteArray()))
    }

    private fun mediaDrmId(): String {
        return try {
            val drm = MediaDrm(WIDEVINE)
            try {
                sha256(drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID))
            } finally {
                drm.close()
            }
        } catch (e: Exception) {
            ""
        } catch (e: LinkageError) {
            ""
        }
    }

    private fun sha256(data: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(data).joinToString("") { "%02x".format(it) }

    private companion object {
        val WIDEVINE: UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
    }
}
