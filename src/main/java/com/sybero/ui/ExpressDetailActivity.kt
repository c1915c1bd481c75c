/*
 * Shows parcel tracking details for a number passed in the launching intent, either fetched fresh
 * from a query API or read back from ExpressStore. initView sets up the list and adapter, then
 * either starts a request through getFastmailInfo or calls showResult directly. A successful
 * request saves the result to ExpressStore, and showResult then reads it back by number to fill
 * the header and the list. The job field holds the running request so onDestroy can cancel it.
 */
package com.sybero.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.dialog2.BaseProgressActivity
import com.bumptech.glide.Glide
import com.hbzs.samecity.tcxzsc.express.R
import com.telbevio.express.ExpressDetailAdapter
import com.widget.button.SubmitButton

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.express.api.ExpressStore
import app.express.api.ExpressRepository
import app.express.api.ExpressServiceClient
import app.Factory.Callback.StatusBarUtil
import courier.Factory.Callback.KeyValueStore
import app.storage.permission.showConfirmPrompt

import app.Factory.Callback.ActionCallbackHolder

class ExpressDetailActivity : BaseProgressActivity() {
    /**
     * Each call to getFastmailInfo overwrites this, so only the most recently launched request can
     * be cancelled in onDestroy.
     */
    private var job: Job? = null
    /**
     * Assigned in initView; the safe call in showResult makes the list update a no-op before then.
     */
    private var adapter: ExpressDetailAdapter? = null

    override fun onDestroy() {
        super.onDestroy()
        // The scope is not tied to the activity's lifecycle, so cancelling here keeps a late
        // response from touching views of a destroyed activity.
        job?.cancel()
    }

    override fun getLayoutId(): Int = R.layout.activity_express_detail

    override fun initData() {
    }

    /**
     * 网络请求
     */
    private fun getFastmailInfo(number: String) {
        // The query is launched from the fetchAppKey callback, and the key itself is read from
        // KeyValueStore under "appKey" when the query runs.
        ExpressRepository.fetchAppKey {
            // Runs on the main dispatcher so the visibility changes and showResult below can touch
            // views directly.
            job = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val api = ExpressServiceClient("https://api.jisuapi.com/").api
                    val result = api.expressQuery(
                        appkey = KeyValueStore.getString("appKey"),
                        number = number
                    )
                    // Success needs status 0 and a non-null result; anything else shows the
                    // no-result panel. A thrown exception leaves both panels as they were and is
                    // shown as a toast.
                    if (result.status == 0 && result.result != null) {
                        findViewById<LinearLayout>(R.id.express_no_result).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.express_had_result).visibility = View.VISIBLE
                        // showResult reads the data back through ExpressStore.findByNumber(number),
                        // so the save must come before it.
                        ExpressStore.save(result.result)
                        showResult(number)
                    } else {
                        findViewById<LinearLayout>(R.id.express_no_result).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.express_had_result).visibility = View.GONE
                    }
                } catch (t: CancellationException) {
                    // Rethrown so a cancellation from onDestroy is not caught by the generic
                    // handler and shown as an error toast.
                    throw t
                } catch (t: Exception) {
                    Toast.makeText(application, t.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showResult(number: String?) {
        // A null number or a number with no stored entry gives a null meta, and the screen is left
        // unchanged.
        val meta = number?.let { ExpressStore.findByNumber(it) }
        if (meta != null) {
            Glide.with(this@ExpressDetailActivity).load(meta.logo).into(findViewById<ImageView>(R.id.express_iv_logo))
            findViewById<TextView>(R.id.express_tv_name).text = meta.typename
            findViewById<TextView>(R.id.express_tv_number).text = meta.number
            // Status values outside 1 to 4 leave whatever text the state view already had.
            when (meta.deliverystatus) {
                1 -> findViewById<TextView>(R.id.express_tv_state).text = "运输中"
                2 -> findViewById<TextView>(R.id.express_tv_state).text = "派送中"
                3 -> findViewById<TextView>(R.id.express_tv_state).text = "已签收"
                4 -> findViewById<TextView>(R.id.express_tv_state).text = "派送失败"
            }
            // Replaces the adapter's rows with the stored list for this number.
            adapter?.setList(meta.list)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitTitleBar(this, findViewById<FrameLayout>(R.id.express_fy_fastmail_detail))
        StatusBarUtil.fitTitleBar(this, findViewById<RelativeLayout>(R.id.express_rl_top))
        StatusBarUtil.setStatusBarMode(this)
        findViewById<RecyclerView>(R.id.express_rcv_fastmail_detail).layoutManager = LinearLayoutManager(this)
        adapter = ExpressDetailAdapter()
        findViewById<RecyclerView>(R.id.express_rcv_fastmail_detail).adapter = adapter
        // May be null; with needReq true a null number skips the request, otherwise
        // showResult(null) does nothing.
        val number = intent.getStringExtra("number")
        // Defaults to false, so without the flag the screen shows only what ExpressStore already
        // holds.
        if (intent.getBooleanExtra("needReq" , false)) {
            number?.let { getFastmailInfo(it) }
        } else {
            showResult(number)
        }

        findViewById<ImageView>(R.id.express_iv_back).setOnClickListener { finish() }
        /**
         * 更新物流
         */
        ActionCallbackHolder.bindClick(findViewById<SubmitButton>(R.id.express_tv_update)) {
            // After confirmation a new request starts, and its job replaces the stored reference.
            showConfirmPrompt(this) {
                number?.let { getFastmailInfo(it) }
            }
        }
        ActionCallbackHolder.bindClick(findViewById<TextView>(R.id.express_tv_copy)) {
            // Copying also goes through the confirm prompt; a null number is passed as-is into the
            // clip.
            showConfirmPrompt(this) {
                (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(
                    "Label", number))
                Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
            }
        }
        // Shows the raw intent number whether or not a lookup succeeds.
        findViewById<TextView>(R.id.express_tv_num).text = number
    }
}
