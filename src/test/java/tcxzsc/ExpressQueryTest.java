/*
 * Drives the parcel-tracking pages the way a user would: typing a number on the home tab or on the
 * query screen, opening the detail screen, copying and refreshing it, and managing the stored
 * history list. Each test reaches the screens through the home host that ExpressTestBase builds,
 * then checks what the screens show and what ExpressStore and KeyValueStore hold afterwards. The
 * query tests wait on asynchronous network results. The history test seeds the store first, so the
 * list is filled when the tab is built.
 */
package tcxzsc;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.express.api.ExpressStore;
import app.ui.dialog2.ExpressQueryFailDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hbzs.samecity.tcxzsc.base.R;
import com.sybero.ui.ExpressDetailActivity;
import com.sybero.ui.ExpressQueryActivity;
import courier.Factory.Callback.KeyValueStore;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Query from the home page and from ExpressQueryActivity, the detail, its failures; history. */
public class ExpressQueryTest extends ExpressTestBase {
    private static final String ZTO = "75312345678901", SF = "SF1409876543210";

    @Test
    public void typedNumberIsQueriedShownAndStored() throws Exception {
        View page = tab(0);
        click(page.findViewById(R.id.express_tv_query));
        // The first click has an empty number field, so the query is refused with a toast and no
        // screen is started.
        assertEquals("请输入快递单号", toast());
        ((EditText) page.findViewById(R.id.express_edt_fastmail_number)).setText(ZTO);
        click(page.findViewById(R.id.express_tv_query));
        // The second query starts ExpressDetailActivity, whose intent is taken from the started
        // queue and opened for real.
        ExpressDetailActivity d = open(ExpressDetailActivity.class, nextStarted());
        TextView name = d.findViewById(R.id.express_tv_name);
        ImageView logo = d.findViewById(R.id.express_iv_logo);
        // The drawable shown before loading is kept, so the wait below passes only once the logo
        // has been replaced by a loaded image.
        Drawable placeholder = logo.getDrawable();
        assertTrue(waitFor(() -> name.length() > 0));
        assertEquals("中通快递", text(name));
        assertEquals(ZTO, text(d.findViewById(R.id.express_tv_number)));
        assertEquals("运输中", text(d.findViewById(R.id.express_tv_state)));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.express_rcv_fastmail_detail)).getAdapter().getItemCount());
        assertTrue(waitFor(() -> logo.getDrawable() != null && logo.getDrawable() != placeholder));
        // A successful query is also written to ExpressStore under its number, with delivery
        // status 1.
        assertEquals(1, ExpressStore.INSTANCE.findByNumber(ZTO).getDeliverystatus());
        // After a query, the app key is expected under "appKey" in KeyValueStore.
        assertEquals("standin-express-key-7f3a", KeyValueStore.INSTANCE.getString("appKey", ""));

        click(d.findViewById(R.id.express_tv_copy));
        // Copying asks for confirmation first; the clipboard is filled only after the positive
        // button.
        confirm();
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ZTO, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The name is cleared so the wait below can only pass if the confirmed refresh fills it
        // again.
        name.setText("");
        click(d.findViewById(R.id.express_tv_update));
        confirm();
        assertTrue(waitFor(() -> name.length() > 0));
    }

    @Test
    public void unknownNumberShowsNoResultPanel() throws Exception {
        // Opening the detail with "needReq" true makes the screen fetch the number itself instead
        // of showing a stored result.
        ExpressDetailActivity d = open(ExpressDetailActivity.class, new Intent().putExtra("number", "000000").putExtra("needReq", true));
        assertTrue(waitFor(() -> d.findViewById(R.id.express_no_result).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, d.findViewById(R.id.express_had_result).getVisibility());
        // A number with no result must not be stored.
        assertTrue(ExpressStore.INSTANCE.getAll().isEmpty());
    }

    @Test
    public void queryScreenOpensStoredResultAndFailedRequestShowsDialog() throws Exception {
        click(tab(0).findViewById(R.id.express_tv_open_query));
        ExpressQueryActivity q = open(ExpressQueryActivity.class, nextStarted());
        ((EditText) q.findViewById(R.id.express_edt_fastmail_number)).setText(SF);
        click(q.findViewById(R.id.express_tv_query));
        confirm();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent detail = nextStarted();
        // The query screen fetched the result before starting the detail, so it passes "needReq"
        // false and the detail shows the stored state.
        assertFalse(detail.getBooleanExtra("needReq", true));
        assertEquals("已签收", text(open(ExpressDetailActivity.class, detail).findViewById(R.id.express_tv_state)));

        // In the block given to unreachable, the same query is expected to end in
        // ExpressQueryFailDialog instead of a detail screen.
        unreachable(() -> {
            click(q.findViewById(R.id.express_tv_query));
            confirm();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExpressQueryFailDialog));
        });
    }

    @Test
    public void historyListsStoredResultsAndDeletesInDeleteMode() {
        // SF is saved last, so it is expected as the first row: the list shows the newest save
        // first.
        ExpressStore.INSTANCE.save(parcel(ZTO, 1));
        ExpressStore.INSTANCE.save(parcel(SF, 3));
        View page = tab(0), list = page.findViewById(R.id.express_rcv_fastmail), delete = page.findViewById(R.id.express_iv_del);
        // The header delete icon is visible only while the history is not empty; it turns GONE
        // once the last entry is removed.
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(SF, text(row(list, 0).findViewById(R.id.express_tv_number)));
        // Row delete icons stay INVISIBLE until the header icon switches the list into delete
        // mode.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.express_iv_del).getVisibility());
        click(delete);
        // Row 1 is the ZTO entry; deleting it must update both the adapter data and ExpressStore.
        click(row(list, 1).findViewById(R.id.express_iv_del));
        assertEquals(1, ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData().size());
        assertEquals(1, ExpressStore.INSTANCE.getAll().size());
        assertEquals(SF, ExpressStore.INSTANCE.getAll().get(0).getNumber());
        // Delete mode ends after one deletion, so the row icons are hidden again and the header
        // icon must be clicked for the next one.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.express_iv_del).getVisibility());
        click(delete);
        click(row(list, 0).findViewById(R.id.express_iv_del));
        assertEquals(View.GONE, delete.getVisibility());
        assertTrue(ExpressStore.INSTANCE.getAll().isEmpty());
    }
}
