/*
 * Lays children out left to right and wraps them into rows. onMeasure measures each child at its
 * own wanted size, counts rows against the available width and asks for the tallest child's height
 * times the row count. onLayout then places the children against the same width, moving down by
 * the tallest child of each row.
 */
package com.melvevia.carschool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melvevia.carschool.R;
import com.melvevia.carschool.util.DensityUtil;

public class ExLinearLayout extends ViewGroup {
    /**
     * Width at which rows wrap: first the screen width less two margin_large, then replaced by the
     * width from the parent's measure spec.
     */
    private int mWidth;

    public ExLinearLayout(Context context) {
        super(context);
        this.initWidth(context);
    }

    public ExLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initWidth(context);
    }

    public ExLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initWidth(context);
    }

    private void initWidth(Context context) {
        this.mWidth = DensityUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.margin_large) * 2;
        this.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int top = 0;
        int left = 0;
        int rowHeight = 0;

        // Example: in width 300, children 120, 120 and 100 wide put the first two on row one and
        // start the third at left 0 on row two.
        for(int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // wrap to the next row when the child does not fit
            if(left + childWidth > this.mWidth) {
                // The row advances by the tallest child of the row above.
                top += rowHeight;
                left = 0;
                rowHeight = 0;
            }
            rowHeight = Math.max(rowHeight, childHeight);

            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The zero height set here is overwritten at the end of the method.
        this.setMeasuredDimension(resolveSize(this.mWidth, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
        // The wrap width is the width the parent allows. onLayout wraps against the same value.
        this.mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = this.getChildCount();
        int rowWidth = 0;
        int maxHeight = 0;
        int rowCount = 1;

        for(int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            // measure(0, 0) passes UNSPECIFIED specs, so each child reports its own wanted size
            // whatever the row width.
            child.measure(0, 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if(childHeight > maxHeight) {
                maxHeight = childHeight;
            }

            if(rowWidth + childWidth > this.mWidth) {
                ++rowCount;
                rowWidth = 0;
            }

            rowWidth += childWidth;
        }

        // Height is the tallest child times the row count, e.g. 40 and 3 rows ask for 120, which
        // resolveSize then fits to the parent's spec.
        this.setMeasuredDimension(resolveSize(this.mWidth, widthMeasureSpec), resolveSize(maxHeight * rowCount, heightMeasureSpec));
    }
}
