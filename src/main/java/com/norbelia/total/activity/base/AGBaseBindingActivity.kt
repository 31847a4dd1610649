/*
 * Inflates a ViewBinding with the constructor's function after AGBaseActivity's onCreate has set
 * up the theme and bars, then sets its root as content.
 */
package com.norbelia.total.activity.base

import android.os.Bundle
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

abstract class AGBaseBindingActivity<VB : ViewBinding>(private val bindingInflater: (LayoutInflater) -> VB) :
    AGBaseActivity() {

    private lateinit var _binding: VB
    /**
     * Reading this before onCreate throws, because the lateinit field is still unset.
     */
    protected val mBinding get() = _binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = bindingInflater.invoke(layoutInflater)
        setContentView(mBinding.root)
    }

}
