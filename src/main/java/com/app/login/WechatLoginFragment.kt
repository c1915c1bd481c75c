/*
 * Fragment routed at /login/wechat whose initData wires two views. The WeChat icon is bound
 * through ActionCallbackHolder.bindClick to call ClearWidgetHelper.requestPinWidget with the host
 * activity, and the settings text gets its own click listener. findCachedView memoises views for
 * each id, and onDestroyView empties that cache so views from a destroyed layout are not reused.
 */
package com.app.login

import clearapp.widget.provider.ClearWidgetHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.dialog2.BaseFragment
import com.app.dialog.SettingsNavAction
import com.hbzs.samecity.tcxzsc.login.R
import app.Factory.Callback.ActionCallbackHolder
import android.widget.ImageView
import android.view.View
import java.util.LinkedHashMap

@Route(path = "/login/wechat")
class WechatLoginFragment : BaseFragment() {
    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()
    override fun initViews() {}

    override fun getLayoutId(): Int  = R.layout.fragment_wechat_login_api

    override fun initData() {
        ActionCallbackHolder.bindClick(findCachedView<ImageView>(R.id.login_iv_wechat),object : ActionCallbackHolder.ClickListener {
            override fun  onClick() {
                // A tap on the WeChat icon reaches requestPinWidget only through the
                // click binding.
                ClearWidgetHelper.requestPinWidget(requireActivity())
            }
        })
        findCachedView<View>(R.id.login_tv_setting).setOnClickListener { SettingsNavAction() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Looks views up through the fragment's root view, so before onCreateView or after
     * onDestroyView it returns null and caches nothing.
     */
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
