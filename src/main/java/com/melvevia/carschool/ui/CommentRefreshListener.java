package com.melvevia.carschool.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

	final class CommentRefreshListener
		implements PullToRefreshBase.OnRefreshListener2
	{

		final CoachCommentFragment fragment;

		CommentRefreshListener(CoachCommentFragment coachcommentfragment)
		{
			super();
			fragment = coachcommentfragment;
		}

		// pulling down does nothing
		@Override
		public final void a()
		{
		}

		// pulling up loads the next page
		@Override
		public final void b()
		{
			// Requests the page at pageIndex, which only advances after a successful load.
			fragment.loadComments();
		}
	}
