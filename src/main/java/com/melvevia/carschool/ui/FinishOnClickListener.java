/*
 * Click listener that finishes its BaseActivity only when it was built with shouldFinish true;
 * when built with false, clicks do nothing.
 */
package com.melvevia.carschool.ui;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final BaseActivity activity;
	
	/**
	 * 点击后是否关闭activity
	 */
	final boolean shouldFinish;
	
	FinishOnClickListener(BaseActivity activity, boolean shouldFinish) {
	    this.activity = activity;
	    this.shouldFinish = shouldFinish;
	}

	@Override
    public void onClick(View v) {
		if(shouldFinish){
		    activity.finish();
		}
	}
}
