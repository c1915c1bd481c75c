/*
 * Gives the express tests one home screen per test and helpers to reach its pages. The home
 * activity is built on the first tab request, after agreeing to the app's terms and granting
 * camera and image permissions, and is then reused for later requests. Other helpers confirm the
 * latest alert, lay out list rows and build stored parcels.
 */
package tcxzsc;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.fenmelin.ui.TabBar;
import com.hbzs.samecity.tcxzsc.base.R;
import com.screen.host.CachedViewHost;
import com.selbevel.express.ExpressData;
import com.selbevel.express.ExpressResult;
import java.time.Duration;
import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** The home screen and its express pages as a user reaches them. */
abstract class ExpressTestBase extends AppTestBase {
    /**
     * Null until the first tab call; subclasses read home.get() to start activities for result and
     * to find dialogs.
     */
    protected ActivityController<CachedViewHost> home;

    protected View tab(int index) {
        if (home == null) {
            agreed();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
            // agreed() and the permission grant must come before the activity is built.
            home = Robolectric.buildActivity(CachedViewHost.class).setup().visible();
        }
        TabBar bar = home.get().findViewById(R.id.home_tab_bar);
        click(bar.getChildAt(index));
        // Returns the view of the page the tab bar now shows, so the caller can look up that
        // page's controls.
        return bar.currentPage.requireView();
    }

    protected static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    protected static View row(View list, int position) {
        // Lets the main looper run for 100 ms so the RecyclerView lays out its rows;
        // findViewByPosition returns null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    protected static ExpressResult parcel(String number, int status) {
        // A parcel with a single tracking entry, carrier code "ZTO" and the given delivery status;
        // only the number and status vary between calls.
        return new ExpressResult(Collections.singletonList(new ExpressData("2024-05-12 09:15:02", "已揽收")), number, "ZTO", "中通快递", "", status, 0);
    }
}
