package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.g.b;
import com.handmark.pulltorefresh.library.g.d;
import com.handmark.pulltorefresh.library.g.j;

/**
 * 下拉加载更多
 */
final class CoachListPullListener implements d {
    /**
     * Reacts only to a pull-to-refresh gesture from the end of the list; other states and
     * directions are ignored.
     */
    final CoachManagerActivity activity;

    CoachListPullListener(CoachManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j state, b direction) {
        if(state == j.PULL_TO_REFRESH && direction == b.PULL_FROM_END) {
            // Waits 800 ms, then re-checks the list in PullRefreshDelayRunnable.
            activity.handler.postDelayed(new PullRefreshDelayRunnable(this, state), 800);
        }
    }
}
