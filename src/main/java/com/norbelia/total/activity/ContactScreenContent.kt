/*
 * Renders the body of the contact screen from three states that the caller owns: a loading flag,
 * an error message and the loaded QQWechat info. Loading takes priority, then an error with a
 * retry action; otherwise the contact content is shown. Retry writes to those same states through
 * the view model's success and failure callbacks, so recomposition switches between the views.
 */
package com.norbelia.total.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norbelia.total.bean.QQWechat
import com.norbelia.total.viewmodel.AGContactViewModel

@Composable
internal fun ContactScreenContent(
    viewModel: AGContactViewModel,
    packageName: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    contactInfo: MutableState<QQWechat?>,
    innerPadding: PaddingValues,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.TopStart,
    ) {
        if (isLoading.value) {
            LoadingView()
        } else if (errorMessage.value != null) {
            val message = errorMessage.value!!
            // Retry reloads the contact info and clears the previous error
            val onRetry: () -> Unit = remember(viewModel, packageName) {
                {
                    // Setting loading first makes the next composition show LoadingView until one
                    // of the callbacks clears the flag.
                    isLoading.value = true
                    errorMessage.value = null
                    viewModel.getQQAndWechat(
                        packageName,
                        { info: QQWechat ->
                            contactInfo.value = info
                            isLoading.value = false
                        },
                        { error: String ->
                            errorMessage.value = error
                            isLoading.value = false
                        },
                    )
                }
            }
            ErrorView(message, onRetry)
        } else {
            // This branch expects contactInfo to be filled whenever loading is false and no error
            // is set; a null here throws.
            val info = contactInfo.value!!
            ContactContent(info)
        }
    }
}
