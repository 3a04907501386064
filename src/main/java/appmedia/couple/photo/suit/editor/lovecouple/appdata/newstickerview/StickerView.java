/*
 * Keeps stickers in a list whose order is the drawing order, with the last one on top, and uses
 * each sticker's own matrix as its place on the view. A touch down first checks the delete handle,
 * then picks the topmost sticker under the finger, moves it to the end of the list and turns
 * editing on. Later moves drag it once past the touch slop, or, with a second finger, scale it
 * from the matrix saved when that finger came down. The lift tells the listener whether the
 * gesture was a zoom, a drag or a click.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.newstickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers and lets a finger move, and two fingers scale, the sticker touched. While
 * editing, the current sticker shows a border and a delete handle at its top-left corner.
 * Touches that hit no sticker pass through, except while editing, when a tap ends editing
 * through the click listener.
 */
public class StickerView extends View {

    public interface StickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);
    }

    /**
     * Drawn first to last and searched last to first, so the end of the list is the top.
     */
    public List<Sticker> stickers = new ArrayList<>();
    /**
     * The sticker that the border, handle, drag and pinch act on; it is null after a delete until
     * the next touch or add.
     */
    public Sticker handlingSticker;
    public StickerListener stickerListener;
    /**
     * While locked, touches find no sticker and the handle deletes nothing, so every gesture goes
     * to View's own handling.
     */
    public boolean locked;
    // Keeps each sticker's centre inside the view.
    public boolean constrained;
    public boolean editing;
    public Paint borderPaint;
    public float handleRadius;

    // Touch state: the last finger position, the pinch's start distance and matrix.
    public float lastX;
    public float lastY;
    public float startDistance;
    public Matrix startMatrix = new Matrix();
    public boolean moved;
    public boolean zoomed;
    /**
     * Set on each down: true when the touch found no sticker, and the rest of that gesture then
     * goes to View.onTouchEvent.
     */
    public boolean passToSuper;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * borderPaint stays null and handleRadius stays 0 until this runs, and the editing border and
     * the delete handle use both.
     */
    public void initialize() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setEditingEnabled(boolean editing) {
        this.editing = editing;
        invalidate();
    }

    public void setStickerListener(StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    /**
     * Adds the sticker centred in the view and makes it the current one.
     */
    public void addSticker(Sticker sticker) {
        // Centres the sticker: a 200x100 sticker in a 1080x1920 view is translated to 440, 910.
        // Before layout the view size is 0, so the sticker lands at negative offsets instead.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        // It becomes current without editing being turned on, so no border shows until editing is
        // enabled or the sticker is touched.
        handlingSticker = sticker;
        if (stickerListener != null) {
            stickerListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    // The sticker's corners on the view: x0, y0 (top left), x1, y1, x2, y2, x3, y3.
    public float[] corners(Sticker sticker) {
        float[] points = {0, 0, sticker.getWidth(), 0, sticker.getWidth(), sticker.getHeight(), 0, sticker.getHeight()};
        sticker.matrix.mapPoints(points);
        return points;
    }

    // The topmost sticker under the point, or null.
    public Sticker findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Searching from the top down makes overlapping stickers resolve to the one drawn last.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            float[] point = {x, y};
            // The touch point is mapped back into the sticker's own box, so the test also holds
            // for scaled stickers: a 100-wide sticker scaled 2x from x 50 covers view x 50 to 250.
            sticker.matrix.invert(inverse);
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            // concat applies the sticker's matrix on top of the canvas state, and restore undoes
            // it before the next sticker.
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (editing && handlingSticker != null) {
            float[] c = corners(handlingSticker);
            // Joins each corner to the next, and through % 8 the last corner, (6, 7), back to the
            // first, (0, 1).
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // The delete handle is a circle at the top-left corner; the paint's style is never
            // set, so it keeps the default FILL.
            canvas.drawCircle(c[0], c[1], handleRadius, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                zoomed = false;
                if (editing && handlingSticker != null && !locked) {
                    float[] c = corners(handlingSticker);
                    // A down within handleRadius of the top-left corner deletes the current
                    // sticker, and returning false for the down means this view gets no more
                    // events of that gesture.
                    if (Math.hypot(lastX - c[0], lastY - c[1]) <= handleRadius) {
                        Sticker deleted = handlingSticker;
                        stickers.remove(deleted);
                        handlingSticker = null;
                        invalidate();
                        if (stickerListener != null) {
                            stickerListener.onStickerDeleted(deleted);
                        }
                        return false;
                    }
                }
                Sticker touched = locked ? null : findSticker(lastX, lastY);
                passToSuper = touched == null;
                if (passToSuper) {
                    // With no sticker hit, the event reaches View.onTouchEvent only while editing,
                    // which lets a click listener end editing; otherwise false is returned and the
                    // touch is not consumed.
                    return editing && super.onTouchEvent(event);
                }
                handlingSticker = touched;
                // The touched sticker comes to the top and is edited.
                stickers.remove(touched);
                stickers.add(touched);
                // Touching a sticker turns editing on again even after it was switched off.
                editing = true;
                invalidate();
                if (stickerListener != null) {
                    stickerListener.onStickerTouchedDown(touched);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The start distance and matrix are taken only when the second finger comes down;
                // a third finger changes nothing.
                if (!passToSuper && event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startMatrix.set(handlingSticker.matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (passToSuper) {
                    return super.onTouchEvent(event);
                }
                // The scale is always applied to the saved start matrix, so fingers that started
                // 150 px apart and are now 300 px apart give exactly 2x, with no build-up from
                // earlier moves; it is centred on the midpoint of the first two pointers.
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    float scale = distance(event) / startDistance;
                    handlingSticker.matrix.set(startMatrix);
                    handlingSticker.matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    zoomed = true;
                } else if (!zoomed) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // lastX and lastY stay at the down point until the slop is passed, so small
                    // moves add up until they cross it.
                    if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        moved = true;
                        handlingSticker.matrix.postTranslate(dx, dy);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                }
                // Applied after every drag or scale, so a sticker pushed past the edge stops with
                // its centre on the border.
                if (constrained) {
                    constrain(handlingSticker);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (passToSuper) {
                    return super.onTouchEvent(event);
                }
                if (stickerListener != null) {
                    // Exactly one callback is reported per gesture, with zoom taking precedence
                    // over drag.
                    if (zoomed) {
                        stickerListener.onStickerZoomFinished(handlingSticker);
                    } else if (moved) {
                        stickerListener.onStickerDragFinished(handlingSticker);
                    } else {
                        stickerListener.onStickerClicked(handlingSticker);
                    }
                }
                // Reset so a later move is not scaled from this gesture's distance; the next
                // second finger sets it again.
                startDistance = 0;
                return true;
            default:
                // Other actions, such as ACTION_CANCEL and ACTION_POINTER_UP, reach View only in
                // pass-through gestures.
                return passToSuper ? super.onTouchEvent(event) : true;
        }
    }

    public float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    // Moves the sticker back so that its centre lies inside the view.
    public void constrain(Sticker sticker) {
        float[] centre = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(centre);
        // Clamps the centre to 0..width and 0..height: a centre at x -30 is moved 30 to the right,
        // onto 0.
        float dx = Math.min(Math.max(centre[0], 0), getWidth()) - centre[0];
        float dy = Math.min(Math.max(centre[1], 0), getHeight()) - centre[1];
        sticker.matrix.postTranslate(dx, dy);
    }
}
