package com.melvevia.carschool.ui;

import android.view.View;

/**
 * 价格调整确定按钮点击事件监听器
 */
final class PriceConfirmClickListener implements View.OnClickListener {
    /**
     * Applies the price adjustment and sends it with submitOrder.
     */
    final CustomerDetailActivity activity;

    PriceConfirmClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Adds the regulation value to the base price: a base of 100 and a value of -5.5 give
        // 94.5, shown as 94.50元, before the order is submitted.
        activity.currentPrice = activity.basePrice + activity.priceRegulation.getValue();
        String price = String.format("%.2f元", activity.currentPrice);
        activity.actualPriceView.setText(price);
        activity.submitOrder();
    }
}
