/*
 * Shows a coach's student comments in a pull-to-refresh list that loads one page at a time.
 * newInstance stores the coach id and comment count in the arguments. onCreate reads them and
 * works out the page size from the screen and item heights, and onActivityCreated asks the host
 * activity's data service for the first page. CommentLoadCallback adds each returned page to the
 * shared comments list, refreshes CommentAdapter and advances pageIndex, while
 * CommentRefreshListener calls loadComments again when the user pulls up. The adapter shows either
 * one placeholder row or one row per comment.
 */
package com.melvevia.carschool.ui;

import android.view.Gravity;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvevia.carschool.R;
import com.melvevia.carschool.util.DensityUtil;

import java.util.ArrayList;

public final class CoachCommentFragment extends Fragment
{

	/**
	 * Set in onAttach, so it is ready before loadComments uses its dataService; a host that is not
	 * a BaseActivity fails the cast there.
	 */
	private BaseActivity activity;
	/**
	 * Zero-based index of the next page to request; only a successful load advances it, so a
	 * failed page is asked for again on the next pull.
	 */
	int pageIndex;
	/**
	 * Rows per request, computed in onCreate; a returned page shorter than this turns further
	 * loading off.
	 */
	int pageSize;
	private int coachId;
	PullToRefreshListView commentListView;
	CommentAdapter commentAdapter;
	/**
	 * Null until the first page arrives, then grows with each later page; both the adapter and the
	 * callback read it directly.
	 */
	ArrayList comments;
	private TextView commentCountView;
	private int commentCount;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private float itemWidth;
	private Handler handler;

	public CoachCommentFragment()
	{
	}

	/**
	 * These keys are the ones onCreate reads back; there a missing coach_id becomes -1 and a
	 * missing comment_num becomes 0.
	 */
	public static CoachCommentFragment newInstance(int coachId, int commentNum)
	{
		CoachCommentFragment fragment = new CoachCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("coach_id", coachId);
		bundle.putInt("comment_num", commentNum);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final void onAttach(Activity hostActivity)
	{
		super.onAttach(hostActivity);
		activity = (BaseActivity)hostActivity;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState)
	{
		View view = layoutinflater.inflate(R.layout.comment_list, viewgroup, false);
		commentCountView = (TextView)view.findViewById(R.id.tv_comment_count);
		commentListView = (PullToRefreshListView)view.findViewById(R.id.lst_coach_comments);
		((ListView)commentListView.getRefreshableView()).setFooterDividersEnabled(false);
		commentListView.setOnRefreshListener(new CommentRefreshListener(this));
		// The byte argument only selects the package-visible constructor; its value is ignored.
		commentAdapter = new CommentAdapter((byte)0);
		commentListView.setAdapter(commentAdapter);
		return view;
	}

	/**
	 * Requests page pageIndex of pageSize rows for coachId, and CommentLoadCallback merges the
	 * result into the list.
	 */
	final void loadComments()
	{
		int count;
		if (comments == null)
			count = 0;
		else
			count = comments.size();
		activity.dataService.loadComments(coachId, pageSize, pageIndex, new CommentLoadCallback(this));
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		itemWidth = (DensityUtil.getScreenWidth(getActivity()) - 2F * getResources().getDimension(R.dimen.margin_large)) / 6F;
		coachId = getArguments().getInt("coach_id", -1);
		commentCount = getArguments().getInt("comment_num", 0);
		// Pixel height left for the list: the screen height minus the tab bar and the tool bar.
		int listHeight = (DensityUtil.getScreenHeight(getActivity()) - getResources().getDimensionPixelSize(R.dimen.tab_bar_height)) - getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_item_layout, null);
		// measure(0, 0) passes UNSPECIFIED specs, so the sample row reports its natural height;
		// this inflated view is used only for measuring.
		view.measure(0, 0);
		// Example: a 1000-pixel list and 180-pixel rows give ceil(5.56) = 6 rows per screen, so
		// pageSize becomes 18.
		int itemHeight = view.getMeasuredHeight();
		// one page holds three screens of comments
		pageSize = (int)Math.ceil((float)listHeight / (float)itemHeight) * 3;
		(new StringBuilder("list height=>")).append(listHeight).append(",item height =>").append(itemHeight).append(",count=>").append(pageSize);
		pageIndex = 0;
		handler = new Handler();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// The in-memory cache lets an avatar reappear without being fetched again when rows are
		// rebound while scrolling.
		builder.cacheInMemory(true);
		displayOptions = builder.build();
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
	}

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		// The first page is requested once the host activity exists; later pages come only from
		// pulling up.
		loadComments();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}




	
	/**
	 * Reads the fragment's comments list directly, so whoever changes that list must call
	 * notifyDataSetChanged afterwards.
	 */
	final class CommentAdapter extends BaseAdapter
	{

		/**
		 * Set by getCount: 1 while the placeholder row is shown, 0 otherwise.
		 */
		private int emptyState;

		@Override
		public final Object getItem(int position)
		{
			return getComment(position);
		}

		@Override
		public final int getCount()
		{
			// an empty list still shows one "no comments" row
			if (comments == null || comments.isEmpty())
			{
				emptyState = 1;
				return 1;
			} else
			{
				emptyState = 0;
				return comments.size();
			}
		}

		/**
		 * Returns null when there are no comments, so the placeholder row at position 0 never
		 * calls get on an empty list.
		 */
		private com.melvevia.carschool.model.Comment getComment(int position)
		{
			if (comments == null || comments.isEmpty())
				return null;
			else
				return (com.melvevia.carschool.model.Comment)comments.get(position);
		}

		@Override
		public final long getItemId(int position)
		{
			return (long)position;
		}

		@Override
		public final int getItemViewType(int position)
		{
			// The type depends only on whether the list is empty, so at any moment every row has
			// the same type.
			if (comments == null || comments.isEmpty())
				return 0;
			else
				return 1;
		}

		@Override
		public final View getView(int position, View view, ViewGroup viewgroup)
		{
			if (getItemViewType(position) == 0)
			{
				// The placeholder is built new on each call instead of reusing the view passed in.
				TextView textview = new TextView(getActivity());
				view = textview;
				textview.setPadding(0, (int)getActivity().getResources().getDimension(R.dimen.margin_large), 0, 0);
				textview.setText("\u6682\u65E0\u8BC4\u4EF7");
				// Unit 2 is COMPLEX_UNIT_SP, so the placeholder text is 12sp, grey and centred
				// below a large top padding.
				textview.setTextSize(2, 12F);
				textview.setTextColor(Color.parseColor("#999999"));
				textview.setGravity(Gravity.CENTER);
				textview.setTag("type_empty");
			} else
			{
				// A recycled view is reused only if it is tagged type_comment; a placeholder
				// handed back after comments arrive fails this check and a new row is inflated.
				if (view == null || !"type_comment".contentEquals(view.getTag().toString()))
				{
					view = View.inflate(getActivity(), R.layout.comment_item_layout, null);
					view.setTag("type_comment");
				}
				com.melvevia.carschool.model.Comment comment = getComment(position);
				ImageView imageview = (ImageView)view.findViewById(R.id.iv_avatar);
				imageLoader.displayImage(comment.studentAvatar, imageview, displayOptions);
				TextView textview1 = (TextView)view.findViewById(R.id.tv_name);
				String studentName = comment.studentName;
				String subjectName = comment.subjectName;
				// Name and subject are joined by two spaces; a null field is appended as the text
				// "null".
				textview1.setText((new StringBuilder()).append(studentName).append("  ").append(subjectName).toString());
				TextView textview2 = (TextView)view.findViewById(R.id.tv_time);
				// createTime is in seconds; multiplying by 1000L gives milliseconds in long
				// arithmetic before formatting as year-month-day.
				textview2.setText(DateFormat.format("yyyy-MM-dd", comment.createTime * 1000L));
				((TextView)view.findViewById(R.id.tv_star)).setText((new StringBuilder()).append(comment.score).toString());
				((TextView)view.findViewById(R.id.tv_content)).setText(comment.content);
			}
			return view;
		}

		 private CommentAdapter()
		{
		}


		/**
		 * Delegates to the private constructor; the byte value is never read.
		 */
		CommentAdapter(byte byte0)
		{
			this();
		}
	}

}
