/*
 * Receives the coach info fetched for CoachDescFragment and passes it to the fragment's static
 * showCoachInfo; an error is only logged, so the fragment shows nothing new.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.service.ServerService;

final class CoachDescInfoCallback implements ServerService.Callback {
    final CoachDescFragment fragment;

    CoachDescInfoCallback(CoachDescFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // A result that is not a CoachInfo throws ClassCastException.
        CoachInfo coachInfo = (CoachInfo) result;
        CoachDescFragment.showCoachInfo(this.fragment, coachInfo);
    }

    @Override
    public final void onError(int code, String message) {
        Log.e("CoachDescFragment", "get coach edit info failed," + code + "," + message);
    }
}
