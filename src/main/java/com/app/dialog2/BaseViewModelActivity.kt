/*
 * initPage creates the view model, then the observers, then the views, and only then runs the base
 * page setup. This order lets every subclass hook use viewModel.
 */
package com.app.dialog2

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class BaseViewModelActivity<VM : ViewModel> : BaseProgressActivity() {
    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    open fun initObserver() {}

    open fun initView() {}

    override fun initPage(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        initObserver()
        initView()
        super.initPage(savedInstanceState)
    }
}
