/*
 * A ViewPager that reports single and double taps to an optional listener while keeping its normal
 * paging. Each touch event goes first to a GestureDetectorCompat and then to ViewPager's own
 * handling, so tap detection does not swallow swipes. The detector's double-tap callbacks are
 * implemented by this class. A single tap is reported only once it is confirmed not to be the
 * start of a double tap.
 */
package com.melvevia.carschool.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureViewPager extends ViewPager implements GestureDetector.OnDoubleTapListener {

    private Context context;
    private GestureDetectorCompat gestureDetector;

    /**
     * Null until setOnGestureListener is called; the tap callbacks then return false.
     */
    private OnGestureListener gestureListener;

    public interface OnGestureListener {
        // double clicked
        boolean onDoubleClick();

        // single clicked
        boolean onSingleClick();
    }

    public GestureViewPager(Context context) {
        super(context);
        init(context);
    }

    public GestureViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The detector needs a non-null base gesture listener; the empty one handles nothing, and
        // taps are reported through setOnDoubleTapListener(this).
        gestureDetector = new GestureDetectorCompat(context, new EmptyGestureListener());
        gestureDetector.setOnDoubleTapListener(this);
    }

    public void setOnGestureListener(OnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    private final class EmptyGestureListener extends GestureDetector.SimpleOnGestureListener {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result is ignored; the return value comes from ViewPager, so dragging
        // between pages still works.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Called only after the detector decides no second tap followed.
        return gestureListener != null ? gestureListener.onSingleClick() : false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return gestureListener != null ? gestureListener.onDoubleClick() : false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returns false for the down, move and up events inside a double tap; only the onDoubleTap
        // result is passed on.
        return false;
    }

}
