/*
 * Recomputes the shown price as base price plus the new regulation value on each change, without
 * submitting; the submit is left to PriceConfirmClickListener.
 */
package com.melvevia.carschool.ui;

import com.melvevia.carschool.view.RegulationView;

/**
 * 调整值变化事件监听器
 */
final class RegulationChangeListener implements RegulationView.OnValueChangedListener {
    final CustomerDetailActivity activity;

    RegulationChangeListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(float value) {
        activity.currentPrice = activity.basePrice + value;
        String price = String.format("%.2f元", activity.currentPrice);
        activity.actualPriceView.setText(price);
    }
}
