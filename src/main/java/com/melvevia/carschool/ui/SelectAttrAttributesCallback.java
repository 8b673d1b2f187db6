/*
 * Receives attribute data for SelectAttrActivity. On success it replaces activity.attrs, rebuilds
 * attrList's adapter and calls applySelection. On failure it logs, shows the network toast for
 * code -54, and sets the error view state by whether attrs already holds entries.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import java.util.ArrayList;

import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.view.CustomToast;

final class SelectAttrAttributesCallback implements ServerService.Callback {
    final SelectAttrActivity activity;

    SelectAttrAttributesCallback(SelectAttrActivity activityVal) { activity = activityVal; }

    /**
     * Builds a fresh adapter on every load. applySelection is called only after the adapter is
     * attached to attrList.
     */
    @Override
    public final void onSuccess(Object result) {
        // The raw cast takes the parser's list as it is; attrs is replaced before the inner
        // AttrAdapter is created.
        activity.attrs = (ArrayList) result;
        SelectAttrActivity.AttrAdapter adapter = activity.new AttrAdapter();
        activity.attrList.setAdapter(adapter);
        adapter.applySelection();
        activity.setErrorVisible(true);
    }

    /**
     * After a failed reload, a previously loaded list stays shown. setErrorVisible(false) is used
     * only when nothing has been loaded.
     */
    @Override
    public final void onError(int code, String msg) {
        Log.e("SelectAttrActivity", "get banks failed =>" + code + "," + msg);
        if (code == -54) CustomToast.showNetworkError(activity);
        // For example, with 3 attrs from an earlier load, a failed reload still calls
        // setErrorVisible(true), and that list stays.
        if (activity.attrs == null || activity.attrs.isEmpty()) activity.setErrorVisible(false);
        else activity.setErrorVisible(true);
    }
}
