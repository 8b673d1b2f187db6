/*
 * Runs when the delete is confirmed. It shows a loading dialog, reads the coach id at position
 * minus one and asks the data service to delete that coach, with DeleteCallback handling the
 * answer.
 */
package com.melvevia.carschool.ui;

import android.view.View;

import com.melvevia.carschool.model.Coach;

final class DeleteConfirmListener implements View.OnClickListener {
    final CoachItemLongClickListener outer;
    final int position;

    DeleteConfirmListener(CoachItemLongClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        outer.activity.showLoadingDialog("正在删除");
        int id = ((Coach) outer.activity.coaches.get(position - 1)).id;
        outer.activity.dataService.deleteCoach(id, 
                new DeleteCallback(DeleteConfirmListener.this));
    }
}
