/*
 * Turns a pull from the end of the coach list into an automatic load-more. When the pull reaches
 * the pull-to-refresh state, a PullRefreshDelayRunnable is posted on the activity's handler to run
 * 800 ms later.
 */
package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

/**
 * 下拉加载更多
 */
final class CoachListPullListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final CoachManagerActivity activity;

    CoachListPullListener(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        if(state == State.PULL_TO_REFRESH && direction == Mode.PULL_FROM_END) {
            // The delay gives the runnable a chance to recheck the list's mode before it starts
            // refreshing.
            activity.handler.postDelayed(new PullRefreshDelayRunnable(this, state), 800);
        }
    }
}
