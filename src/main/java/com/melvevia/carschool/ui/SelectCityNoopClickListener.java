/*
 * Click listener tied to an AreaPagerAdapter whose onClick is empty, so clicks that reach it do
 * nothing.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class SelectCityNoopClickListener implements View.OnClickListener {
    final SelectCityActivity.AreaPagerAdapter owner;

    SelectCityNoopClickListener(SelectCityActivity.AreaPagerAdapter ownerVal) { owner = ownerVal; }

    @Override
    public final void onClick(View v) {}
}
