/*
 * Shows a screen for applying for a second-hand listing that arrives in the launching intent, and
 * fills in the seller's nickname, the description and the price. The address comes only from a
 * picker dialog, and the WeChat id is typed in or prefilled from KeyValueStore. Submitting needs
 * both fields to be non-empty. It then records the application through SecondhandRepository, posts
 * a MessageEvent on the default EventBus and opens ApplyDialog. Confirming that dialog returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.belrivio.secondhand

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ToastUtil
import courier.Factory.Callback.KeyValueStore
import app.data.local.SecondhandRepository
import app.storage.permission.attachToContainer
import app.storage.permission.runWithActivityCallback
import secondhand.ui.dialog.ApplyDialog
import com.velledor.secondhandinput.AddressPickerDialog
import com.app.dialog2.BaseProgressActivity
import com.torrelor.model.Listing
import com.beian.view.TitleBar
import com.event.model.MessageEvent
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.widget.button.SubmitButton
import org.greenrobot.eventbus.EventBus

class SecondhandApplyActivity : BaseProgressActivity() {
    /**
     * Set from the "bean" extra in initView. The click handlers later dereference it with !!.
     */
    var goods: Listing? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_secondhand_apply
    }

    override fun initData() {
        
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val titleBar = findViewById<TitleBar>(R.id.secondhand_title_root)
        StatusBarUtil.fitTitleBar(this, titleBar)
        StatusBarUtil.setStatusBarMode(this, true)
        goods = intent.getSerializableExtra("bean") as Listing
        if (goods == null) {
            ToastUtil.showToast("数据有误，请重试")
            finish()
            return
        }
        findViewById<TextView>(R.id.secondhand_tv_user).text = goods!!.nickname
        findViewById<TextView>(R.id.secondhand_tv_name).text = goods!!.describe
        // The price is shown as-is after the yuan sign, so a price of 25 shows as "￥25".
        findViewById<TextView>(R.id.secondhand_tv_price).text = "￥" + goods!!.price
        val address = findViewById<TextView>(R.id.secondhand_tv_address)
        ActionCallbackHolder.bindClick(address, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                val addressPickerDialog = AddressPickerDialog()
                addressPickerDialog.listener = (object : AddressPickerDialog.OnAddressSelectedListener {
                    // The three picked parts are joined with single spaces, so ("A", "B", "C")
                    // shows "A B C". This label is the only place the address is kept, and the
                    // submit handler reads it back from here.
                    override fun onAddressSelected(province: String, city: String, area: String) {
                        setAddress(province)
                        findViewById<TextView>(R.id.secondhand_tv_address).text = "$province $city $area"
                    }
                })
                // showNow attaches the dialog fragment right away instead of queuing the
                // transaction.
                addressPickerDialog.showNow(supportFragmentManager, "ExpressAddressBottomDialog");

            }
        })
        val button = findViewById<SubmitButton>(R.id.secondhand_tv_apply)
        ActionCallbackHolder.bindClick(button, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // The text is trimmed, so a blank or whitespace-only label counts as empty and
                // stops submission with a toast.
                val add = findViewById<TextView>(R.id.secondhand_tv_address).text.toString().trim()
                if (TextUtils.isEmpty(add)) {
                    ToastUtil.showToast("请输入地址")
                    return
                }
                // Same check for the WeChat field. Validation stops at the first empty field, so
                // only one toast appears per tap.
                val wechat = findViewById<EditText>(R.id.secondhand_et_wechat).text.toString().trim()
                if (TextUtils.isEmpty(wechat)) {
                    ToastUtil.showToast("请输入微信号")
                    return
                }
                runWithActivityCallback(this@SecondhandApplyActivity) {
                    // The application is recorded and the event is posted before the dialog
                    // appears, so both happen even if the user closes the dialog without
                    // confirming.
                    SecondhandRepository.addSecondhandApply(goods!!)
                    EventBus.getDefault().post(MessageEvent(0, "secondhandApply"))
                    val addr = findViewById<TextView>(R.id.secondhand_tv_address).text.toString()
                    val wx = findViewById<EditText>(R.id.secondhand_et_wechat).text.toString().trim()
                    val dialog =
                        ApplyDialog(this@SecondhandApplyActivity, addr, wx, goods!!)
                    dialog.setApplyListener(object : ApplyDialog.ApplyListener {
                        override fun onConfirm() {
                            runWithActivityCallback(this@SecondhandApplyActivity) {
                                // Hands the launching intent back unchanged, with RESULT_OK,
                                // before the screen closes.
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                        }
                    })
                    dialog.show()
                }
            }
        })

        attachToContainer(findViewById<FrameLayout>(R.id.secondhand_fl_container))
        // Prefills the WeChat field only when a stored "login_wechat" value exists. The user can
        // still edit it before submitting.
        if (!TextUtils.isEmpty(KeyValueStore.getString("login_wechat"))) {
            findViewById<EditText>(R.id.secondhand_et_wechat)
                .setText(KeyValueStore.getString("login_wechat"))
        }
    }

    // Receives the picked province; nothing is stored.
    fun setAddress(address: String) {
    }

}
