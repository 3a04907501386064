/*
 * Detects a two-finger move. A second finger going down begins it, unless a finger lies within the
 * system edge slop of the display; in that case begin waits for a later move that leaves the edge
 * zone. While in progress, each move refreshes the midpoints and calls onMove. A cancel or a
 * lifted finger calls onMoveEnd and resets.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class MoveGestureDetector extends MultiTouchGestureDetector {

    public final MoveListener listener;
    /**
     * True while the gesture started near a display edge and no move has left that zone yet; it
     * holds back onMoveBegin.
     */
    public boolean startedNearEdge;

    public MoveGestureDetector(final Context context, final MoveListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    public void reset() {
        super.reset();
        startedNearEdge = false;
    }

    @Override
    public void onInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_CANCEL:
                if(!startedNearEdge)listener.onMoveEnd(this);
                reset();

                break;
            case MotionEvent.ACTION_MOVE:
                updateEvents(event);
                // The ratio is above 0 whenever both pressures are positive.
                if (currPressure / downPressure > 0) {
                    if (listener.onMove(this)) {
                        // When the listener returns true, the current event becomes the new
                        // baseline. prevMid is then this event's midpoint on the next move, so
                        // motion is reported in steps rather than from the gesture's start.
                        downEvent.recycle();
                        downEvent = MotionEvent.obtain(event);

                    }
                }
                break;
            // Lifting either finger ends the move, after a last midpoint update.
            case MotionEvent.ACTION_POINTER_UP:
                updateEvents(event);
                if(!startedNearEdge) listener.onMoveEnd(this);
                reset();
                break;
        }
    }

    @Override
    public void onStartEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                downEvent = MotionEvent.obtain(event);
                updateEvents(event);
                startedNearEdge = isNearEdge(event);
                // inProgress follows the listener's answer, so returning false leaves the detector
                // in the start state.
                if(!startedNearEdge)
                    inProgress = listener.onMoveBegin(this);
                break;
            case  MotionEvent.ACTION_MOVE:
                // A near-edge start is tested again on each move. The first move clear of the edge
                // zone triggers onMoveBegin, with the midpoints still those recorded at the second
                // finger's down.
                if(startedNearEdge){
                    startedNearEdge = isNearEdge(event);
                    if(!startedNearEdge)
                        inProgress = listener.onMoveBegin(this);
                }
        }
    }

    public interface MoveListener {

        boolean onMoveBegin(MoveGestureDetector detector);

        boolean onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static abstract class MoveListenerAdapter implements MoveListener {
    }
}
