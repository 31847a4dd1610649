// Stand-in for Android Upload Service 4.x's RequestObserver (net.gotev.uploadservice.observer.request): subscribe starts
// the upload; its events reach the delegate on the main thread while the lifecycle owner is resumed. An upload that ends
// while the owner is not resumed is reported by onCompletedWhileNotObserving at the next resume; after the owner is
// destroyed nothing is reported.
package net.gotev.uploadservice.observer.request

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest

class RequestObserver(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private val delegate: RequestObserverDelegate
) : LifecycleEventObserver {
    private val lifecycle = lifecycleOwner.lifecycle
    private val mainHandler = Handler(Looper.getMainLooper())
    private var completedWhileNotObserving = false

    init {
        lifecycle.addObserver(this)
    }

    fun subscribe(request: MultipartUploadRequest) {
        request.startUpload(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME && completedWhileNotObserving) {
            completedWhileNotObserving = false
            delegate.onCompletedWhileNotObserving()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle.removeObserver(this)
        }
    }

    private val observing: Boolean
        get() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    internal fun progress(info: UploadInfo) = mainHandler.post { if (observing) delegate.onProgress(context, info) }

    internal fun success(info: UploadInfo, response: ServerResponse) = finish(info) { delegate.onSuccess(context, info, response) }

    internal fun error(info: UploadInfo, exception: Throwable) = finish(info) { delegate.onError(context, info, exception) }

    private fun finish(info: UploadInfo, outcome: () -> Unit) = mainHandler.post {
        when {
            observing -> {
                outcome()
                delegate.onCompleted(context, info)
            }
            lifecycle.currentState != Lifecycle.State.DESTROYED -> completedWhileNotObserving = true
        }
    }
}
