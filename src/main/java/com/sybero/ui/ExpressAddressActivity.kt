/*
 * Lets the user pick a province, city and area through ExpressAddressDialog, type a detail line,
 * and return the combined address to the launching screen as an activity result. The "type" extra
 * chooses between the sending and receiving title and label. The dialog callback fills the address
 * text and stores the province in a field, so submit can return the province separately. Submit
 * checks both inputs before building the result inside runWithActivityCallback.
 */
package com.sybero.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ToastUtil
import app.storage.permission.attachToContainer
import app.storage.permission.runWithActivityCallback
import com.sybero.dialog.ExpressAddressDialog
import com.app.dialog2.BaseProgressActivity
import com.beian.view.TitleBar
import com.widget.button.SubmitButton
import com.hbzs.samecity.tcxzsc.express.R

class ExpressAddressActivity : com.app.dialog2.BaseProgressActivity() {
    /**
     * Read from the launching intent. 0 selects the sending-address texts, and any other value
     * selects the receiving-address texts.
     */
    var type: Int = 0
    /**
     * Written only by the dialog callback and returned as the separate "province" extra. It stays
     * empty until the user makes a selection.
     */
    var province: String = ""

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_express_address
    }

    override fun initView(savedInstanceState: Bundle?) {
        val titleBar = findViewById<TitleBar>(R.id.express_title)
        StatusBarUtil.fitTitleBar(this, titleBar)
        StatusBarUtil.setStatusBarMode(this, false)
        // A missing "type" extra falls back to 0, which gives the sending-address texts.
        type = intent?.getIntExtra("type", 0)!!
        if (type == 0) {
            findViewById<TitleBar>(R.id.express_title).setTitle("寄件地址选择")
            findViewById<TextView>(R.id.express_address_txt).setText("寄件地址")
        } else {
            findViewById<TitleBar>(R.id.express_title).setTitle("收件地址选择")
            findViewById<TextView>(R.id.express_address_txt).setText("收件地址")
        }
        val address = findViewById<TextView>(R.id.express_address)
        ActionCallbackHolder.bindClick(address, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // A fresh dialog is built on every tap, so each opening starts with a new dialog
                // instance.
                val addressDialog = ExpressAddressDialog()
                addressDialog.addressSelectedListener = object: ExpressAddressDialog.OnAddressSelectedListener {
                    override fun onAddressSelected(province: String, city: String, area: String) {
                        // The qualified name is needed because the callback parameter shadows the
                        // field.
                        this@ExpressAddressActivity.province = province
                        // The parts are joined without separators, so "A", "B" and "C" display as
                        // "ABC".
                        findViewById<TextView>(R.id.express_address).setText("$province$city$area")
                    }

                }
                addressDialog.showNow(supportFragmentManager, "LBTUPBO")
            }
        })
        val btn = findViewById<SubmitButton>(R.id.express_btn)
        ActionCallbackHolder.bindClick(btn, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // The address is checked before the detail line, so a tap with both empty shows
                // only the address toast.
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.express_address).text.toString().trim())) {
                    ToastUtil.show("请选择地址")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.express_detail).text.toString().trim())) {
                    ToastUtil.show("请填写详细地址")
                    return
                }
                // The extras go into the activity's own launching intent, which is then returned
                // as the result, so the caller also gets its original "type" extra back.
                runWithActivityCallback {
                    intent.putExtra("province", province)
                    // Both trimmed parts are joined directly, so "ABC" and " Room 5 " give
                    // "ABCRoom 5".
                    intent.putExtra("address", findViewById<TextView>(R.id.express_address).text.toString().trim() + findViewById<EditText>(R.id.express_detail).text.toString().trim())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
        val flContainer = findViewById<FrameLayout>(R.id.express_fl_container)
        attachToContainer(flContainer)
    }
}
