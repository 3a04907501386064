/*
 * An image sticker that sits centred in a FrameLayout at 150 dp square and follows the finger by
 * changing its translation. Selection is the view's selected state: a touch down selects it,
 * onDraw strokes a white border around its bounds while it is selected, and deselecting is left to
 * the caller. A press counts as a click only if the finger never travelled past the touch slop.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image sticker in the editing frame. It starts selected, shows a border while selected, is
 * selected and moved by a finger, and a tap without moving reports a click.
 */
public class StickerImageView extends AppCompatImageView {

    public Paint borderPaint = new Paint();
    public float lastX;
    public float lastY;
    public boolean moved;

    public StickerImageView(Context context) {
        super(context);
        // At density 3, 150 dp is 450 px; the layout params assume a FrameLayout parent.
        int size = Math.round(150 * getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        // Starts selected, so a newly added sticker shows its border at once.
        setSelected(true);
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }

    // 0 is transparent, 255 opaque.
    public void setStickerAlpha(float alpha) {
        // Image alpha is an int, so 127.6 rounds to 128.
        setImageAlpha(Math.round(alpha));
    }

    public void deselect() {
        setSelected(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                setSelected(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Nothing moves until the finger has passed the touch slop; after that, moved
                // stays true and every move follows the finger, so small late moves are not lost.
                if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // lastX and lastY only advance once the view moves, so while within the slop,
                    // dx and dy are measured from the down point.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // performClick runs the click listener and also reports the click to
                    // accessibility services.
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The stroke is centred on the view's edge, so half its width falls outside the bounds
            // and is clipped.
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }
}
