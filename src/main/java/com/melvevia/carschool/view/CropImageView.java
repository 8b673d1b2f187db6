/*
 * Lets the user crop an image: it draws the image inside cropFrame, dims everything outside
 * cropArea and draws a CropOverlayDrawable over cropArea. One finger drags the image and two
 * fingers scale it around the pinch center. cropArea is laid out by onDraw and is only pulled back
 * inside the view when a touch ends. getCropImage cuts cropArea out of a fresh rendering of the
 * image at 300 px wide, so setImage must come first.
 */
package com.melvevia.carschool.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvevia.carschool.R;
import com.melvevia.carschool.util.DensityUtil;

public class CropImageView extends View {
    protected Drawable cropDrawable;
    protected Context context;
    /**
     * setImage sets this to 300; cropArea's height is currentSize / referenceSize of its width.
     */
    private int referenceSize;
    private int currentSize;
    /**
     * Last known positions of pointer 0 (mTouchInit) and pointer 1 (mTouch2Init); drag deltas and
     * pinch scales are measured from them.
     */
    private float mTouchInitX = 0.0F;
    private float mTouchInitY = 0.0F;
    private float mTouch2InitX = 0.0F;
    private float mTouch2InitY = 0.0F;
    /**
     * Distance between the two stored pointer positions, used as the divisor of the pinch scale.
     */
    private double doubleFrameDistance;
    private float PinchCenterX;
    private float PinchCenterY;
    /**
     * The touch mode goes from drag to pointer down on the first multi-pointer event, then to zoom
     * on the next one.
     */
    private final int MODE_DRAG = 1;
    private final int MODE_POINTER_DOWN = 2;
    private final int MODE_ZOOM = 3;
    private int mMode = MODE_DRAG;
    /**
     * ZONE_NONE means no current touch.
     */
    private final int ZONE_TOP_LEFT = 1;
    private final int ZONE_TOP_RIGHT = 2;
    private final int ZONE_BOTTOM_LEFT = 3;
    private final int ZONE_BOTTOM_RIGHT = 4;
    private final int ZONE_INSIDE = 5;
    private final int ZONE_OUTSIDE = 6;
    private final int ZONE_NONE = 7;
    /**
     * Set on ACTION_DOWN from the part of the overlay that was hit, and reset to ZONE_NONE when
     * pointer 0 lifts.
     */
    public int mTouchZone = ZONE_NONE;
    protected final float handleTolerance = 5.0F;
    protected final float minZoomRatio = 0.333333F;
    protected Rect imageBounds;
    /**
     * Where the image is drawn; drags offset it and pinches rescale it.
     */
    protected Rect cropFrame;
    /**
     * The kept region; everything outside it is dimmed.
     */
    protected Rect cropArea;
    /**
     * While true, the next onDraw recomputes aspectRatio, imageBounds, cropFrame and cropArea.
     */
    protected boolean needsLayout = true;
    /**
     * Intrinsic width over height, 0 until the first layout; pinch heights divide by it.
     */
    protected float aspectRatio = 0.0F;
    private boolean touchInCrop = true;
    protected CropOverlayDrawable overlay;

    public CropImageView(Context context) {
        super(context);
        this.imageBounds = new Rect();
        this.cropFrame = new Rect();
        this.cropArea = new Rect();
        this.initialize(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageBounds = new Rect();
        this.cropFrame = new Rect();
        this.cropArea = new Rect();
        this.initialize(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageBounds = new Rect();
        this.cropFrame = new Rect();
        this.cropArea = new Rect();
        this.initialize(context);
    }

    @SuppressLint({"NewApi"})
    private void initialize(Context context) {
        this.context = context;

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // onDraw clips with Region.Op.DIFFERENCE.
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.overlay = new CropOverlayDrawable(context);
    }

    /**
     * Layout is deferred to the next onDraw, which invalidate schedules. size sets the crop height
     * against 300, e.g. 200 makes cropArea two thirds as tall as it is wide.
     */
    public final void setImage(Drawable drawable, int size) {
        this.cropDrawable = drawable;
        this.referenceSize = 300;
        this.currentSize = size;
        this.needsLayout = true;
        this.invalidate();
    }

    /**
     * The pointer count updates mMode before the action switch, so a move event is handled in the
     * mode of that same event. Returns false only when a zoom move has a pointer outside
     * cropFrame.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if(event.getPointerCount() > 1) {
            if(this.mMode == MODE_DRAG) {
                this.mMode = MODE_POINTER_DOWN;
            } else if(this.mMode == MODE_POINTER_DOWN) {
                this.mMode = MODE_ZOOM;
            }

            // The second pointer is taken as it goes down. After that, the baseline is redone on
            // every multi-pointer event from both pointers' positions at the previous event, so
            // zoom scales relative to the previous event, not the gesture start.
            if(this.mMode == MODE_POINTER_DOWN) {
                this.mTouch2InitX = event.getX(1);
                this.mTouch2InitY = event.getY(1);
            }
            // Example: pointers at (100,100) and (160,180) give distance 100 and center (130,140).
            this.doubleFrameDistance = Math.sqrt(Math.pow((double)(this.mTouch2InitX - this.mTouchInitX), 2.0D) + Math.pow((double)(this.mTouch2InitY - this.mTouchInitY), 2.0D));
            this.PinchCenterX = (this.mTouch2InitX + this.mTouchInitX) / 2.0F;
            this.PinchCenterY = (this.mTouch2InitY + this.mTouchInitY) / 2.0F;
        } else {
            // Back to one pointer after a pinch, its current position becomes the drag origin, so
            // the next move does not jump by what it travelled during the pinch.
            if(this.mMode == MODE_POINTER_DOWN || this.mMode == MODE_ZOOM) {
                this.mTouchInitX = event.getX();
                this.mTouchInitY = event.getY();
            }

            this.mMode = MODE_DRAG;
        }

        // getAction() keeps the pointer-index bits, so ACTION_POINTER_UP matches only
        // when pointer 0 lifts.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mTouchInitX = event.getX();
                this.mTouchInitY = event.getY();
                int touchX = (int)this.mTouchInitX;
                int touchY = (int)this.mTouchInitY;
                int zone;
                // Corners are tried in the order top-left, top-right, bottom-left, bottom-right.
                // Each is a cornerWidth by cornerHeight box inside the overlay bounds with
                // exclusive right and bottom edges, so if corners overlap on a small overlay, the
                // first match wins.
                if(this.overlay.getBounds().left <= touchX && touchX < this.overlay.getBounds().left + this.overlay.getCornerWidth() && this.overlay.getBounds().top <= touchY && touchY < this.overlay.getBounds().top + this.overlay.getCornerHeight()) {
                    zone = ZONE_TOP_LEFT;
                } else if(this.overlay.getBounds().right - this.overlay.getCornerWidth() <= touchX && touchX < this.overlay.getBounds().right && this.overlay.getBounds().top <= touchY && touchY < this.overlay.getBounds().top + this.overlay.getCornerHeight()) {
                    zone = ZONE_TOP_RIGHT;
                } else if(this.overlay.getBounds().left <= touchX && touchX < this.overlay.getBounds().left + this.overlay.getCornerWidth() && this.overlay.getBounds().bottom - this.overlay.getCornerHeight() <= touchY && touchY < this.overlay.getBounds().bottom) {
                    zone = ZONE_BOTTOM_LEFT;
                } else if(this.overlay.getBounds().right - this.overlay.getCornerWidth() <= touchX && touchX < this.overlay.getBounds().right && this.overlay.getBounds().bottom - this.overlay.getCornerHeight() <= touchY && touchY < this.overlay.getBounds().bottom) {
                    zone = ZONE_BOTTOM_RIGHT;
                } else if(this.overlay.getBounds().contains(touchX, touchY)) {
                    zone = ZONE_INSIDE;
                } else {
                    zone = ZONE_OUTSIDE;
                }

                this.mTouchZone = zone;
                this.touchInCrop = this.cropArea.contains((int)event.getX(), (int)event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // On ACTION_UP, cropArea is shifted back within the view, 0..getWidth() and
                // 0..getHeight(). Its size is kept and it is redrawn only if it moved.
                int left = this.cropArea.left;
                int top = this.cropArea.top;
                boolean moved = false;
                if(this.cropArea.left < 0) {
                    left = 0;
                    moved = true;
                }

                if(this.cropArea.top < 0) {
                    top = 0;
                    moved = true;
                }

                // Right and bottom are checked after left and top, so when cropArea is wider than
                // the view, left ends negative, e.g. 1000 wide in 800 gives -200.
                if(this.cropArea.right > this.getWidth()) {
                    left = this.getWidth() - this.cropArea.width();
                    moved = true;
                }

                if(this.cropArea.bottom > this.getHeight()) {
                    top = this.getHeight() - this.cropArea.height();
                    moved = true;
                }

                this.cropArea.offsetTo(left, top);
                if(moved) {
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(this.mMode == MODE_ZOOM) {
                    this.mTouchInitX = event.getX();
                    this.mTouchInitY = event.getY();
                    this.mTouch2InitX = event.getX(1);
                    this.mTouch2InitY = event.getY(1);
                    // If either pointer is outside cropFrame, the frame stays as it is, but the
                    // stored positions have already been updated.
                    if(!this.cropFrame.contains((int)this.mTouchInitX, (int)this.mTouchInitY) || !this.cropFrame.contains((int)this.mTouch2InitX, (int)this.mTouch2InitY)) {
                        handled = false;
                        break;
                    }

                    float centerX = (this.mTouchInitX + this.mTouch2InitX) / 2.0F;
                    float centerY = (this.mTouchInitY + this.mTouch2InitY) / 2.0F;
                    this.PinchCenterX = centerX;
                    this.PinchCenterY = centerY;
                    // New pointer distance over the distance stored at the previous multi-pointer
                    // event, e.g. 100 to 120 gives 1.2.
                    double scale = Math.sqrt(Math.pow((double)(this.mTouch2InitX - this.mTouchInitX), 2.0D) + Math.pow((double)(this.mTouch2InitY - this.mTouchInitY), 2.0D)) / this.doubleFrameDistance;
                    int scaledWidth = (int)((double)this.cropFrame.width() * scale);
                    // the frame never shrinks below 128dp wide
                    int newWidth = DensityUtil.dip2px(this.context, 128.0F);
                    if(scaledWidth >= newWidth) {
                        newWidth = scaledWidth;
                    }
                    // The height follows the width through aspectRatio, so the image keeps its
                    // proportions even when the 128dp minimum applies.
                    int newHeight = (int)((float)newWidth / this.aspectRatio);
                    // Keeps the point under the pinch center fixed: center x 500, left 300 and
                    // scale 1.2 give 500 - 200 * 1.2 = 260.
                    int newLeft = (int)(centerX - (centerX - this.cropFrame.left) * scale);
                    int newTop = (int)(centerY - scale * (centerY - this.cropFrame.top));
                    this.cropFrame.set(newLeft, newTop, newWidth + newLeft, newHeight + newTop);
                    this.cropFrame.sort();
                    this.cropDrawable.setBounds(this.cropFrame);
                    this.invalidate();
                } else if(this.mMode == MODE_DRAG && this.cropDrawable != null) {
                    // Each delta is truncated to whole pixels, and the origin moves to the current
                    // point on every move, so sub-pixel motion per event is dropped.
                    int dx = (int)(event.getX() - this.mTouchInitX);
                    int dy = (int)(event.getY() - this.mTouchInitY);
                    this.mTouchInitX = event.getX();
                    this.mTouchInitY = event.getY();
                    if(dx == 0 && dy == 0) {
                        break;
                    }

                    this.cropFrame.offset(dx, dy);
                    this.cropFrame.sort();
                    this.cropDrawable.setBounds(this.cropFrame);
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.mTouchZone = ZONE_NONE;
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both intrinsic sizes must be nonzero, since aspectRatio divides by the height and the
        // image height divides by aspectRatio.
        if(this.cropDrawable != null && this.cropDrawable.getIntrinsicWidth() != 0 && this.cropDrawable.getIntrinsicHeight() != 0) {
            if(this.needsLayout) {
                this.aspectRatio = (float)this.cropDrawable.getIntrinsicWidth() / (float)this.cropDrawable.getIntrinsicHeight();
                float density = this.context.getResources().getDisplayMetrics().density;
                // Intrinsic width times density, rounded and capped at the view width, e.g. 400 at
                // density 2 gives 800, limited to 720 in a 720 px view.
                int imageWidth = Math.min(this.getWidth(), (int)((float)this.cropDrawable.getIntrinsicWidth() * density + 0.5F));
                int imageHeight = (int)((float)imageWidth / this.aspectRatio);
                int imageLeft = (this.getWidth() - imageWidth) / 2;
                int imageTop = (this.getHeight() - imageHeight) / 2;
                this.imageBounds.set(imageLeft, imageTop, imageLeft + imageWidth, imageTop + imageHeight);
                this.cropFrame.set(this.imageBounds);
                // cropArea's width comes from the screen width less two margin_xlarge margins, not
                // from the view. For example, a 1080 px screen, a 48 px margin and size 200 give
                // 984 by 656.
                int areaWidth = DensityUtil.getScreenWidth(this.context) - this.context.getResources().getDimensionPixelSize(R.dimen.margin_xlarge) * 2;
                int areaHeight = (int)((float)this.currentSize * 1.0F / (float)this.referenceSize * (float)areaWidth);
                int areaLeft = (this.getWidth() - areaWidth) / 2;
                int areaTop = (this.getHeight() - areaHeight) / 2;
                this.cropArea.set(areaLeft, areaTop, areaLeft + areaWidth, areaTop + areaHeight);
                this.needsLayout = false;
            }

            // Bounds are applied on every draw because a layout pass may just have reset
            // cropFrame.
            this.cropDrawable.setBounds(this.cropFrame);
            this.overlay.setBounds(this.cropArea);
            this.cropDrawable.draw(canvas);
            // Save and restore limit the DIFFERENCE clip to the dimming fill, so the overlay is
            // drawn unclipped over cropArea.
            canvas.save();
            canvas.clipRect(this.cropArea, Region.Op.DIFFERENCE);
            canvas.drawColor(Color.parseColor("#a0000000"));
            canvas.restore();
            this.overlay.draw(canvas);
        }

    }

    /**
     * Renders only the image, without dimming or overlay, into an RGB_565 bitmap the size of the
     * view, then copies cropArea scaled to 300 px wide; a 984x656 area gives about 300x200. Throws
     * if setImage never ran, or if cropArea reaches outside the bitmap.
     */
    public Bitmap getCropImage() {
        Bitmap fullBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(fullBitmap);
        this.cropDrawable.draw(canvas);
        Matrix matrix = new Matrix();
        float scale = 300.0F / (float)this.cropArea.width();
        matrix.postScale(scale, scale);
        Bitmap cropped = Bitmap.createBitmap(fullBitmap, this.cropArea.left, this.cropArea.top, this.cropArea.width(), this.cropArea.height(), matrix, true);
        fullBitmap.recycle();
        return cropped;
    }
}
