/*
 * Robolectric tests that start the home host, switch to the market tab (6) or the my-listings tab
 * (7), and drive the list, search, publish, detail and apply screens. Each flow is checked against
 * `SecondhandRepository` and against the intents the screens start. `page` builds the host,
 * `market` waits until server rows (ids 1001 to 1006) join the user's own rows, `item` forces a
 * layout so rows have view holders, and `tap` clicks a row and checks that the opened listing is
 * the one drawn. Stored own listings come first. Server listings the user has applied for are
 * hidden.
 */
package tcxzsc;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.data.local.SecondhandRepository;
import com.belrivio.secondhand.*;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmelin.ui.TabBar;
import com.hbzs.samecity.tcxzsc.secondhand.R;
import com.screen.host.CachedViewHost;
import com.torrelor.model.Listing;
import courier.Factory.Callback.KeyValueStore;
import java.util.*;
import java.util.stream.Collectors;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Market, search, publish, detail and apply, my listings, from the home screen. */
public class SecondhandTest extends AppTestBase {
    private static final SecondhandRepository REPO = SecondhandRepository.INSTANCE;
    /**
     * Kept so tests can drive the host's lifecycle: pause and resume to reload, or destroy it
     * mid-load.
     */
    private org.robolectric.android.controller.ActivityController<CachedViewHost> controller;
    private CachedViewHost home;

    /**
     * Shared fixture, also imported by `SecondhandRulesTest`: fixed address, seller "me", one
     * image, price 5.0 and WeChat "wx" plus the id, so listings differ only by id and description.
     */
    static Listing listing(int id, String describe) {
        return new Listing(id, "广东省 广州市 越秀区", describe, "me", new ArrayList<>(List.of("/a.png")), 5.0, "wx" + id);
    }

    private void page(int tab) {
        agreed();
        // Storage is granted up front, so no permission dialog comes between the tab click and the
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.storage.permission.PermissionHelperKt.getStoragePermissions());
        // `setup()` takes the host through create, start and resume before its tab is clicked.
        home = (controller = Robolectric.buildActivity(CachedViewHost.class).setup()).get();
        ((TabBar) home.findViewById(com.hbzs.samecity.tcxzsc.base.R.id.home_tab_bar)).getChildAt(tab).performClick();
        idle();
    }

    private RecyclerView market() throws Exception {
        page(6);
        RecyclerView rv = home.findViewById(R.id.secondhand_recycler_main);
        // The list holds more rows than the stored own listings only once the server items have
        // arrived.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() > REPO.getSecondhandList().size()));
        item(rv, 0); // drawn, as a user sees it before any change
        return rv;
    }

    private void menu() {
        ((android.view.ViewGroup) home.findViewById(R.id.secondhand_title_root)).getChildAt(2).performClick();
    }

    private static List<Integer> ids(RecyclerView rv) {
        // Reads the adapter's data rather than the views, so rows that are not laid out still
        // count.
        return ((BaseQuickAdapter<Listing, ?>) rv.getAdapter()).getData().stream().map(Listing::getId).collect(Collectors.toList());
    }

    private static View item(RecyclerView rv, int position) {
        // Robolectric does not lay views out by itself; measuring and laying out at 1000 by 3000
        // binds view holders for the rows that fit.
        rv.measure(1000, 3000);
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a drawn row: what it opens is the listing the row shows. */
    private static Intent tap(RecyclerView rv, int position) {
        View row = item(rv, position);
        row.performClick();
        idle();
        Intent started = nextStarted();
        // The row's name text must equal the description of the listing passed as "bean", so a row
        // cannot open a different listing than it shows.
        assertEquals(text(row.findViewById(R.id.secondhand_tv_name)), ((Listing) started.getSerializableExtra("bean")).getDescribe());
        return started;
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static DialogFragment shown(FragmentActivity a) {
        // Assumes the input dialog was the last fragment added; any fragment added after it would
        // be cast and fail.
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        return (DialogFragment) f.get(f.size() - 1);
    }

    private static View dialog(FragmentActivity a) {
        return shown(a).requireView();
    }

    private static void input(FragmentActivity a, int field, String text) {
        click(a, field);
        // Back is pressed before typing to check that the dialog ignores it and stays open.
        shown(a).requireDialog().onBackPressed();
        assertTrue(shown(a).requireDialog().isShowing()); // back never closes it
        ((EditText) dialog(a).findViewById(R.id.secondhand_et_input)).setText(text);
        dialog(a).findViewById(R.id.secondhand_submit).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String clip() {
        ClipboardManager board = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = board.getPrimaryClip().getItemAt(0).getText().toString();
        // Clearing the clip means a later `clip()` reads only a new copy; with no clip at all,
        // `getPrimaryClip()` would have no item to read.
        board.clearPrimaryClip();
        return text;
    }

    @Test
    public void marketListsOwnFirstThenServerItemsNotAppliedForAndRefreshesOnEvents() throws Exception {
        REPO.addSecondhand(listing(1, "mine"));
        REPO.addSecondhandApply(listing(1002, "闲置电饭煲，用过三个月，功能正常"));
        RecyclerView rv = market();
        // Own listing 1 comes first, then the server items, without 1002 because an applied
        // listing with that id exists.
        assertEquals(List.of(1, 1001, 1003, 1004, 1005, 1006), ids(rv));
        REPO.addSecondhand(listing(2, "mine too"));
        EventBus.getDefault().post(new com.event.model.MessageEvent(1, "secondhandAdd"));
        // This applied listing has no id (-1), so it hides the server item whose description
        // matches, which is 1003 here.
        REPO.addSecondhandApply(listing(-1, "考研教材全套，有少量笔记"));
        EventBus.getDefault().post(new com.event.model.MessageEvent(0, "secondhandApply"));
        idle();
        // After both events the list is reloaded: new own listing 2 follows 1, and 1003 is gone by
        // description.
        assertEquals(List.of(1, 2, 1001, 1004, 1005, 1006), ids(rv));
        Intent detail = tap(rv, 2);
        assertEquals(SecondhandDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 2 is server listing 1001, and its WeChat number comes from the server data, not
        // from the fixture.
        assertEquals("ajie_bike", ((Listing) detail.getSerializableExtra("bean")).getWechatNumber());
        menu();
        // The title menu needs a login: before `loggedIn()` it opens the login page instead of the
        // publish page.
        assertEquals("com.app.login.LoginActivity2", nextStarted().getComponent().getClassName());
        loggedIn();
        menu();
        assertEquals(SecondhandAddActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchFiltersThePassedListAndLoadsFromTheServerWhenEmpty() throws Exception {
        REPO.addSecondhand(listing(1, "二手自行车，九成新"));
        REPO.addSecondhandApply(listing(1002, "闲置电饭煲，用过三个月，功能正常"));
        market();
        click(home, R.id.secondhand_tv_search);
        // Runs twice: once with the intent the market starts, which carries the current list, and
        // once with an empty list, which makes the search page load from the server itself.
        for (Intent intent : new Intent[]{nextStarted(), new Intent().putExtra("list", new ArrayList<Listing>())}) {
            SecondhandSearchActivity search = open(SecondhandSearchActivity.class, intent);
            EditText et = search.findViewById(R.id.secondhand_et_search);
            RecyclerView rv = search.findViewById(R.id.secondhand_rv_list);
            // Reapplies the "，" query until results come in; with the empty list, rows exist only
            // after the server load. Both cases give the same ids, with own 1 first and applied
            // 1002 left out.
            assertTrue(waitFor(() -> { et.setText("，"); return rv.getAdapter().getItemCount() > 1; }));
            assertEquals(List.of(1, 1001, 1003, 1004, 1005, 1006), ids(rv));
            assertEquals(SecondhandDetailActivity.class.getName(), tap(rv, 0).getComponent().getClassName());
            // The row is held before the query changes, so the next click lands on a row whose
            // data is now gone.
            View hit = item(rv, 0);
            // A blank query empties the result list, so clicking the old row starts nothing.
            et.setText(" ");
            hit.performClick();
            assertNull(nextStarted());
            assertEquals(0, rv.getAdapter().getItemCount());
            // The clear icon shows while the field holds any text, even a single space, and hides
            // once it is cleared.
            assertEquals(View.VISIBLE, search.findViewById(R.id.secondhand_iv_del).getVisibility());
            click(search, R.id.secondhand_iv_del);
            assertEquals("", et.getText().toString());
            assertEquals(View.GONE, search.findViewById(R.id.secondhand_iv_del).getVisibility());
        }
    }

    @Test
    public void leavingWhileTheListLoadsShowsNoError() throws Exception {
        // The search page is destroyed while it is still loading, and the market host is destroyed
        // after its load starts.
        org.robolectric.android.controller.ActivityController<?> search = Robolectric.buildActivity(SecondhandSearchActivity.class, new Intent().putExtra("list", new ArrayList<Listing>())).create();
        idle();
        search.destroy();
        page(6);
        controller.pause().stop().destroy();
        // The wait gives the background loads time to finish after their screens are gone; none of
        // them may show a toast.
        Thread.sleep(500);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void publishRefusesEachMissingFieldThenStoresWithTheNextId() throws Exception {
        REPO.addSecondhand(listing(4, "mine"));
        // With own listing 4 and a saved counter of 4, the next published id is expected to be 5.
        KeyValueStore.INSTANCE.put("secondhand_id", 4);
        loggedIn();
        RecyclerView market = market();
        menu();
        SecondhandAddActivity add = open(SecondhandAddActivity.class, nextStarted());
        String[] refusals = {"请输入宝贝描述", "请上传商品图", "请输入出售价格", "请填写地址", "请输入微信号"};
        // Each pass clicks publish, expects the refusal for the first empty field, then fills only
        // that field, so the next pass reaches the next check in the `refusals` order.
        for (int step = 0; step < refusals.length; step++) {
            click(add, R.id.secondhand_tv_menu);
            assertEquals(refusals[step], toast());
            // The surrounding spaces are trimmed: the stored description is "desk".
            if (step == 0) ((EditText) add.findViewById(R.id.secondhand_et_add_content)).setText(" desk ");
            if (step == 1) {
                RecyclerView photos = add.findViewById(R.id.secondhand_rv_main);
                for (String picked : new String[]{"/p.png", "/q.png"}) {
                    // The last cell is always the add cell; the page starts the picker for a
                    // result, and the chosen path comes back in "imageUri".
                    item(photos, photos.getAdapter().getItemCount() - 1).findViewById(R.id.secondhand_v_add).performClick();
                    idle();
                    ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
                    assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
                    shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imageUri", picked));
                }
                // Removing the first photo (/p.png) leaves /q.png plus the add cell, so the count
                // is 2.
                item(photos, 0).findViewById(R.id.secondhand_iv_btn).performClick();
                assertEquals(2, photos.getAdapter().getItemCount());
            }
            if (step == 2) {
                // Both "abc" and "0" are refused and leave the price field empty; "25" is accepted
                // and stored as 25.0.
                for (String refused : new String[]{"abc", "0"}) {
                    input(add, R.id.secondhand_tv_price, refused);
                    assertEquals("内容不合规，请重新输入", toast());
                    assertEquals("", text(add, R.id.secondhand_tv_price));
                }
                input(add, R.id.secondhand_tv_price, "25");
            }
            if (step == 3) {
                click(add, R.id.secondhand_tv_address);
                for (int wheel : new int[]{R.id.secondhand_wv_province, R.id.secondhand_wv_district}) {
                    View w = dialog(add).findViewById(wheel);
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, w.getHeight() - 1, 0));
                }
                dialog(add).findViewById(R.id.secondhand_submit).performClick();
                // The province in the expected text is the third entry of the province list, the
                // same one `SecondhandRulesTest` reads at index 2.
                assertEquals("江苏省 南京市 鼓楼区", text(add, R.id.secondhand_tv_address));
            }
            if (step == 4) input(add, R.id.secondhand_tv_wechat, "wx1");
        }
        click(add, R.id.secondhand_tv_menu);
        assertEquals("宝贝发布中", toast());
        // Index 1 because own listing 4 stays first and the new one is appended after it.
        Listing stored = REPO.getSecondhandList().get(1);
        // The seller is set by the page, not taken from the fixture's "me", and only the photo
        // that was kept is stored.
        assertEquals(new Listing(5, "江苏省 南京市 鼓楼区", "desk", "自己", new ArrayList<>(List.of("/q.png")), 25.0, "wx1"), stored);
        // The confirmation dialog appears only after the main looper has advanced about a second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.secondhand_tv_sure).performClick();
        assertTrue(add.isFinishing());
        // The market was refreshed: own 4 and 5 come before the first server item, 1001.
        assertEquals(List.of(4, 5, 1001), ids(market).subList(0, 3));
        assertEquals(5, ((Listing) tap(market, 1).getSerializableExtra("bean")).getId());
    }

    @Test
    public void detailDeletesOwnOrAppliesThenCopiesTheSellersWeChat() throws Exception {
        REPO.addSecondhand(listing(1, "mine"));
        KeyValueStore.INSTANCE.putString("login_wechat", "mywx");
        RecyclerView rv = market();
        SecondhandDetailActivity own = open(SecondhandDetailActivity.class, tap(rv, 0));
        click(own, R.id.secondhand_iv_remove);
        ShadowDialog.getLatestDialog().findViewById(R.id.secondhand_tv_submit).performClick();
        // Confirming removal on your own listing empties the store and closes the detail page.
        assertTrue(own.isFinishing() && REPO.getSecondhandList().isEmpty());
        // With the own listing gone, position 0 is server listing 1001; this intent is reused at
        // the end to reopen its detail.
        Intent toOther = tap(rv, 0);
        SecondhandDetailActivity other = open(SecondhandDetailActivity.class, toOther);
        click(other, R.id.secondhand_tv_apply);
        ShadowActivity.IntentForResult request = shadowOf(other).getNextStartedActivityForResult();
        SecondhandApplyActivity apply = open(SecondhandApplyActivity.class, request.intent);
        EditText wechat = apply.findViewById(R.id.secondhand_et_wechat);
        // The WeChat field is prefilled from the saved "login_wechat" value.
        assertEquals("mywx", wechat.getText().toString());
        click(apply, R.id.secondhand_tv_apply);
        assertEquals("请输入地址", toast());
        click(apply, R.id.secondhand_tv_address);
        // Submitting the address dialog without moving any wheel accepts the wheels' current
        // selection.
        dialog(apply).findViewById(R.id.secondhand_submit).performClick();
        // A blank WeChat field is refused even after the address is set.
        wechat.setText(" ");
        click(apply, R.id.secondhand_tv_apply);
        assertEquals("请输入微信号", toast());
        wechat.setText("mywx");
        click(apply, R.id.secondhand_tv_apply);
        // The apply went through: 1001 is hidden and 1002 comes back because this test stored no
        // applied 1002.
        assertEquals(List.of(1002, 1003, 1004, 1005, 1006), ids(rv));
        assertEquals(1002, ((Listing) tap(rv, 0).getSerializableExtra("bean")).getId());
        // Tapping a row only starts an intent, so the latest dialog is still the one shown by
        // submitting the apply: it shows an address and copies the seller's WeChat.
        assertEquals("广东省 广州市 越秀区", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.secondhand_tv_address)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.secondhand_tv_copy).performClick();
        assertEquals("ajie_bike", clip());
        ShadowDialog.getLatestDialog().findViewById(R.id.secondhand_tv_sure).performClick();
        // Robolectric does not pass results between activities, so apply's result is handed to the
        // detail page by hand, and that result closes the detail page too.
        shadowOf(other).receiveResult(request.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        assertTrue(apply.isFinishing() && other.isFinishing());
        SecondhandDetailActivity applied = open(SecondhandDetailActivity.class, toOther);
        // Reopening the applied listing shows the copy action instead of apply, and clicking it
        // copies the seller's WeChat directly.
        assertEquals("复制卖家微信号", text(applied, R.id.secondhand_tv_apply));
        click(applied, R.id.secondhand_tv_apply);
        assertEquals("ajie_bike", clip());
    }

    @Test
    public void myListingsShowPublishedAndAppliedPagesAndOpenTheDetail() throws Exception {
        REPO.addSecondhand(listing(1, "mine"));
        page(7);
        ViewPager pager = home.findViewById(R.id.secondhand_viewPager);
        // Pager page 0 lists published listings and page 1 lists applied ones.
        RecyclerView published = pager.getChildAt(0).findViewById(R.id.secondhand_recycler_main);
        RecyclerView applied = pager.getChildAt(1).findViewById(R.id.secondhand_recycler_main);
        assertEquals(List.of(1), ids(published));
        assertTrue(((BaseQuickAdapter<?, ?>) applied.getAdapter()).hasEmptyView());
        // The radio buttons and the pager follow each other in both directions.
        click(home, R.id.secondhand_radio_two);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) home.findViewById(R.id.secondhand_radio_one)).isChecked());
        Intent detail = tap(published, 0);
        assertEquals(1, ((Listing) detail.getSerializableExtra("bean")).getId());
        REPO.addSecondhandApply(listing(1003, "applied"));
        // The applied list reloads only when the host resumes, so the new apply appears after
        // pause and resume.
        controller.pause().resume();
        assertEquals(List.of(1003), ids(applied));
    }
}
