/*
 * Tests the home tabs for price estimates, pickup remarks, express knowledge and courier hotlines.
 * The price and remark pages refuse incomplete input with a toast, checked one field at a time,
 * and send a logged-out user to LoginActivity2 before doing the work. Address and courier pickers
 * are reached by starting their screens or dialogs and passing their results back by hand. The
 * last two tests check list sizes and what a tapped row opens.
 */
package tcxzsc;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import app.express.api.ExpressRemarkStore;
import com.app.login.LoginActivity2;
import com.hbzs.samecity.tcxzsc.base.R;
import com.selbevel.express.OrderInfo;
import com.sybero.ui.ExpressAddressActivity;
import com.sybero.ui.KnowledgeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Price estimate, pickup remarks, knowledge, courier hotlines. */
public class ExpressToolsTest extends ExpressTestBase {

    @Test
    public void priceRefusesMissingFieldsInOrderAndNeedsLogin() {
        // Each click of the button is refused for the first field still missing, in this order:
        // sender address, receiver address, courier, weight.
        View page = tab(1), go = page.findViewById(R.id.express_btn);
        click(go);
        assertEquals("请选择寄件地址", toast());
        address(R.id.express_address_ji, true);
        assertEquals("江苏省南京市玄武区1号", text(page.findViewById(R.id.express_address_txt_ji)));
        click(go);
        assertEquals("请选择收件地址", toast());
        address(R.id.express_address_shou, false);
        assertEquals("广东省广州市越秀区1号", text(page.findViewById(R.id.express_address_txt_shou)));
        click(go);
        assertEquals("请选择物流", toast());
        click(page.findViewById(R.id.express_choose));
        // The courier list is a DialogFragment found on the home activity by its tag "LBTUPBP";
        // row 1 is expected to be 顺丰.
        View couriers = dialog(home.get(), "LBTUPBP");
        click(row(couriers.findViewById(R.id.express_rv_main), 1).findViewById(R.id.express_tv_name));
        click(couriers.findViewById(R.id.express_submit));
        assertEquals("顺丰", text(page.findViewById(R.id.express_choose)));
        click(go);
        assertEquals("请输入重量", toast());
        ((EditText) page.findViewById(R.id.express_weight)).setText("2.5");
        click(go);
        // With every field filled but no login, the button opens LoginActivity2 and the result
        // panel stays hidden.
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, page.findViewById(R.id.express_result).getVisibility());
        loggedIn();
        click(go);
        assertEquals(View.VISIBLE, page.findViewById(R.id.express_result).getVisibility());
        // 顺丰 from Jiangsu to Guangdong at 2.5 kg is expected to cost 32.
        assertEquals("32", text(page.findViewById(R.id.express_price)));
    }

    /**
     * Fills one address field on the price page through ExpressAddressActivity. With jiangsu false
     * the wheel defaults are kept, giving 广东省广州市越秀区; with jiangsu true each wheel is dragged to
     * give 江苏省南京市玄武区. The screen's result is passed back to the home activity by hand.
     */
    private void address(int field, boolean jiangsu) {
        click(home.get().findViewById(field));
        ShadowActivity host = shadowOf(home.get());
        ShadowActivity.IntentForResult start = host.getNextStartedActivityForResult();
        ExpressAddressActivity screen = Robolectric.buildActivity(ExpressAddressActivity.class, start.intent).setup().visible().get();
        // Confirming is refused until a region is picked, and then until a detail address is
        // typed.
        click(screen.findViewById(R.id.express_btn));
        assertEquals("请选择地址", toast());
        click(screen.findViewById(R.id.express_address));
        View wheels = dialog(screen, "LBTUPBO");
        if (jiangsu) {
            // Each wheel gets a down, move and up sequence that drags it 5000 pixels upward.
            for (int wheel : new int[]{R.id.express_wv_city, R.id.express_wv_district, R.id.express_wv_province}) {
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                    wheels.findViewById(wheel).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : -5000, 0));
                }
            }
        }
        click(wheels.findViewById(R.id.express_submit));
        click(screen.findViewById(R.id.express_btn));
        assertEquals("请填写详细地址", toast());
        ((EditText) screen.findViewById(R.id.express_detail)).setText("1号");
        click(screen.findViewById(R.id.express_btn));
        host.receiveResult(start.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    /**
     * Finds a DialogFragment by tag on the given activity and returns its view; the fragment must
     * be showing, or the cast or requireView throws.
     */
    private static View dialog(FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    @Test
    public void remarksAddCopyDeleteAfterLogin() {
        OrderInfo earlier = new OrderInfo();
        earlier.setName("韵达");
        earlier.setOrder("YD1");
        earlier.setCode("3-2-1");
        earlier.setTime("2024-05-01 08:00");
        // A remark dated earlier than today is added before the page is built, so it must appear
        // in the before list.
        ExpressRemarkStore.INSTANCE.add(earlier);
        View page = tab(3), today = page.findViewById(R.id.express_rv_today);
        assertEquals("YD1", text(row(page.findViewById(R.id.express_rv_before), 0).findViewById(R.id.express_remark_order)));
        click(page.findViewById(R.id.express_add_remark));
        // Adding a remark while logged out opens LoginActivity2 instead of the add dialog.
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
        loggedIn();
        click(page.findViewById(R.id.express_add_remark));
        Dialog add = ShadowDialog.getLatestDialog();
        String[] refusals = {"请输入快递名称", "请输入物流单号", "请输入取件号"};
        int[] fields = {R.id.express_tv_name, R.id.express_tv_order, R.id.express_tv_code};
        String[] values = {"中通", "ZT100", "8-1-2"};
        // Each confirm is refused with the toast for the first empty field, and the field is
        // filled before the next try: name, then order, then code.
        for (int i = 0; i < fields.length; i++) {
            click(add.findViewById(R.id.express_tv_sure));
            assertEquals(refusals[i], toast());
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        click(add.findViewById(R.id.express_tv_sure));
        assertEquals("ZT100", ExpressRemarkStore.INSTANCE.getTodayList().get(0).getOrder());
        View first = row(today, 0);
        assertEquals("ZT100", text(first.findViewById(R.id.express_remark_order)));
        // After the new remark is added, the page is expected to be tall enough to scroll down.
        assertTrue(page.canScrollVertically(1));

        click(first.findViewById(R.id.express_remark_copy));
        ClipboardManager clip = (ClipboardManager) home.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZT100", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(first.findViewById(R.id.express_remark_del));
        // Delete asks for confirmation first; the remark stays in the store until the dialog's
        // submit button is clicked.
        assertEquals(1, ExpressRemarkStore.INSTANCE.getTodayList().size());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.express_tv_submit));
        assertTrue(ExpressRemarkStore.INSTANCE.getTodayList().isEmpty());
        // The row found at position 0 no longer holds a remark order view once the list is empty.
        assertNull(row(today, 0).findViewById(R.id.express_remark_order));
    }

    @Test
    public void knowledgeEntryOpensItsDetail() {
        View list = tab(4).findViewById(R.id.express_rv_road_rescue);
        // The knowledge tab lists five entries; row 1 opens its article in KnowledgeActivity.
        assertEquals(5, ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount());
        click(row(list, 1));
        KnowledgeActivity detail = open(KnowledgeActivity.class, nextStarted());
        assertEquals("快递 “保价”≠“保险”，理赔范围有差异", text(detail.findViewById(R.id.express_t_title)));
        assertTrue(text(detail.findViewById(R.id.express_info)).startsWith("保价服务"));
        assertNotNull(((ImageView) detail.findViewById(R.id.express_image)).getDrawable());
    }

    @Test
    public void hotlineOpensDialerWithItsNumber() {
        View list = tab(5).findViewById(R.id.express_rv_road_rescue);
        // Six hotlines are listed; row 1 is 顺丰速运.
        assertEquals(6, ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount());
        View sf = row(list, 1);
        assertEquals("顺丰速运", text(sf.findViewById(R.id.express_tv_name)));
        click(sf);
        Intent dial = nextStarted();
        // ACTION_DIAL only fills the dialer and needs no call permission; the number travels as a
        // tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95338", dial.getDataString());
    }
}
