/*
 * Robolectric tests of the home-screen widget provider, with the Launcher shadow installed for the
 * whole class. Before each test, manager() takes the application context and the shadow of its
 * AppWidgetManager, which both tests then use. The helpers read the isCreateWg flag and a
 * ProgressBar's progress. The first test fixes the memory and storage figures before it places a
 * widget. The second reaches the pin request only through the app's screens.
 */
package tcxzsc;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.fenmelin.ui.TabBar;
import com.hbzs.samecity.tcxzsc.base.R;
import com.qualetia.receiver.WgAppWidgetProvider;
import com.screen.host.CachedViewHost;
import courier.Factory.Callback.KeyValueStore;
import courier.storage.core.DeviceStorageKt;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Widget flags, the memory and storage figures it shows (Launcher: the home screen showing what the provider sends), the pin request from the WeChat-login page. */
@Config(shadows = WidgetTest.Launcher.class)
public class WidgetTest extends AppTestBase {
    /**
     * Sends the by-component updateAppWidget on to the id-array overload, for every id bound to
     * that provider. Updates the provider sends by ComponentName therefore reach the views that
     * getViewFor returns.
     */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Context context;
    private ShadowAppWidgetManager widgets;

    @Before
    public void manager() {
        context = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    /**
     * A key that was never written reads as false, so it counts as not created.
     */
    private static boolean created() {
        return KeyValueStore.INSTANCE.getBoolean("isCreateWg", false);
    }

    private static int shown(View widget, int bar) {
        return ((ProgressBar) widget.findViewById(bar)).getProgress();
    }

    @Test
    public void placedWidgetShowsFiguresUntilDisabled() {
        String ram = DeviceStorageKt.getTotalMemory();
        assertTrue(ram, ram.matches("\\d+\\.\\d\\dGB"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Free memory is set to 43% of the reported total, at 2^30 bytes per GB, so
        // clear_progressbar is expected to show 57 (100 - 43). For example, "4.00GB" gives about
        // 1.72 GiB free.
        memory.availMem = (long) (Double.parseDouble(ram.replace("GB", "")) * (1L << 30) * 0.43);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 16<<20 = 16777216 blocks of ShadowStatFs's 4096-byte blocks make 64 GiB, which is the
        // "64.00GB" asserted below. 7214203 available blocks is 16777216 × 0.43 rounded up, so
        // speed_progressbar also expects 57. These figures are set before createWidget, so the
        // first view already carries them.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 0, 7214203);

        int id = widgets.createWidget(WgAppWidgetProvider.class, R.layout.layout_widget_one);
        assertTrue(created());
        View widget = widgets.getViewFor(id);
        assertEquals(ram, ((TextView) widget.findViewById(R.id.tv_clear)).getText().toString());
        assertEquals(57, shown(widget, R.id.clear_progressbar));
        assertEquals("64.00GB", ((TextView) widget.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals(57, shown(widget, R.id.speed_progressbar));

        widgets.getAppWidgetProviderFor(id).onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertFalse(created());
        // Storage is now made fully free, so any redraw would move the speed bar away from 57. The
        // UPDATE for this id must leave it at 57, which shows that a disabled widget is no longer
        // refreshed.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 0, 16 << 20);
        widgets.getAppWidgetProviderFor(id).onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        assertEquals(57, shown(widgets.getViewFor(id), R.id.speed_progressbar));
    }

    @Test
    public void wechatPageIconPinsWidget() {
        agreed();
        // Makes the shadow accept pin requests. Before the WeChat icon is clicked, no widget
        // exists and the flag is unset.
        widgets.setRequestPinAppWidgetSupported(true);
        Activity home = open(CachedViewHost.class, null);
        ((TabBar) home.findViewById(R.id.home_tab_bar)).getChildAt(8).performClick();
        idle();
        assertFalse(created());
        home.findViewById(R.id.login_iv_wechat).performClick();
        idle();
        assertEquals(1, AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WgAppWidgetProvider.class)).length);
        assertTrue(created());
    }
}
