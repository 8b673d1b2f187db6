/*
 * Opens CoachDetailActivity for the tapped coach and passes the coach's id as coach_id.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvevia.carschool.model.Coach;

/**
 * 列表项点击事件处理器
 */
final class CoachItemClickListener implements AdapterView.OnItemClickListener {
    final CoachManagerActivity activity;

    CoachItemClickListener(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int pos, long id) {
        // Items whose view is a TextView open nothing.
        if(view instanceof TextView) {
            return;
        }
        Intent intent = new Intent(activity, CoachDetailActivity.class);
        // The list position runs one ahead of the coaches index, so pos 1 reads coaches.get(0) and
        // pos 3 reads index 2.
        intent.putExtra("coach_id", ((Coach) activity.coaches.get(pos - 1)).id);
        activity.startActivity(intent);
    }
}
