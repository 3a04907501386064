/*
 * Keeps the picture's placement in one Matrix that every path edits and then applies with
 * setImageMatrix. fitImage resets it to a centred fit at zoom 1 whenever the bitmap or view size
 * changes, the ScaleGestureDetector scales it about the pinch focus, and one-finger moves
 * translate it. After each scale or pan, fixTranslation corrects the offset so no gap shows at the
 * picture's edges.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.mytouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView of the full-screen viewer: the picture starts fitted to the view, two fingers zoom it
 * (1x to maxZoom around their focus) and one finger pans the zoomed picture within its edges.
 */
public class TouchImageView extends ImageView {

    public Matrix matrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    public PointF last = new PointF();
    /**
     * Total scale relative to the fitted picture, kept between 1 and maxZoom by onScale and reset
     * to 1 by fitImage.
     */
    public float zoom = 1f;
    public float maxZoom = 4f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so the total zoom stays between 1 and maxZoom.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), maxZoom / zoom));
                // For example, at zoom 3.5 a raw factor of 1.5 is capped at 4 / 3.5 ≈ 1.14, which
                // brings zoom to exactly 4.
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap is refitted, so any zoom or pan on the old one is dropped.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the picture to fit the view, centred, at zoom 1. Waits for both a picture and a size.
     */
    public void fitImage() {
        Drawable d = getDrawable();
        // Before the first layout the size is 0, so the fit then waits for onSizeChanged.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio: a 1000x500 picture in a 500x800 view is scaled by 0.5 to
        // 500x250 and placed 275 px down.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    // The picture's bounds on screen.
    public RectF imageRect() {
        Drawable d = getDrawable();
        // With no drawable, this is an empty rect at the origin, mapped the same way a picture
        // would be.
        RectF rect = d == null ? new RectF() : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Centres the picture on an axis where it is smaller than the view, and otherwise moves it so
     * no gap shows at its edges.
     */
    public void fixTranslation() {
        RectF rect = imageRect();
        matrix.postTranslate(edgeOffset(rect.left, rect.right, getWidth()), edgeOffset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    public static float edgeOffset(float start, float end, float size) {
        // Picture no larger than the view on this axis: 300 wide starting at 50 in a 500 view
        // gives (500 - 300) / 2 - 50 = 50, moving it to start at 100.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // Larger than the view, with its start edge inside it: a start of 20 gives -20, pulling
        // the edge back to 0.
        if (start > 0) {
            return -start;
        }
        // End edge short of the view: an end at 480 in a 500 view is pushed 20 further; otherwise
        // nothing moves.
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so while a pinch is in progress, its
        // isInProgress stops the pan below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                }
                // last is updated on every move, panned or not, so the pan does not jump when a
                // pinch ends.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch belongs to the picture, so a ViewPager parent must not page on it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on from the finger that stays down.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stay), event.getY(stay));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Lets a ViewPager parent page only when the zoomed picture is already at that edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = imageRect();
        // The 1 px margin counts a picture within a pixel of the edge as at the edge; a fitted,
        // unzoomed picture returns false both ways, so the pager can page.
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }
}
