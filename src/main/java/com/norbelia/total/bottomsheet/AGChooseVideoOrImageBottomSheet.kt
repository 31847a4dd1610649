/*
 * A bottom sheet dialog that lets the user pick either an image or a video, or cancel. The two
 * constructor callbacks are passed through the content getter into ChooseVideoOrImageUI, which
 * hands each one to an AGSelectButton. Each select button calls its callback and then dismisses
 * the sheet. Cancel only dismisses.
 */
package com.norbelia.total.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.bottomsheet.base.AGComposeBottomSheetDialog

/**
 * The callbacks run while the sheet is still showing, just before it dismisses itself.
 */
class AGChooseVideoOrImageBottomSheet(
    val onVideoClick: () -> Unit,
    val onImageClick: () -> Unit
) : AGComposeBottomSheetDialog() {
    
    /**
     * Each read of this getter builds a new lambda that captures the constructor callbacks, so the
     * UI always uses the ones given at construction.
     */
    override val content: @Composable () -> Unit
        get() = {
            ChooseVideoOrImageUI(
                onVideoClick = onVideoClick,
                onImageClick = onImageClick
            )
        }
    
    @Composable
    fun ChooseVideoOrImageUI(
        onVideoClick: () -> Unit,
        onImageClick: () -> Unit
    ) {
        // The padding of this Box and the padding of the inner Column add up, so the buttons sit
        // 40dp in from the surface edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface)
                .padding(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Image 按钮
                AGSelectButton(
                    onClick = onImageClick,
                    text = stringResource(R.string.choose_image),
                    color = MaterialTheme.colors.primary,
                    contentColor = MaterialTheme.colors.onPrimary
                )
                
                // Video 按钮
                AGSelectButton(
                    onClick = onVideoClick,
                    text = stringResource(R.string.choose_video),
                    color = MaterialTheme.colors.secondary,
                    contentColor = MaterialTheme.colors.onSecondary
                )

                // 取消按钮
                Button(
                    onClick = { dismiss() },
                    modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Gray)
                ) {
                    // Cancel calls dismiss() alone and never calls either callback, so the caller
                    // gets no notice of a cancel.
                    Text(text = stringResource(R.string.cancel), color = Color.White)
                }
            }
        }
    }
    
    @Composable
    fun AGSelectButton(
        onClick: () -> Unit,
        text: String,
        color: Color,
        contentColor: Color
    ) {
        // The callback runs first and dismiss() runs second, so the caller's code executes before
        // the sheet closes.
        Button(
            onClick = {
                onClick()
                dismiss()
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    color = color,
                    shape = RoundedCornerShape(12.dp)
                )
                .border(
                    width = 1.dp,
                    color = color,
                    shape = RoundedCornerShape(12.dp)
                ),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent
            ),
            contentPadding = PaddingValues(12.dp)
        ) {
            // The label keeps the theme's button style but is bold, drawn in the contentColor
            // passed in.
            Text(
                text = text,
                color = contentColor,
                style = MaterialTheme.typography.button.copy(
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}
