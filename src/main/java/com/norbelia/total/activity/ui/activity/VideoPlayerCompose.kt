/*
 * Shows a video from a Uri in a platform VideoView hosted through AndroidView, with round back and
 * share buttons laid over it. The factory builds the view, attaches a MediaController, starts
 * playback once prepared, and stores the view in Compose state. That stored reference lets both
 * button handlers pause playback before calling their callbacks. The share button is drawn only
 * after the view exists.
 */
package com.norbelia.total.activity.ui.activity

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.norbelia.total.R

/**
 * The given modifier sizes the outer Box. Each callback runs only after any playing video has been
 * paused.
 */
@Composable
fun VideoPlayerCompose(
    modifier: Modifier,
    videoUri: Uri,
    onShareClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    val context = LocalContext.current
    val shouldPlay by remember { mutableStateOf(true) }
    var duration by remember { mutableStateOf(0L) }
    // Created once and kept across recompositions, then attached to the VideoView in the factory
    // to give it playback controls.
    var mediaController by remember { mutableStateOf(MediaController(context)) }
    // Null until the factory runs. Setting it from inside the factory triggers a recomposition,
    // which is what makes the share button appear.
    var videoView by remember { mutableStateOf<VideoView?>(null) }

    Box(
        modifier = modifier
    ){
        // The factory lambda is remembered with videoUri as its key, so a new lambda is built only
        // when the Uri changes.
        AndroidView(
            factory = remember(videoUri) {
                { context: Context ->
                    VideoView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        this.setVideoURI(videoUri)
                        // Playback can only start once the player is prepared. Duration is stored
                        // in milliseconds as given by MediaPlayer.
                        setOnPreparedListener {
                            duration = it.duration.toLong()
                            if (shouldPlay) {
                                start()
                            }
                        }
                        // Publishes the view to Compose state during creation so later handlers
                        // and the share button can reach it.
                        videoView = this
                        setMediaController(mediaController)
                        requestFocus()
                    }
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        // Reads videoView when clicked, not when remembered. If it is still null, only onBackClick
        // runs.
        val onBack = remember(onBackClick) {
            {
                videoView?.apply {
                    pause()
                }
                onBackClick()
            }

        }
        // A 36dp circle inset 16dp from the top-left corner, with a translucent black fill; the
        // whole circle is clickable.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(16.dp)
                .size(36.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.3f))
                .clickable(
                    onClick = onBack
                )
        ) {
            // The 20dp white icon is centred in the circle. Its label comes from a string resource
            // for accessibility.
            androidx.compose.material.Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(id = R.string.back),
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(20.dp),
                tint = Color.White
            )
        }
        // Skipped until the factory has stored the view.
        videoView?.let {
            val onShare = remember(onShareClick) {
                {
                    videoView?.apply {
                        pause()
                    }
                    onShareClick()
                }
            }
            // The same circle style as the back button, placed at the top-right corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.3f))
                    .clickable(
                        onClick = onShare
                    )
            ) {
                androidx.compose.material.Icon(
                    imageVector = Icons.Outlined.Share,
                    contentDescription = stringResource(id = R.string.share),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(20.dp),
                    tint = Color.White
                )
            }
        }
    }
}
