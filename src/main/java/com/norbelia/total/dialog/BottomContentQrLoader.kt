/*
 * Fetches the WeChat MP bind QR code and writes the outcome into Compose state holders that the
 * dialog reads. invoke resets state, calls the API on the IO dispatcher and passes the response to
 * processResponse. processResponse then marks the user logged out, sets an error, renders a QR
 * bitmap, or calls handleBoundSuccess for an already bound account.
 */
package com.norbelia.total.dialog

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.norbelia.total.R
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.interfacee.net.AGWeChatMPQRCodeData
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.QRCodeUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BottomContentQrLoader(
    private val handleBoundSuccess: () -> Unit,
    private val context: Context,
    private val isLoggedIn: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val qrBitmap: MutableState<Bitmap?>,
    private val errorMessage: MutableState<String?>,
    private val qrData: MutableState<AGWeChatMPQRCodeData?>,
) {

    suspend operator fun invoke() {
        // Logged-out users get an idle, cleared state and no request is made.
        if (!isLoggedIn.value) {
            isLoading.value = false
            qrBitmap.value = null
            errorMessage.value = null
            return
        }
        // Old bitmap and error are cleared first so a retry shows only the loading state.
        isLoading.value = true
        errorMessage.value = null
        qrBitmap.value = null
        try {
            val response = withContext(Dispatchers.IO) {
                BaseApi.v2UserAPi.getWeChatMPBindQRCode()
            }
            processResponse(response)
        } catch (e: Exception) {
            e.printStackTrace()
            errorMessage.value = context.getString(R.string.wechat_mp_qr_retry_tip)
        } finally {
            // Runs on success, failure and exception alike, so the spinner never stays on.
            isLoading.value = false
        }
    }

    private suspend fun processResponse(response: NetDataResponse<AGWeChatMPQRCodeData>) {
        if (!response.isSuccess || response.data == null) {
            // Codes 401 and 40100, or a lost local login, switch isLoggedIn to false instead of
            // showing an error.
            val needLogin = response.code == 401 || response.code == 40100 || !AGV2UserUtils.isLogin()
            if (needLogin) {
                isLoggedIn.value = false
            } else {
                errorMessage.value =
                    response.message.ifBlank { context.getString(R.string.wechat_mp_qr_retry_tip) }
            }
            return
        }

        val data = response.data!!
        qrData.value = data
        if (!data.is_bound) {
            // qr_url wins; a blank one falls back to show_url.
            val qrValue = data.qr_url.ifBlank { data.show_url }
            if (qrValue.isNotEmpty()) {
                val bitmap = QRCodeUtils.generateQRCodeAsync(qrValue, 240, 240)
                qrBitmap.value = bitmap
                // A null result from encoding leaves no QR, so the retry tip is shown.
                if (bitmap == null) {
                    errorMessage.value = context.getString(R.string.wechat_mp_qr_retry_tip)
                }
            } else {
                errorMessage.value = context.getString(R.string.wechat_mp_qr_retry_tip)
            }
        } else {
            handleBoundSuccess()
        }
    }
}
