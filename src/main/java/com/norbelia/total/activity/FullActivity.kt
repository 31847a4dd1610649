/*
 * Full-screen activity that only inflates ActivityFullBinding through the base class and selects
 * the FullScreen bar mode.
 */
package com.norbelia.total.activity

import com.norbelia.total.activity.base.AGBaseBindingActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityFullBinding

class FullActivity : AGBaseBindingActivity<ActivityFullBinding>(ActivityFullBinding::inflate){


    override val actionBarAndStatusBar get() =ActionBarAndStatusBar.FullScreen
}
