/*
 * Hooks the comment list's two-way pull gestures back to the fragment that created it, so loading
 * more comments depends entirely on the user pulling up.
 */
package com.melvevia.carschool.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

	final class CommentRefreshListener
		implements PullToRefreshBase.OnRefreshListener2<ListView>
	{

		final CoachCommentFragment fragment;

		CommentRefreshListener(CoachCommentFragment coachcommentfragment)
		{
			super();
			fragment = coachcommentfragment;
		}

		// pulling down does nothing
		@Override
		public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
		}

		// pulling up loads the next page
		@Override
		public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// Reachable only while pulling is enabled; CommentLoadCallback turns pulling off after
			// a short page.
			fragment.loadComments();
		}
	}
