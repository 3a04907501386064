/*
 * Supplies two-pointer state for multi-touch detectors: the midpoint of the first two pointers at
 * the stored down event and at the current event. It also tests pointer positions against the
 * display size using the system's scaled edge slop. updateEvents reads pointer index 1, so both
 * the event and downEvent must hold at least two pointers.
 */
package app.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class MultiTouchGestureDetector extends BaseGestureDetector {

    public float prevMidX;
    public float prevMidY;
    public float currMidY;
    public float currMidX;

    public final float edgeSlop;

    /**
     * Set on each isNearEdge call from the display size; for example, a width of 1080 with an edge
     * slop of 24 gives maxX 1056.
     */
    public float maxX, maxY;

    /**
     * True if the first pointer's raw position or the second's screen position (its view
     * position plus the view's offset on screen) lies within edgeSlop of any display edge. With
     * one pointer, dx and dy stay 0, below minX whenever edgeSlop is positive.
     */
    public boolean isNearEdge(MotionEvent event) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        maxX = width - edgeSlop;
        maxY = height - edgeSlop;

        float minX = edgeSlop;
        float minY = edgeSlop;
        float px1 = event.getRawX();
        float py1 = event.getRawY();

        float dx = 0;
        float dy = 0;

        if(1 < event.getPointerCount()) {
            // rawX minus x of pointer 0 is the view's offset on screen. With pointer 0 at view x
            // 100 and raw x 150, pointer 1 at view x 300 gives dx 350.
            dx = event.getX(1) + (event.getRawX() - event.getX());
        }
        if(1 < event.getPointerCount()) {
            dy = event.getY(1) + (event.getRawY() - event.getY());
        }

        Integer phase1Fail = (px1 < minX) || (py1 < minY) || (px1 > maxX) || (py1 > maxY) ? 1 : null;
        Integer phase2Fail = (dx < minX) || (dy < minY) || (dx > maxX) || (dy > maxY) ? 1 : null;

        return (phase1Fail != null && phase2Fail != null) || (phase1Fail != null) || (phase2Fail != null);
    }

    public MultiTouchGestureDetector(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        edgeSlop = configuration.getScaledEdgeSlop();
    }

    @Override
    public void updateEvents(MotionEvent event) {
        super.updateEvents(event);
        MotionEvent down = downEvent;

        float px0 = down.getX(0);
        float py0 = down.getY(0);
        float px1 = down.getX(1);
        float py1 = down.getY(1);

        // prevMid comes from downEvent, not from the previous event; down pointers at (100,200)
        // and (300,400) give (200,300).
        prevMidX = (px0 + px1) / 2.0f;
        prevMidY = (py0 + py1) / 2.0f;

        px0 = event.getX(0);
        py0 = event.getY(0);
        px1 = event.getX(1);
        py1 = event.getY(1);

        currMidX = (px0 + px1) / 2.0f;
        currMidY = (py0 + py1) / 2.0f;
    }

}
