/*
 * The paints are set up once in the constructor, with the stroke width and the corner size turned
 * from dp into pixels through DensityUtil. draw then paints only within the current bounds, the
 * frame first and the eight corner bars over it. Alpha and the color filter go to both paints
 * alike.
 */
package com.melvevia.carschool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.melvevia.carschool.util.DensityUtil;

/**
 * The crop area's frame: a thin white border with a thicker handle at each corner.
 */
public class CropOverlayDrawable extends Drawable {
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int cornerSize;

	public CropOverlayDrawable(Context context) {
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setStyle(Paint.Style.FILL);
		// Both corner getters return this one value, so each handle is square; at density 2 it is
		// 40 px.
		cornerSize = DensityUtil.dip2px(context, 20);
	}

	public int getCornerWidth() {
		return cornerSize;
	}

	public int getCornerHeight() {
		return cornerSize;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		canvas.drawRect(r, framePaint);
		// A bar is a fifth of the handle length, by integer division: 40 px gives 8 px bars, and
		// so does 42 px.
		int t = cornerSize / 5;
		// Each corner handle is an L of two bars along the frame.
		canvas.drawRect(r.left, r.top, r.left + cornerSize, r.top + t, cornerPaint);
		canvas.drawRect(r.left, r.top, r.left + t, r.top + cornerSize, cornerPaint);
		canvas.drawRect(r.right - cornerSize, r.top, r.right, r.top + t, cornerPaint);
		canvas.drawRect(r.right - t, r.top, r.right, r.top + cornerSize, cornerPaint);
		canvas.drawRect(r.left, r.bottom - t, r.left + cornerSize, r.bottom, cornerPaint);
		canvas.drawRect(r.left, r.bottom - cornerSize, r.left + t, r.bottom, cornerPaint);
		canvas.drawRect(r.right - cornerSize, r.bottom - t, r.right, r.bottom, cornerPaint);
		canvas.drawRect(r.right - t, r.bottom - cornerSize, r.right, r.bottom, cornerPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		framePaint.setAlpha(alpha);
		cornerPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		framePaint.setColorFilter(colorFilter);
		cornerPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Only the frame and the corners are painted, so the inside stays see-through.
		return PixelFormat.TRANSLUCENT;
	}
}
