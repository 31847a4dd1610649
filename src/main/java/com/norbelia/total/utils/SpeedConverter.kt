package com.norbelia.total.utils

import kotlin.math.pow

/** TTS speed: the slider argument (-2..2, 0 = normal) and the real rate (0.5x..2x). */
object SpeedConverter {
    fun argToReal(arg: Float): Float = 2f.pow(arg / 2f)
}
