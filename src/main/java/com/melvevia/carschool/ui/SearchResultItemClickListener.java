/*
 * Opens CustomerDetailActivity for a tapped search result, passing the order's id and
 * canModifyPrice flag as order_id and order_editable.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvevia.carschool.model.OrderItem;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultItemClickListener(SearchActivity activityVal) { activity = activityVal; }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while results are null or empty.
        if (activity.results != null && !activity.results.isEmpty()) {
            Intent i = new Intent(activity, CustomerDetailActivity.class);
            i.putExtra("order_id", ((OrderItem) activity.results.get(position)).id);
            i.putExtra("order_editable", ((OrderItem) activity.results.get(position)).canModifyPrice);
            activity.startActivity(i);
            // Finishing here means that going back from the detail screen skips the search screen.
            activity.finish();
        }
    }
}
