/*
 * Syncs BrowseImageActivity with its ViewPager: on each page selection it checks the matching
 * indicator radio button and resets that page's photo to centre-inside scaling.
 */
package com.melvevia.carschool.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.melvevia.carschool.R;

final class BrowseImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final BrowseImageActivity activity;

    BrowseImagePageChangeListener(BrowseImageActivity activityVal) { activity = activityVal; }

    @Override
    public final void onPageSelected(int position) {
        // One position indexes both indicators and pageViews, so each list needs one entry per
        // page; a null indicators list is skipped.
        if (activity.indicators != null) ((RadioButton) activity.indicators.get(position)).setChecked(true);
        View v = (View) activity.pageViews.get(position);
        if (v != null) {
            ImageView iv = (ImageView) v.findViewById(R.id.iv_photo);
            if (iv != null) iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }
}
