/*
 * Closes CustomerDetailActivity through its normal back handling when the attached back view is
 * clicked.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class CustomerDetailBackClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;

    CustomerDetailBackClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
