package com.norbelia.total.utils

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Joins audio files into one. WAV parts of the same format are merged into one WAV (one header,
 * the data chunks back to back); other parts (e.g. MP3 frames) are appended byte by byte.
 */
object AudioConcatUtils {

    fun concatAudioFiles(parts: List<File>, output: File): Boolean = try {
        val bytes = parts.map { it.readBytes() }
        val wavs = bytes.map { parseWav(it) }
        output.outputStream().use { out ->
            if (wavs.isNotEmpty() && wavs.all { it != null && it.format.contentEquals(wavs[0]!!.format) }) {
                val format = wavs[0]!!.format
                val dataSize = wavs.sumOf { it!!.dataLength }
                val header = ByteBuffer.allocate(20 + format.size + 8).order(ByteOrder.LITTLE_ENDIAN)
                header.put("RIFF".toByteArray()).putInt(4 + 8 + format.size + 8 + dataSize)
                header.put("WAVE".toByteArray()).put("fmt ".toByteArray()).putInt(format.size).put(format)
                header.put("data".toByteArray()).putInt(dataSize)
                out.write(header.array())
                wavs.forEachIndexed { i, w -> out.write(bytes[i], w!!.dataOffset, w.dataLength) }
            } else {
                bytes.forEach { out.write(it) }
            }
        }
        true
    } catch (e: IOException) {
        LL.e("AudioConcatUtils", "concat failed", e)
        false
    }

    private class Wav(val format: ByteArray, val dataOffset: Int, val dataLength: Int)

    /** The fmt chunk and the data chunk's place in a RIFF/WAVE file, or null when it is not one. */
    private fun parseWav(b: ByteArray): Wav? {
        if (b.size < 12 || String(b, 0, 4) != "RIFF" || String(b, 8, 4) != "WAVE") return null
        val buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN)
        var pos = 12
        var format: ByteArray? = null
        while (pos + 8 <= b.size) {
            val id = String(b, pos, 4)
            val size = buf.getInt(pos + 4)
            val start = pos + 8
            if (size < 0) return null
            when (id) {
                "fmt " -> format = b.copyOfRange(start, minOf(start + size, b.size))
                "data" -> return format?.let { Wav(it, start, minOf(size, b.size - start)) }
            }
            pos = start + size + (size and 1)
        }
        return null
    }
}
