/*
 * A ScrollView that, when a listener is set, records its scroll offset on each touch event. When
 * the finger lifts, it posts a message 5 ms later to a ScrollHandler bound to this view.
 * OnScrollListener declares no methods, so the listener only turns on the offset recording.
 */
package com.melvevia.carschool.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HoldScrollView extends ScrollView {

	private OnScrollListener scrollListener;

	public interface OnScrollListener {

	};

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		scrollListener=onScrollListener;
	};

	public HoldScrollView(Context context) {
		this(context, null);
	}

	public HoldScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HoldScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	int lastScrollY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(scrollListener!=null){
			// Taken before ScrollView handles the event, so it holds the offset from before this
			// event.
			lastScrollY = getScrollY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// The message is posted before super.onTouchEvent runs, so the handler acts after
			// ScrollView has processed this lift.
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Field initialisers run before the constructor body, so the handler exists before any touch
	 * can arrive.
	 */
	Handler handler = new ScrollHandler(this);
}
