/*
 * Handles the server reply for one page of orders shown in the second list of OrderFragment. A
 * success merges the page into grabOrders, updates the tab label and pull mode, refreshes the
 * adapter and advances grabOrderPageIndex. A failure ends the refresh and logs.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;

final class GrabbedOrderListCallback implements ServerService.Callback {
    final OrderFragment orderFragment;
    final int page;

    GrabbedOrderListCallback(OrderFragment orderfragment, int i) {
        orderFragment = orderfragment;
        page = i;
    }

    @Override
    public final void onSuccess(Object obj) {
        ((PullToRefreshListView)orderFragment.listViews.get(1)).onRefreshComplete();
        // obj is expected as an array: index 0 is the page value kept in finishedPage, and index 1
        // is the list of orders.
        Object aobj[] = (Object[])obj;
        orderFragment.finishedPage = (Integer)aobj[0];
        // A page of 0 or below, or no list yet, replaces the list; later pages append. For
        // example, page 2 with 10 orders held and 10 returned gives 20.
        if (orderFragment.grabOrders == null || page <= 0)
            orderFragment.grabOrders = (ArrayList)aobj[1];
        else
            orderFragment.grabOrders.addAll((ArrayList)aobj[1]);
        // An empty result allows only pull-from-start, so pulling up for more pages is off until
        // orders exist.
        if (orderFragment.grabOrders == null || orderFragment.grabOrders.isEmpty())
        {
            orderFragment.finishedTabText.setText("\u5DF2\u62A2\u8BA2\u5355(0)");
            ((PullToRefreshListView)orderFragment.listViews.get(1)).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else
        {
            // The tab label ends with the total size of grabOrders in brackets, not this page's
            // count.
            orderFragment.finishedTabText.setText((new StringBuilder("\u5DF2\u62A2\u8BA2\u5355(")).append(orderFragment.grabOrders.size()).append(")").toString());
            ((PullToRefreshListView)orderFragment.listViews.get(1)).setMode(PullToRefreshBase.Mode.BOTH);
        }
        orderFragment.grabOrderAdapter.notifyDataSetChanged();
        orderFragment.grabOrderPageIndex = orderFragment.grabOrderPageIndex + 1;
    }

    @Override
    public final void onError(int i, String s) {
        ((PullToRefreshListView)orderFragment.listViews.get(1)).onRefreshComplete();
        orderFragment.grabOrderAdapter.notifyDataSetChanged();
        Log.e("OrderFragment", (new StringBuilder("get students list failed : ")).append(i).append(", ").append(s).toString());
        // Only code -54 adds the network-error toast; other codes are just logged.
        if (i == -54)
            CustomToast.showTextResWithIcon(orderFragment.activity, R.string.network_error, R.mipmap.ic_alert);
    }
}
