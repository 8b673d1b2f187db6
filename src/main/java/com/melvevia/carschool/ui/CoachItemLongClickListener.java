/*
 * Asks for confirmation before a coach is deleted on a long press. Confirming hands the raw list
 * position to DeleteConfirmListener, which looks up the coach and deletes it.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.view.CustomDialog;

final class CoachItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CoachManagerActivity activity;

    CoachItemLongClickListener(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
                                   long id) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(activity);
        builder.setMessage(R.string.tips_delete_coach)
               .setIcon(activity.getResources().getDrawable(R.mipmap.ic_alert))
               .setNegativeButton("取消", null)
               .setPositiveButton("确定", new DeleteConfirmListener(this, pos)).show();
        // Returning true marks the long press as handled, so the list does not also treat it as an
        // ordinary item click.
        return true;
    }
}
