/*
 * Checks the express rules without driving any screen: the fee calculation, how ExpressStore keeps
 * parcels, how ExpressRemarkStore groups and removes remarks, and which callers the key service
 * answers. Fees are computed through the fee helper, which fills a ShippingOrder sent from
 * Guangdong. Key lookups run on a thread inside a named ThreadGroup, and the results are collected
 * only after every worker started in that group has ended.
 */
package tcxzsc;

import app.courier.fee.OrderFeeFormatter;
import app.courier.fee.ShippingOrder;
import app.express.api.ExpressRemarkStore;
import app.express.api.ExpressStore;
import com.ny.key.AccountCallBack;
import com.ny.key.KeyInfro;
import com.selbevel.express.ExpressResult;
import com.selbevel.express.OrderInfo;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

import static org.junit.Assert.*;

/** Express rules: the fee tables, the parcel store, the remark store, the key service. */
public class ExpressRulesTest extends ExpressTestBase {

    @Test
    public void feeFollowsCourierProvincesAndWeightOverOneKilo() {
        String[] couriers = {"京东", "圆通", "韵达", "申通", "中通", "顺丰", "德邦"};
        String[] crossProvince3Kg = {"23", "22", "21", "26", "20", "36", "23"};
        // One 3 kg cross-province parcel per courier; the courier name is the assertion message,
        // so a failure names the courier whose table differs.
        for (int i = 0; i < couriers.length; i++) assertEquals(couriers[i], crossProvince3Kg[i], fee(couriers[i], "浙江省", 3));
        assertEquals("12", fee("顺丰", "广东省", 1));
        // 0.4 kg costs the same as 1 kg, so the weight is raised to a one-kilo minimum.
        assertEquals("12", fee("顺丰", "广东省", 0.4));
        assertEquals("8.5", fee("中通", "广东省", 1.125));
        // Shentong cross-province costs 26 at 3 kg but 27.2 at 3.2 kg, so weight above one kilo is
        // charged by its fraction and not rounded up to whole kilos.
        assertEquals("27.2", fee("申通", "浙江省", 3.2));
        // A blank courier name is refused with IllegalArgumentException instead of producing a
        // fee.
        assertThrows(IllegalArgumentException.class, () -> fee("", "广东省", 1));
    }

    /**
     * Builds an order always sent from Guangdong, so the destination alone decides between the
     * same-province and cross-province tables.
     */
    private static String fee(String courier, String to, double kg) {
        ShippingOrder order = new ShippingOrder();
        order.setCourierName(courier);
        order.setFromProvince("广东省");
        order.setToProvince(to);
        order.setWeight(kg);
        return OrderFeeFormatter.INSTANCE.formatFee(order);
    }

    @Test
    public void parcelStoreKeepsOneEntryPerNumberNewestFirst() {
        ExpressStore.INSTANCE.save(parcel("A1", 1));
        ExpressStore.INSTANCE.save(parcel("B2", 2));
        // Saving A1 again replaces the older A1 entry and moves it to the front, so the store
        // keeps one entry per number.
        ExpressStore.INSTANCE.save(parcel("A1", 3));
        List<ExpressResult> all = ExpressStore.INSTANCE.getAll();
        assertEquals(2, all.size());
        assertEquals(3, all.get(0).getDeliverystatus());
        assertEquals("B2", all.get(1).getNumber());
        // Removal matches on the number only: status 0 differs from the saved B2 entry, yet B2 is
        // removed.
        ExpressStore.INSTANCE.remove(parcel("B2", 0));
        assertNull(ExpressStore.INSTANCE.findByNumber("B2"));
        assertEquals(1, ExpressStore.INSTANCE.getAll().size());
    }

    @Test
    public void remarksSplitByDayNewestFirstAndRemoveOnlyTheSameRemark() {
        // Remarks stamped with the store's current time go to today's list; an older time goes to
        // the before list.
        String now = ExpressRemarkStore.INSTANCE.currentTime();
        ExpressRemarkStore.INSTANCE.add(remark("old", "2020-01-01 10:00"));
        ExpressRemarkStore.INSTANCE.add(remark("first", now));
        ExpressRemarkStore.INSTANCE.add(remark("second", now));
        assertEquals("old", ExpressRemarkStore.INSTANCE.getBeforeList().get(0).getOrder());
        assertEquals("second", ExpressRemarkStore.INSTANCE.getTodayList().get(0).getOrder());
        OrderInfo other = remark("first", now);
        other.setCode("9");
        // A remark that differs only in its code is not treated as the same remark, so nothing is
        // removed.
        ExpressRemarkStore.INSTANCE.remove(other);
        assertEquals(2, ExpressRemarkStore.INSTANCE.getTodayList().size());
        ExpressRemarkStore.INSTANCE.remove(remark("first", now));
        assertEquals(1, ExpressRemarkStore.INSTANCE.getTodayList().size());
        assertEquals(1, ExpressRemarkStore.INSTANCE.getBeforeList().size());
    }

    private static OrderInfo remark(String order, String time) {
        OrderInfo info = new OrderInfo();
        info.setName("中通");
        info.setOrder(order);
        info.setCode("1");
        info.setTime(time);
        return info;
    }

    @Test
    public void keyServiceGivesTheKeyOnlyToItsAppSource() throws Exception {
        // Only the expected app source receives the key; any other source gets no callback at all,
        // not even "error".
        assertEquals(Arrays.asList("standin-express-key-7f3a"), keys("APP_ID_PLACEHOLDER"));
        assertEquals(Collections.emptyList(), keys("another-app"));
    }

    /**
     * Runs KeyInfro.getAcccount on a thread inside a ThreadGroup named after the source and
     * collects what the callback reports. The list is copy-on-write because callbacks may arrive
     * on other threads.
     */
    private static List<String> keys(String appSource) throws InterruptedException {
        List<String> got = new CopyOnWriteArrayList<>();
        AccountCallBack record = new AccountCallBack() {
            @Override public void jishuInfro(String key) { got.add(key); }
            @Override public void error() { got.add("error"); }
        };
        ThreadGroup requests = new ThreadGroup(appSource);
        Thread caller = new Thread(requests, () -> KeyInfro.getAcccount(appSource, false, "keyservice", record));
        caller.start();
        caller.join();
        Thread[] running = new Thread[16];
        // Threads created in the group without a name get Java's default "Thread-N" names; joining
        // them waits for the service's workers, so their callbacks are in the list before it is
        // returned. At most 16 threads are enumerated.
        for (int i = requests.enumerate(running) - 1; i >= 0; i--) if (running[i].getName().startsWith("Thread-")) running[i].join();
        return got;
    }
}
