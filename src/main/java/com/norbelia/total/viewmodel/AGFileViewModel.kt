/*
 * Runs file-service operations in two phases: each one first asks the domain API for the current
 * file-service addresses, then uses them for the real work. Deletion registers the returned others
 * address with RetrofitUrlManager and then calls the repository. Large uploads build a multipart
 * POST against the returned uploads address and watch it through an observer tied to a lifecycle.
 * Results and errors reach the caller only through the passed lambdas, never as return values.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleOwner

import com.norbelia.total.R
import com.norbelia.total.repository.AGFileRepository
import com.norbelia.total.interfacee.net.AGDomainApi
import com.norbelia.total.utils.LL
import com.norbelia.total.viewmodel.base.BaseNetViewModel

import java.io.File

import javax.inject.Inject

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.RequestObserver
import net.gotev.uploadservice.observer.request.RequestObserverDelegate
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest

import org.json.JSONException
import org.json.JSONObject

/**
 * repositoryDomain supplies the service addresses, and repository performs the actual delete.
 */
@HiltViewModel
class AGFileViewModel @Inject constructor(
    private val repository: AGFileRepository,
    private val repositoryDomain: AGDomainApi,
) : BaseNetViewModel() {
    private val TAG = "AGFileViewModel"

    fun deleteFile(
        path: String, onDeleteStateResult: (Boolean) -> Unit,
        errMsgCallback: (errMsg: String) -> Unit,
    ) {
        // The requests are nested, so the delete starts only from the success callback of the
        // domain lookup. If the lookup fails, its msg goes to errMsgCallback and no delete is
        // attempted.
        launchNetRequest({
            repositoryDomain.getFileDomain()
        }, { resp1 ->
            RetrofitUrlManager.getInstance()
                .putDomain("api_domain_others", resp1.data.others)
            launchNetRequest({
                repository.deleteFile(path)
            }, { resp ->
                val deleteState = resp.data.delete
                LL.d(TAG, "文件删除状态: $deleteState")
                // The data.delete boolean is passed through unchanged. A false value is a normal
                // result, so errMsgCallback is not called for it.
                onDeleteStateResult(deleteState)
            }, { code, msg ->
                LL.e(TAG, "文件删除失败: $msg")
                errMsgCallback(msg)
            })
        }, { code, msg ->
            LL.e(TAG, "文件获取域名失败: $msg")
            errMsgCallback(msg)
        })


    }

    /**
     * Sends file as the multipart field file and deletePath as the path form parameter. Nothing is
     * uploaded unless the domain lookup succeeds first.
     */
    fun uploadFileByBig(
        context: Context,
        owner: LifecycleOwner,
        file: File,
        deletePath: String,
        onUploadSuccess: (String) -> Unit,
        errMsgCallback: (errMsg: String) -> Unit,
        onUploadProgress: (progress: Int) -> Unit,
    ) {
        launchNetRequest({
            repositoryDomain.getFileDomain()
        }, { resp ->
            MultipartUploadRequest(context, resp.data.uploads + "/api/files/upload")
                .setMethod("POST")
                .addFileToUpload(file.absolutePath, "file")
                .addParameter("path", deletePath)
                .run {

                    // The observer follows owner's lifecycle, and subscribe(this) attaches it to
                    // the MultipartUploadRequest that run exposes as this.
                    RequestObserver(
                        context, owner, object : RequestObserverDelegate {

                            override fun onProgress(
                                context: Context,
                                uploadInfo: UploadInfo
                            ) {
                                val progress = uploadInfo.progressPercent
                                // Every upload callback is posted to a main-looper Handler, so
                                // callers always receive progress, success and errors on the main
                                // thread.
                                val handler = Handler(Looper.getMainLooper())
                                handler.post {
                                    onUploadProgress(progress)
                                }
                            }

                            override fun onSuccess(
                                context: Context,
                                uploadInfo: UploadInfo,
                                serverResponse: ServerResponse
                            ) {
                                // code 20000 means success; the stored file path is in data.path
                                val json = try {
                                    JSONObject(serverResponse.bodyString)
                                } catch (e: JSONException) {
                                    LL.e(TAG, "上传失败: ${e.message}")
                                    Handler(Looper.getMainLooper()).post {
                                        errMsgCallback(context.getString(R.string.uc_upload_fail))
                                    }
                                    return
                                }
                                // Because optInt defaults to 0, a missing or non-numeric code
                                // counts as failure. For example, a body of
                                // {"code":20000,"data":{"path":"u/a.png"}} ends in
                                // onUploadSuccess("u/a.png").
                                if (json.optInt("code", 0) == 20000) {
                                    val data = json.optJSONObject("data")
                                    if (data != null) {

                                        // If data has no path, the result is an empty string,
                                        // which is still reported as a success.
                                        val path = data.optString("path", "")

                                        val handler = Handler(Looper.getMainLooper())
                                        handler.post {
                                            onUploadSuccess(path)
                                        }
                                    } else {
                                        // A 20000 code with no data object is treated as a
                                        // failure. The caller gets the server's message, or
                                        // uc_upload_fail when the message is absent.
                                        val handler = Handler(Looper.getMainLooper())
                                        handler.post {
                                            errMsgCallback(
                                                json.optString(
                                                    "message",
                                                    context.getString(R.string.uc_upload_fail)
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    // Any other code, such as 40000, gets the same
                                    // message-or-fallback handling.
                                    val handler = Handler(Looper.getMainLooper())
                                    handler.post {
                                        errMsgCallback(
                                            json.optString(
                                                "message",
                                                context.getString(R.string.uc_upload_fail)
                                            )
                                        )
                                    }
                                }


                            }

                            override fun onError(
                                context: Context,
                                uploadInfo: UploadInfo,
                                exception: Throwable
                            ) {
                                LL.e(TAG, "上传失败: ${exception.message}")
                                val handler = Handler(Looper.getMainLooper())
                                handler.post {
                                    // When the exception carries no message, the localized
                                    // uc_upload_fail text is used instead.
                                    errMsgCallback(
                                        exception.message ?: context.getString(R.string.uc_upload_fail)
                                    )
                                }
                            }

                            // Nothing is done here, because the outcome has already been delivered
                            // through onSuccess or onError.
                            override fun onCompleted(
                                context: Context,
                                uploadInfo: UploadInfo
                            ) {

                            }

                            override fun onCompletedWhileNotObserving() {

                            }

                        }
                    ).subscribe(this)
                }

        }, { code, msg ->
            LL.e(TAG, "文件获取域名失败: $msg")
            // A failed domain lookup means the upload request is never built.
            errMsgCallback(msg)
        })

    }
}
