/*
 * Handles each page of the order list for OrderCenterFragment. Success stores the reply's element
 * 0 in pageNumber, replaces the orders on offset 0 or appends them otherwise, and then advances
 * pageOffset. Failure shows an error or keeps the existing rows, and empties the list in some
 * first-page cases. Both paths end the refresh animation and dismiss the loading dialog.
 */
package com.melvevia.carschool.ui;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;

final class StudentListCallback implements ServerService.Callback {
    final OrderCenterFragment owner;

    StudentListCallback(OrderCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        owner.orderListView.onRefreshComplete();
        // Element 0 becomes pageNumber and element 1 is the row list; the same number is later
        // shown as the filter result count.
        owner.pageNumber = (Integer) ((Object[]) obj)[0];
        // Offset 0, as set by a pull down, replaces the list, so 10 returned rows leave exactly
        // 10. At offset 1 they are added after the existing rows.
        if (owner.pageOffset == 0) {
            owner.orders = (ArrayList) ((Object[]) obj)[1];
        } else {
            if (owner.orders == null) {
                owner.orders = new ArrayList<>();
            }
            owner.orders.addAll((ArrayList) ((Object[]) obj)[1]);
        }
        owner.orderAdapter.notifyDataSetChanged();
        owner.setLoadResult(true);
        owner.activity.dismissLoadingDialog();

        // Incremented only after a success, so a failed load leaves the offset unchanged for the
        // next attempt.
        owner.pageOffset++;

        if (owner.selectedFilterIds != null && !owner.selectedFilterIds.isEmpty()) {
            owner.resultText.setText("筛选结果(" + owner.pageNumber + ")");
        }
    }

    @Override
    public void onError(int statusCode, String errorDescription) {
        owner.orderListView.onRefreshComplete();
        // With nothing loaded, the error text is shown and pageNumber is reset to 0; when rows
        // exist, they stay on screen.
        if (owner.orders == null || owner.orders.isEmpty()) {
            owner.showError("暂无学员下单");
            owner.pageNumber = 0;
        } else {
            owner.setLoadResult(true);
        }
        owner.activity.dismissLoadingDialog();
        // show empty
        if (owner.pageOffset == 0 && owner.selectedFilterIds != null && !owner.selectedFilterIds.isEmpty()) {
            // A failed first-page load with filters selected empties the list and shows a result
            // count of 0.
            if (owner.orders != null) {
                owner.orders.clear();
            }
            owner.pageNumber = 0;
            owner.orderAdapter.notifyDataSetChanged();
            owner.setLoadResult(true);
            owner.resultText.setText("筛选结果(" + owner.pageNumber + ")");
        }
        // Status -54 gets the network-error toast. Any other code shows the server's text and, on
        // a first-page load, also clears the rows.
        if (statusCode == -54) {
            CustomToast.showNetworkError(owner.activity);
        } else {
            CustomToast.showTextWithIcon(owner.activity, errorDescription, R.mipmap.ic_alert);
            if (owner.orders != null && owner.pageOffset == 0) {
                owner.orders.clear();
                owner.orderAdapter.notifyDataSetChanged();
            }
        }
    }
}
