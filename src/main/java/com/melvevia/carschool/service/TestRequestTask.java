package com.melvevia.carschool.service;

import android.os.AsyncTask;

final class TestRequestTask extends AsyncTask {
	final TestServerService service;
	final ServerService.Callback callback;
	
	
	TestRequestTask(TestServerService service, ServerService.Callback callback) {
		this.service = service;
		this.callback = callback;
	}

	//test stub: never produces a result
	@Override
	protected final Object doInBackground(Object[] params) {
		// The random value is discarded, so the result is always null.
		Math.random();
		return null;
	}
	
	@Override
    protected final void onPostExecute(Object result) {
		// A null callback is skipped; AsyncTask runs this on the main thread.
		if(this.callback != null) {
			if(result != null) {
				this.callback.onSuccess(result);
			} else {
				this.callback.onError(-1, "test error");
			}
		}
    }
}
