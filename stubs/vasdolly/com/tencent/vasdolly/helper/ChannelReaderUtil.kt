// Stand-in for VasDolly's ChannelReaderUtil (com.tencent.vasdolly.helper): reads the channel that VasDolly stamps into
// the installed APK's APK Signing Block (ID-value pair 0x881155ff, UTF-8 text). An APK without one, or no APK, gives null.
package com.tencent.vasdolly.helper

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ChannelReaderUtil {
    private const val CHANNEL_BLOCK_ID = 0x881155ff.toInt()

    @JvmStatic
    fun getChannel(context: Context): String? {
        val apk = File(context.applicationInfo?.sourceDir ?: return null)
        if (!apk.isFile) return null
        return try {
            RandomAccessFile(apk, "r").use { readChannel(it) }
        } catch (e: IOException) {
            null
        }
    }

    private fun readChannel(file: RandomAccessFile): String? {
        // End of central directory record: within the last 22 + 65535 bytes.
        val tailSize = minOf(file.length(), 22L + 0xFFFF).toInt()
        val tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN)
        file.seek(file.length() - tailSize)
        file.readFully(tail.array())
        val eocd = (tailSize - 22 downTo 0).firstOrNull { tail.getInt(it) == 0x06054b50 } ?: return null
        val centralDirOffset = tail.getInt(eocd + 16).toLong() and 0xFFFFFFFFL
        if (centralDirOffset < 32) return null
        // The signing block ends right before the central directory: size (8 bytes) + magic (16 bytes).
        val footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
        file.seek(centralDirOffset - 24)
        file.readFully(footer.array())
        if (String(footer.array(), 8, 16, Charsets.US_ASCII) != "APK Sig Block 42") return null
        val blockSize = footer.getLong(0)
        if (blockSize < 24 || blockSize > centralDirOffset - 8) return null
        val pairs = ByteBuffer.allocate((blockSize - 24).toInt()).order(ByteOrder.LITTLE_ENDIAN)
        file.seek(centralDirOffset - blockSize)
        file.readFully(pairs.array())
        while (pairs.remaining() >= 12) {
            val length = pairs.long
            if (length < 4 || length > pairs.remaining()) return null
            val id = pairs.int
            val value = ByteArray((length - 4).toInt())
            pairs.get(value)
            if (id == CHANNEL_BLOCK_ID) return String(value, Charsets.UTF_8)
        }
        return null
    }
}
