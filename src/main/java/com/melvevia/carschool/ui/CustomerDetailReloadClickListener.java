/*
 * Retries loading the order detail by calling loadDetail again when the attached reload view is
 * clicked.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class CustomerDetailReloadClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;

    CustomerDetailReloadClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDetail();
    }
}
