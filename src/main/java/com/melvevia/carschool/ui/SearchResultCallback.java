/*
 * Applies a search reply to SearchActivity; both outcomes hide the tips layout, show a count in
 * the title and close the loading dialog.
 */
package com.melvevia.carschool.ui;

import android.view.View;

import java.util.ArrayList;

import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class SearchResultCallback implements ServerService.Callback {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity activityVal) { activity = activityVal; }

    @Override
    public final void onSuccess(Object result) {
        // Success carries an Object array: entry 0 is the count, kept in selectedIndex and shown
        // in the title (3 gives a title ending in (3)), and entry 1 is the result list.
        activity.selectedIndex = (int) ((Object[]) result)[0];
        activity.tipsLayout.setVisibility(View.GONE);
        activity.resultTitle.setText("搜索结果(" + activity.selectedIndex + ")");
        activity.results = (ArrayList) ((Object[]) result)[1];
        activity.resultAdapter.notifyDataSetChanged();
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(int code, String msg) {
        if (activity.results != null) {
            activity.results.clear();
            activity.resultAdapter.notifyDataSetChanged();
        }
        // On failure any old results are cleared and the count resets to 0; only code -54 shows a
        // toast.
        activity.selectedIndex = 0;
        activity.tipsLayout.setVisibility(View.GONE);
        activity.resultTitle.setText("搜索结果(" + activity.selectedIndex + ")");
        activity.dismissLoadingDialog();
        if (code == -54) CustomToast.showNetworkError(activity);
    }
}
