/*
 * Robolectric tests for the order tab of MainActivity, run against StandInServer. Each test starts
 * the server, logs in through AppHost, finds the OrderFragment by its tag and waits for its
 * new-order list before touching anything. No layout pass happens by itself here, so rows are read
 * only after a forced measure and layout of the pull-to-refresh list. The tests cover paging and
 * the badge, switching between the new and grabbed lists by tab or by pager, the order dialog
 * leading to OrderDetailActivity and a coach choice, expired rows, dialing a student and expanding
 * a row's message.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvevia.carschool.AppHost;
import com.melvevia.carschool.R;
import com.melvevia.carschool.StandInServer;
import com.melvevia.carschool.model.OrderInfo;
import com.melvevia.carschool.view.OrderDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs O1-O7: the new-order tab, its two lists, the order dialog and grabbing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderJobsTest {
    private MainActivity main;
    private OrderFragment orders;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        main = AppHost.loginToMain();
        orders = (OrderFragment) main.getSupportFragmentManager().findFragmentByTag("OrderFragment");
        // Every test reads newOrders, so setup blocks until the first page has arrived; the
        // waitFor result is not asserted here, so a timeout shows up later as a failed assertion.
        AppHost.waitFor(() -> orders.newOrders != null);
    }

    /**
     * Returns the row view for a data position in one of the fragment's lists, where index 0 holds
     * newOrders and index 1 the grabbed orders. The +1 steps over one header child ahead of the
     * data rows, so position 0 with first visible position 0 gives child 1.
     */
    private android.view.View row(int list, int position) {
        ListView rows = ((PullToRefreshListView) orders.listViews.get(list)).getRefreshableView();
        // An exact width of 720 px with a zero, unspecified height spec, then a 4000 px tall
        // layout, makes the list create its row children so getChildAt can find them.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 720, 4000);
        return rows.getChildAt(position + 1 - rows.getFirstVisiblePosition());
    }

    /**
     * Linear search that returns the first new order with that exact name, or null when none
     * matches.
     */
    private OrderInfo newOrderNamed(String name) {
        for (Object o : orders.newOrders) {
            if (((OrderInfo) o).name.equals(name)) {
                return (OrderInfo) o;
            }
        }
        return null;
    }

    @Test
    public void o1NewOrdersArePagedTenAtATimeWithABadge() throws Exception {
        // The first page holds ten orders, and the badge text mirrors the list size.
        assertEquals(10, orders.newOrders.size());
        assertEquals("10", ((TextView) main.findViewById(R.id.tv_extra_ongoing)).getText().toString());
        AppHost.png(main, "orders-new");
        // A pull with true adds two more orders, giving 12, and the badge follows. A pull with
        // false brings the list back to a single page of 10.
        AppHost.pull((PullToRefreshListView) orders.listViews.get(0), true);
        assertTrue(AppHost.waitFor(() -> orders.newOrders.size() == 12));
        assertEquals("12", ((TextView) main.findViewById(R.id.tv_extra_ongoing)).getText().toString());
        AppHost.pull((PullToRefreshListView) orders.listViews.get(0), false);
        assertTrue(AppHost.waitFor(() -> orders.newOrders.size() == 10));
        // Back on the screen, the lists reload; a layout before the server answers must not fail.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "back"));
        ListView rows = ((PullToRefreshListView) orders.listViews.get(0)).getRefreshableView();
        // One extra pixel of height forces a real relayout while the reload may still be pending,
        // and the list must come back to 10 afterwards.
        rows.layout(0, 0, rows.getWidth(), rows.getHeight() + 1);
        assertTrue(AppHost.waitFor(() -> orders.newOrders.size() == 10));
    }

    @Test
    public void o2o3GrabbedListByTabOrSwipe() throws Exception {
        main.findViewById(R.id.ryt_mine_order).performClick();
        AppHost.pass(500);
        // Tapping the grabbed-orders tab moves the fragment's curIndex to page 1.
        assertEquals(1, orders.curIndex);
        assertTrue(AppHost.waitFor(() -> orders.grabOrders != null));
        // The tab title carries the grabbed count, which is 2 before this test grabs anything.
        assertEquals("已抢订单(2)", ((TextView) main.findViewById(R.id.tv_finished)).getText().toString());
        AppHost.png(main, "orders-grabbed");
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_order_list)).setCurrentItem(0);
        AppHost.pass(500);
        assertEquals(0, orders.curIndex);
    }

    @Test
    public void o4o5DialogThenCoachChoiceGrabsTheOrder() throws Exception {
        // Tapping the condition area of the first new-order row opens an OrderDialog, which is
        // then read as the latest dialog.
        row(0, 0).findViewById(R.id.lyt_new_order_condition).performClick();
        OrderDialog dialog = (OrderDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("林小雨", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        AppHost.png(dialog.getWindow().getDecorView(), "order-dialog");
        com.melvevia.carschool.view.ExLinearLayout tags = (com.melvevia.carschool.view.ExLinearLayout) dialog.findViewById(R.id.elyt_attrs);
        // The first tag in the wrapping layout must sit at the very top, with a top of 0.
        assertEquals(0, tags.getChildAt(0).getTop());
        dialog.findViewById(R.id.btn_order_study_grap).performClick();
        OrderDetailActivity detail = AppHost.follow();
        AppHost.pass(1000);
        assertTrue(AppHost.waitFor(() -> detail.coaches != null));
        // Grabbing before a coach is chosen only shows a toast asking for a coach.
        detail.findViewById(R.id.btn_grap_order).performClick();
        assertEquals("请选择教练", AppHost.lastToast());
        ListView coaches = ((PullToRefreshListView) detail.findViewById(R.id.lst_detail_coach)).getRefreshableView();
        coaches.measure(0, 0);
        coaches.layout(0, 0, 720, 2000);
        // Position 1 is taken after the coach list has been laid out, so that child 1 exists.
        coaches.performItemClick(coaches.getChildAt(1), 1, 0);
        AppHost.pass(200);
        AppHost.png(detail, "order-choose-coach");
        detail.findViewById(R.id.btn_grap_order).performClick();
        assertTrue(AppHost.waitFor(() -> "抢单成功!".equals(AppHost.lastToast())));
        AppHost.png(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "order-grabbed-toast");
        // A successful grab finishes the detail screen with RESULT_OK. Handing that result to main
        // reloads the grabbed list from 2 to 3 entries, switches to page 1 and puts the grabbed
        // order first.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(detail).getResultCode());
        AppHost.returnResult(main, detail);
        assertTrue(AppHost.waitFor(() -> orders.grabOrders != null && orders.grabOrders.size() == 3));
        assertEquals(1, orders.curIndex);
        assertEquals("林小雨", ((OrderInfo) orders.grabOrders.get(0)).name);
        AppHost.png(main, "orders-grabbed-after");
    }

    @Test
    public void o5ExpiredOrderHasNoGrabButton() throws Exception {
        // The row is found by the order's name, not by a fixed position. An expired order shows
        // the expired label and hides its grab button with GONE.
        android.view.View expired = row(0, orders.newOrders.indexOf(newOrderNamed("郭大伟")));
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.tv_remaine_time)).getText().toString());
        assertEquals(android.view.View.GONE, expired.findViewById(R.id.btn_grap_order).getVisibility());
    }

    @Test
    public void o6CallTheStudentOfAGrabbedOrderButNotOfANewOne() throws Exception {
        // The phone icon on a new order only shows a toast saying to grab first. On a grabbed row
        // it starts ACTION_DIAL with tel: plus the order's mobile.
        row(0, 0).findViewById(R.id.iv_new_order_phone).performClick();
        assertEquals("请先抢单!", AppHost.lastToast());
        main.findViewById(R.id.ryt_mine_order).performClick();
        assertTrue(AppHost.waitFor(() -> orders.grabOrders != null));
        row(1, 0).findViewById(R.id.iv_grap_order_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ((OrderInfo) orders.grabOrders.get(0)).mobile, dial.getDataString());
    }

    @Test
    public void o7MessageExpandsAndCollapses() throws Exception {
        android.view.View first = row(0, 0);
        TextView message = (TextView) first.findViewById(R.id.tv_condition_message);
        // The expand icon toggles maxLines: one tap raises it, and a second tap restores the
        // collapsed value.
        int collapsed = message.getMaxLines();
        first.findViewById(R.id.iv_expand).performClick();
        assertTrue(message.getMaxLines() > collapsed);
        first.findViewById(R.id.iv_expand).performClick();
        assertEquals(collapsed, message.getMaxLines());
    }
}
