/*
 * Shows one image full screen, loaded with Glide from the "image_uri" intent extra, with a back
 * button that finishes the activity. If the extra is missing, nothing is loaded. An
 * OutOfMemoryError thrown while the request starts is logged rather than propagated.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseBindingActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityAgimagePreviewBinding
import com.norbelia.total.utils.LL
import com.bumptech.glide.Glide

class AGImagePreviewActivity :
    AGBaseBindingActivity<ActivityAgimagePreviewBinding>(ActivityAgimagePreviewBinding::inflate) {
    private val TAG = "AGImagePreviewActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override val actionBarAndStatusBar: ActionBarAndStatusBar get() {
        return ActionBarAndStatusBar.FullScreen
    }
    private fun initData(){
        mBinding.ivBack.setOnClickListener { finish() }
        intent.getStringExtra("image_uri")?.let {
            try {
                loadImage(it)
            }catch (e :OutOfMemoryError){
                LL.e(TAG,"内存溢出")
            }

        }
    }

    private fun loadImage(uri :String){
        // The launcher icon is shown while loading and when loading fails.
        Glide.with(this).load(uri).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into( mBinding.ivLargeImage)
    }
}
