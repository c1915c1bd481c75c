/*
 * Shows one ResourceInfo passed through the intent extra "bean", filling the image, title and info
 * views from it. All work happens in initView, and initData does nothing.
 */
package com.sybero.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.app.dialog2.BaseProgressActivity
import com.selbevel.express.ResourceInfo
import com.hbzs.samecity.tcxzsc.express.R
import com.beian.view.TitleBar
import app.storage.permission.attachToContainer
import app.Factory.Callback.StatusBarUtil

class KnowledgeActivity : BaseProgressActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_express_knowledge
    }

    override fun initView(savedInstanceState: Bundle?) {
        attachToContainer(findViewById<FrameLayout>(R.id.express_fy_knowledge_detail))
        StatusBarUtil.fitTitleBar(this, findViewById<TitleBar>(R.id.express_title_root))
        StatusBarUtil.setStatusBarMode(this)
        // The non-null cast throws if the extra is missing or holds another type.
        val bean:ResourceInfo = intent.getSerializableExtra("bean") as ResourceInfo
        findViewById<ImageView>(R.id.express_image).setImageResource(bean.res)
        findViewById<TextView>(R.id.express_t_title).text = bean.title
        findViewById<TextView>(R.id.express_info).text = bean.info
    }

    /**
     * Nothing to load here, because every view is filled from the intent in initView.
     */
    override fun initData() {

    }
}
