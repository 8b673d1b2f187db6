/*
 * Sends a click on the crop screen's back view to onBackPressed, so the screen is left without
 * saving a crop.
 */
package com.melvevia.carschool.ui;

import android.view.View;

/**
 * 返回按钮点击事件处理器
 */
final class CropBackClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropBackClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
