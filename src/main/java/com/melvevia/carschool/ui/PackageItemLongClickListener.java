/*
 * A long press on a package row shows a confirm dialog. Its positive button deletes the item at
 * the pressed position; the negative button has no listener.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.view.CustomDialog;

final class PackageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PackageManagerActivity activity;

    PackageItemLongClickListener(PackageManagerActivity packagemanageractivity) {
        activity = packagemanageractivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        (new CustomDialog.AlertDialogBuilder(activity)).setMessage(R.string.tips_delete_msg).setIcon(activity.getResources().getDrawable(R.mipmap.ic_alert)).setNegativeButton("\u53D6\u6D88", null).setPositiveButton("\u786E\u5B9A", new PackageDeleteConfirmListener(this, i)).show();
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}
