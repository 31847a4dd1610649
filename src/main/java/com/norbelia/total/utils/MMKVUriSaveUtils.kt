/*
 * Persists a Uri as its string form in the default MMKV instance and, on reading, returns it only
 * if the content resolver can still open it.
 */
package com.norbelia.total.utils

import android.net.Uri
import com.norbelia.total.AGBase
import com.tencent.mmkv.MMKV

/**
 * uri保存
 */
object MMKVUriSaveUtils {

    /**
     * 存储uri
     *
     * @param key
     * @param uri
     */
    fun saveUri(key: String, uri: Uri?) {
        val kv = MMKV.defaultMMKV()
        // A null uri removes the key, so a later loadUri for it returns null.
        if (uri != null) {
            kv.encode(key, uri.toString())
        } else {
            kv.remove(key)
        }
    }

    /**
     * 读取uri
     *
     * @param key
     * @return
     */
    fun loadUri(key: String): Uri? {
        val context = AGBase.mContext
        val kv = MMKV.defaultMMKV()
        val uriString = kv.decodeString(key)
        return if (uriString != null) {
            val uri = Uri.parse(uriString)
            // Opening and at once closing a stream proves access; a document whose permission was
            // revoked throws and yields null, while the stored string stays in place either way.
            try {
                // Open an InputStream to check if the URI is valid and accessible
                context.contentResolver.openInputStream(uri)?.close()
                // Return the URI if it is valid
                uri
            } catch (e: Exception) {
                // An inaccessible or invalid URI yields null
                null
            }
        } else {
            null
        }
    }
}
