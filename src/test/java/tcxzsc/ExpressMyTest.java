/*
 * Checks the My express tab against ExpressStore. Three parcels, A1 and C3 at status 1 and B2 at
 * status 3, give tab counts 3, 2, 0, 1, 0: the first tab counts all parcels, then there is one tab
 * per status 1 to 4. Filtering to status 3 leaves only B2. A row tap opens the detail with needReq
 * false, and the update button opens it with needReq true. Swipe-deleting B2 leaves two parcels
 * stored and counts 2, 2, 0, 0, 0. Deleting one more from the query page lowers them to 1, 1, 0,
 * 0, 0 once the tab is shown again.
 */
package tcxzsc;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import app.express.api.ExpressStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hbzs.samecity.tcxzsc.base.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import org.junit.Test;

import static org.junit.Assert.*;

/** My express tabs with counts from every stored result, tab filter, open detail with and without a request, swipe delete, reload after a delete on the query page. */
public class ExpressMyTest extends ExpressTestBase {

    @Test
    public void tabsCountFilterOpenAndSwipeDelete() {
        ExpressStore.INSTANCE.save(parcel("A1", 1));
        ExpressStore.INSTANCE.save(parcel("B2", 3));
        ExpressStore.INSTANCE.save(parcel("C3", 1));
        View page = tab(2), tabs = page.findViewById(R.id.express_rcv_sub), list = page.findViewById(R.id.express_rcv_fastmail);
        assertCounts(tabs, "3", "2", "0", "1", "0");
        assertEquals(3, shown(list));

        click(row(tabs, 3));
        assertEquals(1, shown(list));
        View row = row(list, 0), content = ((ViewGroup) row.findViewById(R.id.swipe_content)).getChildAt(0);
        assertEquals("B2", text(content.findViewById(R.id.express_tv_number)));
        click(content);
        Intent detail = nextStarted();
        assertEquals("B2", detail.getStringExtra("number"));
        assertFalse(detail.getBooleanExtra("needReq", true));
        click(content.findViewById(R.id.express_tv_update));
        assertTrue(nextStarted().getBooleanExtra("needReq", false));

        click(((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0));
        assertEquals(0, shown(list));
        assertEquals(2, ExpressStore.INSTANCE.getAll().size());
        assertCounts(tabs, "2", "2", "0", "0", "0");

        View query = tab(0);
        click(query.findViewById(R.id.express_iv_del));
        click(row(query.findViewById(R.id.express_rcv_fastmail), 0).findViewById(R.id.express_iv_del));
        tab(2);
        assertCounts(tabs, "1", "1", "0", "0", "0");
    }

    private static int shown(View list) {
        // SwipeRecyclerView wraps the adapter, so the count is read from the original adapter's
        // data.
        return ((BaseQuickAdapter<?, ?>) ((SwipeRecyclerView) list).getOriginAdapter()).getData().size();
    }

    private static void assertCounts(View tabs, String... counts) {
        for (int i = 0; i < counts.length; i++) assertEquals(counts[i], text(row(tabs, i).findViewById(R.id.express_tv_count)));
    }
}
