/*
 * Robolectric tests for the app's check-then-run permission flow. Clicking a view that needs
 * camera or storage permission should show an explanation dialog and start the system permission
 * request. `answer` checks that dialog, fakes the system's reply and confirms the dialog closes.
 * The first test grants both permissions on the express query page, then checks that a second scan
 * click starts the scan page with no new dialog. The second test refuses storage on the publish
 * page and checks that no picker opens.
 */
package tcxzsc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.storage.permission.PermissionHelperKt;
import com.belrivio.secondhand.SecondhandAddActivity;
import com.hbzs.samecity.tcxzsc.base.R;
import com.screen.host.CachedViewHost;
import com.sybero.ui.ExpressScanActivity;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Check-then-run calls show their explanation, request the permissions and run the block only once granted. */
public class PermissionTest extends AppTestBase {

    /**
     * Expects the latest dialog to be a showing explanation with the given title, and the next
     * started intent to be the permission request. It answers every asked permission the same way
     * and returns the names asked, so callers can compare them with the helper's permission lists.
     */
    private static String[] answer(Activity activity, String title, boolean grant) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_permission_name)).getText().toString());
        Intent request = nextStarted();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per requested name, all granted or all denied, in the same order as the
        // names.
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Only a grant is recorded on the application shadow, so later permission checks see it
        // and do not ask again.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Delivers the reply the way the system permission screen would: the asked names plus
        // their results, sent back to the activity that requested them.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // The result callback runs on the main looper, so it must be idled before checking that
        // the dialog closed.
        idle();
        assertFalse(dialog.isShowing());
        return asked;
    }

    @Test
    public void queryPageScanAndQueryAskThenRun() {
        agreed();
        Activity home = open(CachedViewHost.class, null);
        home.findViewById(R.id.express_iv_scan).performClick();
        idle();
        assertArrayEquals(PermissionHelperKt.getCameraPermissions(), answer(home, "相机权限使用说明", true));
        assertEquals(ExpressScanActivity.class.getName(), nextStarted().getComponent().getClassName());

        home.findViewById(R.id.express_tv_query).performClick();
        idle();
        // No toast yet: the guarded block has not run while the storage request is unanswered.
        assertNull(toast());
        assertArrayEquals(PermissionHelperKt.getStoragePermissions(), answer(home, "存储权限", true));
        // The block's toast appears only after the grant, which shows it ran once permission was
        // given.
        assertEquals("请输入快递单号", toast());

        // Kept so the next step can prove that no new dialog was created.
        Dialog last = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.express_iv_scan).performClick();
        assertEquals(ExpressScanActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Both permissions are now granted, so the scan page starts at once and the latest dialog
        // is still the old one.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedStorageOnPublishPageDoesNotOpenPicker() {
        SecondhandAddActivity page = open(SecondhandAddActivity.class, new Intent());
        RecyclerView photos = page.findViewById(R.id.secondhand_rv_main);
        // Child 0 of the photo list holds the add cell.
        photos.getChildAt(0).findViewById(R.id.secondhand_v_add).performClick();
        idle();
        assertNull(nextStarted());
        // Nothing is started right after the click; the explanation and request appear only after
        // the main looper advances 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertArrayEquals(PermissionHelperKt.getStoragePermissions(), answer(page, "存储权限使用说明", false));
        // A refusal never runs the block, so the image picker is not started.
        assertNull(nextStarted());
    }
}
