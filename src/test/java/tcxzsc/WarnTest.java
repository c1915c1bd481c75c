/*
 * Sends the broadcast only to the app's own package with setPackage, and runs idle() so it is
 * delivered before ShadowDialog.getLatestDialog() is read. The quit button is then checked in two
 * steps: once after the click alone, and again after confirm().
 */
package tcxzsc;

import android.app.Dialog;
import android.content.Intent;
import app.ui.dialog2.ExpressWarnDialog;
import com.hbzs.samecity.tcxzsc.base.R;
import courier.Factory.Callback.KeyValueStore;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** The "warnShow" broadcast over the home screen shows the warn dialog; only a confirmed quit stores warn_dialog_show. */
public class WarnTest extends ExpressTestBase {

    @Test
    public void warnBroadcastShowsDialogAndConfirmedQuitIsStored() {
        tab(0);
        home.get().sendBroadcast(new Intent("warnShow").setPackage(home.get().getPackageName()));
        idle();
        Dialog warn = ShadowDialog.getLatestDialog();
        assertTrue(warn instanceof ExpressWarnDialog);
        click(warn.findViewById(R.id.express_bt_quit));
        assertTrue(warn.isShowing());
        // The key must not exist at all after a bare quit click. contains() is used rather than
        // getBoolean(), so a stored false also fails here.
        assertFalse(KeyValueStore.INSTANCE.contains("warn_dialog_show"));
        confirm();
        assertFalse(warn.isShowing());
        assertTrue(KeyValueStore.INSTANCE.getBoolean("warn_dialog_show", false));
    }
}
