package com.norbelia.total.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 加载动画：8 条辐条的颜色每 100ms 轮转一格，mTicker > 0 表示正在运行
 */
class LoadingViewModel : ViewModel() {

    val mColor = mutableStateListOf<Color>()

    private val _ticker = mutableIntStateOf(0)
    val mTicker: State<Int> = _ticker

    private var timerJob: Job? = null

    init {
        setBackground(false)
    }

    // 黑底用白色渐变，白底用灰色渐变
    fun setBackground(white: Boolean) {
        val base = if (white) Color.DarkGray else Color.White
        mColor.clear()
        for (i in 0 until 8) mColor.add(base.copy(alpha = (i + 1) / 8f))
    }

    fun startTimer(startMillis: Long) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                _ticker.intValue = ((System.currentTimeMillis() - startMillis) / 100).toInt() + 1
                if (mColor.isNotEmpty()) mColor.add(0, mColor.removeAt(mColor.size - 1))
                delay(100)
            }
        }
    }

    fun timerDestroy() {
        timerJob?.cancel()
        timerJob = null
        _ticker.intValue = 0
    }
}
