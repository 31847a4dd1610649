/*
 * Plays audio from a URL or a local path through at most one MediaPlayer at a time. Each play
 * releases the previous player first, then prepares asynchronously and starts once prepared.
 * Completion, playback errors, setup exceptions and explicit stops all end in stopAndRelease. That
 * method clears the player and reports false, so the callback sees true once per started playback
 * and false once per player.
 */
package com.norbelia.total.utils

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * One MediaPlayer at a time for a URL or a local file; onPlayingChanged tells when playback starts
 * and when it ends, fails or is stopped.
 */
class AudioPlayer(private val onPlayingChanged: (Boolean) -> Unit) {
    private var player: MediaPlayer? = null

    fun playUrl(url: String) = play(url)

    fun playFile(path: String) = play(path)

    private fun play(source: String) {
        stopAndRelease()
        val mp = MediaPlayer()
        // Set before preparing, so a stop during preparation still releases this player.
        player = mp
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            mp.setDataSource(source)
            mp.setOnPreparedListener {
                it.start()
                onPlayingChanged(true)
            }
            mp.setOnCompletionListener { stopAndRelease() }
            mp.setOnErrorListener { _, what, extra ->
                LL.e("AudioPlayer", "play $source failed: $what/$extra")
                stopAndRelease()
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            mp.prepareAsync()
        } catch (e: Exception) {
            LL.e("AudioPlayer", "play $source failed", e)
            stopAndRelease()
        }
    }

    fun stopAndRelease() {
        // Clearing the field first makes repeated calls no-ops, so each player is released and
        // reported only once.
        val mp = player ?: return
        player = null
        try {
            // isPlaying or stop can throw while the player is not yet prepared.
            if (mp.isPlaying) mp.stop()
        } catch (e: IllegalStateException) {
            // not started yet
        }
        mp.release()
        onPlayingChanged(false)
    }
}
