/*
 * Shows a bitmap through a zoomable, pannable matrix and lets the user erase it in one of three
 * modes, chosen by static flags on EraserCoupleActivity. Zoom mode pans and pinch-zooms, erase
 * mode records finger paths drawn with a blurred CLEAR stroke, and auto-erase mode makes each
 * pixel within a tolerance of a tapped colour transparent. Touch points are mapped from screen to
 * bitmap coordinates through the matrix, then shifted up by an offset so the finger does not hide
 * the erased spot. onDraw draws the bitmap through the matrix and replays the stored strokes under
 * the same matrix. Strokes are undone through paired lists, while auto-erase results are saved as
 * numbered PNG snapshots and reloaded by index. Pan and zoom animations are Runnables posted to a
 * Handler that step the matrix toward fitX/fitY or targetScale.
 */
package app.eraser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.EraserCoupleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class EraserView2 extends View implements View.OnTouchListener {
    /**
     * Scratch array for the matrix's nine values; indices 0 and 4 hold the x and y scale, and 2
     * and 5 the x and y translation, as read throughout the class.
     */
    public float[] matrixValues = new float[9];
    /**
     * Inclusive per-channel bounds, set to the tapped pixel plus or minus threshold; they can fall
     * below 0 or rise above 255, which only widens the match.
     */
    public int greenLow, greenHigh;
    public int redHigh, redLow;
    public int blueHigh, blueLow;
    /**
     * Bitmap given to setImageBitmap; it, not bitmap, drives the fit in onSizeChanged and the
     * bounds in checkImageConstraints, and both do nothing while it is null.
     */
    public Bitmap image;
    /**
     * True while a pan or zoom Runnable is stepping the matrix; zoom-mode gestures are ignored
     * until it clears.
     */
    public boolean animating = false;
    public boolean touchActive = false;
    /**
     * 0 is idle, 1 is set when a first finger goes down, and 2 marks a two-finger pinch; only 2
     * changes how ACTION_MOVE is handled.
     */
    public int touchMode = 0;
    /**
     * Finger spacing when the pinch began; the zoom ratio on each move is the current spacing
     * divided by this.
     */
    public float startSpacing = 1.0f;
    public int bitmapHeight;
    public int bitmapWidth;
    public float baseScale = 1.0f;
    /**
     * Brush size in bitmap pixels; drawBrushCursor recomputes it as defaultBrushSize divided by
     * zoomFactor, so the on-screen size stays the same.
     */
    public int brushWidth = 30;
    /**
     * Brush size in screen pixels, as chosen through setBrushSize.
     */
    public int defaultBrushSize = 80;
    public Paint markerPaint;
    /**
     * Current x scale, read back from the matrix after each change; it stays 0 until a fit or
     * gesture sets it, and onTouchEvent treats 0 as 1.
     */
    public float scale;
    /**
     * Zoom pivot in view pixels for ScaleAnimator, set by a double tap.
     */
    public float pivotX;
    public float pivotY;
    public float scaleRatio;
    /**
     * Scale that ScaleAnimator moves toward; scaleStep is the factor applied on its latest frame.
     */
    public float targetScale;
    public float scaleStep;
    /**
     * Offscreen canvas the cursor marks are drawn on; it starts on a screen-sized ARGB_4444
     * bitmap, and onSizeChanged rebinds it to image.
     */
    public Canvas canvas;
    public float defaultX = 100;
    public float defaultY = 50;
    /**
     * Distance, in screen pixels, between the finger and the point that is actually erased.
     */
    public int offsetDistance = 170;
    /**
     * Per-channel tolerance for auto-erase; 0 matches only the exact tapped colour.
     */
    public int threshold = 20;
    public float brushRadius = 10f;
    /**
     * Factor that converts screen sizes into bitmap sizes; it equals scale, or 1 while scale is 0.
     */
    public float zoomFactor = 1;
    /**
     * Erase point in bitmap coordinates: the finger position moved up by the offset.
     */
    public float touchX, touchY;
    /**
     * Finger position in bitmap coordinates; the constructor replaces these start values with the
     * bitmap's centre.
     */
    public float centerX = 100.0f;
    public float centerY = 250.0f;
    public Paint bitmapPaint;
    public int scaledOffset;
    public Paint circlePaint, crossPaint;
    public Path path;
    /**
     * Finished strokes and copies of the paint used for each, kept at equal length so index i of
     * one matches index i of the other; onDraw relies on this.
     */
    public ArrayList<Path> paths = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<Paint>();
    /**
     * Strokes taken off by undo, kept in the same paired order; any new stroke clears both lists.
     */
    public ArrayList<Path> redoPaths = new ArrayList<Path>();
    public ArrayList<Paint> redoPaints = new ArrayList<Paint>();
    public Paint paint;
    /**
     * Working bitmap shown by onDraw; auto-erase replaces it with each new result, or with a
     * snapshot loaded by undo or redo.
     */
    public Bitmap bitmap;
    public float translateX;
    public float translateY;
    /**
     * 0 fits the image to the view by scaling; any other value centres it at scale 1.
     */
    public int scaleMode;
    public int viewWidth;
    public int viewHeight;
    /**
     * Lower zoom bound for pinch and double tap; each fit resets it to the fit scale, so the image
     * cannot be zoomed out below that.
     */
    public float minScale = 0.4f;
    public float maxScale = 8.0f;
    /**
     * Translation that PanAnimator moves the matrix toward, chosen by checkImageConstraints.
     */
    public float fitY;
    public float fitX;
    public Bitmap signBitmap;

    public float distance;
    /**
     * Midpoint of the two fingers when a pinch starts; every step of that pinch scales about this
     * fixed point.
     */
    public PointF pivot;
    public Matrix transform;
    /**
     * Matrix as it was when the drag or pinch began; each move restarts from it, so offsets do not
     * build up frame by frame.
     */
    public Matrix savedMatrix;
    public Runnable panTask;
    public Runnable zoomTask;
    public Handler handler;
    public PointF startPoint;
    public GestureDetector gestureDetector;

    /**
     * Number of the snapshot that matches the current auto-erase result, with 1 as the image
     * before the first erase.
     */
    public int saveIndex = 1;
    /**
     * Highest snapshot number that redo can reach; each new erase sets it to saveIndex, which
     * drops any later snapshots from the redo range.
     */
    public int maxSaveIndex = 0;

    /**
     * Takes the bitmap to edit, builds the matrices, animators and paints, and binds canvas to a
     * screen-sized bitmap; bitmap must not be null, since its size is read at once.
     */
    public EraserView2(Context context, Bitmap bitmap) {
        super(context);
        this.pivot = new PointF();
        this.transform = new Matrix();
        this.savedMatrix = new Matrix();
        this.startPoint = new PointF();
        this.handler = new Handler();
        this.panTask = new PanAnimator(this);
        this.zoomTask = new ScaleAnimator(this);

        setFocusable(true);
        setFocusableInTouchMode(true);

        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);

        this.bitmap = bitmap;

        this.bitmapWidth = this.bitmap.getWidth();
        this.bitmapHeight = this.bitmap.getHeight();

        // Integer division: a bitmap 101 pixels wide gives a centre of 50.
        this.centerX = (float) (this.bitmapWidth / 2);
        this.centerY = (float) (this.bitmapHeight / 2);

        this.touchX = this.centerX;
        // The erase point starts offsetDistance above the centre, before any zoom is applied.
        this.touchY = this.centerY - ((float) this.offsetDistance);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        ////here is Device Display Height
        int screenHeight = displayMetrics.heightPixels;

        Bitmap image = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

        Bitmap bmg = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);

        // canvas must exist before initPaints runs, because initPaints clears it.
        this.canvas = new Canvas(bmg);

        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        this.canvas.drawBitmap(bitmap, transform, bitmapPaint);

        this.path = new Path();
        this.paint = new Paint();
        this.paint.setColor(Color.TRANSPARENT);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth((float) brushWidth);
        this.paint.setAlpha(0);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- " + bitmap);

        setFocusable(true);
        setFocusableInTouchMode(true);

        float density = context.getResources().getDisplayMetrics().density;

        this.bitmapPaint = new Paint();
        // Replaces the path and paint built above with equivalent ones and creates the three
        // marker paints that touch handling needs.
        initPaints();
        // The listener acts only on double taps, which start the zoom animation.
        this.gestureDetector = new GestureDetector(context, new GestureListener(this));
        setDrawingCacheEnabled(true);

    }

    /**
     * Maps the finger to bitmap coordinates and refreshes the cursor sizes, then acts by mode:
     * zoom mode is checked first, then auto-erase, then erase. Returning true keeps the rest of
     * the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.transform.getValues(this.matrixValues);

        // Inverts the matrix, assuming equal x and y scale and no rotation: bitmap x = (screen x -
        // translate x) / scale. Example: scale 2, translate 100 and a finger at 300 give 100.
        this.centerX = ((1.0f / this.matrixValues[4]) * event.getX()) - (this.matrixValues[2] / this.matrixValues[4]);
        this.centerY = ((1.0f / this.matrixValues[4]) * event.getY()) - (this.matrixValues[5] / this.matrixValues[4]);

        if (this.scale == 0.0f) {
            this.zoomFactor = 1.0f;
        } else {
            this.zoomFactor = this.scale;
        }

        // This unzoomed offset is replaced in drawOffsetCircle by one divided by zoomFactor.
        this.touchX = this.centerX;
        this.touchY = this.centerY - ((float) this.offsetDistance);
        float ratio;
        float scaleX;
        float scaleY;

        System.out.println("touchX" + this.touchX + "touchY" + this.touchY);

        // drawBrushCursor scales the brush radius and width by zoomFactor, and drawOffsetCircle
        // moves touchY up by offsetDistance / zoomFactor; with offset 170 and zoom 2 that is 85
        // bitmap pixels, still 170 on screen.
        drawBrushCursor();
        drawOffsetCircle();

        if (EraserCoupleActivity.zoomMode) {
            // A double tap consumed by the detector, or a running animation, skips the event while
            // still returning true; onDown returns false, so ordinary first downs get through.
            if (!this.gestureDetector.onTouchEvent(event) && !this.animating) {
                this.touchActive = true;
                float[] current = new float[9];
                // The mask drops the pointer-index bits.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!this.animating) {
                            // Remembers the matrix and the finger so that moves translate by the
                            // distance from here.
                            this.savedMatrix.set(this.transform);
                            this.startPoint.set(event.getX(), event.getY());
                            this.touchMode = 1;
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger ends the pinch and re-reads the matrix.
                        this.touchMode = 0;
                        this.transform.getValues(current);
                        this.translateX = current[2];
                        this.translateY = current[5];
                        this.scale = current[0];
                        // A finger left down drags on from the matrix the pinch left.
                        if (event.getPointerCount() > 1) {
                            // The finger that stays is one not being lifted: lifting index 0 keeps
                            // index 1, and lifting any other keeps index 0.
                            int rest = event.getActionIndex() == 0 ? 1 : 0;
                            this.savedMatrix.set(this.transform);
                            this.startPoint.set(event.getX(rest), event.getY(rest));
                        }
                        // When image is set, checkImageConstraints then slides the image back
                        // within bounds.
                        if (!this.animating) {
                            checkImageConstraints();
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A pinch step needs mode 2 and more than 10 px between the fingers;
                        // otherwise the move falls through to the drag code below.
                        if (this.touchMode == 2 && !this.animating) {
                            this.distance = pinchSpacing(event);
                            if (this.distance > 10.0f) {
                                // Each step restarts from the matrix saved at pinch start, so
                                // current[0] below is the scale at that moment and ratio is the
                                // total change.
                                this.transform.set(this.savedMatrix);

                                ratio = this.distance / this.startSpacing;
                                this.transform.getValues(current);
                                this.scale = current[0];
                                System.out.println(" @@@@@@@@@ " + this.scale);
                                // The result is clamped to [minScale, maxScale] by scaling to the
                                // bound instead. Example: scale 1, ratio 0.3 and minScale 0.4 give
                                // 0.3, so the matrix is scaled by 0.4 / 1 and lands on 0.4.
                                if (this.scale * ratio <= this.minScale) {
                                    System.out.println("##### min" + (ratio * this.scale) + "min" + this.minScale);
                                    Matrix matrix = this.transform;
                                    scaleX = this.minScale / this.scale;
                                    scaleY = this.minScale / this.scale;
                                    PointF pointF = this.pivot;
                                    matrix.postScale(scaleX, scaleY, pointF.x, pointF.y);
                                } else if (this.scale * ratio >= this.maxScale) {
                                    System.out.println("##### max" + (ratio * this.scale) + "max" + this.maxScale);
                                    Matrix matrix2 = this.transform;
                                    scaleX = this.maxScale / this.scale;
                                    scaleY = this.maxScale / this.scale;
                                    PointF pointF2 = this.pivot;
                                    matrix2.postScale(scaleX, scaleY, pointF2.x, pointF2.y);
                                } else {
                                    System.out.println("##### scale" + ratio);
                                    Matrix matrix3 = this.transform;
                                    PointF pointF3 = this.pivot;
                                    matrix3.postScale(ratio, ratio, pointF3.x, pointF3.y);
                                    System.out.println();
                                }
                                this.transform.getValues(current);
                                this.translateX = current[2];
                                this.translateY = current[5];
                                this.scale = current[0];
                                // Returning here skips the drag code below.
                                return true;
                            }
                        }
                        // Anything that is not a finished pinch step is handled as a drag
                        this.transform.set(this.savedMatrix);
                        // The drag follows pointer 0, measured from startPoint.
                        this.transform.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                        this.transform.getValues(current);
                        this.translateX = current[2];
                        this.translateY = current[5];
                        this.scale = current[0];
                        System.out.println(" curX :---- " + this.translateX + " curY :---- " + this.translateY);
                        System.out.println("Entered DRAG");
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch only if the fingers are more than 10 px
                        // apart, which keeps a tiny spacing out of the ratio's denominator.
                        this.startSpacing = pinchSpacing(event);
                        if (this.startSpacing > 10.0f) {
                            this.savedMatrix.set(this.transform);
                            // The pivot is the midpoint of pointers 0 and 1, in view pixels.
                            this.pivot.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                            this.touchMode = 2;
                            break;
                        }
                        break;
                }
                return true;
            }
            return true;
        }
        // Auto-erase hides the offset circle and shows a crosshair at the erase point; the colour
        // is sampled only when the finger lifts.
        if (EraserCoupleActivity.autoEraseMode) {
            this.markerPaint.setColor(Color.TRANSPARENT);
            this.circlePaint.setColor(Color.RED);
            this.canvas.drawLine(this.touchX - ((float) (this.brushWidth / 2)), this.touchY, this.touchX - 2.0f, this.touchY, this.crossPaint);
            this.canvas.drawLine(this.touchX + 2.0f, this.touchY, this.touchX + ((float) (this.brushWidth / 2)), this.touchY, this.crossPaint);
            this.canvas.drawLine(this.touchX, this.touchY - ((float) (this.brushWidth / 2)), this.touchX, this.touchY - 2.0f, this.crossPaint);
            this.canvas.drawLine(this.touchX, this.touchY + 2.0f, this.touchX, this.touchY + ((float) (this.brushWidth / 2)), this.crossPaint);
            int redPixel;
            int greenPixel;
            int bluePixel;
            this.crossPaint.setColor(Color.RED);

            // Compares the raw action, so pointer events carrying index bits match neither branch.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                this.circlePaint.setColor(Color.RED);

                // A fresh red 3 px paint replaces crossPaint, undoing the transparent colour set
                // by getErasedBitmap or by erase mode.
                this.crossPaint = new Paint();
                this.crossPaint.setColor(Color.RED);
                this.crossPaint.setStrokeWidth(3.0f);

                this.canvas.drawLine(this.touchX - ((float) (this.brushWidth / 2)), this.touchY, this.touchX - 2.0f, this.touchY, this.crossPaint);
                this.canvas.drawLine(this.touchX + 2.0f, this.touchY, this.touchX + ((float) (this.brushWidth / 2)), this.touchY, this.crossPaint);
                this.canvas.drawLine(this.touchX, this.touchY - ((float) (this.brushWidth / 2)), this.touchX, this.touchY - 2.0f, this.crossPaint);
                this.canvas.drawLine(this.touchX, this.touchY + 2.0f, this.touchX, this.touchY + ((float) (this.brushWidth / 2)), this.crossPaint);

                invalidate();


            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (this.touchY > ((float) this.bitmap.getHeight())) {
                    System.out.println("     ");
                }

                try {
                    // getPixel throws for a point outside the bitmap, such as a lift near the top
                    // edge where touchY is negative; the outer catch then skips the erase.
                    int pixel = this.bitmap.getPixel((int) this.touchX, (int) this.touchY);
                    redPixel = Color.red(pixel);
                    greenPixel = Color.green(pixel);
                    bluePixel = Color.blue(pixel);

                    System.out.println("### r g b " + redPixel + " " + greenPixel + " " + bluePixel);
                    // Example: a tapped colour of (200, 100, 50) with threshold 20 matches red 180
                    // to 220, green 80 to 120 and blue 30 to 70.
                    this.redLow = redPixel - this.threshold;
                    this.redHigh = redPixel + this.threshold;
                    this.greenLow = greenPixel - this.threshold;
                    this.greenHigh = greenPixel + this.threshold;
                    this.blueLow = bluePixel - this.threshold;
                    this.blueHigh = bluePixel + this.threshold;
                    // A sample whose three channels are all 0 erases nothing.
                    if (redPixel != 0 || greenPixel != 0 || bluePixel != 0) {
                        try {
                            // eraseColorRange also writes the numbered snapshots that undo and
                            // redo read back.
                            this.bitmap = eraseColorRange(this.bitmap, this.redLow, this.redHigh, this.greenLow, this.greenHigh, this.blueLow, this.blueHigh, Color.TRANSPARENT);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                    this.canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
                    invalidate();
                } catch (Exception ex){

                }
            }
        } else if (EraserCoupleActivity.eraseMode) {
            // Erase mode shows the finger dot and the offset circle, and builds the current stroke
            // at the erase point in bitmap coordinates; onDraw maps it to the screen through the
            // matrix.
            this.circlePaint.setColor(Color.RED);
            this.markerPaint.setColor(Color.BLUE);
            this.crossPaint.setColor(Color.TRANSPARENT);
            this.canvas.drawCircle(this.centerX, this.centerY, this.brushRadius, this.circlePaint);
            this.canvas.drawCircle(this.touchX, this.touchY, (float) (this.brushWidth / 2), this.markerPaint);
            invalidate();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.path.moveTo(this.touchX, this.touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.path.lineTo(this.touchX, this.touchY);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    System.out.println("bleh");
                    break;
                // On lift the stroke is stored with a copy of paint, so later brush-size changes
                // do not restyle it, and a new path is started.
                case MotionEvent.ACTION_UP:
                    Paint tmpPaint = new Paint();
                    tmpPaint.set(this.paint);
                    this.paints.add(tmpPaint);
                    this.paths.add(this.path);
                    // A new stroke clears the redo lists, so redo cannot put back strokes that
                    // were undone before it.
                    this.redoPaths.clear();
                    this.redoPaints.clear();
                    this.path = new Path();
                    this.path.reset();
                    break;
                // Other actions, such as ACTION_CANCEL or a second finger lifting, return false
                // without invalidating.
                default:
                    return false;
            }
        }
        invalidate();
        return true;
    }

    /**
     * Distance in pixels between pointers 0 and 1, so the event must hold at least two pointers.
     * Example: fingers 30 and 40 px apart on the two axes give 50.
     */
    public final float pinchSpacing(MotionEvent event) {
        float spacingX = event.getX(0) - event.getX(1);
        float spacingY = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + spacingX + "  spacing y :---- " + spacingY);
        return (float) Math.sqrt(spacingX * spacingX + spacingY * spacingY);
    }

    /**
     * Returns a new ARGB_8888 bitmap in which each pixel whose red, green and blue all fall in the
     * inclusive ranges is set to emptyColor; alpha is not compared. A null source gives null.
     * Snapshot 1 holds the state before the first erase and each erase saves its result under the
     * next number.
     */
    public Bitmap eraseColorRange(Bitmap source, int redlow, int redhigh,
                                  int greenlow, int greenhigh, int bluelow, int bluehigh,
                                  int emptyColor) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();

        int[] pix = new int[width * height];

        source.getPixels(pix, 0, width, 0, 0, width, height);

        // When saveIndex is 1, the unchanged pixels are stored as snapshot 1, the state that undo
        // can return to.
        if (saveIndex == 1) {
            saveTempBitmap(Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888));
        }
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y * width + x.
                int index = y * width + x;
                int r = Color.red(pix[index]);
                int g = Color.green(pix[index]);
                int b = Color.blue(pix[index]);
                if (r >= redlow && r <= redhigh && g >= greenlow
                        && g <= greenhigh && b >= bluelow && b <= bluehigh)
                    pix[index] = emptyColor;
            }
        // After an undo, a new erase writes over the next snapshot number and lowers maxSaveIndex
        // to it. Example: after three erases saveIndex is 4; undo makes it 3; a new erase saves as
        // 4, and redo has nothing left.
        saveIndex++;
        maxSaveIndex = saveIndex;
        Bitmap bm = Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
        saveTempBitmap(bm);
        return bm;
    }

    /**
     * Writes b as a PNG, named after the current saveIndex, into a Temp folder at the external
     * storage root, replacing any file of that name. Null or recycled bitmaps and any write
     * failure are skipped silently. PNG is lossless, so the quality argument has no effect.
     */
    public void saveTempBitmap(Bitmap b) {
        if (b == null || b.isRecycled()) {
            return;
        }
        String str = String.valueOf(Environment.getExternalStorageDirectory());
        File folder = new File(str + "/Temp");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name depends on saveIndex at call time, so callers set the index before saving.
        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(folder, String.format("%s_%d.png", new Object[]{"cut_out_temp", Integer.valueOf(this.saveIndex)})))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Throwable th) {
        }
    }

    /**
     * Renders the view into a bitmap the size of the image as currently scaled. It makes the
     * marker paints transparent, shifts the matrix so the image's top-left sits at the view
     * origin, draws the view into the new bitmap and undoes the shift. The result is also written
     * as sign.png at the external storage root. Markers stay transparent until a mode or
     * showMarkers colours them again.
     */
    public Bitmap getErasedBitmap() {
        this.circlePaint.setColor(Color.TRANSPARENT);
        this.markerPaint.setColor(Color.TRANSPARENT);
        this.crossPaint.setColor(Color.TRANSPARENT);

        float[] values = new float[9];
        this.transform.getValues(values);
        float globalX = values[2];
        float globalY = values[5];
        // Example: scale 0.5 on a 1000 x 800 bitmap gives 500 x 400; if either size truncates to
        // 0, createBitmap throws.
        float dynamicWidth = values[0] * ((float) this.bitmap.getWidth());
        float dynamicHeight = values[4] * ((float) this.bitmap.getHeight());
        this.transform.postTranslate(-globalX, -globalY);
        System.out.println("Global x :" + globalX + "Global y :" + globalY + "@@@@@@Width:" + dynamicWidth + "@@@@@@Height:" + dynamicHeight + "x---" + this.defaultX + "y--" + this.defaultY);
        invalidate();
        this.signBitmap = Bitmap.createBitmap((int) dynamicWidth, (int) dynamicHeight, Bitmap.Config.ARGB_8888);
        // draw runs onDraw with the shifted matrix, so the image fills the new bitmap from (0, 0).
        draw(new Canvas(this.signBitmap));
        this.transform.postTranslate(globalX, globalY);

        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"))) {
            this.signBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.signBitmap;

    }

    /**
     * Moves one snapshot forward and decodes it; saveIndex advances even when the file is missing,
     * and null then comes back. The caller checks saveIndex < maxSaveIndex first.
     */
    public Bitmap getRedoImage() {
        String str = String.valueOf(Environment.getExternalStorageDirectory());
        File folder = new File(str + "/Temp");
        if (!folder.exists() || this.saveIndex <= 0) {
            Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            this.saveIndex++;
            return BitmapFactory.decodeFile(new File(folder, String.format("%s_%d.png", new Object[]{"cut_out_temp", Integer.valueOf(this.saveIndex)})).getAbsolutePath());
        }
    }

    /**
     * Moves one snapshot back and decodes it, under the same rules as getRedoImage; undo calls it
     * only while saveIndex is above 1, so snapshot 1 is the floor.
     */
    public Bitmap getUndoImage() {
        String str = String.valueOf(Environment.getExternalStorageDirectory());
        File folder = new File(str + "/Temp");
        if (!folder.exists() || this.saveIndex <= 0) {
            Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            this.saveIndex--;
            return BitmapFactory.decodeFile(new File(folder, String.format("%s_%d.png", new Object[]{"cut_out_temp", Integer.valueOf(this.saveIndex)})).getAbsolutePath());
        }
    }

    /**
     * Animates the zoom back to baseScale about pivotX/pivotY, which hold the last double tap's
     * position, or 0 before any tap; removeCallbacks first keeps a single animation chain running.
     */
    public void startZoomAnimation() {
        this.scaleStep = 1.0f;
        float absScale = Math.abs(this.scale);
        int scaleComparison = absScale > this.baseScale ? 1 : absScale == this.baseScale ? 0 : -1;
        this.targetScale = this.baseScale;
        this.handler.removeCallbacks(this.zoomTask);
        this.handler.post(this.zoomTask);
    }

    /**
     * Clears the marker canvas, moves the erase point up by offsetDistance divided by zoomFactor
     * so it stays offsetDistance screen pixels above the finger, and draws the offset circle
     * there.
     */
    public void drawOffsetCircle() {
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The integer cast truncates: offset 170 at zoom 3 gives 56.
        this.scaledOffset = (int) (((float) this.offsetDistance) / this.zoomFactor);
        this.touchY = this.centerY - ((float) this.scaledOffset);
        this.canvas.drawCircle(this.touchX, this.touchY, (float) this.offsetDistance, this.markerPaint);
    }


    /**
     * Slides the image back into view once a gesture ends. If the zoom is below minScale it raises
     * it about the view centre, then picks a target translation for each axis and posts
     * PanAnimator to move there. Does nothing while image is null.
     */
    public void checkImageConstraints() {
        if (this.image != null) {
            float[] values = new float[9];
            this.transform.getValues(values);
            this.scale = values[0];
            if (this.scale < this.minScale) {
                float ratio = this.minScale / this.scale;
                this.transform.postScale(ratio, ratio, this.viewWidth / 2, this.viewHeight / 2);
                invalidate();
            }
            this.transform.getValues(values);
            this.scale = values[0];
            this.translateX = values[2];
            this.translateY = values[5];
            // Free space is the view size minus the scaled image size; zero or more means the
            // image fits on that axis.
            int freeWidth = this.viewWidth - ((int) (((float) this.image.getWidth()) * this.scale));
            int freeHeight = this.viewHeight - ((int) (((float) this.image.getHeight()) * this.scale));
            // An image that fits is centred; a larger one is clamped so no gap shows, which keeps
            // translateX between freeWidth and 0. Example: view 1080 and image 2000 at scale 1
            // give -920; translateX 50 targets 0, and -1000 targets -920.
            if (freeWidth >= 0) {
                this.fitX = (float) (freeWidth / 2);
            } else if (this.translateX > 0.0f) {
                this.fitX = 0.0f;
            } else if (this.translateX < ((float) freeWidth)) {
                this.fitX = (float) freeWidth;
            } else {
                this.fitX = this.translateX;
            }
            // The vertical target is picked the same way
            if (freeHeight >= 0) {
                this.fitY = (float) (freeHeight / 2);
            } else if (this.translateY > 0.0f) {
                this.fitY = 0.0f;
            } else {
                this.fitY = this.translateY;
                if (this.translateY < ((float) freeHeight)) {
                    this.fitY = (float) freeHeight;
                }
                System.out.println("Entered checkImageConstraints");
            }
            // animating blocks further gestures until PanAnimator finishes; removeCallbacks before
            // each post leaves one run pending, 100 ms out.
            this.animating = true;
            this.handler.removeCallbacks(this.panTask);
            this.handler.postDelayed(this.panTask, 100);
            System.out.println("Entered checkImageConstraints");
            this.animating = true;
            this.handler.removeCallbacks(this.panTask);
            this.handler.postDelayed(this.panTask, 100);
            System.out.println("Entered checkImageConstraints");
        }
    }


    /**
     * In auto-erase mode, reloads the next snapshot if saveIndex is below maxSaveIndex; in any
     * other mode, moves the last undone stroke and its paint back onto the drawn lists.
     */
    public void redo() {


        if (EraserCoupleActivity.autoEraseMode) {


            String str = String.valueOf(Environment.getExternalStorageDirectory());
            File folder = new File(str + "/Temp");
            File[] listFile = folder.listFiles();
            // A missing folder only shows a toast and falls through to the index check; an empty
            // folder returns.
            if (listFile == null) {
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();
            } else if (listFile.length == 0) {
                Toast.makeText(getContext(), "content length " + listFile.length, Toast.LENGTH_SHORT).show();
                return;
            }

            if (saveIndex < maxSaveIndex) {
                // A snapshot that failed to save decodes to null; the current image then stays.
                Bitmap redoImage = getRedoImage();
                if (redoImage != null) {
                    this.bitmap = redoImage;
                    this.canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
                }
            }
        } else {
            if (this.redoPaths.size() > 0) {
                this.paths.add(this.redoPaths.remove(this.redoPaths.size() - 1));
                this.paints.add(this.redoPaints.remove(this.redoPaints.size() - 1));
                invalidate();

            }
        }
    }

    /**
     * In auto-erase mode, reloads the previous snapshot while saveIndex is above 1; in any other
     * mode, moves the last stroke and its paint to the redo lists, so onDraw no longer draws it.
     */
    public void undo() {
        System.out.println("paths.size" + this.paths.size());
        if (EraserCoupleActivity.autoEraseMode) {
            String str = String.valueOf(Environment.getExternalStorageDirectory());
            File folder = new File(str + "/Temp");
            File[] listFile = folder.listFiles();
            if (listFile == null) {
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();
            } else if (listFile.length == 0) {
                Toast.makeText(getContext(), "content length " + listFile.length, Toast.LENGTH_SHORT).show();
                return;
            }
            if (saveIndex > 1) {
                // A snapshot that failed to save decodes to null; the current image then stays.
                Bitmap undoImage = getUndoImage();
                if (undoImage != null) {
                    this.bitmap = undoImage;
                    this.canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
                }
            }
        } else {
            if (this.paths.size() > 0) {
                this.redoPaths.add(this.paths.remove(this.paths.size() - 1));
                this.redoPaints.add(this.paints.remove(this.paints.size() - 1));
                invalidate();
            }
        }
    }

    /**
     * Clears the marker canvas and rescales the cursor dot and the brush by zoomFactor, so their
     * on-screen size stays fixed as the image zooms. Example: brush 80 at zoom 2 gives a 40-pixel
     * stroke in bitmap space, drawn 80 pixels wide through the matrix.
     */
    public void drawBrushCursor() {
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.brushRadius = 10.0f / this.zoomFactor;
        this.canvas.drawCircle(this.centerX, this.centerY, this.brushRadius, this.circlePaint);
        // Starting again from defaultBrushSize on each call keeps the division from compounding
        // across calls.
        this.brushWidth = this.defaultBrushSize;
        this.brushWidth = (int) (((float) this.brushWidth) / this.zoomFactor);
        // Only the live paint changes; stored strokes keep the copies made on lift.
        this.paint.setStrokeWidth((float) this.brushWidth);
        this.canvas.drawCircle(this.touchX, this.touchY, (float) this.brushWidth, this.markerPaint);
    }

    public boolean isTouchActive() {
        return this.touchActive;
    }

    /**
     * Draws the bitmap through the matrix, then concatenates the matrix so strokes, stored in
     * bitmap pixels, line up with the image. The dot, the offset circle and, in auto-erase mode,
     * the crosshair are drawn under the same matrix. save and restore keep the concatenation from
     * reaching later drawing on this canvas.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        if (this.bitmap != null) {
            if (this.canvas == null) {
                this.canvas = new Canvas(this.bitmap);
            }

            this.canvas.drawColor(-5592406);
            canvas.drawBitmap(this.bitmap, this.transform, this.bitmapPaint);

            canvas.concat(this.transform);
            // Loops by the size of paints, which relies on paths and paints having equal length.
            for (int i = 0; i < this.paints.size(); i++) {
                canvas.drawPath(this.paths.get(i), this.paints.get(i));
            }
            canvas.drawPath(this.path, this.paint);

            // While auto-erase is on, each draw switches the other two mode flags off.
            if (EraserCoupleActivity.autoEraseMode) {
                EraserCoupleActivity.eraseMode = false;
                EraserCoupleActivity.zoomMode = false;
                this.markerPaint.setColor(Color.TRANSPARENT);
                canvas.drawLine(this.touchX - ((float) (this.brushWidth / 2)), this.touchY, this.touchX - 2.0f, this.touchY, this.crossPaint);
                canvas.drawLine(this.touchX + 2.0f, this.touchY, this.touchX + ((float) (this.brushWidth / 2)), this.touchY, this.crossPaint);
                canvas.drawLine(this.touchX, this.touchY - ((float) (this.brushWidth / 2)), this.touchX, this.touchY - 2.0f, this.crossPaint);
                canvas.drawLine(this.touchX, this.touchY + 2.0f, this.touchX, this.touchY + ((float) (this.brushWidth / 2)), this.crossPaint);
            }
            canvas.drawCircle(this.centerX, this.centerY, this.brushRadius, this.circlePaint);
            canvas.drawCircle(this.touchX, this.touchY, (float) (this.brushWidth / 2), this.markerPaint);
            this.canvas.drawColor(Color.RED);
            invalidate();
        }
        canvas.restore();
        // Ending with invalidate schedules another draw, so the view redraws on every frame.
        invalidate();
    }

    /**
     * Records the view size and, when image is set, redoes the fit from setImageBitmap, which may
     * have run before the view had its size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        if (this.image != null) {
            // Rebinds the marker canvas to image, which must be mutable for a Canvas to wrap it.
            this.canvas = new Canvas(this.image);
            int imgHeight = this.image.getHeight();
            int imgWidth = this.image.getWidth();
            if (this.scaleMode == 0) {
                float scale;
                int offsetY = 0;
                int leftMargin = 0;
                // Mode 0 scales an image wider than the view to the view width and centres it
                // vertically, and any other image to the view height, centred horizontally.
                // Example: a 1080 x 1920 view and a 2160 x 1440 image give scale 0.5 and an offset
                // of (1920 - 720) / 2 = 600; an 800 x 1600 image gives scale 1.2 and a margin of
                // (1080 - 960) / 2 = 60.
                if (imgWidth > this.viewWidth) {
                    scale = ((float) this.viewWidth) / ((float) imgWidth);
                    offsetY = (this.viewHeight - ((int) (((float) imgHeight) * scale))) / 2;
                    this.transform.setScale(scale, scale);
                    this.transform.postTranslate(0.0f, (float) offsetY);
                } else {
                    scale = ((float) this.viewHeight) / ((float) imgHeight);
                    leftMargin = (this.viewWidth - ((int) (((float) imgWidth) * scale))) / 2;
                    this.transform.setScale(scale, scale);
                    this.transform.postTranslate((float) leftMargin, 0.0f);
                }

                this.translateX = (float) leftMargin;
                this.translateY = (float) offsetY;
                this.scale = scale;
                // The fit scale becomes the floor for pinch and double-tap zoom.
                this.minScale = this.scale;
            } else {
                // Other modes keep scale 1 and centre on one axis only; the offset is negative
                // when the image exceeds the view on that axis.
                int offsetY = 0;
                int leftMargin;
                if (imgWidth > this.viewWidth) {
                    offsetY = (this.viewHeight - imgHeight) / 2;
                    this.transform.setTranslate(0.0F, (float) offsetY);
                    leftMargin = 0;
                } else {
                    leftMargin = (this.viewWidth - imgWidth) / 2;
                    this.transform.setTranslate((float) leftMargin, 0.0F);
                }

                this.translateX = (float) leftMargin;
                this.translateY = (float) offsetY;
                this.scale = 1.0F;
                this.minScale = this.scale;
            }

            this.invalidate();
            System.out.println("Entered onSizeChanged");
        }

    }

    /**
     * The view is its own touch listener and returns false, so each event still reaches
     * onTouchEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Sets up circlePaint for the dot at the finger, markerPaint for the offset circle, crossPaint
     * for the crosshair arms, and paint, the blurred CLEAR stroke that erases. canvas must already
     * exist, because it is cleared here.
     */
    public void initPaints() {
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(Color.RED);
        this.circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.markerPaint = new Paint();
        this.markerPaint.setColor(Color.BLUE);
        this.markerPaint.setAntiAlias(true);
        this.markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.markerPaint.setStrokeJoin(Paint.Join.ROUND);
        this.markerPaint.setStrokeCap(Paint.Cap.ROUND);
        this.crossPaint = new Paint();
        this.crossPaint.setAntiAlias(true);
        this.crossPaint.setColor(Color.RED);
        this.crossPaint.setStrokeWidth(3.0f);
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setColor(Color.TRANSPARENT);
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.paint.setAntiAlias(true);
        // Strokes use a CLEAR transfer mode and a blur mask filter, and the software layer
        // renders them on this view's layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.paint.setStrokeWidth((float) this.brushWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Recreates crossPaint as red at 3 px and draws four arms around the erase point on the marker
     * canvas, leaving a 4 px gap in the middle. Example: brushWidth 40 gives arms from 2 to 20
     * pixels out.
     */
    public void drawCrosshair() {
        this.markerPaint.setColor(Color.TRANSPARENT);
        this.crossPaint.setColor(Color.RED);
        this.circlePaint.setColor(Color.RED);

        this.circlePaint.setColor(Color.RED);

        this.crossPaint = new Paint();
        this.crossPaint.setColor(Color.RED);
        this.crossPaint.setStrokeWidth(3.0f);

        this.canvas.drawLine(this.touchX - ((float) (this.brushWidth / 2)), this.touchY, this.touchX - 2.0f, this.touchY, this.crossPaint);
        this.canvas.drawLine(this.touchX + 2.0f, this.touchY, this.touchX + ((float) (this.brushWidth / 2)), this.touchY, this.crossPaint);
        this.canvas.drawLine(this.touchX, this.touchY - ((float) (this.brushWidth / 2)), this.touchX, this.touchY - 2.0f, this.crossPaint);
        this.canvas.drawLine(this.touchX, this.touchY + 2.0f, this.touchX, this.touchY + ((float) (this.brushWidth / 2)), this.crossPaint);
    }

    /**
     * value is taken in screen pixels: drawBrushCursor divides it by zoomFactor to set brushWidth
     * and the stroke width. The crosshair drawn after that has fixed 10-pixel arms.
     */
    public void setBrushSize(int value) {
        this.brushWidth = value;
        this.defaultBrushSize = value;
        drawBrushCursor();
        this.paint.setStrokeWidth((float) this.brushWidth);
        this.canvas.drawLine(this.touchX - 10.0f, this.touchY, this.touchX - 2.0f, this.touchY, this.crossPaint);
        this.canvas.drawLine(this.touchX + 2.0f, this.touchY, this.touchX + 10.0f, this.touchY, this.crossPaint);
        this.canvas.drawLine(this.touchX, this.touchY - 10.0f, this.touchX, this.touchY - 2.0f, this.crossPaint);
        this.canvas.drawLine(this.touchX, this.touchY + 2.0f, this.touchX, this.touchY + 10.0f, this.crossPaint);
        this.canvas.drawCircle(this.touchX, this.touchY, (float) (this.brushWidth / 2), this.markerPaint);
    }

    /**
     * Stores the image and fits the matrix to the current view size the same way onSizeChanged
     * does; a null bitmap leaves everything unchanged but still invalidates.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.image = bitmap;
            // Before layout the width is 0, so mode 0 gives a scale of 0; onSizeChanged redoes the
            // fit once the size is known.
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            int imgHeight = this.image.getHeight();
            int imgWidth = this.image.getWidth();
            this.transform.reset();
            if (this.scaleMode == 0) {
                float scale;
                int leftMargin = 0;
                int offsetY = 0;
                if (imgWidth > this.viewWidth) {
                    scale = ((float) this.viewWidth) / ((float) imgWidth);
                    offsetY = (this.viewHeight - ((int) (((float) imgHeight) * scale))) / 2;
                    this.transform.setScale(scale, scale);
                    this.transform.postTranslate(0.0f, (float) offsetY);
                } else {
                    scale = ((float) this.viewHeight) / ((float) imgHeight);
                    leftMargin = (this.viewWidth - ((int) (((float) imgWidth) * scale))) / 2;
                    this.transform.setScale(scale, scale);
                    this.transform.postTranslate((float) leftMargin, 0.0f);
                }
                this.translateX = (float) leftMargin;
                this.translateY = (float) offsetY;
                this.scale = scale;
                this.minScale = this.scale;
            } else {
                // Here offsetY holds the horizontal margin and leftMargin the vertical one, and
                // each axis is centred only when the image is smaller than the view on it.
                int leftMargin = 0;
                int offsetY = 0;
                if (imgWidth > this.viewWidth) {
                    if (imgHeight > this.viewHeight) {
                        leftMargin = 0;
                    } else {
                        leftMargin = (this.viewHeight - imgHeight) / 2;
                    }
                    this.transform.postTranslate(0.0f, (float) leftMargin);
                } else {
                    offsetY = (this.viewWidth - imgWidth) / 2;
                    if (imgHeight > this.viewHeight) {
                        leftMargin = 0;
                    } else {
                        leftMargin = (this.viewHeight - imgHeight) / 2;
                    }
                    this.transform.postTranslate((float) offsetY, (float) leftMargin);
                }
                this.translateX = (float) offsetY;
                this.translateY = (float) leftMargin;
                this.scale = 1.0f;
                this.minScale = this.scale;
            }
        }
        invalidate();
    }

    /**
     * value is in screen pixels; the erase point is reset above the finger, and drawOffsetCircle
     * divides the offset by zoomFactor.
     */
    public void setOffsetDistanceSize(int value) {
        this.offsetDistance = value;
        this.touchX = this.centerX;
        this.touchY = this.centerY - ((float) this.offsetDistance);
        drawOffsetCircle();
        this.canvas.drawLine(this.touchX - ((float) (this.brushWidth / 2)), this.touchY, this.touchX - 2.0f, this.touchY, this.crossPaint);
        this.canvas.drawLine(this.touchX + 2.0f, this.touchY, this.touchX + ((float) (this.brushWidth / 2)), this.touchY, this.crossPaint);
        this.canvas.drawLine(this.touchX, this.touchY - ((float) (this.brushWidth / 2)), this.touchX, this.touchY - 2.0f, this.crossPaint);
        this.canvas.drawLine(this.touchX, this.touchY + 2.0f, this.touchX, this.touchY + ((float) (this.brushWidth / 2)), this.crossPaint);
        this.canvas.drawCircle(this.touchX, this.touchY, (float) this.offsetDistance, this.markerPaint);
    }

    /**
     * Recolours the dot red and the offset circle blue; false does nothing.
     */
    public void showMarkers(boolean show) {
        if (show) {
            this.circlePaint.setColor(Color.RED);
            this.markerPaint.setColor(Color.BLUE);
        }
    }

    /**
     * Makes the dot and the offset circle transparent; false does nothing, so showMarkers is
     * needed to bring them back.
     */
    public void hideMarkers(boolean hide) {
        if (hide) {
            this.circlePaint.setColor(Color.TRANSPARENT);
            this.markerPaint.setColor(Color.TRANSPARENT);
        }
    }

    /**
     * Takes effect on the next auto-erase lift; no range is enforced.
     */
    public void setThresholdSize(int threshold) {
        this.threshold = threshold;
    }


    /**
     * Eases the translation toward fitX/fitY: each run moves 30 percent of the remaining gap and
     * reposts itself after 25 ms, then snaps exactly once both gaps are under 5 px and clears
     * animating. Example: a gap of 100 shrinks to 70, then 49, then 34.3.
     */
    public class PanAnimator implements Runnable {
        public final EraserView2 view;

        public PanAnimator(EraserView2 eraserView2) {
            this.view = eraserView2;
        }

        @Override
        public void run() {
            // The test uses translateX/Y as left by the previous run or by checkImageConstraints,
            // before this run re-reads the matrix.
            if (Math.abs(this.view.fitX - this.view.translateX) >= 5.0f || Math.abs(this.view.fitY - this.view.translateY) >= 5.0f) {
                this.view.animating = true;
                float[] curValues = new float[9];
                this.view.transform.getValues(curValues);
                this.view.scale = curValues[0];
                this.view.translateX = curValues[2];
                this.view.translateY = curValues[5];
                float stepX = (this.view.fitX - this.view.translateX) * 0.3f;
                float stepY = (this.view.fitY - this.view.translateY) * 0.3f;
                this.view.transform.postTranslate(stepX, stepY);
                this.view.handler.postDelayed(this, 25);
            } else {
                this.view.animating = false;
                this.view.handler.removeCallbacks(this.view.panTask);
                float[] curValues = new float[9];
                this.view.transform.getValues(curValues);
                this.view.scale = curValues[0];
                this.view.translateX = curValues[2];
                this.view.translateY = curValues[5];
                this.view.transform.postTranslate(this.view.fitX - this.view.translateX, this.view.fitY - this.view.translateY);
            }
            this.view.invalidate();
            System.out.println("Entered mUpdateImagePositionTask");
        }
    }

    /**
     * Eases scale toward targetScale about pivotX/pivotY, reposting every 15 ms while the ratio is
     * more than 5 percent from 1. It then applies the exact remaining factor, clears animating and
     * calls checkImageConstraints. scale is multiplied by the same factor as the matrix on each
     * step.
     */
    public class ScaleAnimator implements Runnable {
        public final EraserView2 view;


        public ScaleAnimator(EraserView2 eraserView2) {
            this.view = eraserView2;
        }

        @Override
        public void run() {
            float ratio = this.view.targetScale / this.view.scale;
            if (Math.abs(ratio - 1.0f) > 0.05d) {
                this.view.animating = true;
                if (this.view.targetScale > this.view.scale) {
                    // Zooming in covers 20 percent of the remaining ratio per step. Example: scale
                    // 1 to 8 gives step 2.4; then 8 / 2.4 = 3.33 gives step 1.47 and scale 3.52.
                    this.view.scaleStep = ((ratio - 1.0f) * 0.2f) + 1.0f;
                    this.view.scale *= this.view.scaleStep;
                    // A step that would overshoot is taken back and scaleStep is reset to 1, which
                    // skips straight to the final exact step.
                    if (this.view.scale > this.view.targetScale) {
                        this.view.scale /= this.view.scaleStep;
                        this.view.scaleStep = 1.0f;
                    }
                } else {
                    // Zooming out covers half the remaining ratio per step. Example: scale 8 to
                    // 0.4 gives ratio 0.05, step 0.525 and scale 4.2.
                    this.view.scaleStep = 1.0f - ((1.0f - ratio) * 0.5f);
                    this.view.scale *= this.view.scaleStep;
                    if (this.view.scale < this.view.targetScale) {
                        this.view.scale /= this.view.scaleStep;
                        this.view.scaleStep = 1.0f;
                    }
                }
                if (this.view.scaleStep != 1.0f) {
                    Matrix matrix = this.view.transform;
                    float stepX = this.view.scaleStep;
                    float stepY = this.view.scaleStep;
                    float px = this.view.pivotX;
                    float py = this.view.pivotY;
                    matrix.postScale(stepX, stepY, px, py);
                    this.view.handler.postDelayed(this.view.zoomTask, 15);
                    this.view.invalidate();
                    System.out.println("Entered mUpdateImageScale");
                    return;
                }
            }
            this.view.animating = false;
            this.view.scaleStep = 1.0f;
            Matrix matrix2 = this.view.transform;
            // Factor that lands the matrix exactly on targetScale.
            float finalX = this.view.targetScale / this.view.scale;
            float finalY = this.view.targetScale / this.view.scale;
            float px = this.view.pivotX;
            float py = this.view.pivotY;
            matrix2.postScale(finalX, finalY, px, py);
            this.view.scale = this.view.targetScale;
            this.view.handler.removeCallbacks(this.view.zoomTask);
            this.view.invalidate();
            this.view.checkImageConstraints();
            System.out.println("Entered mUpdateImageScale");

        }
    }

    /**
     * Turns a double tap in zoom mode into an animated zoom; other gestures are left to
     * onTouchEvent.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public final EraserView2 view;


        public GestureListener(EraserView2 eraserView2) {
            this.view = eraserView2;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * Returning false keeps the detector from claiming ordinary downs, so onTouchEvent still
         * starts drags on them.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (!this.view.animating) {
                this.view.scaleStep = 1.0f;
                this.view.animating = true;
                this.view.pivotX = event.getX();
                this.view.pivotY = event.getY();
                // Toggles the zoom: any scale more than 0.1 from maxScale zooms to maxScale, and
                // any other goes back to minScale. Example: scale 1 targets 8, and scale 7.95
                // targets minScale.
                if (Math.abs(this.view.scale - this.view.maxScale) > 0.1d) {
                    this.view.targetScale = this.view.maxScale;
                } else {
                    this.view.targetScale = this.view.minScale;
                }
                this.view.scaleRatio = this.view.targetScale / this.view.scale;
                this.view.handler.removeCallbacks(this.view.zoomTask);
                this.view.handler.post(this.view.zoomTask);
                System.out.println("Entered MyGestureDetector");
            }
            return true;
        }
    }

}
