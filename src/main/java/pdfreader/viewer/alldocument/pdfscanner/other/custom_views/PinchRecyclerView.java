/*
 * RecyclerView that adds pinch zoom between 1x and 2x, plus one-finger panning of the zoomed
 * content, by transforming the canvas in dispatchDraw. ScaleListener updates mScaleFactor and the
 * pan limits. onTouchEvent moves mPosX and mPosY within those limits, and dispatchDraw applies
 * translation and scale to all children.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

@Keep
public class PinchRecyclerView extends RecyclerView {

    // === Variable Declarations ===
    public static final int INVALID_POINTER_ID = -1;

    /**
     * Id of the finger that drives panning. It is reset to INVALID_POINTER_ID on up or cancel and
     * handed to the remaining finger when it lifts.
     */
    public int mActivePointerId = INVALID_POINTER_ID;
    public float mLastTouchX;
    public float mLastTouchY;
    /**
     * Pan offset in pixels, kept between the negative limits maxWidth/maxHeight and 0; both
     * offsets are zeroed whenever the scale is exactly 1.
     */
    public float mPosX;
    public float mPosY;

    public ScaleGestureDetector mScaleDetector;
    public float mScaleFactor = 1.f;

    /**
     * Most negative allowed pan offsets, equal to the size minus the scaled size. Starting at 0
     * keeps panning locked until the first pinch.
     */
    public float maxHeight=0;
    public float maxWidth=0;
    public  float width,height;

    public PinchRecyclerView(Context context) {
        super(context);
        if (!isInEditMode()) {
            mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        }
    }

    public PinchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        }
    }

    public PinchRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width=View.MeasureSpec.getSize(widthMeasureSpec);
        height=View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();


        if(mScaleFactor==1.0f){
            mPosX=0;
            mPosY=0;
        }
        // Translating before scaling scales children about the top-left corner and then shifts the
        // result by the pan offset, which is why the offset must stay between the limit and 0.
        canvas.translate(mPosX, mPosY);


        canvas.scale(mScaleFactor, mScaleFactor);
        super.dispatchDraw(canvas);
        canvas.restore();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.save();

        canvas.translate(mPosX, mPosY);
        canvas.scale(mScaleFactor, mScaleFactor);

        canvas.restore();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {

            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A failing superclass intercept is logged and treated as not intercepting, so the
            // touch stream continues.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first so RecyclerView scrolling still works; returning true at the end claims
        // every event.
        super.onTouchEvent(ev);

        // Let the ScaleGestureDetector inspect all events.
        final int action = ev.getAction();
        mScaleDetector.onTouchEvent(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                final float x = ev.getX();
                final float y = ev.getY();

                mLastTouchX = x;
                mLastTouchY = y;
                mActivePointerId = ev.getPointerId(0);
                break;

            }

            case MotionEvent.ACTION_MOVE: {

                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;

                mPosX += dx;
                mPosY += dy;

                // Example: width 1000 at scale 1.5 gives maxWidth -500, so a drag that would reach
                // mPosX -620 stops at -500 and one reaching 40 stops at 0.
                if(mPosX>0){
                    mPosX=0;}
                else if(mPosX<maxWidth){
                    mPosX=maxWidth;
                }

                if(mPosY>0){
                    mPosY=0;}
                else if(mPosY<maxHeight){
                    mPosY=maxHeight;
                }
                mLastTouchX = x;
                mLastTouchY = y;
                invalidate();
                break;

            }

            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {

                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale accumulates by multiplication: 1.8 times a detector factor of 1.25 gives 2.25,
            // which is clamped to 2.0, and any shrink below 1 is clamped to 1.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 2.0f));

            // With width 1000 and scale 2.0, maxWidth is -1000, the extra width that lies past the
            // right edge.
            maxWidth=(width-mScaleFactor*width);
            maxHeight=(height-mScaleFactor*height);

            Log.i("skkdf","complte skil vlaue"+mScaleFactor);
            invalidate();
            return true;
        }
    }
}
