/*
 * Phone-number and SMS-code sign-in screen. Typing in either field re-checks whether the login
 * button is enabled, and tapping the SMS link starts a main-thread countdown that blocks resending
 * until it runs out. The login button validates the input and then either logs in with the stored
 * token or first fetches one through requestToken, which calls startLogin on success. Results come
 * back through the view model's LiveData: a login result stores the session, posts an EventBus
 * event and finishes with result 200, while a token-expiry error triggers a fresh token request.
 * onDestroy unregisters from EventBus, clears pending countdown ticks and cancels the token job.
 */
package com.app.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View

import com.app.dialog2.BaseViewModelActivity
import com.cobfy.model.LoginData
import com.lorreno.model.TaggedData
import com.quararo.login.LoginViewModel
import com.text.span.LinkifyTextBuilder
import com.hbzs.samecity.tcxzsc.login.R

import common.ext.tools.isValidPhone
import app.auth.sms.AuthSession
import app.Factory.Callback.ActionCallbackHolder
import common.util.tools.DeviceUtils
import courier.Factory.Callback.KeyValueStore
import common.util.tools.NetworkUtils
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ToastUtil
import app.web.Callback.WebActivity

import kotlinx.android.synthetic.main.activity_phone_login.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginActivity : BaseViewModelActivity<LoginViewModel>() {

    /**
     * Seconds left before the SMS link works again. Each send resets it to 60, and the first tick
     * decrements it right away, so the link shows 59 first.
     */
    var countdownSeconds = 60
    /**
     * Read by the SMS click handler; only the countdown handler changes it, setting it false while
     * the count is above zero.
     */
    var canResend = true
    /**
     * Message code the handler acts on; messages with any other code are ignored.
     */
    val COUNTDOWN_WHAT = 1
    /**
     * Kept so onDestroy can cancel an in-flight token request.
     */
    private var tokenJob: Job? = null

    // Ticks once per second while the SMS resend countdown is running
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == COUNTDOWN_WHAT) {
                // Starting from 60, ticks display 59 down to 1, and the tick that reaches 0
                // restores the link about 60 seconds after the send.
                countdownSeconds--
                if (countdownSeconds > 0) {
                    canResend = false
                    // Each tick schedules the next one, so this chain of messages is what keeps
                    // the countdown running.
                    sendEmptyMessageDelayed(COUNTDOWN_WHAT, 1000)
                    login_tv_get_sms.text = "重新获取（${countdownSeconds}s）"
                    login_tv_get_sms.setTextColor(Color.parseColor("#999999"))
                } else {
                    canResend = true
                    // Drops any queued tick so the countdown stops at zero.
                    removeCallbacksAndMessages(null)
                    login_tv_get_sms.text = "重新获取"
                    login_tv_get_sms.setTextColor(Color.parseColor("#10D893"))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Keeps queued countdown ticks from running after the screen is gone.
        countdownHandler.removeCallbacksAndMessages(null)
        // Stops a pending token request from continuing into startLogin after destroy.
        tokenJob?.cancel()
    }

    /**
     * Delivered on the main thread; only the wx_login_success tag closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginMsg: TaggedData) {
        if (loginMsg.tag == "wx_login_success") {
            setResult(200)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_login
    }

    /**
     * The button is enabled only when the trimmed phone is 11 characters and passes isValidPhone,
     * and the trimmed code is exactly 4 characters. For example, a valid phone with a 3-character
     * code keeps it disabled.
     */
    private fun updateLoginButton() {
        val phone = login_et_phone.text.toString().trim()
        val code = login_et_sms.text.toString().trim()
        val ok = phone.length == 11 && phone.isValidPhone() && code.length == 4
        login_tv_btn.isEnabled = ok
    }

    /**
     * All three streams are bound to this activity's lifecycle.
     */
    override fun initObserver() {
        viewModel.loginResult.observe(this) { data ->
            handleLoginResult(data)
        }
        viewModel.errorMessage.observe(this) { msg ->
            handleErrorMessage(msg)
        }
        // Any emission counts as a successful send; the value itself is not read.
        viewModel.smsResult.observe(this) {
            showSmsSentToast()
        }
    }

    /**
     * Fetches or refreshes the login token. Only a 200 response with non-null data stores the
     * token and continues into startLogin.
     */
    private fun requestToken() {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["appSource"] = "tcxzsc"
        params["reqimei"] = DeviceUtils.getUniqueDeviceId()
        // A token that is already stored is sent along; a first login sends none.
        if (!KeyValueStore.getString("login_token").isNullOrEmpty()) params["token"] = KeyValueStore.getString("login_token")

        // Runs on the main thread, as startLogin reads the views; a non-200 response or an error is
        // shown as a toast and the login does not proceed. onDestroy cancels the job.
        tokenJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val api = AuthSession(1).getApi()
                val resp = api.touristsRegisterOrGetInfo(params, DeviceUtils.getUniqueDeviceId())
                if (resp.code == 200) {
                    val data = resp.data
                    // A 200 response with null data does nothing: there is no toast and no login.
                    if (data != null) {
                        KeyValueStore.put("login_token", data.token)
                        startLogin()
                    }
                } else {
                    ToastUtil.show(resp.message)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation from onDestroy is not reported as a network error
                // by the generic catch below.
                throw e
            } catch (e: Exception) {
                ToastUtil.show("网络请求错误，请检查网络状态")
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitTitleBar(this, login_rl_top)
        StatusBarUtil.setStatusBarMode(this)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        login_iv_back.setOnClickListener {
            finish()
        }
        // The agreement starts unchecked every time, so checkAgreement blocks login until the user
        // taps it.
        login_iv_select_agree.isSelected = false


        // Builds the agreement line with two clickable links that open web pages keyed
        // user_agreement and privacy_agreement. Each span's updateDrawState paints its link
        // colorAccent with no underline.
        val agreementBuilder = LinkifyTextBuilder.from(login_tv_agreement)
        agreementBuilder.append("登录即表示同意")
        agreementBuilder.append("《用户协议》")
        agreementBuilder.setColor(Color.parseColor("#FF7C14"))
        agreementBuilder.setClickableSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.open(this@LoginActivity, "user_agreement", "用户协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.colorAccent)
                ds.isUnderlineText = false
            }
        })

        agreementBuilder.append("和")
        agreementBuilder.append("《隐私政策》")
        agreementBuilder.setColor(Color.parseColor("#FF7C14"))
        agreementBuilder.setClickableSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.open(this@LoginActivity, "privacy_agreement", "隐私政策")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.colorAccent)
                ds.isUnderlineText = false
            }
        })
        agreementBuilder.build()
        login_iv_select_agree.setOnClickListener {
            login_iv_select_agree.isSelected = !login_iv_select_agree.isSelected
        }
        ActionCallbackHolder.bindClick(login_tv_get_sms, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // Checks run in order: network, then phone format, then canResend. The first two
                // show a toast; a running countdown returns silently.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show("网络请求错误，请检查网络状态")
                    return
                }
                if (login_et_phone.text.toString().length != 11 || !login_et_phone.text.toString().isValidPhone()) {
                    ToastUtil.show("请输入正确的手机号码")
                    return
                }
                if (!canResend) return
                val params: MutableMap<String, Any> = mutableMapOf()
                params["reqAppSource"] = "tcxzsc"
                params["deviceId"] = DeviceUtils.getUniqueDeviceId()
                // The request is not awaited, so the countdown starts whether or not the send
                // succeeds; success is reported through smsResult.
                viewModel.getSMS(params, login_et_phone.text.toString(), "login")
                countdownSeconds = 60
                // The first tick runs immediately and takes the count to 59.
                countdownHandler.sendEmptyMessage(COUNTDOWN_WHAT)

                login_et_sms.requestFocus()
            }
        })
        ActionCallbackHolder.bindClick(login_tv_btn, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // The agreement is checked first, then the phone, the code length and the network.
                if (!checkAgreement()) {
                    return
                }
                if (login_et_phone.text.toString().length != 11 && !login_et_phone.text.toString().isValidPhone()) {
                    ToastUtil.show("请输入正确的手机号码")
                    return
                }
                if (login_et_sms.text.toString().length != 4) {
                    ToastUtil.show("请输入正确的验证码")
                    return
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show("网络请求错误，请检查网络状态")
                    return
                }
                // A missing or empty token is fetched first, and requestToken then continues into
                // startLogin itself.
                val token = KeyValueStore.getString("login_token")
                if (token.isNullOrEmpty()) {
                    requestToken()
                } else {
                    startLogin()
                }
            }
        })
        login_et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-evaluates the button on every change to either field.
                updateLoginButton()
            }

        })
        login_et_sms.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }

        })
    }

    override fun initData() {

    }

    override fun createViewModel(): LoginViewModel {
        // The view model is supplied by Koin.
        return getViewModel<LoginViewModel>()
    }

    /**
     * Shows a toast when the box is unchecked and returns the box's current state.
     */
    fun checkAgreement(): Boolean {
        if (!login_iv_select_agree.isSelected) {
            ToastUtil.show("登录需要同意用户协议")
        }
        return login_iv_select_agree.isSelected
    }

    /**
     * Sends the untrimmed phone and code along with the device id and, if present, the stored
     * token.
     */
    private fun startLogin() {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["deviceId"] = DeviceUtils.getUniqueDeviceId()
        params["reqAppSource"] = "tcxzsc"
        params["reqimei"] = DeviceUtils.getUniqueDeviceId()
        if (!KeyValueStore.getString("login_token").isNullOrEmpty()) params["token"] = KeyValueStore.getString("login_token")
        viewModel.login(params, login_et_phone.text.toString(), login_et_sms.text.toString())
    }

    private fun showSmsSentToast() {
        ToastUtil.show("短信发送成功")
    }

    private fun handleErrorMessage(msg: String?) {
        // A message containing token过期 requests a new token, and requestToken then calls
        // startLogin again, so the login resumes without another tap. Null or empty messages are
        // ignored.
        if (!msg.isNullOrEmpty() && msg.contains("token过期")) {
            requestToken()
        } else if (!msg.isNullOrEmpty()) {
            ToastUtil.show(msg)
        }
    }

    private fun handleLoginResult(data: LoginData?) {
        // A null result is ignored. Otherwise the new token, the login flag and the trimmed phone
        // are saved, an isLogin event is posted and the screen closes with 200.
        if (data != null) {
            KeyValueStore.put("login_token", data.token)
            KeyValueStore.put("is_login", true)
            KeyValueStore.put("login_phone", login_et_phone.text.toString().trim())
            EventBus.getDefault().post(TaggedData("isLogin"))
            setResult(200)
            finish()
        }
    }
}
