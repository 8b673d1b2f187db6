/*
 * Merges one page of coaches from the server into CoachManagerActivity's cached list and, on
 * failure, decides whether the list or the error state stays visible. Each successful page
 * advances pageIndex. CoachListRefreshListener resets pageIndex to 0 on a pull down, so the next
 * success replaces the cache instead of appending to it.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Coach;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;

/**
 * 加载教练列表回调函数
 */
final class CoachListCallback implements ServerService.Callback {
    final CoachManagerActivity activity;

    CoachListCallback(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Ends the pull-to-refresh animation first on both paths, so the indicator stops whatever
        // the outcome.
        activity.listView.onRefreshComplete();
        // The result is an array whose slot 1 holds the page as an ArrayList of Coach.
        final Object[] params = (Object[]) obj;
        ((Integer) params[0]).intValue();

        // 如果当前从网络加载数据是第一页，且缓存中已有数据，清楚原缓存
        if (activity.pageIndex == 0 && activity.coaches != null) {
            activity.coaches.clear();
        }
        // With no cache yet, the received list itself becomes the cache.
        if (activity.coaches != null) {
            activity.coaches.addAll((ArrayList<Coach>) params[1]);
        } else {
            activity.coaches = (ArrayList<Coach>) params[1];
        }
        activity.adapter.notifyDataSetChanged();
        // Advanced only after a successful merge, so a first load leaves pageIndex at 1 and a
        // second load leaves it at 2.
        activity.pageIndex += 1;
        activity.setErrorVisible(true);
    }

    @Override
    public void onError(int errorCode, String msg) {
        activity.listView.onRefreshComplete();
        Log.e("CoachManagerActivity", "get students list failed : " + errorCode + ", " + msg);
        // In each error branch a non-empty cache keeps the list shown with setErrorVisible(true).
        // Only an empty or missing cache gets the error state, and for code -55 that state is a
        // no-coach message instead of a toast.
        if (errorCode == -54) {
            // 网络错误
            if (activity.coaches != null && !activity.coaches.isEmpty()) {
                activity.setErrorVisible(true);
            } else {
                activity.setErrorVisible(false);
            }
            CustomToast.showNetworkError(activity);
        } else if (errorCode == -55) {
            // 无教练信息
            if (activity.coaches != null && !activity.coaches.isEmpty()) {
                activity.setErrorVisible(true);
            } else {
                activity.showErrorMessage("暂无教练信息");
            }
        } else {
            if (activity.coaches != null && !activity.coaches.isEmpty()) {
                activity.setErrorVisible(true);
            } else {
                activity.setErrorVisible(false);
            }
            CustomToast.showTextWithIcon(activity, msg, R.mipmap.ic_alert);
        }
    }
}
