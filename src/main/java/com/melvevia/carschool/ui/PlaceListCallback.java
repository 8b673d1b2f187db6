/*
 * Receives the place list request for SelectPlaceActivity. On success, it installs the returned
 * list behind a new FieldAdapter and re-checks rows whose id matches a previously selected field.
 * It swaps those selection entries for the new list's objects, then labels the result view as a
 * search count, a filter count or hidden. On error, it dismisses the loading dialog, sets the
 * error view and shows a toast. With a keyword or filter active, it also empties the list and
 * shows an empty-result label.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.text.TextUtils;
import android.util.Log;

import com.melvevia.carschool.model.DrivingField;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;

final class PlaceListCallback implements ServerService.Callback {
    final SelectPlaceActivity activity;

    PlaceListCallback(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.fieldItems = (ArrayList) data;
        SelectPlaceActivity.FieldAdapter fieldAdapter = activity.new FieldAdapter();
        activity.listView.setAdapter(fieldAdapter);
        if (activity.selectedFields != null && !activity.selectedFields.isEmpty()) {
            // Matches are gathered here and added after the loop, so each row's fresh object
            // replaces the old selection entry.
            ArrayList matchedFields = new ArrayList();
            int count = fieldAdapter.getCount();
            for (int i = 0; i < count; i++) {
                DrivingField field = fieldAdapter.getField(i);
                Iterator it = activity.selectedFields.iterator();
                while (true) {
                    if (it.hasNext()) {
                        DrivingField classItem = (DrivingField) it.next();
                        if (classItem.id == field.id) {
                            activity.listView.setItemChecked(i, true);
                            matchedFields.add(field);
                            // Removing from selectedFields while iterating it does not fail here,
                            // because the loop breaks before the iterator advances again.
                            activity.selectedFields.remove(classItem);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Selections with no matching row stay as they were. For example, selected ids {3, 7}
            // against a list holding only 3 end as the old 7 entry plus the new 3 object.
            activity.selectedFields.addAll(matchedFields);
        }
        activity.setErrorVisible(true);
        activity.dismissLoadingDialog();
        // A non-empty keyword takes precedence over filters. With neither present, the result
        // label is hidden.
        if (!TextUtils.isEmpty(activity.keyword)) {
            activity.resultView.setVisibility(View.VISIBLE);
            activity.resultView.setText("搜索结果(" + activity.fieldItems.size() + ")");
        } else if (activity.selectedFilterIds == null || activity.selectedFilterIds.size() <= 0) {
            activity.resultView.setVisibility(View.GONE);
        } else {
            activity.resultView.setVisibility(View.VISIBLE);
            activity.resultView.setText("筛选结果(" + activity.fieldItems.size() + ")");
        }
    }

    @Override
    public final void onError(int code, String message) {
        Log.e("SelectPlaceActivity", "get banks failed =>" + code + "," + message);
        activity.dismissLoadingDialog();
        if (code == -54) {
            // For code -54, the error state depends on whether earlier items exist; every other
            // code calls setErrorVisible(true).
            if (activity.fieldItems == null || activity.fieldItems.isEmpty()) {
                activity.setErrorVisible(false);
            } else {
                activity.setErrorVisible(true);
            }
            CustomToast.showNetworkError(activity);
        } else {
            activity.setErrorVisible(true);
            CustomToast.showText(activity, message);
        }
        // When a search or filter is active, the old rows are cleared and a fresh adapter is set,
        // so no stale results stay visible under the empty-result label.
        if (!TextUtils.isEmpty(activity.keyword)) {
            if (activity.fieldItems != null && !activity.fieldItems.isEmpty()) {
                activity.fieldItems.clear();
            }
            SelectPlaceActivity.FieldAdapter fieldAdapter = activity.new FieldAdapter();
            activity.listView.setAdapter(fieldAdapter);
            activity.resultView.setVisibility(View.VISIBLE);
            activity.resultView.setText("搜索结果为空！");
        } else if (activity.selectedFilterIds == null || activity.selectedFilterIds.size() <= 0) {
            activity.resultView.setVisibility(View.GONE);
        } else {
            if (activity.fieldItems != null && !activity.fieldItems.isEmpty()) {
                activity.fieldItems.clear();
            }
            SelectPlaceActivity.FieldAdapter fieldAdapter = activity.new FieldAdapter();
            activity.listView.setAdapter(fieldAdapter);
            activity.resultView.setVisibility(View.VISIBLE);
            activity.resultView.setText("筛选结果为空！");
        }
    }
}
