/*
 * Delivers a ServerService.Result to the request's callback. Code 0 goes to onSuccess with the
 * data. Codes 15000 and 15001 broadcast AppConfig's offline action instead of calling the
 * callback. Any other code goes to onError with the server message. Nothing is dispatched, not
 * even the broadcast, when the request has no callback.
 */
package com.melvevia.carschool.service;

import android.content.Intent;

import com.melvevia.carschool.config.AppConfig;

final class ResultDispatchRunnable implements Runnable {

	final ServerService.Result result;

	final SchoolApiClient.RequestTask callback;

	ResultDispatchRunnable(SchoolApiClient.RequestTask requestTask, ServerService.Result result) {
		this.callback = requestTask;
		this.result = result;
	}

	@Override
	public final void run() {
		new StringBuilder("on Post Execute =>").append(result);
		if (callback.callback != null) {
			if (result.code == 0) {
				callback.callback.onSuccess(result.data);
			} else if (result.code == 15001 || result.code == 15000) {
				Intent intent = new Intent(AppConfig.offlineActionName);
				if (result.code == 15001) {
					intent.putExtra("offline_type", 0);
				} else if (result.code == 15000) {
					intent.putExtra("offline_type", 0);
				}
				callback.client.context.sendBroadcast(intent);
			} else {
				callback.callback.onError(result.code, result.message);
			}
		}
	}
}
