/*
 * Shows nothing. onCreateView returns a bare View instead of inflating a layout, the layout id is
 * 0, and the setup hooks are empty.
 */
package com.pages.fallback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.dialog2.BaseFragment

class EmptyFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(requireContext())

    override fun getLayoutId() = 0

    override fun initData() {}

    override fun initViews() {}
}
