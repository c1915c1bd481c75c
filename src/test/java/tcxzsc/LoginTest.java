/*
 * Tests the login flows: phone and SMS code login, WeChat login through the WeChat callback
 * activity, binding a phone number after WeChat login, and LoginGuard. Each test registers on
 * EventBus before it runs and unregisters after it, collecting the tags of posted TaggedData to
 * check which login events fired. SMS codes are read back from a log file that the SMS sender
 * writes, one line per message. Results are checked in KeyValueStore under "login_token",
 * "is_login", "login_phone" and "login_wechat".
 */
package tcxzsc;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import com.app.dialog.LoginGuard;
import com.app.login.*;
import com.fenmelin.ui.TabBar;
import com.hbzs.samecity.tcxzsc.base.R;
import com.hbzs.samecity.tcxzsc.wxapi.WXEntryActivity;
import com.lorreno.model.TaggedData;
import com.screen.host.CachedViewHost;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import courier.Factory.Callback.KeyValueStore;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Phone login, WeChat login through its callback activity, bind phone, login guard. */
public class LoginTest extends AppTestBase {
    /**
     * Tags of every TaggedData posted while this test is registered, in order of arrival.
     */
    private final List<String> events = new ArrayList<>();
    private final KeyValueStore store = KeyValueStore.INSTANCE;

    @Subscribe
    public void on(TaggedData e) {
        events.add(e.getTag());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static String phone() {
        // 10000000 plus a value from 0 to 89999998 is always eight digits, so each number has 11
        // digits, starting with 166.
        return "166" + (10000000 + new Random().nextInt(89999999));
    }

    /**
     * Polls the SMS log until at least n codes have been sent to the phone and returns them in log
     * order. A line reads "SMS ", the 11-digit phone and a space, 16 characters in all, so
     * substring(16) is the code. A log that cannot be read yet counts as not ready.
     */
    private static List<String> codes(String phone, int n) throws Exception {
        List<String> codes = new ArrayList<>();
        waitFor(() -> {
            codes.clear();
            try {
                for (String l : Files.readAllLines(Paths.get("target/standin/sms.log")))
                    if (l.startsWith("SMS " + phone + " ")) codes.add(l.substring(16));
            } catch (java.io.IOException e) {
                return false;
            }
            return codes.size() >= n;
        });
        return codes;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Opens the phone login screen, requests a code, types the first code sent and ticks the
     * agreement, leaving only the login click to the caller.
     */
    private LoginActivity filledIn(Intent intent, String phone) throws Exception {
        LoginActivity l = open(LoginActivity.class, intent);
        type(l, R.id.login_et_phone, phone);
        click(l, R.id.login_tv_get_sms);
        type(l, R.id.login_et_sms, codes(phone, 1).get(0));
        click(l, R.id.login_iv_select_agree);
        return l;
    }

    /**
     * Packs a WeChat auth response into a bundle and opens WXEntryActivity with it, along with the
     * package, token and checksum extras the WeChat SDK reads from the launching intent.
     */
    private static WXEntryActivity weChatAnswers(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        return open(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, 0, "com.tencent.mm")));
    }

    @Test
    public void phoneLoginFromWeChatLoginPage() throws Exception {
        LoginActivity2 l2 = open(LoginActivity2.class, null);
        click(l2, R.id.login_tv_phone_login);
        ShadowActivity.IntentForResult started = shadowOf(l2).getNextStartedActivityForResult();
        String phone = phone();
        LoginActivity l = filledIn(started.intent, phone);
        assertTrue(waitFor(() -> "短信发送成功".equals(toast())));
        // The resend label starts counting down from 59 seconds once a code has been sent.
        assertEquals("重新获取（59s）", text(l, R.id.login_tv_get_sms));
        assertTrue(l.findViewById(R.id.login_tv_btn).isEnabled());
        click(l, R.id.login_tv_btn);
        assertTrue(waitFor(l::isFinishing));
        // A successful login finishes with result code 200, which LoginActivity2 also treats as
        // success and finishes on.
        assertEquals(200, shadowOf(l).getResultCode());
        assertFalse(store.getString("login_token", "").isEmpty());
        assertTrue(store.getBoolean("is_login", false));
        assertEquals(phone, store.getString("login_phone", ""));
        assertEquals(List.of("isLogin"), events);
        shadowOf(l2).receiveResult(started.intent, 200, null);
        assertTrue(l2.isFinishing());
    }

    @Test
    public void smsCountdownLocksResendFor60s() throws Exception {
        String phone = phone();
        LoginActivity l = filledIn(null, phone);
        click(l, R.id.login_tv_get_sms);
        // The click at the start of the countdown sends nothing; after 58 more seconds one second
        // is left, and one second later the plain resend label is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("重新获取（1s）", text(l, R.id.login_tv_get_sms));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取", text(l, R.id.login_tv_get_sms));
        click(l, R.id.login_tv_get_sms);
        // Two codes are expected: the first one and the one sent after the countdown ended.
        assertEquals(2, codes(phone, 2).size());
    }

    @Test
    public void phoneLoginRefusals() throws Exception {
        LoginActivity l = open(LoginActivity.class, null);
        assertFalse(l.findViewById(R.id.login_tv_btn).isEnabled());
        type(l, R.id.login_et_phone, "1234567890");
        click(l, R.id.login_tv_get_sms);
        assertEquals("请输入正确的手机号码", toast());
        type(l, R.id.login_et_sms, "1234");
        click(l, R.id.login_tv_btn);
        // The agreement is checked before the phone number on login, so a bad number is reported
        // only after agreeing.
        assertEquals("登录需要同意用户协议", toast());
        click(l, R.id.login_iv_select_agree);
        click(l, R.id.login_tv_btn);
        assertEquals("请输入正确的手机号码", toast());
        type(l, R.id.login_et_phone, phone());
        type(l, R.id.login_et_sms, "123");
        click(l, R.id.login_tv_btn);
        // A three-digit code is refused; four digits pass the format check.
        assertEquals("请输入正确的验证码", toast());
        // With no active network both sending a code and logging in are refused with the network
        // error toast.
        shadowOf(l.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(l, R.id.login_tv_get_sms);
        assertEquals("网络请求错误，请检查网络状态", toast());
        // The toasts are cleared so the following check reads the toast from the login click and
        // not the one left by the code request.
        ShadowToast.reset();
        type(l, R.id.login_et_sms, "1234");
        click(l, R.id.login_tv_btn);
        assertEquals("网络请求错误，请检查网络状态", toast());
    }

    @Test
    public void expiredTokenIsRenewedAndLoginRetried() throws Exception {
        // An old token is stored before login; the login must still succeed and replace it.
        store.put("login_token", "expired");
        LoginActivity l = filledIn(null, phone());
        click(l, R.id.login_tv_btn);
        assertTrue(waitFor(l::isFinishing));
        assertNotEquals("expired", store.getString("login_token", ""));
    }

    @Test
    public void weChatLoginThroughCallbackActivity() throws Exception {
        LoginActivity2 l2 = open(LoginActivity2.class, null);
        click(l2, R.id.login_tv_btn);
        assertEquals("登录需要同意用户协议", toast());
        click(l2, R.id.login_iv_select_agree);
        click(l2, R.id.login_tv_btn);
        // No WeChat client exists under Robolectric, so the login button stops at a toast after
        // the agreement.
        assertEquals("您还未安装微信客户端", toast());
        click(l2, R.id.login_tv_phone_login);
        LoginActivity l = open(LoginActivity.class, shadowOf(l2).getNextStartedActivityForResult().intent);
        String code = "wx" + System.nanoTime();
        // The WeChat answer arrives while the phone login screen is open, and both login screens
        // must finish.
        weChatAnswers(code, BaseResp.ErrCode.ERR_OK);
        assertTrue(waitFor(() -> l2.isFinishing() && l.isFinishing()));
        assertEquals(200, shadowOf(l2).getResultCode());
        assertTrue(store.getBoolean("is_login", false));
        // The WeChat code is stored with a "wx_" prefix under "login_wechat".
        assertEquals("wx_" + code, store.getString("login_wechat", ""));
        assertEquals(List.of("wx_login_success"), events);
    }

    @Test
    public void weChatCancelledOrRefusedLogsNothingIn() throws Exception {
        // A cancelled authorization closes the callback activity at once and logs nothing in.
        assertTrue(weChatAnswers("c" + System.nanoTime(), BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        // A code of a single space passes as an OK answer but fails authorization, showing the
        // failure toast.
        WXEntryActivity entry = weChatAnswers(" ", BaseResp.ErrCode.ERR_OK);
        assertTrue(waitFor(() -> "微信授权失败".equals(toast())));
        assertTrue(entry.isFinishing());
        assertFalse(store.getBoolean("is_login", false));
        assertTrue(events.isEmpty());
    }

    @Test
    public void bindPhoneAfterWeChatLogin() throws Exception {
        String code = "wx" + System.nanoTime(), phone = phone();
        weChatAnswers(code, BaseResp.ErrCode.ERR_OK);
        assertTrue(waitFor(() -> store.getBoolean("is_login", false)));
        // After a WeChat login the app starts BindPhoneActivity; its send button stays disabled
        // until a phone is typed.
        BindPhoneActivity b = open(BindPhoneActivity.class, nextStarted());
        assertFalse(b.findViewById(R.id.login_tv_btn_get_sms).isEnabled());
        type(b, R.id.login_et_phone, phone);
        click(b, R.id.login_tv_btn_get_sms);
        assertTrue(b.isFinishing());
        Intent verify = nextStarted();
        // The WeChat code is carried on to SmsVerifyActivity as "wxLoginUuid".
        assertEquals(code, verify.getStringExtra("wxLoginUuid"));
        SmsVerifyActivity s = open(SmsVerifyActivity.class, verify);
        assertEquals("59S后重新发送", text(s, R.id.login_tv_sms_time));
        String sms = codes(phone, 1).get(0);
        // The wrong code is chosen so it always differs from the real one.
        type(s, R.id.login_et_sms, sms.equals("0000") ? "1111" : "0000");
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertFalse(s.isFinishing());
        // In the block given to unreachable, the correct code is expected to fail with the network
        // error toast and keep the screen open.
        unreachable(() -> {
            type(s, R.id.login_et_sms, sms);
            assertTrue(waitFor(() -> "网络请求错误，请检查网络状态".equals(toast())));
        });
        assertFalse(s.isFinishing());
        // Typing the code alone submits it; no button is clicked.
        type(s, R.id.login_et_sms, sms);
        assertTrue(waitFor(s::isFinishing));
        assertEquals(phone, store.getString("login_phone", ""));
        // Both the WeChat login and the phone binding post wx_login_success.
        assertEquals(List.of("wx_login_success", "wx_login_success"), events);
    }

    @Test
    public void loginGuardRunsOrOpensLogin() {
        agreed();
        Activity home = open(CachedViewHost.class, null);
        ((TabBar) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        idle();
        // Tab 3 holds the remark page; its add button is guarded, so while logged out it opens
        // LoginActivity2 and shows no dialog.
        click(home, R.id.express_add_remark);
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        new LoginGuard().onClick();
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
        loggedIn();
        click(home, R.id.express_add_remark);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        new LoginGuard().onClick();
        // When logged in, LoginGuard runs the guarded action instead of starting an activity.
        assertNull(nextStarted());
    }
}
