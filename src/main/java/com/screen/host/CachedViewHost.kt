/*
 * Fills the home screen's tab bar with ten pages, and initData calls askAgreement with this
 * activity. Each title is paired with either a route path or a class name. Every pair becomes a
 * TabInfo that uses the title as its page key too, shares the same two icons, and uses grey for
 * normal and the accent colour for selected. The tab bar receives the fragment manager and
 * home_fl_page as the container.
 */
package com.screen.host

import android.graphics.Color
import android.os.Bundle
import app.ui.dialog.askAgreement
import com.app.dialog2.BaseProgressActivity
import com.hbzs.samecity.tcxzsc.base.R
import com.navigation.model.TabInfo
import kotlinx.android.synthetic.main.activity_home.*

class CachedViewHost : BaseProgressActivity() {

    override fun getLayoutId() = R.layout.activity_home

    override fun initView(savedInstanceState: Bundle?) {
        val pages = listOf(
            "查询" to "/express/fragment", "运费" to "/express/price", "我的快递" to "/express/my",
            "备注" to "/express/remark", "知识" to "/express/knowledge", "电话" to "com.sybero.ui.RoadRescueFragment",
            "闲置" to "/secondhand/fragment", "我的发布" to "/secondhand/my", "登录" to "/login/wechat",
            "设置" to "com.app.dialog.SettingFragment"
        )
        home_tab_bar.setTabs(pages.map { (title, page) ->
            TabInfo(title, page, title, R.mipmap.tab_normal, R.mipmap.tab_selected, Color.parseColor("#999999"), getColor(R.color.colorAccent))
        }, supportFragmentManager, R.id.home_fl_page)
    }

    override fun initData() = askAgreement(this)
}
