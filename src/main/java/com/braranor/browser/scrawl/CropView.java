/*
 * Shows a movable, resizable crop rectangle over a view of fixed size and cuts that rectangle out
 * of a bitmap. The constructor places the rectangle one sixth in from each side and loads four
 * corner images. onTouchEvent hit-tests a press against the inside, corners and edges and sets
 * drag flags and offsets. On each move it then shifts or resizes the rectangle and redraws. onDraw
 * reads the same cropLeft, cropTop, cropRight and cropBottom fields to dim everything outside the
 * rectangle and outline it, and crop uses them as the source region of the given bitmap.
 */
package com.braranor.browser.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.core.capture.res.Drawables;

/**
 * All state is in public fields, so callers may read or change the rectangle directly as well as
 * through the lower-case get and set methods.
 */
public class CropView extends View {
    // Smallest width or height an edge drag may leave the crop rectangle with.
    private static final int MIN_WIDTH = 140;

    public Context context;

    /**
     * Edges of the crop rectangle in view pixels, shared by onDraw, onTouchEvent and crop; the
     * constructor replaces these zeros before first use.
     */
    public int cropLeft = 0;
    public int cropTop = 0;
    public int cropRight = 0;
    public int cropBottom = 0;

    /**
     * Distance from the press point to the grabbed edge, or to the left and top edges for a
     * whole-rectangle drag. It is subtracted from each later touch position so the edge keeps its
     * distance from the finger instead of jumping to it.
     */
    public float dragOffsetX = 0.0F;
    public float dragOffsetY = 0.0F;
    /**
     * Position of the last ACTION_DOWN in view coordinates, used only to hit-test that press.
     */
    public float tapX = 0.0F;
    public float tapY = 0.0F;

    /**
     * Which part the current gesture moves; a corner press sets two of these, and ACTION_DOWN and
     * ACTION_UP clear all five.
     */
    public boolean draggingWhole = false;
    public boolean draggingLeft = false;
    public boolean draggingRight = false;
    public boolean draggingTop = false;
    public boolean draggingBottom = false;

    /**
     * Bounds every drag is clamped to; they come from the constructor arguments, not from the
     * view's measured size.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Corner marker images decoded once in the constructor and drawn just inside each corner of
     * the rectangle.
     */
    public Bitmap cornerTopLeft = null;
    public Bitmap cornerTopRight = null;
    public Bitmap cornerBottomLeft = null;
    public Bitmap cornerBottomRight = null;

    /**
     * Last result of crop, which crop also returns.
     */
    public Bitmap croppedBitmap;


    /**
     * Treats the view-pixel edges as pixel coordinates in sourceBitmap. Only cropBottom is
     * clamped, and the clamped value is written back to the field; the other edges must already
     * fit inside the bitmap, since Bitmap.createBitmap throws IllegalArgumentException for a
     * region outside the source. With a null matrix the region is copied unscaled.
     */
    public Bitmap crop(Bitmap sourceBitmap){
    	// Example: with cropBottom 1600 and a 1500-pixel-high bitmap, cropBottom becomes 1500 and
    	// the cut is 1500 minus cropTop rows high.
    	if (cropBottom>sourceBitmap.getHeight()) {
        	cropBottom = sourceBitmap.getHeight();
		}
        croppedBitmap = Bitmap.createBitmap(
                sourceBitmap,
                cropLeft ,
                cropTop,
                cropRight - cropLeft,
                cropBottom - cropTop,
                null,
                true);
        return croppedBitmap;
    }

    /**
     * viewWidth and viewHeight must be the size the view is shown at, since they bound every drag
     * and the dimmed area. Example: 1080 x 1920 gives a starting rectangle of left 180, top 320,
     * right 900, bottom 1600; the multiplication happens before the integer division.
     */
    public CropView(Context context, int viewWidth, int viewHeight) {
        super(context);

        this.context = context;

        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;

        cropLeft = viewWidth / 6;
        cropTop = viewHeight / 6;
        //initial cropTop and cropLeft to 1/6 of the view.

        cropRight = viewWidth * 5 / 6;
        cropBottom = viewHeight * 5 / 6;
        //initial cropBottom and cropRight to 5/6 of the view.

        cornerTopLeft = BitmapFactory.decodeResource(context.getResources(),Drawables.capture_top_left);

        cornerTopRight = BitmapFactory.decodeResource(this.context.getResources(),Drawables.capture_top_right);

        cornerBottomLeft = BitmapFactory.decodeResource(this.context.getResources(),Drawables.capture_bottom_left);

        cornerBottomRight = BitmapFactory.decodeResource(this.context.getResources(),Drawables.capture_bottom_right);

    }

    /**
     * Paints three layers over whatever lies beneath the view: a translucent black mask outside
     * the rectangle, an outline along its edges, and the four corner images.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // Define paint.
        Paint mPaint = new Paint();

        // Dim the area outside the crop rectangle
        mPaint.setStyle(Style.FILL);
        // The top and bottom bands span the full width, while the left and right bands run only
        // between cropTop and cropBottom, so the four bands never overlap and no area is darkened
        // twice.
        mPaint.setColor(Color.BLACK);
        // Alpha 180 of 255 leaves the content outside the rectangle visible but darkened.
        mPaint.setAlpha(180);

        // top
        canvas.drawRect(0, 0, viewWidth, cropTop, mPaint);
        // bottom
        canvas.drawRect(0, cropBottom, viewWidth, viewHeight, mPaint);
        // left
        canvas.drawRect(0, cropTop, cropLeft, cropBottom, mPaint);
        // right
        canvas.drawRect(cropRight, cropTop, viewWidth, cropBottom, mPaint);

        // Draw inner rectangle
        mPaint = new Paint();
        // The stroke is centered on the rectangle's edges and is 2 dp wide, for example 6.5 px at
        // density 3 through dpToPx.
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(dpToPx(context, 2));
        mPaint.setColor(0xFF58A5E0);

        canvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, mPaint);

        // Draw corners
        mPaint = new Paint();
        mPaint.setStyle(Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(5);
        // Each corner image is offset by its own width or height so it sits inside the rectangle;
        // for example, the top-right image starts at cropRight minus its width and ends on the
        // right edge.
        mPaint.setColor(0xFF58A5E0);

        // top left
        canvas.drawBitmap(cornerTopLeft, cropLeft, cropTop,
                mPaint);
        // top right
        canvas.drawBitmap(cornerTopRight,
                cropRight - cornerTopRight.getWidth(), cropTop, mPaint);
        // bottom left
        canvas.drawBitmap(cornerBottomLeft, cropLeft, cropBottom
                - cornerBottomLeft.getHeight(), mPaint);
        // bottom right
        canvas.drawBitmap(cornerBottomRight, cropRight
                - cornerBottomRight.getWidth(), cropBottom
                - cornerBottomRight.getHeight(), mPaint);

    }

    /**
     * A press picks what to drag from where the finger lands, and every following move repositions
     * that part. Moves keep the rectangle inside viewWidth x viewHeight, and resizing keeps it at
     * least MIN_WIDTH across. Returns true only while a drag flag is set, so a press that hits
     * nothing returns false, and under Android's touch dispatch the view then gets no further
     * events of that gesture. ACTION_UP also returns false after clearing the flags.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                tapX = event.getX();
                tapY = event.getY();

                // Clear flags left over from an earlier gesture before hit-testing.
                draggingWhole = false;
                draggingLeft = false;
                draggingRight = false;
                draggingTop = false;
                draggingBottom = false;

                // The else-if chain takes the first match. A press more than 35 px inside every
                // edge drags the whole rectangle. Otherwise 70 x 70 squares centered on the
                // corners are tested, then 35 px bands on both sides of the left, right, top and
                // bottom edges. Example with left 180, top 320, right 900, bottom 1600: a press at
                // (500, 700) moves the whole rectangle, (190, 330) grabs the top-left corner, and
                // (190, 900) grabs only the left edge.
                if ((tapX < (cropRight - 35)) && (tapX > (cropLeft + 35))
                        && (tapY < (cropBottom - 35))
                        && (tapY > (cropTop + 35))) {

                    draggingWhole = true;
                    // Offsets from the top-left corner; for example, a press at (500, 700) gives
                    // 320 and 380.
                    dragOffsetX = tapX - cropLeft;
                    dragOffsetY = tapY - cropTop;

                } else if ((tapX > (cropLeft - 35)) && (tapX < (cropLeft + 35)) && (tapY > (cropTop - 35)) && (tapY < (cropTop + 35)))// top left
                {

                    draggingLeft = true;
                    dragOffsetX = tapX - cropLeft;
                    draggingTop = true;
                    dragOffsetY = tapY - cropTop;

                } else if ((tapX > (cropLeft - 35)) && (tapX < (cropLeft + 35)) && (tapY > (cropBottom - 35)) && (tapY < (cropBottom + 35)))// bottom left
                {

                    draggingLeft = true;
                    dragOffsetX = tapX - cropLeft;
                    draggingBottom = true;
                    dragOffsetY = tapY - cropBottom;

                } else if ((tapX > (cropRight - 35)) && (tapX < (cropRight + 35)) && (tapY > (cropTop - 35)) && (tapY < (cropTop + 35)))// top right
                {

                    draggingRight = true;
                    dragOffsetX = tapX - cropRight;
                    draggingTop = true;
                    dragOffsetY = tapY - cropTop;

                } else if ((tapX > (cropRight - 35)) && (tapX < (cropRight + 35)) && (tapY > (cropBottom - 35)) && (tapY < (cropBottom + 35)))// bottom right
                {

                    draggingRight = true;
                    dragOffsetX = tapX - cropRight;
                    draggingBottom = true;
                    dragOffsetY = tapY - cropBottom;

                } else if ((tapX > (cropLeft - 35)) && (tapX < (cropLeft + 35)) && (tapY > cropTop) && (tapY < cropBottom)) //Tap left
                {

                    draggingLeft = true;
                    dragOffsetX = tapX - cropLeft;

                } else if ((tapX > (cropRight - 35)) && (tapX < (cropRight + 35)) && (tapY > cropTop) && (tapY < cropBottom))// Tap right
                {

                    draggingRight = true;
                    dragOffsetX = tapX - cropRight;

                } else if ((tapX > cropLeft) && (tapX < cropRight) && (tapY > (cropTop - 35)) && (tapY < (cropTop + 35)))// Tap top
                {

                    draggingTop = true;
                    dragOffsetY = tapY - cropTop;

                } else if ((tapX > cropLeft) && (tapX < cropRight) && (tapY > (cropBottom - 35)) && (tapY < (cropBottom + 35)))// Tap bottom
                {

                    draggingBottom = true;
                    dragOffsetY = tapY - cropBottom;

                }

                // Fall through so the drag is applied right away.

            case MotionEvent.ACTION_MOVE:

                // The current size is saved first, so the rectangle is translated and never
                // resized. The top follows the finger and is clamped at 0; if the bottom would
                // pass viewHeight, the rectangle is pinned to the bottom instead. Example: height
                // 1280, offset 380, finger at y 1800 gives top 1420 and bottom 2700, so bottom
                // becomes 1920 and top 640.
                if (draggingWhole) {

                    int centerWidth = cropRight - cropLeft;
                    int centerHeight = cropBottom - cropTop;

                    cropTop = (int) (event.getY() - dragOffsetY);

                    if (cropTop < 0) {
                        cropTop = 0;
                    }

                    cropBottom = cropTop + centerHeight;

                    if (cropBottom > viewHeight) {
                        cropBottom = viewHeight;
                        cropTop = viewHeight - centerHeight;
                    }

                    // The same clamping on the horizontal axis, against 0 and viewWidth.
                    cropLeft = (int) (event.getX() - dragOffsetX);

                    if (cropLeft < 0) {
                        cropLeft = 0;
                    }

                    cropRight = cropLeft + centerWidth;

                    if (cropRight > viewWidth) {
                        cropRight = viewWidth;
                        cropLeft = viewWidth - centerWidth;
                    }

                }

                // Edge drags move one edge and leave the opposite one fixed. A left edge below 0
                // is clamped to 0; otherwise a width under MIN_WIDTH pushes the edge back.
                // Example: with right 900, a finger at 850 and offset 0 gives left 850 and width
                // 50, so left becomes 760.
                if (draggingLeft) {

                    cropLeft = (int) (event.getX() - dragOffsetX);

                    if (cropLeft < 0) {

                        cropLeft = 0;

                    } else if (cropRight - cropLeft < MIN_WIDTH) {
                        cropLeft = cropRight - MIN_WIDTH;
                    }
                }

                // Mirror of the left case: clamped to viewWidth, otherwise kept at least MIN_WIDTH
                // to the right of cropLeft.
                if (draggingRight) {

                    cropRight = (int) (event.getX() - dragOffsetX);

                    if (cropRight > viewWidth) {
                        cropRight = viewWidth;

                    } else if (cropRight - cropLeft < MIN_WIDTH) {
                        cropRight = cropLeft + MIN_WIDTH;
                    }

                }

                // MIN_WIDTH also bounds the height for top and bottom drags, with 0 and viewHeight
                // as the outer limits.
                if (draggingTop) {

                    cropTop = (int) (event.getY() - dragOffsetY);

                    if (cropTop < 0) {

                        cropTop = 0;

                    } else if (cropBottom - cropTop < MIN_WIDTH) {
                        cropTop = cropBottom - MIN_WIDTH;
                    }
                }

                if (draggingBottom) {

                    cropBottom = (int) (event.getY() - dragOffsetY);

                    if (cropBottom > viewHeight) {
                        cropBottom = viewHeight;

                    } else if (cropBottom - cropTop < MIN_WIDTH) {
                        cropBottom = cropTop + MIN_WIDTH;
                    }

                }

                break;

            // Ending the gesture clears every flag, which also makes this event return false.
            case MotionEvent.ACTION_UP:

                draggingWhole = false;
                draggingLeft = false;
                draggingRight = false;
                draggingTop = false;
                draggingBottom = false;

                break;
        }

        // Redraws after every event, including ones that changed nothing.
        invalidate();

        if (draggingWhole || draggingLeft || draggingRight || draggingTop || draggingBottom) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Scales by the display density and adds 0.5 without rounding; for example, 2 dp at density 3
     * returns 6.5.
     */
    public float dpToPx(Context ctx, float dp) {

        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return dp * (metrics.density) + 0.5f;

    }

    /**
     * The get and set methods below read or write the edges directly. Setters neither clamp nor
     * redraw, so a new value shows only after the next invalidate, and crop uses it exactly as
     * given.
     */
    public int gettop() {
        return cropTop;
    }

    public int getleft() {
        return cropLeft;
    }

    public int getright() {
        return cropRight;
    }

    public int getbottom() {
        return cropBottom;
    }

    public void settop(int top) {
        this.cropTop = top;
    }

    public void setleft(int left) {
        this.cropLeft = left;
    }

    public void setright(int right) {
        this.cropRight = right;
    }

    public void setbottom(int bottom) {
        this.cropBottom = bottom;
    }
}
