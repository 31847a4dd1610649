/*
 * Opens a full-screen Compose video player for a video passed in the intent extras "path" or
 * "uri", and lets the user share the video or leave the screen. onCreate reads both extras and
 * picks one Uri for playback. It then passes that Uri, along with share and back callbacks, to
 * VideoPlayerCompose inside AGFull. The share callback checks the captured extras again instead of
 * using the chosen Uri, so a file path takes priority over a uri string for both playback and
 * sharing.
 */
package com.norbelia.total.activity.ui.activity

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.core.net.toUri
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.ui.compose.AGFull
import com.norbelia.total.utils.AGShareUtils
import com.norbelia.total.utils.LL
import java.io.File

/**
 * 视频播放器Activity
 *
 *
 * 此Activity使用Jetpack Compose实现视频播放功能
 * 支持通过URI或文件路径播放视频
 */
class AGVideoPlayerActivity : AGBaseActivity() {

    val TAG = "AGVideoPlayerActivity"
    /**
     * The base activity reads this getter to set up a full-screen layout with no action bar or
     * status bar styling.
     */
    override val actionBarAndStatusBar: ActionBarAndStatusBar get() {
        return ActionBarAndStatusBar.FullScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从Intent中获取URI或文件路径
        val uriString = intent.getStringExtra("uri") ?: ""
        val filePath = intent.getStringExtra("path") ?: ""

        LL.d(TAG, "onCreate - uriString: $uriString")
        LL.d(TAG, "onCreate - filePath: $filePath")

        // A non-empty path always wins. With path "/sdcard/a.mp4" and any uri, playback uses a
        // file Uri built from the path. Only an empty or missing path falls back to parsing the
        // uri string, which may itself be empty.
        val file: Uri = if (TextUtils.isEmpty(filePath)) {
            uriString.toUri()
        } else {
            Uri.fromFile(File(filePath))
        }

        LL.d(TAG, "onCreate - mUri: $file")

        setContent {

            AGFull(content = {

                Box(modifier = Modifier.fillMaxSize()) {
                    VideoPlayerCompose(
                        modifier = Modifier.fillMaxSize(),
                        videoUri = file,
                        onShareClick = {

                            try {
                                // 优先使用文件路径分享，如果不存在则使用URI
                                if (!TextUtils.isEmpty(filePath)) {
                                    val videoFile = File(filePath)
                                    // A missing or zero-length file is not shared. Only an error
                                    // is logged, and the uri string is not tried as a fallback.
                                    if (videoFile.exists() && videoFile.length() > 0) {
                                        AGShareUtils.shareVideo(this@AGVideoPlayerActivity, filePath)
                                    } else {
                                        LL.e(TAG, "onShareClick - 文件不存在或为空")
                                    }
                                } else if (!TextUtils.isEmpty(uriString)) {
                                    // 如果没有文件路径，尝试使用URI
                                    AGShareUtils.shareFile(
                                        this@AGVideoPlayerActivity,
                                        uriString.toUri(),
                                        "video/*"
                                    )
                                } else {
                                    LL.e(TAG, "onShareClick - 没有有效的文件路径或URI")
                                }
                            } catch (e: Exception) {
                                // Any exception thrown while sharing is caught here, so a share
                                // tap does not crash the player.
                                e.printStackTrace()
                            }

                        },
                        onBackClick = { finish() }
                    )
                }
            })
        }
    }
}
