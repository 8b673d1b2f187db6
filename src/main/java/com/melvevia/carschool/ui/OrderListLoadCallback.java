/*
 * Handles the reply for a page of new orders in the first list of OrderFragment. A success stores
 * the page value, resets or extends newOrders, sets the pull mode and badge, and advances
 * newOrderPageIndex only when orders exist. A failure keeps what was shown.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;

final class OrderListLoadCallback implements ServerService.Callback {
    final OrderFragment orderFragment;

    OrderListLoadCallback(OrderFragment orderfragment) {
        orderFragment = orderfragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        ((PullToRefreshListView)orderFragment.listViews.get(0)).onRefreshComplete();
        // obj is an array: index 0 is the page value kept in ongoingPage, and index 1 is the list
        // of orders.
        Object aobj[] = (Object[])obj;
        orderFragment.ongoingPage = (Integer)aobj[0];
        // The first page replaces whatever was shown before
        if (orderFragment.newOrderPageIndex == 0)
        {
            if (orderFragment.newOrders != null)
                orderFragment.newOrders.clear();
        }
        // At index 0 the list is emptied in place, so only the new page's orders remain in it.
        // With no list yet, the returned list is used directly.
        if (orderFragment.newOrders != null)
            orderFragment.newOrders.addAll((ArrayList)aobj[1]);
        else
            orderFragment.newOrders = (ArrayList)aobj[1];
        orderFragment.newOrderAdapter.notifyDataSetChanged();
        // The index moves only when orders exist. For example, index 0 with 5 orders becomes 1,
        // while an empty reply keeps 0 and allows only pull-from-start.
        if (orderFragment.newOrders != null && !orderFragment.newOrders.isEmpty())
        {
            orderFragment.activity.setErrorVisible(true);
            ((PullToRefreshListView)orderFragment.listViews.get(0)).setMode(PullToRefreshBase.Mode.BOTH);
            orderFragment.newOrderPageIndex++;
        } else
        {
            orderFragment.activity.setErrorVisible(true);
            ((PullToRefreshListView)orderFragment.listViews.get(0)).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if (orderFragment.newOrders != null && !orderFragment.newOrders.isEmpty())
        {
            // The badge shows the total held across all loaded pages, e.g. two pages of 10 give
            // 20.
            orderFragment.tv_newOrder.setText((new StringBuilder()).append("").append(orderFragment.newOrders.size()).toString());
            orderFragment.tv_newOrder.setVisibility(View.VISIBLE);
        } else
        {
            orderFragment.tv_newOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onError(int i, String s) {
        ((PullToRefreshListView)orderFragment.listViews.get(0)).onRefreshComplete();
        orderFragment.newOrderAdapter.notifyDataSetChanged();
        orderFragment.activity.setErrorVisible(false);
        // The pull mode comes from orders kept from earlier loads. The badge is hidden only when
        // none are held.
        if (orderFragment.newOrders != null && !orderFragment.newOrders.isEmpty())
            ((PullToRefreshListView)orderFragment.listViews.get(0)).setMode(PullToRefreshBase.Mode.BOTH);
        else
        {
            ((PullToRefreshListView)orderFragment.listViews.get(0)).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            orderFragment.tv_newOrder.setVisibility(View.GONE);
        }
        Log.e("OrderFragment", (new StringBuilder()).append("get students list failed : ").append(i).append(", ").append(s).toString());
        // Only code -54 shows the network-error toast.
        if (i == -54)
            CustomToast.showTextResWithIcon(orderFragment.activity, R.string.network_error, R.mipmap.ic_alert);
    }
}
