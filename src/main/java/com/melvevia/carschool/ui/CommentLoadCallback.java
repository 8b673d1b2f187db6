/*
 * Receives each page of comments requested by CoachCommentFragment.loadComments and merges it into
 * that fragment's state. Success stores the first page or appends later pages, notifies the
 * adapter, stops the pull spinner and advances pageIndex for the next request. Errors stop the
 * spinner and may show a toast.
 */
package com.melvevia.carschool.ui;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;

	final class CommentLoadCallback
		implements com.melvevia.carschool.service.ServerService.Callback
	{

		final CoachCommentFragment fragment;

		CommentLoadCallback(CoachCommentFragment coachcommentfragment)
		{
			super();
			fragment = coachcommentfragment;
		}

		@Override
		public final void onError(int code, String message)
		{
			Log.e("CoachCommentFragment", (new StringBuilder("get comment list failed=>")).append(code).append(", ").append(message).toString());
			fragment.commentListView.onRefreshComplete();
			// Code -54 shows the network-error toast; other errors toast only when comments are
			// already listed, so a failed first load stays silent.
			if (code == -54)
				CustomToast.showNetworkError(fragment.getActivity());
			else
			if (fragment.comments != null && fragment.comments.size() > 0)
				CustomToast.showText(fragment.getActivity(), "\u6CA1\u6709\u66F4\u591A\u8BC4\u4EF7\u4FE1\u606F");
		}

		@Override
		public final void onSuccess(Object result)
		{
			ArrayList list = (ArrayList)result;
			CoachCommentFragment coachcommentfragment;
			if (fragment.comments == null)
			{
				coachcommentfragment = fragment;
				coachcommentfragment.comments = list;
			} else
			{
				coachcommentfragment = fragment;
				coachcommentfragment.comments.addAll(list);
			}
			coachcommentfragment.commentAdapter.notifyDataSetChanged();
			fragment.commentListView.onRefreshComplete();
			// a short page means there is nothing more to load
			if (list.size() < fragment.pageSize)
				fragment.commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
			// Advanced only here, after success.
			coachcommentfragment.pageIndex = 1 + coachcommentfragment.pageIndex;
		}
	}
