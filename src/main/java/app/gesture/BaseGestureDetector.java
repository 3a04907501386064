/*
 * Routes each touch event to a start handler until inProgress is set, then to an in-progress
 * handler. It keeps its own copies of the gesture's first event and latest event, plus the
 * pressure of each. downEvent must be stored before updateEvents is called, and reset recycles
 * both copies so the next gesture starts empty.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {

    /**
     * Picks the handler in onTouchEvent; subclasses set it, and reset clears it.
     */
    public boolean inProgress;
    public MotionEvent prevEvent;
    public MotionEvent downEvent;
    public float currPressure;
    public float downPressure;

    public final Context context;

    public BaseGestureDetector(final Context context) {
        this.context = context;
    }

    public void reset() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        inProgress = false;
    }

    /**
     * Replaces prevEvent with a copy of event and records the pressure of the pointer that caused
     * each event. downEvent must already be non-null, because its time and pressure are read here.
     */
    public void updateEvents(MotionEvent event) {
        final MotionEvent prev = prevEvent;
        final MotionEvent down = this.downEvent;
        if (prev != null)
        {
            prev.recycle();
            prevEvent = null;
        }
        prevEvent = MotionEvent.obtain(event);

        long currTime = event.getEventTime();
        long prevTime = down.getEventTime();

        int actionIndex = event.getActionIndex();
        currPressure = event.getPressure(actionIndex);
        downPressure = down.getPressure(down.getActionIndex());
    }

    public boolean onTouchEvent(final MotionEvent event) {
        // Masking drops the pointer-index bits, so pointer-down and pointer-up events compare
        // equal to their ACTION_ constants.
        final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        if (inProgress) {
            onInProgressEvent(actionCode, event);
        } else {
            onStartEvent(actionCode, event);
        }
        return true;
    }

    public abstract void onInProgressEvent(int actionCode, MotionEvent event);
    public abstract void onStartEvent(int actionCode, MotionEvent event);
}
