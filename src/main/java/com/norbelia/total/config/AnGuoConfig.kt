package com.norbelia.total.config

import com.norbelia.total.AGBase

/** Build configuration of the framework. */
object AnGuoConfig {
    /** Debug build, as passed to AnGuo.init. */
    fun isDebug(): Boolean = AGBase.mDebug
}
