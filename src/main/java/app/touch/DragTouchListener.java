/*
 * Drags the view it is attached to by adding each move's finger delta to the view's translation,
 * keeping the last raw position between events. Returning true for every event takes the whole
 * gesture, so the view's own click handling never runs.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with the finger.
 */
public class DragTouchListener implements View.OnTouchListener {

    // Last finger position in screen coordinates, which do not shift as the view moves.
    public float lastX, lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        return true;
    }
}
