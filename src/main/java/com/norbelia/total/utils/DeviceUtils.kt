package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaDrm
import android.provider.Settings
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * 设备信息: a stable device id and the raw identifiers behind it; app name/version as AppUtils.
 */
object DeviceUtils {
    private const val KEY_DEVICE_ID = "ag_unique_device_id"

    // Widevine DRM scheme
    private val WIDEVINE_UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)

    /**
     * Created once (from the Android ID when there is one, else at random) and kept in MMKV, so it
     * stays the same across launches.
     */
    fun getUniqueDeviceId(context: Context): String {
        val mmkv = MMKV.defaultMMKV()
        val saved = mmkv.decodeString(KEY_DEVICE_ID, "")
        if (!saved.isNullOrEmpty()) return saved
        val androidId = getRawAndroidId(context)
        val id = if (androidId.isNotBlank()) UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
        else UUID.randomUUID().toString()
        mmkv.encode(KEY_DEVICE_ID, id)
        return id
    }

    @SuppressLint("HardwareIds")
    fun getRawAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The OAID read by DeviceIdentifier (registered in AnGuo.initSdk); "" when none. */
    fun getRawOAID(context: Context): String = DeviceIdentifier.getOAID(context)

    /** The Widevine device id as hex; "" when the DRM scheme is not available. */
    fun getRawWidevineId(): String = try {
        val drm = MediaDrm(WIDEVINE_UUID)
        try {
            drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID).joinToString("") { "%02x".format(it) }
        } finally {
            drm.close()
        }
    } catch (e: Exception) {
        ""
    }

    fun getAppName(context: Context): String = AppUtils.getAppName(context)

    fun getVersionName(context: Context): String = AppUtils.getVersionName(context)

    fun getVersionCode(context: Context): Long = AppUtils.getVersionCode(context)
}
