package app.web.Callback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ToastUtil
import app.network.repository.ConfigApiClient
import com.app.dialog2.BaseProgressActivity
import com.hbzs.samecity.tcxzsc.base.R
import com.lorreno.model.ConfigRequest
import kotlinx.android.synthetic.main.activity_web.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The web page screen: the title, and the page the protocol config API gives for the key.
class WebActivity : BaseProgressActivity() {
    override fun getLayoutId() = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        // Pads the top bar below the status bar; StatusBarUtil remembers the view, so a repeated
        // call does nothing.
        StatusBarUtil.fitTitleBar(this, web_rl_top)
        web_tv_title.text = intent.getStringExtra("title")
        web_tv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        // A missing key becomes an empty string, which is still sent in the request.
        val key = intent.getStringExtra("key") ?: ""
        // Retrofit suspend calls do their network work off the main thread, so launching on Main
        // is enough.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // A null configValue fails at !! and, like any network or conversion error, ends
                // in the toast below.
                web_view.loadUrl(ConfigApiClient(1).createConfigApi().getConfigItems(ConfigRequest(key)).data.configValue!!)
            } catch (e: Exception) {
                ToastUtil.show("页面加载失败")
            }
        }
    }

    companion object {
        /**
         * Both extras are read back in initView and initData; the key picks which configured page
         * loads.
         */
        fun open(activity: Activity, key: String, title: String) =
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra("key", key).putExtra("title", title))
    }
}
