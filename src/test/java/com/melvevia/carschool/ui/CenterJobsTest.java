/*
 * UI tests for MainActivity's order centre and students tabs, run under Robolectric against the
 * ApiServer that StandInServer resets before each test. setUp logs in to MainActivity. center and
 * students switch tabs and wait for the first page, and row lays a pull-to-refresh list out so a
 * given data row can be clicked. openOrder goes from a row's price area to CustomerDetailActivity.
 * Assertions read the fragments' fields (orders, students, selectedFilterIds, resultText), view
 * text, the last toast and started intents, and PNGs are saved along the way.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvevia.carschool.AppHost;
import com.melvevia.carschool.R;
import com.melvevia.carschool.StandInServer;
import com.melvevia.carschool.model.OrderItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C10: the order centre, order search, an order's price, and the students. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CenterJobsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        main = AppHost.loginToMain();
    }

    /**
     * The 300 ms pass lets the tab's fragment transaction run before the lookup by tag. The wait
     * ends on the first non-empty page, but its result is not checked, so a failed load shows up
     * only in later assertions.
     */
    private OrderCenterFragment center() throws Exception {
        main.findViewById(R.id.lyt_tab_order).performClick();
        AppHost.pass(300);
        OrderCenterFragment center = (OrderCenterFragment) main.getSupportFragmentManager().findFragmentByTag("OrderCenterFragment");
        AppHost.waitFor(() -> center.orders != null && !center.orders.isEmpty());
        return center;
    }

    private StudentFragment students() throws Exception {
        main.findViewById(R.id.lyt_tab_student).performClick();
        AppHost.pass(300);
        StudentFragment students = (StudentFragment) main.getSupportFragmentManager().findFragmentByTag("StudentFragment");
        AppHost.waitFor(() -> students.students != null && !students.students.isEmpty());
        return students;
    }

    private static View row(View fragmentView, int listId, int position) {
        ListView rows = ((PullToRefreshListView) fragmentView.findViewById(listId)).getRefreshableView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 720, 6000);
        return rows.getChildAt(position + 1 - rows.getFirstVisiblePosition());
    }

    /**
     * The first page holds 10 orders. A pull with true appends the next page (10 to 12), and a
     * pull with false reloads from the first page (back to 10).
     */
    @Test
    public void c1OrdersArePagedAndRefreshed() throws Exception {
        OrderCenterFragment center = center();
        assertEquals(10, center.orders.size());
        AppHost.pull((PullToRefreshListView) center.getView().findViewById(R.id.lst_orders), true);
        assertTrue(AppHost.waitFor(() -> center.orders.size() == 12));
        AppHost.pull((PullToRefreshListView) center.getView().findViewById(R.id.lst_orders), false);
        assertTrue(AppHost.waitFor(() -> center.orders.size() == 10));
    }

    @Test
    public void c2FilterByStatus() throws Exception {
        OrderCenterFragment center = center();
        View view = center.getView();
        view.findViewById(R.id.ib_right_icon).performClick();
        // The grid has to be measured and laid out before getChildAt returns views that
        // performItemClick can use.
        assertTrue(AppHost.waitFor(() -> center.filterGrid.getCount() == 4));
        GridView grid = center.filterGrid;
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        // Picking items 0 and 2 selects two of the four statuses, so the toggle still reads 全选
        // ("select all"). Applying the filter gives 6 orders, each 待付款 or 学习中.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertEquals("全选", ((TextView) view.findViewById(R.id.btn_select_all)).getText().toString());
        AppHost.png(main, "center-filter");
        view.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppHost.waitFor(() -> "筛选结果(6)".equals(center.resultText.getText().toString())));
        for (Object o : center.orders) {
            String status = ((OrderItem) o).status;
            assertTrue(status, status.equals("待付款") || status.equals("学习中"));
        }
        AppHost.png(main, "center-filtered");
        view.findViewById(R.id.ib_right_icon).performClick();
        // The select-all button toggles, first selecting all 4 ids and then clearing them. Cancel
        // drops the filter, which brings back 10 orders and hides resultText.
        view.findViewById(R.id.btn_select_all).performClick();
        assertEquals(4, center.selectedFilterIds.size());
        view.findViewById(R.id.btn_select_all).performClick();
        assertEquals(0, center.selectedFilterIds.size());
        view.findViewById(R.id.btn_cancel).performClick();
        assertTrue(AppHost.waitFor(() -> center.orders.size() == 10 && center.resultText.getVisibility() == View.GONE));
    }

    @Test
    public void c3c4SearchColoursTheMatchAndOpensTheOrder() throws Exception {
        OrderCenterFragment center = center();
        // The filter is set through the fragment's fields rather than the grid; status id 1
        // matches 3 orders.
        center.selectedFilterIds.add(1);
        center.applyFilter();
        assertTrue(AppHost.waitFor(() -> center.resultText.getText().toString().equals("筛选结果(3)")));
        // Searching drops the filter, so the list and its caption are unfiltered again.
        center.getView().findViewById(R.id.ib_right_icon_extra).performClick();
        assertTrue(AppHost.waitFor(() -> center.orders.size() == 10 && center.resultText.getVisibility() == View.GONE));
        SearchActivity search = AppHost.follow();
        EditText key = (EditText) search.findViewById(R.id.et_search_key);
        // Setting text that holds a space and '!' leaves the field empty, so the field refuses
        // that input as a whole rather than stripping the characters.
        key.setText("陈 !");
        assertEquals("", key.getText().toString());
        key.setText("陈");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(AppHost.waitFor(() -> search.results != null && search.results.size() == 1));
        ListView list = (ListView) search.findViewById(R.id.lst_search_result);
        assertTrue(list.isShown());
        AppHost.png(search, "search-result");
        list.measure(0, 0);
        list.layout(0, 0, 720, 1200);
        CharSequence name = ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText();
        assertEquals("陈明", name.toString());
        // Exactly one ForegroundColorSpan covers character 0, the 陈 that matched the key.
        assertEquals(1, ((Spanned) name).getSpans(0, 1, ForegroundColorSpan.class).length);
        list.performItemClick(list.getChildAt(0), 0, 0);
        CustomerDetailActivity detail = AppHost.follow();
        assertTrue(AppHost.waitFor(() -> "陈明".equals(((TextView) detail.findViewById(R.id.tv_student_name)).getText().toString())));
        // The order at position 2 cannot be repriced, so its detail shows the tip saying the price
        // cannot be changed.
        TextView tips = (TextView) openOrder(center, 2).findViewById(R.id.tv_editable_tips);
        assertTrue(tips.isShown());
        assertEquals("该订单的价格不能调整", tips.getText().toString());
    }

    /**
     * Clicks the row's price area, takes the activity that was started and waits until its order
     * has loaded (the wait's result is not checked).
     */
    private CustomerDetailActivity openOrder(OrderCenterFragment center, int position) throws Exception {
        row(center.getView(), R.id.lst_orders, position).findViewById(R.id.lyt_price).performClick();
        CustomerDetailActivity detail = AppHost.follow();
        AppHost.waitFor(() -> detail.order != null);
        return detail;
    }

    @Test
    public void c5PriceChangeIsKeptAndAZeroChangeRefused() throws Exception {
        OrderCenterFragment center = center();
        CustomerDetailActivity detail = openOrder(center, 0);
        // The seeded order's price before any change is 4800.00.
        assertEquals("4800.00元", ((TextView) detail.findViewById(R.id.tv_actual_price)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_extra_msg)).setText("老学员优惠");
        detail.findViewById(R.id.btn_ok).performClick();
        // A note with no amount is refused with the "please fill in the amount" toast.
        assertEquals("请填写调整金额", AppHost.lastToast());
        // The three minus taps come before typing. The typed 88.8 then decides the amount, shown
        // as 88.80, and the total 4800.00 + 88.80 = 4888.80.
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.iv_sub).performClick();
        }
        ((EditText) detail.findViewById(R.id.et_text)).setText("88.8");
        assertEquals("88.80", ((EditText) detail.findViewById(R.id.et_text)).getText().toString());
        assertEquals("4888.80元", ((TextView) detail.findViewById(R.id.tv_actual_price)).getText().toString());
        AppHost.png(detail, "order-price-change");
        detail.findViewById(R.id.btn_ok).performClick();
        // After the success toast the detail finishes. Reopening the same order shows 4888.80, so
        // the new price was stored on the server and not only on screen.
        assertTrue(AppHost.waitFor(() -> "修改价格成功".equals(AppHost.lastToast())));
        assertTrue(detail.isFinishing());
        CustomerDetailActivity again = openOrder(center, 0);
        assertEquals("4888.80元", ((TextView) again.findViewById(R.id.tv_actual_price)).getText().toString());
        AppHost.png(again, "order-price-changed");
    }

    @Test
    public void c6CallTheStudentOfAnOrder() throws Exception {
        OrderCenterFragment center = center();
        // getNextStartedActivity reads the dial intent off MainActivity's shadow. Its data must be
        // tel: followed by the order's studentMobile.
        row(center.getView(), R.id.lst_orders, 0).findViewById(R.id.iv_student_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ((OrderItem) center.orders.get(0)).studentMobile, dial.getDataString());
    }

    @Test
    public void c7StudentsShowFiveProgressSlotsAndArePaged() throws Exception {
        StudentFragment students = students();
        assertEquals(10, students.students.size());
        // tv1 and tv2 are the first two of the row's five progress slots, each showing a subject
        // and its status on two lines.
        View first = row(students.getView(), R.id.lst_students, 1);
        assertEquals("科目一\n已通过", ((TextView) first.findViewWithTag("tv1")).getText().toString());
        assertEquals("科目二\n学习中", ((TextView) first.findViewWithTag("tv2")).getText().toString());
        AppHost.png(main, "students");
        AppHost.pull((PullToRefreshListView) students.getView().findViewById(R.id.lst_students), true);
        assertTrue(AppHost.waitFor(() -> students.students.size() == 12));
    }

    @Test
    public void c8FilterStudentsBySubject() throws Exception {
        StudentFragment students = students();
        // The subject-two button leaves 2 students whose second subject (index 1) is 学习中. The
        // graduated button leaves 4.
        students.getView().findViewById(R.id.rbtn_subject2).performClick();
        assertTrue(AppHost.waitFor(() -> students.students.size() == 2));
        for (Object o : students.students) {
            assertEquals("学习中", ((OrderItem) o).subjects.get(1).describe);
        }
        students.getView().findViewById(R.id.rbtn_biye).performClick();
        assertTrue(AppHost.waitFor(() -> students.students.size() == 4));
    }

    @Test
    public void c9SearchStudentsByName() throws Exception {
        StudentFragment students = students();
        students.getView().findViewById(R.id.ib_right_icon_extra).performClick();
        EditText key = (EditText) students.getView().findViewById(R.id.et_search_key);
        key.setText("杨");
        students.getView().findViewById(R.id.btn_search).performClick();
        assertTrue(AppHost.waitFor(() -> students.students.size() == 1 && "杨帆".equals(((OrderItem) students.students.get(0)).name)));
        // A name with a space and an ampersand reaches the server whole.
        StandInServer.data().getJSONArray("students").getJSONObject(0).put("Name", "Anna & Lee");
        key.setText("Anna & Lee");
        students.getView().findViewById(R.id.btn_search).performClick();
        assertTrue(AppHost.waitFor(() -> students.students.size() == 1 && "Anna & Lee".equals(((OrderItem) students.students.get(0)).name)));
    }

    @Test
    public void c10CallAStudent() throws Exception {
        StudentFragment students = students();
        row(students.getView(), R.id.lst_students, 0).findViewById(R.id.iv_student_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // Row 0's phone icon dials the first student's mobile.
        assertEquals("tel:" + ((OrderItem) students.students.get(0)).mobile, dial.getDataString());
    }
}
