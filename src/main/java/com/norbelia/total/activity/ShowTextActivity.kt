/*
 * Shows the text passed in the text extra, with the toolbar titled from sub_text, which becomes
 * empty when absent.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseBindingActivity
import com.norbelia.total.databinding.ActivityShowTextBinding
import com.norbelia.total.utils.ToolbarUtils

class ShowTextActivity : AGBaseBindingActivity<ActivityShowTextBinding>(ActivityShowTextBinding::inflate){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = intent.getStringExtra("text")
        val subText = intent.getStringExtra("sub_text")?:""
        ToolbarUtils.setToolbar(this, subText, mBinding.agToolbar.agToolbar)

        // A missing or empty text leaves the content view as the layout defines it.
        if (text.isNullOrEmpty()){
            return
        }
        mBinding.tvAstContent.text = text
    }

    override val edgeToEdgeFlexView get() =mBinding.llAST
}
