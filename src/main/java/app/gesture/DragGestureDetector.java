/*
 * Tracks a drag as the movement of the average position of all pointers and reports it to a
 * DragListener. A down event stores the starting copy, and the first move calls onDragBegin and
 * switches to in-progress. Later moves add each step to translation and call onDragMove only while
 * pressure stays above two thirds of the down pressure. Up or cancel calls onDragEnd and resets.
 * The listener's return values are not read.
 */
package app.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class DragGestureDetector extends BaseGestureDetector {

    public PointF delta = new PointF();
    public PointF translation = new PointF();
    public final DragListener listener;
    /**
     * Shared zero step, used when the pointer count differs between events, so adding or lifting a
     * finger does not make the centroid jump.
     */
    public static final PointF ZERO = new PointF();
    public PointF currCentroid;
    public PointF prevCentroid;

    public DragGestureDetector(final Context context, final DragListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    public void onInProgressEvent(final int actionCode, final MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                listener.onDragEnd(this);
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                updateEvents(event);
                // Example: a down pressure of 0.6 and a current pressure of 0.3 give 0.5, so
                // onDragMove is skipped although translation already grew by this step.
                if (currPressure / downPressure > 0.67f) {
                    listener.onDragMove(this);
                }
                break;
        }
    }

    @Override
    public void onStartEvent(final int actionCode, final MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                reset();
                downEvent = MotionEvent.obtain(event);
                updateEvents(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The triggering move is not passed to updateEvents, so its motion is not added to
                // translation.
                listener.onDragBegin(this);
                inProgress = true;
                break;
        }
    }

    @Override
    public void updateEvents(MotionEvent event) {
        // Delta is measured against the previous event; on the down itself there is none yet,
        // so the down event stands in. A copy is kept because super recycles prevEvent.
        final MotionEvent prevMotionEvent = MotionEvent.obtain(prevEvent != null ? prevEvent : downEvent);
        super.updateEvents(event);

        currCentroid = computeCentroid(event);
        prevCentroid = computeCentroid(prevMotionEvent);
        // Delta x/y is the distance moved since the previous event
        delta = prevMotionEvent.getPointerCount() != event.getPointerCount() ? ZERO : new PointF(currCentroid.x
                - prevCentroid.x, currCentroid.y - prevCentroid.y);
        // reset does not clear translation, so it keeps summing across gestures unless it is
        // cleared elsewhere.
        translation.x += delta.x;
        translation.y += delta.y;
        prevMotionEvent.recycle();
    }

    /**
     * Mean of all pointer positions; pointers at (0,0) and (10,20) give (5,10).
     */
    public final PointF computeCentroid(final MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        float sumX = 0.0f;
        float sumY = 0.0f;
        for (int i = 0; i < pointerCount; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        return new PointF(sumX / pointerCount, sumY / pointerCount);
    }

    public interface DragListener {

        boolean onDragBegin(DragGestureDetector detector);

        boolean onDragMove(DragGestureDetector detector);

        void onDragEnd(DragGestureDetector detector);
    }

    /**
     * By default a drag may begin, moves are reported as not handled, and the end is ignored.
     */
    public static class DragListenerAdapter implements DragListener {

        public boolean onDragBegin(DragGestureDetector detector) {
            return true;
        }

        public boolean onDragMove(DragGestureDetector detector) {
            return false;
        }

        public void onDragEnd(DragGestureDetector detector) {
        }
    }

}
