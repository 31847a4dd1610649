/*
 * Shows a centred loading spinner and a "no more data" footer row. Loading tells LoadingViewModel
 * which background it uses, starts its timer on ON_START and stops it on ON_STOP or when the
 * composable leaves, then draws eight spokes whose colours come from vm.mColor. Spokes are drawn
 * only while vm.mTicker.value is above zero.
 */
package com.norbelia.total.ui.compose.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbelia.total.R
import com.norbelia.total.viewmodel.LoadingViewModel
import kotlin.math.cos
import kotlin.math.sin

/**
 * Full-screen loader with the default black background and the default-scoped LoadingViewModel.
 */
@Composable
fun BuildFullLoading() {
    Loading()
}

/**
 * Footer row that shows the no_more_data string, centred with 10dp vertical padding.
 */
@Composable
fun BuildBottomContent() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(R.string.no_more_data))
    }
}


@Suppress("LocalVariableName")
@Composable
private fun Loading(
    whiteBackground: Boolean = false,
    vm: LoadingViewModel = viewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {
    // The key is Unit, so this runs once per entry into composition; a later change of
    // whiteBackground is not sent to the view model again.
    LaunchedEffect(Unit) {
        vm.setBackground(whiteBackground)
    }
    // Keyed on lifecycleOwner: if the owner changes, the old observer is removed and the timer
    // destroyed before a new one is registered.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // The current time is passed in as the timer's start point.
                    vm.startTimer(System.currentTimeMillis())
                }

                Lifecycle.Event.ON_STOP -> {
                    vm.timerDestroy()
                }

                else -> Unit
            }
        }

        // A newly added observer receives the events up to the current state, so an already
        // started screen gets ON_START at once.
        lifecycleOwner.lifecycle.addObserver(observer)


        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Also stops the timer when the loader leaves composition while the screen is still
            // started.
            vm.timerDestroy()
        }
    }
    // Example: a 400dp-wide screen gives a 64dp square box and a 32dp canvas.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { // Box 填充整个屏幕并居中其内容

        Box( // 这个 Box 设置宽度为屏幕宽度的 16% 并保持 1:1 的宽高比
            modifier = Modifier
                .width((screenWidthDp * 0.16f).dp)
                .aspectRatio(1f) // 1:1 的宽高比，以保持正方形形状
                .background(
                    if (whiteBackground) {
                        Color.White
                    } else {
                        Color.Black
                    },
                    RoundedCornerShape(10.dp),
                ),
            contentAlignment = Alignment.Center
        ) {

            Canvas(modifier = Modifier
                .fillMaxWidth(0.5f)
                .aspectRatio(1f), onDraw = {
                val _w: Double = (size.width.toDouble() / 2)
                val _r1: Double = _w * 0.5
                val _r2: Double = _r1 * 0.64

                // 画第 number 条辐条，每条间隔 45 度
                fun INDEX(number: Int) {
                    // Spoke 1 is at 45 degrees and spoke 8 at 360 degrees (pointing right), so
                    // vm.mColor needs at least eight entries.
                    val rotationDegrees = 45.0 * number
                    val rotationRadians = Math.toRadians(rotationDegrees)

                    val iS = _r2.toFloat()
                    // Example with a 100px canvas: _w=50, _r1=25, so spoke 2 (90 degrees) starts
                    // at (50,25). Y is subtracted because canvas y grows downward.
                    val iX = (_w + (_w - _r1) * cos(rotationRadians)).toFloat()
                    val iY = (_w - (_w - _r1) * sin(rotationRadians)).toFloat()
                    // The outer end lies on radius _w, at (50,0) for spoke 2; the stroke is _r2
                    // wide, 16px here.
                    val iX2 = (_w * cos(rotationRadians) + _w).toFloat()
                    val iY2 = (_w - sin(rotationRadians) * _w).toFloat()
                    drawLine(
                        color = vm.mColor[number - 1],
                        start = Offset(iX, iY),
                        end = Offset(iX2, iY2),
                        strokeWidth = iS,
                        cap = StrokeCap.Round
                    )
                }
                if (vm.mTicker.value <= 0) {
                    // While the ticker is zero or below, only the rounded background is visible.
                    return@Canvas
                } else {
                    for (i in 1..8) {
                        INDEX(i)

                    }
                }
            })

        }

    }
}
