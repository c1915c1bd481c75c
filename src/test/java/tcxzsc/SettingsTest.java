package tcxzsc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.storage.permission.AgreementStatus;
import app.web.Callback.WebActivity;
import com.app.dialog.FeedbackActivity;
import com.app.dialog.SettingActivity;
import com.fenmelin.ui.TabBar;
import com.hbzs.samecity.tcxzsc.base.R;
import com.screen.host.CachedViewHost;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings page from home and its route, agreement pages, revoke and the consent at start, feedback. */
public class SettingsTest extends AppTestBase {

    private static Activity homeOn(int tab) {
        agreed();
        Activity home = open(CachedViewHost.class, null);
        ((TabBar) home.findViewById(R.id.home_tab_bar)).getChildAt(tab).performClick();
        idle();
        return home;
    }

    private static void send(FeedbackActivity f, String content) {
        ((TextView) f.findViewById(R.id.feedback_et_content)).setText(content);
        f.findViewById(R.id.feedback_tv_submit).performClick();
    }

    @Test
    public void settingsPageFromHomeOpensEachEntry() throws Exception {
        Activity home = homeOn(9);
        int[] entries = {R.id.setting_tv_user_agreement, R.id.setting_tv_privacy, R.id.setting_tv_info_list, R.id.setting_tv_sdk_list};
        String[] keys = {"user_agreement", "privacy_agreement", "detailed_list_agreement", "sdk_list_agreement"};
        String[] titles = {"用户协议", "隐私协议", "收集个人信息明示清单", "第三方SDK列表"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            WebActivity web = open(WebActivity.class, nextStarted());
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.web_tv_title)).getText().toString());
            WebView view = web.findViewById(R.id.web_view);
            String page = "https://app.tcxzsc.example/ntyyap/agmbrv/protocol/page/" + keys[i] + ".html";
            assertTrue(page, waitFor(() -> page.equals(shadowOf(view).getLastLoadedUrl())));
        }
        home.findViewById(R.id.setting_tv_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        open(WebActivity.class, new Intent().putExtra("key", "no_such_page"));
        assertTrue(waitFor(() -> "页面加载失败".equals(toast())));
    }

    @Test
    public void revokeFromSettingsRouteClosesAppAfter3s() {
        homeOn(8).findViewById(R.id.login_tv_setting).performClick();
        Intent route = nextStarted();
        assertEquals(SettingActivity.class.getName(), route.getComponent().getClassName());
        Activity settings = open(SettingActivity.class, route);
        settings.findViewById(R.id.setting_tv_revoke).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.revoke_tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AgreementStatus.INSTANCE.isAgreed());
        settings.findViewById(R.id.setting_tv_revoke).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.revoke_tv_confirm).performClick();
        assertEquals("已撤销协议，3s后将自动退出应用", toast());
        assertFalse(AgreementStatus.INSTANCE.isAgreed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(settings.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void consentAskedAtStartUntilAgreed() {
        open(CachedViewHost.class, null);
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AgreementStatus.INSTANCE.isAgreed());
        open(CachedViewHost.class, null);
        assertSame(asked, ShadowDialog.getLatestDialog());
        AgreementStatus.INSTANCE.setAgreed(false);
        Activity home = open(CachedViewHost.class, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
        assertFalse(AgreementStatus.INSTANCE.isAgreed());
    }

    @Test
    public void feedbackSentAndEmptyRefused() throws Exception {
        FeedbackActivity f = open(FeedbackActivity.class, null);
        send(f, "  ");
        assertEquals("请输入反馈内容", toast());
        String content = "好用" + System.nanoTime();
        send(f, content);
        assertTrue(waitFor(f::isFinishing));
        assertEquals("提交成功", toast());
        assertTrue(Files.readString(Paths.get("target/standin/feedback.log")).contains(content));
    }

    @Test
    public void feedbackErrorsShown() throws Exception {
        FeedbackActivity f = open(FeedbackActivity.class, null);
        send(f, "\u0001");
        assertTrue(waitFor(() -> "Failed to get feedback反馈内容不能为空".equals(toast())));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            send(f, "好用");
            assertTrue(waitFor(() -> String.valueOf(toast()).startsWith("Failed to connect")));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertFalse(f.isFinishing());
    }
}
