/*
 * Every test boots PhoneApp, which is the real MainApplication with a fixed ANDROID_ID and the
 * WeChatInitializer provider created first. The test servers start once per test class. After each
 * test, Koin is stopped and ARouter's init flags are cleared, so the next test's application can
 * start both again. click and waitFor idle the main looper so that posted work runs. The other
 * helpers read views, toasts and started intents, or preset the agreement and login flags.
 */
package tcxzsc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.base.app.MainApplication;
import com.share.wechat.WeChatInitializer;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric as a phone would, with the stand-in servers up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestBase.PhoneApp.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {

    /** What Android does before the app's own start and Robolectric does not. */
    public static class PhoneApp extends MainApplication {
        @Override
        public void onCreate() {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
            Robolectric.setupContentProvider(WeChatInitializer.class); // manifest providers start first
            super.onCreate();
        }
    }

    @BeforeClass
    public static void servers() {
        standin.StandInServer.start();
    }

    @After
    public void newPhone() throws Exception {
        // startKoin in MainApplication fails if Koin is still running from the previous test.
        org.koin.core.context.DefaultContextExtKt.stopKoin();
        for (String c : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field f = Class.forName(c).getDeclaredField("hasInit");
            f.setAccessible(true);
            // Both static hasInit flags are cleared here. Left set, ARouter.init would skip its
            // setup for the new application.
            f.setBoolean(null, false);
        }
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 15 seconds. A false return must be checked by the caller,
        // because nothing fails here.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    protected interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the servers' certificate untrusted, so every request fails as with no network. */
    protected static void unreachable(Step step) throws Exception {
        String trusted = System.getProperty("javax.net.ssl.trustStore");
        // For the duration of the step, the JDK's default cacerts file replaces the test trust
        // store.
        System.setProperty("javax.net.ssl.trustStore", System.getProperty("java.home") + "/lib/security/cacerts");
        try {
            step.run();
        } finally {
            // The trust store is restored in finally, so a step that throws does not leave later
            // tests unable to connect.
            System.setProperty("javax.net.ssl.trustStore", trusted);
        }
    }

    protected static Intent nextStarted() {
        // Takes one started intent off Robolectric's record, so a second call returns the next
        // one, or null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void agreed() {
        app.storage.permission.AgreementStatus.INSTANCE.setAgreed(true);
    }

    protected static void loggedIn() {
        // Stored as a Boolean in app_config, because put keeps the Boolean type.
        courier.Factory.Callback.KeyValueStore.INSTANCE.put("is_login", true);
    }
}
