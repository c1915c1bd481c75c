/*
 * Collects a phone number and forwards it to SmsVerifyActivity. initView copies the wxLoginUuid
 * and fromTag extras from the launching intent into fields. It enables the get-SMS button only
 * while the text is 11 characters long and accepted by isValidPhone. Clicking the button passes
 * the number and both stored extras on, then finishes this screen. Views are fetched through
 * findCachedView, which memoises the findViewById result for each id.
 */
package com.app.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.dialog2.BaseProgressActivity
import com.hbzs.samecity.tcxzsc.login.R
import courier.Factory.Callback.KeyValueStore
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ToastUtil
import common.ext.tools.isValidPhone
import java.util.LinkedHashMap

class BindPhoneActivity : BaseProgressActivity() {

    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()
    /**
     * Fall back to an empty string and 0 when the intent lacks these extras; both are forwarded
     * unchanged to SmsVerifyActivity.
     */
    private var wxLoginUuid = ""
    private var fromTag = 0
    override fun getLayoutId(): Int  = R.layout.activity_login_bind_phone

    override fun initView(savedInstanceState: Bundle?) {
        findCachedView<RelativeLayout>(R.id.login_rl_top).apply {
            StatusBarUtil.fitTitleBar(this@BindPhoneActivity, this)
            wxLoginUuid = intent.getStringExtra("wxLoginUuid")?:""
            fromTag = intent.getIntExtra("fromTag",0)
        }
        val phone=KeyValueStore.getString("phone")
        if (TextUtils.isEmpty(phone)) {

        }

        findCachedView<EditText>(R.id.login_et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-evaluated on every edit: ten digits keep the button disabled, and an eleventh
                // digit enables it only if isValidPhone agrees.
                findCachedView<TextView>(R.id.login_tv_btn_get_sms).isEnabled =
                    (s != null) && (s?.length == 11) && s.toString().isValidPhone()
            }
        })

        findCachedView<TextView>(R.id.login_tv_btn_get_sms).setOnClickListener {
            val phone = findCachedView<EditText>(R.id.login_et_phone)
            if (phone.text.toString().length != 11 && !phone.text.toString().isValidPhone()) {
                ToastUtil.show("请输入正确的手机号码")
            } else if (phone.text != null) {
                val intent = Intent(this, SmsVerifyActivity::class.java)
                intent.putExtra("phone", phone.text.toString())
                intent.putExtra("wxLoginUuid", wxLoginUuid)
                intent.putExtra("fromTag", fromTag)
                startActivity(intent)
                // Finishing here means pressing back from SmsVerifyActivity skips this screen.
                finish()
            }
        }

        findCachedView<ImageView>(R.id.login_iv_back).setOnClickListener {
             finish()
        }
    }

    override fun initData() {

    }

    /**
     * Caches a view once findViewById finds it. A null result is not cached, so later calls look
     * it up again. The cast is unchecked, so a wrong T fails at the caller.
     */
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
