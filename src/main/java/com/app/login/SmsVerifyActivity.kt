/*
 * Sends an SMS code to the phone number passed in the intent, then binds that phone to the WeChat
 * login identified by wxLoginUuid. A main-looper Handler runs a resend countdown. It shares
 * secondsLeft and canResend with the resend click listener, so a new code can be requested only
 * after the countdown ends. When every code cell is filled, a coroutine posts the bind request. On
 * success it stores the returned login values, broadcasts a success event and closes the screen.
 * onDestroy unregisters from EventBus, drops pending ticks and cancels any running request.
 */
package com.app.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.app.dialog2.BaseViewModelActivity
import com.quararo.login.LoginViewModel
import com.lorreno.model.TaggedData
import com.hbzs.samecity.tcxzsc.login.R
import com.text.span.LinkifyTextBuilder
import com.cobfy.model.LoginData
import com.cobfy.model.WxBindMobileRequest
import courier.Factory.Callback.KeyValueStore
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ToastUtil
import app.auth.sms.AuthSession
import common.util.tools.DeviceUtils
import app.storage.permission.setClickListener
import kotlinx.android.synthetic.main.activity_sms.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SmsVerifyActivity : BaseViewModelActivity<LoginViewModel>() {

    var phone = ""
    var wxLoginUuid = ""
    /**
     * Reset to 60 on every send, and the first tick runs with no delay. So the label counts from
     * 59 down to 1, and resend unlocks after about 59 seconds.
     */
    var secondsLeft = 60
    val countdownMessageId = 1
    /**
     * Only the countdown handler writes this flag, and only the resend listener reads it. That
     * stops a second countdown from starting while one is still ticking.
     */
    var canResend = false
    /**
     * Holds the latest bind request so onDestroy can cancel it.
     */
    private var bindJob: Job? = null

    // Ticks once per second until the resend countdown reaches zero
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            // Ignores any message other than the countdown tick.
            if (msg.what != countdownMessageId) return
            secondsLeft--
            if (secondsLeft > 0) {
                canResend = false
                sendEmptyMessageDelayed(countdownMessageId, 1000L)
                login_tv_sms_time.text =  "${secondsLeft}S后重新发送"
                login_tv_sms_time.setTextColor(Color.parseColor("#999999"))
            } else {
                canResend = true
                // Drops any queued ticks so the countdown stays stopped until sendSmsCode posts a
                // new first tick.
                removeCallbacksAndMessages(null)
                login_tv_sms_time.text =  "重新获取验证码"
                login_tv_sms_time.setTextColor(Color.parseColor("#F5A20E"))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sms

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        phone = intent.getStringExtra("phone")
            ?: ""
        wxLoginUuid = intent.getStringExtra("wxLoginUuid") ?: ""
        intent.getIntExtra("fromTag", 0)


        sendSmsCode()

        StatusBarUtil.fitTitleBar(this, login_rl_top)

        val spanBuilder = LinkifyTextBuilder.from(login_tv_phone)
        spanBuilder.append("验证码已发送至 ")
        spanBuilder.append("+86 $phone")
        spanBuilder.setColor(Color.parseColor("#F5A20E"))
        spanBuilder.build()

        // Verification starts as soon as the last code cell is filled. There is no separate submit
        // step.
        login_et_sms.setOnAllFilledListener { code -> onSmsFilled(code) }
        login_iv_back.setOnClickListener { onBackClick(it) }

        login_tv_sms_time.setClickListener {
            if (canResend) sendSmsCode()
        }
    }

    fun sendSmsCode() {
        val head: MutableMap<String, Any> = mutableMapOf()
        head["reqAppSource"] = "tcxzsc"
        head["deviceId"] = DeviceUtils.getUniqueDeviceId()
        viewModel.getSMS(head, phone, "bindWx")
        secondsLeft = 60
        // Posts the first tick right away, without a delay. The handler then schedules each later
        // tick one second apart.
        countdownHandler.sendEmptyMessage(countdownMessageId)
    }

    private fun onSmsFilled(code: String) {
        checkSMS(code)
    }

    fun checkSMS(code: String) {
        val head: MutableMap<String, Any> = mutableMapOf()
        // The registration id and token headers are added only when a non-empty value is stored.
        // An empty value is left out of the request.
        if (!KeyValueStore.getString("REGISTRATION_ID").isNullOrEmpty()) {
            head["jiguangId"] = KeyValueStore.getString("REGISTRATION_ID")
        }
        head["deviceId"] = DeviceUtils.getUniqueDeviceId()
        if (!KeyValueStore.getString("login_token").isNullOrEmpty()) {
            head["token"] = KeyValueStore.getString("login_token")
        }
        val wxAuthBindMobileRequest = WxBindMobileRequest().apply {
            verifyCode = code
            mobile = phone
            uuid = wxLoginUuid
        }
        // The scope is created on the spot and is not tied to the activity lifecycle, so bindJob
        // is kept for cancelling it. Dispatchers.Main lets the toasts and finish run on the UI
        // thread.
        bindJob = CoroutineScope(Dispatchers.Main).launch {
            try {
            val resp = AuthSession(1).getApi().wxAuthBindMobile(head, wxAuthBindMobileRequest)
            // The bind counts as a success only when the code is 200 and data is present. Any
            // other reply shows the server's message and keeps the screen open so the user can
            // retry.
            if (resp.code == 200 && resp.data != null) {
                KeyValueStore.put("login_token", resp.data.token)
                KeyValueStore.put("REGISTRATION_ID", resp.data.jiguangId)
                KeyValueStore.put("is_login", true)
                KeyValueStore.put("login_phone", phone)
                EventBus.getDefault().post(TaggedData("wx_login_success"))
                finish()
            } else {
                ToastUtil.show(resp.message)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling in onDestroy does not fall into the
            // generic handler below and show a network error toast.
            throw e
        } catch (_: Exception) {
            ToastUtil.show("网络请求错误，请检查网络状态")
        }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: LoginData) {
    }

    /**
     * Cleans up after the screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countdownHandler.removeCallbacksAndMessages(null)
        bindJob?.cancel()
    }
    override fun initView() {
    }


    override fun createViewModel(): LoginViewModel {
      return getViewModel<LoginViewModel>()
    }
}
