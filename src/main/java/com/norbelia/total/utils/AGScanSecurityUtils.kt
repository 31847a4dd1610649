package com.norbelia.total.utils

import android.util.Base64
import com.norbelia.total.AGBase
import com.norbelia.total.scan.parser.AGScanParser
import com.google.gson.Gson
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Account-auth QR codes: the signed-in account's credential, AES-GCM encrypted (key derived from
 * the app's package name, so only this app reads it) with an expiry time, behind
 * AGScanParser.ACCOUNT_AUTH_PREFIX.
 */
object AGScanSecurityUtils {
    private const val VALID_MILLIS = 5 * 60 * 1000L
    private const val IV_SIZE = 12

    data class AccountAuthPayload(val token: String, val user_id: String, val phone: String, val nickname: String)

    private data class Envelope(val payload: AccountAuthPayload, val expires_at: Long)

    private fun key(): SecretKeySpec = SecretKeySpec(
        MessageDigest.getInstance("SHA-256").digest(("agauth/" + AGBase.mContext.packageName).toByteArray()), "AES"
    )

    fun encryptAccountAuth(payload: AccountAuthPayload): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(128, iv))
        val plain = Gson().toJson(Envelope(payload, System.currentTimeMillis() + VALID_MILLIS)).toByteArray()
        val data = iv + cipher.doFinal(plain)
        return AGScanParser.ACCOUNT_AUTH_PREFIX + Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    /** Fails when the content is not a valid code of this app, with "credential_expired" when it has expired. */
    fun decryptAndVerify(content: String): Result<AccountAuthPayload> = runCatching {
        require(content.startsWith(AGScanParser.ACCOUNT_AUTH_PREFIX)) { "not an account auth code" }
        val data = Base64.decode(content.removePrefix(AGScanParser.ACCOUNT_AUTH_PREFIX), Base64.URL_SAFE)
        require(data.size > IV_SIZE) { "account auth code too short" }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, data, 0, IV_SIZE))
        val plain = cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
        val envelope = Gson().fromJson(String(plain), Envelope::class.java)
        check(System.currentTimeMillis() <= envelope.expires_at) { "credential_expired" }
        envelope.payload
    }
}
