/*
 * Looks up a parcel by tracking number and opens the detail screen with the result. The query
 * button runs its check through `showConfirmPrompt`. A non-empty number goes to `queryExpress`,
 * which waits for `ExpressRepository.fetchAppKey` and then starts a main-thread coroutine that
 * calls the API with the stored `appKey`. A good response is saved to `ExpressStore` before
 * `ExpressDetailActivity` is launched. The coroutine's `job` is cancelled when the activity is
 * destroyed.
 */
package com.sybero.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.selbevel.express.ExpressResponse
import com.hbzs.samecity.tcxzsc.express.R
import com.app.dialog2.BaseProgressActivity
import com.widget.button.SubmitButton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.express.api.ExpressStore
import app.express.api.ExpressRepository
import app.express.api.ExpressServiceClient
import app.ui.dialog2.ExpressQueryFailDialog
import app.storage.permission.showConfirmPrompt
import courier.Factory.Callback.KeyValueStore
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.ToastUtil
import org.jetbrains.anko.internals.AnkoInternals

class ExpressQueryActivity : BaseProgressActivity() {

    /**
     * Holds only the most recent query. Each new query overwrites it, so `onDestroy` cancels just
     * that one.
     */
    private var job: Job? = null
    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    override fun getLayoutId(): Int = R.layout.activity_query_express

    private fun queryExpress(number: String) {
        ExpressRepository.fetchAppKey {
            // This scope is not tied to the activity's lifecycle, so the only cancellation comes
            // from `onDestroy`.
            job = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val api = ExpressServiceClient("https://api.jisuapi.com/").api
                    // This read happens inside the `fetchAppKey` callback, after that call has
                    // run.
                    val appKey: String = KeyValueStore.getString("appKey")
                    val response: ExpressResponse =
                        api.expressQuery(appKey, number)

                    val result = response.result
                    // The result is saved and the detail page opened only when the status is 0 and
                    // a result is present.
                    if (response.status == 0 && result != null) {
                        ExpressStore.save(result)
                        openResultPage(result.number)
                    }
                } catch (e: CancellationException) {
                    // Rethrowing keeps a cancellation from `onDestroy` from being shown as a
                    // failed query.
                    throw e
                } catch (e: Exception) {
                    // Request or response handling failed
                    ExpressQueryFailDialog(this@ExpressQueryActivity).show()
                }
            }
        }
    }

    /**
     * `needReq` defaults to false. The detail page receives the number read from the saved result.
     */
    private fun openResultPage(number: String?, needReq: Boolean = false) {
        AnkoInternals.internalStartActivity(
            this@ExpressQueryActivity,
            ExpressDetailActivity::class.java,
            arrayOf(Pair("number", number),
            Pair("needReq", needReq))
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitTitleBar(this, findViewById<LinearLayoutCompat>(R.id.express_ll_top))
        StatusBarUtil.setStatusBarMode(this, true)
        ActionCallbackHolder.bindClick(findViewById<ImageView>(R.id.express_iv_back)) {
            finish()
        }
        ActionCallbackHolder.bindClick(findViewById<SubmitButton>(R.id.express_tv_query)) {
            this@ExpressQueryActivity.showConfirmPrompt {
                // Only an empty field is rejected, so input made of spaces still starts a query.
                if (findViewById<EditText>(R.id.express_edt_fastmail_number).text.toString().isEmpty()) {
                    ToastUtil.show("请输入快递单号")
                    return@showConfirmPrompt
                }
                queryExpress(findViewById<EditText>(R.id.express_edt_fastmail_number).text.toString())
            }
        }
    }

    override fun initData() {
    }

}
