/*
 * Shows a bitmap under a pan-and-zoom matrix and erases parts of it in one of three modes, picked
 * in onTouchEvent by EraserActivity's static flags zoomMode, autoEraseMode and manualEraseMode,
 * tested in that order. In zoom mode, drags and pinches change imageMatrix directly; on lift,
 * checkImageConstraints posts PositionAnimator to slide the image back into bounds, and a double
 * tap posts ScaleAnimator, which calls checkImageConstraints when it finishes. In manual mode,
 * each finger stroke is kept as a Path plus a copy of erasePaint, and onDraw replays these with
 * the CLEAR transfer mode. In auto mode, a tap clears every pixel close to the tapped color, and
 * each result is saved as a numbered PNG so undo and redo can reload it by stepIndex.
 */
package app.eraser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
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

import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.EraserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class EraserView extends View implements View.OnTouchListener {
	/**
	 * Starting lower zoom bound; onSizeChanged and setImageBitmap replace minScale with the scale
	 * that fits the image to the view.
	 */
	private static final float MIN_ZOOM = 0.4f;
	private static final float MAX_ZOOM = 8.f;
	/**
	 * Scale that startZoomAnimation animates back to.
	 */
	public float baseScale;
	/**
	 * Set only by setImageBitmap; fitting and bounds checks use its size, while drawing and
	 * erasing use eraseBitmap.
	 */
	public Bitmap sourceBitmap;
	public float scale;
	public Handler handler;
	/**
	 * Scale that ScaleAnimator moves toward, one frame at a time.
	 */
	public float targetScale;
	public Runnable scaleTask;
	public float pivotX;
	public float pivotY;
	public float scaleRatio;
	/**
	 * True while either animator runs; zoom-mode touches are consumed but ignored while it is set.
	 */
	public boolean isAnimating;
	public float scaleStep;
	/**
	 * Milliseconds between ScaleAnimator frames.
	 */
	private static final long ANIM_DELAY = 15l;
	public float targetX;
	public float targetY;
	/**
	 * Share of the remaining distance that PositionAnimator covers each frame.
	 */
	private static final float SPEED = 0.3f;
	/**
	 * Milliseconds between PositionAnimator frames.
	 */
	private static final long ANIM_DELAY_POS = 25l;
	/**
	 * Cached copy of imageMatrix's translation, refreshed after each matrix change and read by the
	 * animators.
	 */
	public float translateX;
	public float translateY;
	/**
	 * 0 (the default) scales the image to fit the view; any other value shows it at 1:1 and only
	 * centers it.
	 */
	public int fitMode;
	/**
	 * The image that is drawn and erased; auto erase swaps in a new bitmap and undo and redo swap
	 * in decoded files.
	 */
	public Bitmap eraseBitmap;
	public int bitmapWidth;
	public int bitmapHeight;
	/**
	 * Canvas the cursor helpers draw on; it starts over a screen-sized ARGB_4444 bitmap, and
	 * onSizeChanged points it at sourceBitmap once that is set.
	 */
	public Canvas drawCanvas;
	/**
	 * Blue disc drawn at the brush point; auto-erase mode and hideMarkers set it to transparent.
	 */
	public Paint markerPaint;
	/**
	 * Paint with a round, blurred stroke and the CLEAR transfer mode, so whatever it draws becomes
	 * transparent.
	 */
	public Paint erasePaint;
	public Paint paintForBitmap;
	/**
	 * Brush point in image coordinates, sitting above the finger so the finger does not hide it.
	 */
	public float brushX;
	public float brushY;
	/**
	 * Red crosshair drawn at the brush point in auto-erase mode.
	 */
	public Paint crossPaint;
	/**
	 * Midpoint between the two fingers when a pinch starts; it keeps its screen position while
	 * scaling.
	 */
	public PointF pivot;
	public float minScale;

	/** Maximum allowed scale of the image (8x the actual image size) */
	public float maxScale;

	/**
	 * Current scale, used to divide the screen-size settings so the brush and offset keep their
	 * on-screen size at any zoom.
	 */
	public float zoomLevel;
	/**
	 * Radius of the dot at the finger, 10 divided by zoomLevel.
	 */
	public float brushRadius;
	/**
	 * Finger position converted into image coordinates on every touch event.
	 */
	public float pointerX;
	public float pointerY;
	public int viewWidth;
	public int viewHeight;
	public float xLimit;
	public float yLimit;
	/**
	 * Brush width in screen pixels; brushWidth is this value divided by zoomLevel.
	 */
	public int brushSize;
	public int brushWidth;
	public Paint outlinePaint;
	/**
	 * The stroke in progress in manual mode; it is moved into pathHistory when the finger lifts.
	 */
	public Path drawPath;
	/**
	 * Finger spacing on the latest pinch move.
	 */
	public float distance;
	/**
	 * Bitmap produced by the most recent getErasedBitmap call.
	 */
	public Bitmap signBitmap;
	/**
	 * Screen-pixel gap between the finger and the brush point, 170 by default.
	 */
	public int offsetSize;
	/**
	 * Scratch array for reading imageMatrix in onTouchEvent.
	 */
	public float[] matrixValues;
	/**
	 * Maps image coordinates to view coordinates; savedMatrix holds a copy taken at the start of a
	 * drag or pinch.
	 */
	public Matrix imageMatrix;
	public Matrix savedMatrix;
	/**
	 * Screen point where the current drag started.
	 */
	public PointF startPoint;
	public boolean isTouching;
	public int touchMode;
	/**
	 * Finger spacing when the pinch started; each move's scale factor is measured against it.
	 */
	public float pinchSpacing;
	/**
	 * Inclusive per-channel color range that auto erase clears, set from the tapped pixel plus or
	 * minus threshold.
	 */
	public int redMin, redMax, greenMin, greenMax, blueMin, blueMax;
	/**
	 * Largest difference per color channel that auto erase still counts as a match.
	 */
	public int threshold;
	/**
	 * Number of the step file that eraseBitmap currently matches; 1 is the untouched image.
	 * maxStep is the highest number saved so far, and redo stops there.
	 */
	public int stepIndex = 1;
	public GestureDetector gestureDetector;
	public int maxStep = 0;
	/**
	 * PositionAnimator and ScaleAnimator are posted to handler, so their frames run on the thread
	 * that created the view.
	 */
	public Runnable positionTask;
	/**
	 * offsetSize converted to image units for the current zoom.
	 */
	public int scaledOffset;
	/**
	 * pathHistory and paintHistory are parallel lists: stroke i is drawn with paint i, and every
	 * add or remove touches both lists. The redo lists pair their entries the same way.
	 */
	public ArrayList<Path> pathHistory;
	public ArrayList<Path> redoPaths;
	public ArrayList<Paint> paintHistory;
	public ArrayList<Paint> redoPaints;

	/**
	 * editImageBitmap must be non-null, since its size is read at once; it becomes eraseBitmap.
	 */
	public EraserView(Context context, final Bitmap editImageBitmap) {
		super(context);

		this.redoPaints = new ArrayList<Paint>();
		this.paintHistory = new ArrayList<Paint>();

		this.pivot = new PointF();

		this.minScale = MIN_ZOOM;
		this.maxScale = MAX_ZOOM;
		
		this.baseScale = 1;

		this.xLimit = 100;
		this.yLimit = 50;

		this.brushRadius = 10;
		this.brushSize = 80;

		this.zoomLevel = 1;

		/** The touch point in image co-ordinates */

		this.pointerX = 100;
		this.pointerY = 250;

		this.threshold = 20;
		this.brushWidth = 30;
		this.offsetSize = 170;

		this.matrixValues = new float[9];
		this.imageMatrix = new Matrix();
		this.savedMatrix = new Matrix();
		
		this.startPoint = new PointF();
		this.isTouching = false;
		this.touchMode = 0; // 0 none, 1 drag, 2 zoom
		this.isAnimating = false;
		this.pinchSpacing = 1f;

		this.sourceBitmap = null;
		this.handler = new Handler();
		this.positionTask = new PositionAnimator(this);
		this.scaleTask = new ScaleAnimator(this);
		this.pathHistory = new ArrayList<Path>();
		this.redoPaths = new ArrayList<Path>();

		
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);
		setBackgroundColor(0x00000000);
		eraseBitmap = editImageBitmap;
		this.bitmapWidth = eraseBitmap.getWidth();
		this.bitmapHeight = eraseBitmap.getHeight();

		// Put the pointer at the image center and the brush offsetSize above it, so the cursor
		// starts on the image.
		this.pointerX = this.bitmapWidth / 2;
		this.pointerY = this.bitmapHeight / 2;

		this.brushX = pointerX;
		this.brushY = (pointerY - offsetSize);

		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

		int VIEW_WIDTH = displaymetrics.widthPixels;
		int VIEW_HEIGHT = displaymetrics.heightPixels;

		// Screen-sized bitmaps; drawCanvas is built over the ARGB_4444 one.
		Bitmap bitmap1 = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT, Config.ARGB_8888);
		Bitmap bitmap = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT, Config.ARGB_4444);

		drawCanvas = new Canvas(bitmap);
		drawCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

		// paintForBitmap is still null here; drawBitmap accepts a null paint.
		drawCanvas.drawBitmap(eraseBitmap, imageMatrix, paintForBitmap);

		this.drawPath = new Path();
		erasePaint = new Paint();

		erasePaint.setColor(Color.TRANSPARENT);
		erasePaint.setAntiAlias(true);

		erasePaint.setStrokeWidth(brushWidth);
		erasePaint.setAlpha(0);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		// The blur softens the stroke edges, and CLEAR turns the stroke's pixels transparent
		// instead of painting them.
		erasePaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- " + eraseBitmap);

		setFocusable(true);
		setFocusableInTouchMode(true);

		float density = context.getResources().getDisplayMetrics().density;

		this.paintForBitmap = new Paint();

		// initPaints clears drawCanvas, so it has to run after drawCanvas is created above. It
		// also replaces erasePaint with a new paint set up the same way.
		initPaints();

		// Double taps go to GestureListener, which starts the zoom animation.
		this.gestureDetector = new GestureDetector(context, new GestureListener(this));

		this.setDrawingCacheEnabled(true);
	}

	/**
	 * Converts the touch into image coordinates and moves the cursor, then handles the event by
	 * mode. Zoom mode pans and pinches imageMatrix. Auto mode samples a color when the finger
	 * lifts and erases it. Manual mode records a brush stroke.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Inverse of imageMatrix: image = (screen - translation) / scale. MSCALE_Y serves both
		// axes because every postScale here uses equal x and y factors. For example, scale 2,
		// translation 100 and touch x 300 give image x (300 - 100) / 2 = 100.
		this.imageMatrix.getValues(matrixValues);
		this.pointerX = (event.getX() * (1 / matrixValues[Matrix.MSCALE_Y]))
				- (matrixValues[Matrix.MTRANS_X] / matrixValues[Matrix.MSCALE_Y]);
		this.pointerY = (event.getY() * (1 / matrixValues[Matrix.MSCALE_Y]))
				- (matrixValues[Matrix.MTRANS_Y] / matrixValues[Matrix.MSCALE_Y]);
		// scale is still 0 until layout, a gesture or an animator sets it, and zoomLevel becomes a
		// divisor, so 1 is used then.
		if (this.scale == 0) {
			this.zoomLevel = 1;
		} else {
			this.zoomLevel = this.scale;
		}

		// Temporary value: drawCursor below recomputes brushY with the offset divided by
		// zoomLevel.
		this.brushX = pointerX;
		this.brushY = (pointerY - offsetSize);

		System.out.println("touchX" + this.brushX + "touchY" + this.brushY);

		refreshBrushOutline();

		this.drawCursor();

		// When the detector reports it handled the event, for example a double tap, the drag and
		// pinch code is skipped.
		if (EraserActivity.zoomMode) {

			if (gestureDetector.onTouchEvent(event)) {

			} else {

				if (this.isAnimating) {

				} else {
					this.isTouching = true;

					float[] values = new float[9];

					// Masking drops the pointer-index bits, so ACTION_POINTER_DOWN and
					// ACTION_POINTER_UP match for any finger.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						if (this.isAnimating) {

						} else {

							// Snapshot for the drag: every move rebuilds the matrix from this copy
							// plus the finger's total offset.
							savedMatrix.set(imageMatrix);
							startPoint.set(event.getX(), event.getY());
							touchMode = 1;
						}

						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:

						// Setting touchMode to 0 on any lift sends later moves down the drag path,
						// never the pinch path.
						this.touchMode = 0;
						this.imageMatrix.getValues(values);
						translateX = values[Matrix.MTRANS_X];
						translateY = values[Matrix.MTRANS_Y];
						scale = values[Matrix.MSCALE_X];
						// A finger left down drags on from the matrix the pinch left.
						if (event.getPointerCount() > 1) {
							// Index of the finger that stays down: if the lifted finger is index
							// 0, the other is 1, otherwise 0.
							int rest = event.getActionIndex() == 0 ? 1 : 0;
							savedMatrix.set(imageMatrix);
							startPoint.set(event.getX(rest), event.getY(rest));
						}

						if (this.isAnimating) {

						} else {
							// Slides the image back so it is centered, or so no gap shows at an
							// edge.
							checkImageConstraints();
						}

						break;

					case MotionEvent.ACTION_POINTER_DOWN:

						// Spacings of 10 px or less are ignored, since a tiny start spacing would
						// make distance / pinchSpacing jump.
						pinchSpacing = distance(event);
						if (pinchSpacing > 10f) {
							savedMatrix.set(imageMatrix);
							// Pivot is the finger midpoint, so the image grows or shrinks around
							// the point between the fingers.
							pivot.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
							touchMode = 2;
						}

						break;

					case MotionEvent.ACTION_MOVE:

						if ((touchMode == 2 && !isAnimating)) {

							distance = distance(event);

							if (distance > 10f) {

								// Starting from the snapshot each time makes the factor apply to
								// the pinch-start state, so moves do not compound.
								imageMatrix.set(savedMatrix);
								// Ratio of the current spacing to the start spacing; 100 px
								// growing to 150 px gives 1.5.
								float scaleFactor = (distance / pinchSpacing);

								imageMatrix.getValues(values);
								scale = values[Matrix.MSCALE_X];
								System.out.println(" @@@@@@@@@ " + scale);

								// Clamp: scale here is the snapshot's scale. If the product passes
								// a bound, the matrix is scaled to exactly that bound. For
								// example, scale 6 and factor 1.5 give 9, which is at least 8, so
								// postScale(8/6) leaves the scale at 8.
								if (scaleFactor * scale <= minScale) {
									System.out.println("##### min" + (scaleFactor * scale) + "min" + minScale);
									imageMatrix.postScale(minScale / scale, minScale / scale,
											pivot.x, pivot.y);
								} else if (scaleFactor * scale >= maxScale) {
									System.out.println("##### max" + (scaleFactor * scale) + "max" + maxScale);
									imageMatrix.postScale(maxScale / scale, maxScale / scale,
											pivot.x, pivot.y);
								} else {
									System.out.println("##### scale" + scaleFactor);
									imageMatrix.postScale(scaleFactor, scaleFactor, pivot.x, pivot.y);
									System.out.println("");
								}

								imageMatrix.getValues(values);
								translateX = values[Matrix.MTRANS_X];
								translateY = values[Matrix.MTRANS_Y];
								scale = values[Matrix.MSCALE_X];

								return true;
							}
						}

						// Reached by one-finger drags and by pinches whose spacing is 10 px or
						// less. The translation is always relative to startPoint and savedMatrix,
						// set at the down and again when a finger lifts from a pinch.
						this.imageMatrix.set(savedMatrix);
						this.imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

						imageMatrix.getValues(values);
						translateX = values[Matrix.MTRANS_X];
						translateY = values[Matrix.MTRANS_Y];
						scale = values[Matrix.MSCALE_X];

						System.out.println(" curX :---- " + translateX + " curY :---- " + translateY);

						System.out.println("Entered DRAG");

						return true;
					}
				}
			}
			// Every event in zoom mode is reported as handled.
			return true;
		} else if (EraserActivity.autoEraseMode) {

			// Auto mode shows a red crosshair in place of the blue brush disc.
			markerPaint.setColor(Color.TRANSPARENT);

			outlinePaint.setColor(Color.RED);

			// Four crosshair arms of length brushWidth / 2, each starting 2 px from the center so
			// the center pixel stays visible.
			this.drawCanvas.drawLine(brushX - this.brushWidth / 2, brushY, brushX - 2, brushY, crossPaint);
			this.drawCanvas.drawLine(brushX + 2, brushY, brushX + this.brushWidth / 2, brushY, crossPaint);
			this.drawCanvas.drawLine(brushX, brushY - this.brushWidth / 2, brushX, brushY - 2, crossPaint);
			this.drawCanvas.drawLine(brushX, brushY + 2, brushX, brushY + this.brushWidth / 2, crossPaint);
			crossPaint.setColor(Color.RED);

			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

				outlinePaint.setColor(Color.RED);

				// A new red 3 px paint on each down or move event.
				crossPaint = new Paint();
				crossPaint.setColor(Color.RED);
				crossPaint.setStrokeWidth(3f);

				this.drawCanvas.drawLine(brushX - this.brushWidth / 2, brushY, brushX - 2, brushY, crossPaint);
				this.drawCanvas.drawLine(brushX + 2, brushY, brushX + this.brushWidth / 2, brushY, crossPaint);
				this.drawCanvas.drawLine(brushX, brushY - this.brushWidth / 2, brushX, brushY - 2, crossPaint);
				this.drawCanvas.drawLine(brushX, brushY + 2, brushX, brushY + this.brushWidth / 2, crossPaint);

				invalidate();

			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				if (this.brushY > eraseBitmap.getHeight()) {
					System.out.println("     ");
				}

				try {
					// getPixel throws when the brush point lies outside the bitmap; the catch
					// below then drops the tap without erasing.
					int imagePixel = eraseBitmap.getPixel((int) brushX, (int) brushY);

					int r = Color.red(imagePixel);
					int g = Color.green(imagePixel);
					int b = Color.blue(imagePixel);

					System.out.println("### r g b " + r + " " + g + " " + b);

					// Range is plus or minus threshold per channel; r = 120 with threshold 20
					// gives 100..140. Bounds below 0 or above 255 are harmless, since channels
					// stay in 0..255.
					this.redMin = r - this.threshold;
					this.redMax = r + this.threshold;

					this.greenMin = g - this.threshold;
					this.greenMax = g + this.threshold;

					this.blueMin = b - this.threshold;
					this.blueMax = b + this.threshold;

					// A pixel with all three channels at 0 is skipped; that includes fully
					// transparent pixels, so tapping an area already erased adds no step.
					if (r != 0 || g != 0 || b != 0) {
						try {
							// Catching Throwable also covers OutOfMemoryError from the full-size
							// pixel copies; eraseBitmap then stays as it was.
							eraseBitmap = eraseColorRange(eraseBitmap, redMin, redMax, greenMin, greenMax,
									blueMin, blueMax, Color.TRANSPARENT);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}

					this.drawCanvas.drawBitmap(eraseBitmap, 0, 0, erasePaint);

					invalidate();
				} catch (Exception e) {
				}
			}
		} else if (EraserActivity.manualEraseMode) {

			// Manual mode shows the red dot at the finger and the blue brush disc.
			outlinePaint.setColor(Color.RED);
			markerPaint.setColor(Color.BLUE);

			crossPaint.setColor(Color.TRANSPARENT);

			this.drawCanvas.drawCircle(pointerX, pointerY, brushRadius, outlinePaint);
			this.drawCanvas.drawCircle(brushX, brushY, this.brushWidth / 2, markerPaint);

			invalidate();

			// Unmasked action: a pointer event for a finger with index above 0 does not match any
			// case, so it reaches default and returns false.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Paths are in image coordinates; onDraw draws them after concatenating
				// imageMatrix, so they follow pans and zooms.
				this.drawPath.moveTo(brushX, brushY);

				break;

			case MotionEvent.ACTION_MOVE:

				this.drawPath.lineTo(brushX, brushY);

				break;
			case MotionEvent.ACTION_UP:

				// The paint is copied, so a later brush-size change does not alter strokes already
				// recorded.
				Paint tempPaint = new Paint();
				tempPaint.set(this.erasePaint);

				this.paintHistory.add(tempPaint);
				this.pathHistory.add(drawPath);
				// A new stroke drops everything that could be redone.
				this.redoPaths.clear();
				this.redoPaints.clear();
				// A fresh Path, so the one just stored in pathHistory is not reset.
				this.drawPath = new Path();

				int size = this.pathHistory.size();

				this.drawPath.reset();

				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				System.out.println("bleh");
				// more than one pointers on the screen
				break;

			default:
				return false;
			}
		}

		invalidate();
		return true;
	}

	/**
	 * Reads pointers 0 and 1, so the event must carry at least two. Offsets of 3 and 4 give a
	 * spacing of 5.
	 */
	public final float distance(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);

		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Replaces every pixel whose red, green and blue all fall inside the inclusive ranges; alpha
	 * is not tested. Each call advances stepIndex and saves the result as that step's PNG. On the
	 * first call, the untouched pixels are saved as step 1 first. Two erases therefore write files
	 * 1, 2 and 3 and leave stepIndex at 3. A null source returns null and saves nothing.
	 */
	public Bitmap eraseColorRange(Bitmap src, int minRed, int maxRed, int minGreen, int maxGreen, int minBlue,
			int maxBlue, int newColor) {

		if (src == null)
			return null;

		// Source image size
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		// Get pixels
		src.getPixels(pixels, 0, width, 0, 0, width, height);

		// Save the untouched image as the first step
		if (stepIndex == 1) {
			// Built from the pixel copy read before the loop changes it.
			Bitmap saveBitmap1 = Bitmap.createBitmap(pixels, width, height, Config.ARGB_8888);
			saveTempImage(saveBitmap1);
		}

		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int index = y * width + x;
				int red = Color.red(pixels[index]);
				int green = Color.green(pixels[index]);
				int blue = Color.blue(pixels[index]);

				if (red >= minRed && red <= maxRed && green >= minGreen && green <= maxGreen && blue >= minBlue
						&& blue <= maxBlue)
					pixels[index] = newColor;
			}

		// Output image
		stepIndex = stepIndex + 1;
		// maxStep follows stepIndex, so an erase after an undo lowers the redo limit, and later
		// erases overwrite the old files with the same numbers.
		maxStep = stepIndex;

		Bitmap outBitmap = Bitmap.createBitmap(pixels, width, height, Config.ARGB_8888);
		saveTempImage(outBitmap);
		return outBitmap;
	}

	/**
	 * Writes the bitmap as a PNG named by the current stepIndex in a Temp folder on external
	 * storage, creating the folder if it is missing. Errors are swallowed, so a step that failed
	 * to save decodes as null later.
	 */
	public void saveTempImage(Bitmap bitmap1) {

		if (bitmap1 != null && !bitmap1.isRecycled()) {
			String SDCard = Environment.getExternalStorageDirectory() + "";
			File parent = new File(SDCard + "/Temp");
			if (!parent.exists()) {
				parent.mkdirs();
			}
			try (FileOutputStream out = new FileOutputStream(new File(parent, String.format("%s_%d.png", "cut_out_temp", stepIndex)))) {
				bitmap1.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Draws eraseBitmap through imageMatrix, then concatenates the same matrix so strokes and
	 * cursor, all in image coordinates, land on the matching image pixels. Strokes use
	 * erasePaint's CLEAR mode and come after the bitmap, so they clear what the bitmap drew.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		if (this.eraseBitmap != null) {
			if (this.drawCanvas == null) {
				drawCanvas = new Canvas(this.eraseBitmap);
			}
			drawCanvas.drawColor(0xffAAAAAA);

			canvas.drawBitmap(this.eraseBitmap, imageMatrix, paintForBitmap);

			canvas.concat(this.imageMatrix);

			// Loop bound comes from paintHistory, which has the same length as pathHistory.
			for (int i = 0; i < this.paintHistory.size(); i++) {
				canvas.drawPath(this.pathHistory.get(i), this.paintHistory.get(i));
			}

			canvas.drawPath(drawPath, this.erasePaint);

			// Auto mode forces the other two mode flags off whenever the view draws.
			if (EraserActivity.autoEraseMode) {
				EraserActivity.manualEraseMode = false;
				EraserActivity.zoomMode = false;

				markerPaint.setColor(Color.TRANSPARENT);

				canvas.drawLine(brushX - this.brushWidth / 2, brushY, brushX - 2, brushY, crossPaint);
				canvas.drawLine(brushX + 2, brushY, brushX + this.brushWidth / 2, brushY, crossPaint);
				canvas.drawLine(brushX, brushY - this.brushWidth / 2, brushX, brushY - 2, crossPaint);
				canvas.drawLine(brushX, brushY + 2, brushX, brushY + this.brushWidth / 2, crossPaint);

			}

			canvas.drawCircle(pointerX, pointerY, brushRadius, outlinePaint);
			canvas.drawCircle(brushX, brushY, this.brushWidth / 2, markerPaint);
			drawCanvas.drawColor(0xffff0000);
			invalidate();
		}
		canvas.restore();
		invalidate();
	}

	/**
	 * Fits sourceBitmap to the new size, and does nothing until one is set. In fit mode, a bitmap
	 * wider than the view is scaled to the view's width and centered vertically. Any other bitmap
	 * is scaled to the view's height and centered horizontally. For example, a 1080x1920 view and
	 * a 2160x1000 bitmap give scale 0.5, a scaled height of 500 and a vertical offset of (1920 -
	 * 500) / 2 = 710. minScale becomes the fit scale, so pinching cannot shrink the image below
	 * it.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.viewWidth = w;
		this.viewHeight = h;

		if (this.sourceBitmap != null) {
			drawCanvas = new Canvas(this.sourceBitmap);

			int bitmapHeight = sourceBitmap.getHeight();
			int bitmapWidth = sourceBitmap.getWidth();

			int translateLength;
			if (this.fitMode == 0) {
				if (bitmapWidth > viewWidth) {

					scale = (float) viewWidth / (float) bitmapWidth;

					translateLength = viewHeight - (int) (bitmapHeight * scale);
					translateLength = translateLength / 2;

					imageMatrix.setScale(scale, scale);
					imageMatrix.postTranslate(0, translateLength);

					translateX = 0;
					translateY = translateLength;

				} else {
					scale = (float) viewHeight / (float) bitmapHeight;

					translateLength = viewWidth - (int) (bitmapWidth * scale);
					translateLength = translateLength / 2;

					imageMatrix.setScale(scale, scale);
					imageMatrix.postTranslate(translateLength, 0);

					translateX = translateLength;
					translateY = 0;
				}

				minScale = scale;

			} else {
				if (bitmapWidth > viewWidth) {

					// 1:1 mode: only the offset for the short side is computed; a negative value
					// shifts the image up or left.
					translateLength = (viewHeight - bitmapHeight) / 2;

					imageMatrix.setTranslate(0, translateLength);

					translateX = 0;
					translateY = translateLength;
				} else {

					translateLength = (viewWidth - bitmapWidth) / 2;

					imageMatrix.setTranslate(translateLength, 0);

					translateX = translateLength;
					translateY = 0;
				}

				scale = 1;
				minScale = scale;
			}

			invalidate();

			System.out.println("Entered onSizeChanged");
		}
	}

	/**
	 * Returning false lets the event go on to onTouchEvent, where all touch handling happens.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Renders the image area of the view into a bitmap at its current on-screen size and writes it
	 * to sign.png. The brush markers are made transparent first and stay that way until another
	 * call restores their colors. The translation is removed before draw() so the image's top-left
	 * corner lands at 0,0, then added back. A 2000x1000 image at scale 0.5 gives a 1000x500
	 * bitmap. Sizes are truncated to int, and a result of 0 makes createBitmap throw.
	 */
	public Bitmap getErasedBitmap() {

		markerPaint.setColor(Color.TRANSPARENT);

		outlinePaint.setColor(Color.TRANSPARENT);

		crossPaint.setColor(Color.TRANSPARENT);

		float[] values = new float[9];
		this.imageMatrix.getValues(values);
		float offsetX = values[Matrix.MTRANS_X];
		float offsetY = values[Matrix.MTRANS_Y];

		float scale = values[Matrix.MSCALE_X];

		float w = scale * this.eraseBitmap.getWidth();
		float h = values[Matrix.MSCALE_Y] * this.eraseBitmap.getHeight();

		this.imageMatrix.postTranslate(-offsetX, -offsetY);

		System.out.println(
				"Global x :" + offsetX + "Global y :" + offsetY + "@@@@@@Width:" + w + "@@@@@@Height:" + h + "x---" + xLimit + "y--" + yLimit);

		invalidate();

		this.signBitmap = Bitmap.createBitmap((int) w, (int) h, Config.ARGB_8888);

		Canvas canvaso = new Canvas(signBitmap);

		this.draw(canvaso);
		
		this.imageMatrix.postTranslate(offsetX, offsetY);

		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"))) {
			signBitmap.compress(
					CompressFormat.PNG,
					100,
					out);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return signBitmap;
	}

	/**
	 * Sets sourceBitmap and fits it in the same way as onSizeChanged, but uses getWidth() and
	 * getHeight() at call time. Before layout both are 0, and fit mode gives scale 0 until
	 * onSizeChanged runs. In 1:1 mode, an axis where the image is larger than the view is pinned
	 * at 0, not centered. A null bitmap only triggers a redraw.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			this.sourceBitmap = bitmap;

			this.viewWidth = getWidth();
			this.viewHeight = getHeight();

			int bitmapHeight = sourceBitmap.getHeight();
			int bitmapWidth = sourceBitmap.getWidth();

			// Reset so the 1:1 branches, which only post a translation, start from the identity
			// matrix.
			imageMatrix.reset();
			int translateLength;
			if (this.fitMode == 0) {
				if (bitmapWidth > viewWidth) {

					scale = (float) viewWidth / (float) bitmapWidth;

					translateLength = viewHeight - (int) (bitmapHeight * scale);
					translateLength = translateLength / 2;

					imageMatrix.setScale(scale, scale);
					imageMatrix.postTranslate(0, translateLength);

					translateX = 0;
					translateY = translateLength;

				} else {
					scale = (float) viewHeight / (float) bitmapHeight;

					translateLength = viewWidth - (int) (bitmapWidth * scale);
					translateLength = translateLength / 2;

					imageMatrix.setScale(scale, scale);
					imageMatrix.postTranslate(translateLength, 0);

					translateX = translateLength;
					translateY = 0;
				}

				minScale = scale;

			} else {
				if (bitmapWidth > viewWidth) {
					scale = 1;

					translateLength = 0;

					if (bitmapHeight > viewHeight) {
						translateLength = 0;
					} else {
						translateLength = viewHeight - bitmapHeight;
						translateLength = translateLength / 2;
					}

					imageMatrix.postTranslate(0, translateLength);

					translateX = 0;
					translateY = translateLength;
				} else {
					scale = 1;

					translateLength = viewWidth - (int) (bitmapWidth * scale);
					translateLength = translateLength / 2;

					translateX = translateLength;

					if (bitmapHeight > viewHeight) {
						translateY = 0;
					} else {
						translateY = ((viewHeight - bitmapHeight) / 2);
					}

					imageMatrix.postTranslate(translateLength, translateY);
				}

				minScale = scale;
			}

		}
		invalidate();
	}

	/**
	 * Moves the brush to the new gap above the finger and redraws the cursor on drawCanvas;
	 * drawCursor recomputes brushY with the gap divided by zoomLevel.
	 */
	public void setOffsetDistanceSize(int value) {

		this.offsetSize = value;

		this.brushX = pointerX;
		this.brushY = (pointerY - offsetSize);

		drawCursor();

		this.drawCanvas.drawLine(brushX - this.brushWidth / 2, brushY, brushX - 2, brushY, crossPaint);
		this.drawCanvas.drawLine(brushX + 2, brushY, brushX + this.brushWidth / 2, brushY, crossPaint);
		this.drawCanvas.drawLine(brushX, brushY - this.brushWidth / 2, brushX, brushY - 2, crossPaint);
		this.drawCanvas.drawLine(brushX, brushY + 2, brushX, brushY + this.brushWidth / 2, crossPaint);

		this.drawCanvas.drawCircle(brushX, brushY, this.offsetSize, markerPaint);

	}

	/**
	 * Takes effect on the next auto-erase tap.
	 */
	public void setThresholdSize(int value) {
		this.threshold = value;
	}

	/**
	 * In auto mode, loads the next saved step file while stepIndex is below maxStep. In the other
	 * modes, moves the most recently undone stroke back into the history lists.
	 */
	public void redoStep()  {

		if (EraserActivity.autoEraseMode) {
			
			String SDCard = Environment.getExternalStorageDirectory() + "";

			File parent = new File(SDCard+"/Temp");
			File[] fileList = parent.listFiles();
			
			// listFiles returns null when the folder is missing or cannot be read. That case only
			// shows a message and goes on; an empty folder stops here.
			if (fileList == null) {

				Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();

			} else if (fileList.length == 0) {

				Toast.makeText(getContext(), "content length " + fileList.length, Toast.LENGTH_SHORT)
						.show();
				
				return;
			}
			
			if (stepIndex < maxStep) {

				// A step file that failed to save decodes to null; the current image then stays.
				Bitmap redoImage = getRedoImage();
				if (redoImage != null) {
					this.eraseBitmap = redoImage;
					this.drawCanvas.drawBitmap(this.eraseBitmap, 0, 0, erasePaint);
				}

			}

		} else {
			if (this.redoPaths.size() > 0) {

				// The path and paint are popped from the ends of both redo lists, which keeps them
				// paired.
				this.pathHistory.add(this.redoPaths.remove(this.redoPaths.size() - 1));

				this.paintHistory.add(this.redoPaints.remove(this.redoPaints.size() - 1));

				invalidate();
			}
		}
	}

	/**
	 * In auto mode, goes back one step file and stops at step 1, the untouched image. After two
	 * erases, stepIndex is 3; undoing loads file 2, then file 1. In the other modes, moves the
	 * last stroke into the redo lists.
	 */
	public void undoStep()  {

		System.out.println("paths.size" + this.pathHistory.size());
		
		if (EraserActivity.autoEraseMode) {
			
			String SDCard = Environment.getExternalStorageDirectory() + "";

			File parent = new File(SDCard+"/Temp");
			File[] fileList = parent.listFiles();
			
			if (fileList == null) {

				Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();

			} else if (fileList.length == 0) {

				Toast.makeText(getContext(), "content length " + fileList.length, Toast.LENGTH_SHORT)
						.show();
				
				return;
			}

			if (stepIndex > 1) {

				// A step file that failed to save decodes to null; the current image then stays.
				Bitmap undoImage = getUndoImage();
				if (undoImage != null) {
					this.eraseBitmap = undoImage;
					this.drawCanvas.drawBitmap(this.eraseBitmap, 0, 0, erasePaint);
				}

			}

		} else {
			
			if (this.pathHistory.size() > 0) {

				this.redoPaths.add(this.pathHistory.remove(this.pathHistory.size() - 1));

				this.redoPaints.add(this.paintHistory.remove(this.paintHistory.size() - 1));

				invalidate();
			}

		}
	}

	/**
	 * Moves stepIndex forward one step and decodes that file. stepIndex changes even when
	 * decodeFile returns null for a missing or unreadable file.
	 */
	public Bitmap getRedoImage() {

		String SDCard = Environment.getExternalStorageDirectory() + "";

		File parent = new File(SDCard+"/Temp");
		if (parent.exists() && stepIndex > 0) {

			stepIndex = stepIndex + 1;
			File file = new File(parent, String.format("%s_%d.png", "cut_out_temp",
					stepIndex));
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

			return bitmap;

		} else {

			Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
		}

		return null;
	}

	/**
	 * Moves stepIndex back one step and decodes that file, with the same null behavior as
	 * getRedoImage.
	 */
	public Bitmap getUndoImage() {

		String SDCard = Environment.getExternalStorageDirectory() + "";

		File parent = new File(SDCard+"/Temp");
		if (parent.exists() && stepIndex > 0) {

			stepIndex = stepIndex - 1;
			File file = new File(parent, String.format("%s_%d.png", "cut_out_temp",
					stepIndex));
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

			return bitmap;

		} else {

			Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
		}

		return null;
	}

	/**
	 * Clears drawCanvas and rescales the dot and brush for the current zoom. With brushSize 80 at
	 * zoom 2, brushWidth becomes 40 image pixels, which show as 80 screen pixels. The int cast
	 * truncates, so zoom 3 gives 26.
	 */
	public void refreshBrushOutline() {
		this.drawCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

		this.brushRadius = 10 / this.zoomLevel;

		this.drawCanvas.drawCircle(this.pointerX, this.pointerY, this.brushRadius, outlinePaint);

		this.brushWidth = this.brushSize;
		this.brushWidth = (int) (this.brushWidth / this.zoomLevel);

		this.erasePaint.setStrokeWidth(this.brushWidth);

		this.drawCanvas.drawCircle(brushX, brushY, this.brushWidth, markerPaint);
	}

	public boolean isTouching() {
		return this.isTouching;
	}

	/**
	 * Handles only double taps; onDown returns false and flings fall back to the default behavior.
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

		public final EraserView imageManipulator;

		public GestureListener(final EraserView imageManipulator) {

			this.imageManipulator = imageManipulator;
		}

		/**
		 * Toggles the zoom: if scale is more than 0.1 away from maxScale it animates to maxScale,
		 * otherwise to minScale, around the tap point. Any pending scale frame is removed first so
		 * two animations never run together.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {

			if (imageManipulator.isAnimating) {

			} else {
				imageManipulator.scaleStep = 1;
				imageManipulator.isAnimating = true;
				imageManipulator.pivotX = e.getX();
				imageManipulator.pivotY = e.getY();

				if (Math.abs(imageManipulator.scale - imageManipulator.maxScale) > 0.1) {
					imageManipulator.targetScale = imageManipulator.maxScale;
				} else {
					imageManipulator.targetScale = imageManipulator.minScale;
				}

				imageManipulator.scaleRatio = imageManipulator.targetScale / imageManipulator.scale;
				imageManipulator.handler.removeCallbacks(imageManipulator.scaleTask);

				imageManipulator.handler.post(imageManipulator.scaleTask);

				System.out.println("Entered MyGestureDetector");
			}

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {

			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	/**
	 * Animates back to baseScale around the pivot from the last double tap.
	 */
	public void startZoomAnimation()  {
		this.scaleStep = 1;
		this.targetScale = this.baseScale;

		this.handler.removeCallbacks(this.scaleTask);
		this.handler.post(this.scaleTask);
	}

	/**
	 * Clears drawCanvas and keeps the brush offsetSize screen pixels above the finger: 170 at zoom
	 * 2 becomes 85 image pixels, which show as 170 on screen.
	 */
	public void drawCursor() {
		this.drawCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

		this.scaledOffset = (int) (this.offsetSize / this.zoomLevel);
		this.brushY = this.pointerY - this.scaledOffset;

		this.drawCanvas.drawCircle(this.brushX, this.brushY, this.offsetSize, markerPaint);

	}

	/**
	 * Raises the scale to minScale around the view center if needed, then picks a target
	 * translation for each axis. If the scaled image is smaller than the view, it is centered;
	 * otherwise the translation is clamped to [diff, 0] so no edge shows a gap. View 1080 and
	 * scaled width 1500 give diff -420: translation 50 targets 0, and -500 targets -420.
	 * PositionAnimator then starts after 100 ms.
	 */
	public void checkImageConstraints() {

		if (this.sourceBitmap != null) {

			float[] values = new float[9];
			this.imageMatrix.getValues(values);
			scale = values[Matrix.MSCALE_X];

			if (scale < minScale) {
				this.imageMatrix.postScale(minScale / scale, minScale / scale, viewWidth / 2, viewHeight / 2);
				invalidate();
			}

			this.imageMatrix.getValues(values);
			scale = values[Matrix.MSCALE_X];
			translateX = values[Matrix.MTRANS_X];
			translateY = values[Matrix.MTRANS_Y];

			int diffX = viewWidth - (int) (this.sourceBitmap.getWidth() * scale);
			int diffY = viewHeight - (int) (this.sourceBitmap.getHeight() * scale);

			if (diffX >= 0) {
				this.targetX = diffX / 2;
			} else if (translateX > 0) {
				this.targetX = 0;
			} else if (translateX < diffX) {
				this.targetX = diffX;
			} else {
				this.targetX = translateX;
			}

			// The vertical target is picked the same way
			if (diffY >= 0) {
				this.targetY = diffY / 2;
			} else if (translateY > 0) {
				this.targetY = 0;
			} else {
				this.targetY = translateY;
				if (translateY < diffY) {
					this.targetY = diffY;
				}
				System.out.println("Entered checkImageConstraints");
			}

			this.isAnimating = true;
			this.handler.removeCallbacks(this.positionTask);
			this.handler.postDelayed(this.positionTask,100);
			System.out.println("Entered checkImageConstraints");

			this.isAnimating = true;
			this.handler.removeCallbacks(this.positionTask);
			this.handler.postDelayed(this.positionTask,100);
			System.out.println("Entered checkImageConstraints");
		}
	}

	public class PositionAnimator implements Runnable {
		public final EraserView imageManipulator;

		public PositionAnimator(final EraserView imageManipulator) {
			this.imageManipulator = imageManipulator;
		}

		/**
		 * Moves the image 30% of the remaining distance every 25 ms until both axes are within 5
		 * px, then jumps to the target exactly. A 100 px gap shrinks to 70, 49 and so on. The test
		 * uses translateX and translateY as cached by the previous frame.
		 */
		@Override
		public void run() {
			if (Math.abs(this.imageManipulator.targetX - this.imageManipulator.translateX) >= 5.0f
					|| Math.abs(this.imageManipulator.targetY
							- this.imageManipulator.translateY) >= 5.0f) {

				this.imageManipulator.isAnimating = true;

				float[] values = new float[9];
				this.imageManipulator.imageMatrix.getValues(values);
				this.imageManipulator.scale = values[Matrix.MSCALE_X];
				this.imageManipulator.translateX = values[Matrix.MTRANS_X];
				this.imageManipulator.translateY = values[Matrix.MTRANS_Y];

				this.imageManipulator.imageMatrix.postTranslate((this.imageManipulator.targetX - this.imageManipulator.translateX) * SPEED, (this.imageManipulator.targetY - this.imageManipulator.translateY) * SPEED);
				this.imageManipulator.handler.postDelayed(this, ANIM_DELAY_POS);
			} else {
				this.imageManipulator.isAnimating = false;

				this.imageManipulator.handler.removeCallbacks(this.imageManipulator.positionTask);

				float[] values = new float[9];
				this.imageManipulator.imageMatrix.getValues(values);
				this.imageManipulator.scale = values[Matrix.MSCALE_X];
				this.imageManipulator.translateX = values[Matrix.MTRANS_X];
				this.imageManipulator.translateY = values[Matrix.MTRANS_Y];

				this.imageManipulator.imageMatrix.postTranslate(this.imageManipulator.targetX - this.imageManipulator.translateX, this.imageManipulator.targetY - this.imageManipulator.translateY);

			}

			this.imageManipulator.invalidate();

			System.out.println("Entered mUpdateImagePositionTask");
		}
	}

	public class ScaleAnimator implements Runnable {
		public final EraserView imageManipulator;

		public ScaleAnimator(final EraserView imageManipulator) {
			this.imageManipulator = imageManipulator;
		}

		/**
		 * Scales toward targetScale around pivotX and pivotY while the gap is more than 5%.
		 * Growing uses a step of 1 + 0.2 * (ratio - 1): from 1 to 8 the first step is 2.4.
		 * Shrinking uses 1 - 0.5 * (1 - ratio): from 8 to 1 the first step is 0.5625, giving 4.5.
		 * A step that would pass the target is undone and ends the loop. A final postScale then
		 * lands on the target exactly, and checkImageConstraints re-centers the image. The scale
		 * field must match the matrix's scale, since every ratio is taken from it.
		 */
		@Override
		public void run() {

			final float storedRatio = this.imageManipulator.targetScale / this.imageManipulator.scale;
			float ratio = storedRatio - 1f;

			if (Math.abs(ratio) > 0.05) {

				this.imageManipulator.isAnimating = true;

				if (this.imageManipulator.targetScale > this.imageManipulator.scale) {
					this.imageManipulator.scaleStep = 1.0f + ratio * 0.20f;
					this.imageManipulator.scale *= this.imageManipulator.scaleStep;
					if (this.imageManipulator.scale > this.imageManipulator.targetScale) {
						this.imageManipulator.scale = this.imageManipulator.scale / this.imageManipulator.scaleStep;
						this.imageManipulator.scaleStep = 1;
					}
				} else {
					this.imageManipulator.scaleStep = 1.0f - ((1f - storedRatio) * 0.50f);
					this.imageManipulator.scale *= this.imageManipulator.scaleStep;
					if (this.imageManipulator.scale < this.imageManipulator.targetScale) {
						this.imageManipulator.scale = this.imageManipulator.scale / this.imageManipulator.scaleStep;
						this.imageManipulator.scaleStep = 1;
					}
				}

				if (this.imageManipulator.scaleStep != 1f) {

					this.imageManipulator.imageMatrix.postScale(this.imageManipulator.scaleStep, this.imageManipulator.scaleStep, this.imageManipulator.pivotX, this.imageManipulator.pivotY);
					this.imageManipulator.handler.postDelayed(this.imageManipulator.scaleTask, ANIM_DELAY);
					this.imageManipulator.invalidate();
					System.out.println("Entered mUpdateImageScale");
					return;
				}
			}
			this.imageManipulator.isAnimating = false;
			this.imageManipulator.scaleStep = 1f;

			this.imageManipulator.imageMatrix.postScale(
					this.imageManipulator.targetScale / this.imageManipulator.scale,
					this.imageManipulator.targetScale / this.imageManipulator.scale,
					this.imageManipulator.pivotX, this.imageManipulator.pivotY);
			this.imageManipulator.scale = this.imageManipulator.targetScale;

			this.imageManipulator.handler.removeCallbacks(this.imageManipulator.scaleTask);
			this.imageManipulator.invalidate();
			this.imageManipulator.checkImageConstraints();
			System.out.println("Entered mUpdateImageScale");
		}
	}

	/**
	 * size is in screen pixels; refreshBrushOutline divides it by zoomLevel before the stroke
	 * width is set. The crosshair arms here are a fixed 10 px.
	 */
	public void setBrushSize(int size) {

		this.brushWidth = size;
		this.brushSize = size;

		this.refreshBrushOutline();

		this.erasePaint.setStrokeWidth(this.brushWidth);

		this.drawCanvas.drawLine(brushX - 10, brushY, brushX - 2, brushY, crossPaint);
		this.drawCanvas.drawLine(brushX + 2, brushY, brushX + 10, brushY, crossPaint);
		this.drawCanvas.drawLine(brushX, brushY - 10, brushX, brushY - 2, crossPaint);
		this.drawCanvas.drawLine(brushX, brushY + 2, brushX, brushY + 10, crossPaint);

		this.drawCanvas.drawCircle(brushX, brushY, this.brushWidth / 2, markerPaint);
	}

	/**
	 * Only true has an effect; false leaves the colors as they are.
	 */
	public void hideMarkers(boolean hide) {

		if (hide) {
			outlinePaint.setColor(Color.TRANSPARENT);
			markerPaint.setColor(Color.TRANSPARENT);
		}
	}

	public void showMarkers(boolean show) {
		if (show) {
			outlinePaint.setColor(Color.RED);
			markerPaint.setColor(Color.BLUE);
		}

	}

	/**
	 * Switches the cursor to the auto-erase crosshair: the disc becomes transparent and a new red
	 * 3 px paint draws the four arms on drawCanvas.
	 */
	public void drawCrosshair() {

		markerPaint.setColor(Color.TRANSPARENT);

		crossPaint.setColor(Color.RED);
		outlinePaint.setColor(Color.RED);
		outlinePaint.setColor(Color.RED);

		crossPaint = new Paint();
		crossPaint.setColor(Color.RED);
		crossPaint.setStrokeWidth(3f);

		this.drawCanvas.drawLine(brushX - this.brushWidth / 2, brushY, brushX - 2, brushY, crossPaint);
		this.drawCanvas.drawLine(brushX + 2, brushY, brushX + this.brushWidth / 2, brushY, crossPaint);
		this.drawCanvas.drawLine(brushX, brushY - this.brushWidth / 2, brushX, brushY - 2, crossPaint);
		this.drawCanvas.drawLine(brushX, brushY + 2, brushX, brushY + this.brushWidth / 2, crossPaint);
	}

	/**
	 * Builds the cursor paints and erasePaint. It clears drawCanvas, so drawCanvas must already
	 * exist.
	 */
	public void initPaints() {

		outlinePaint = new Paint();

		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(Color.RED);
		outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		markerPaint = new Paint();
		markerPaint.setColor(Color.BLUE);
		markerPaint.setAntiAlias(true);
		markerPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		markerPaint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
		markerPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);

		crossPaint = new Paint();
		crossPaint.setAntiAlias(true);
		crossPaint.setColor(Color.RED);

		crossPaint.setStrokeWidth(3f);

		drawPath = new Path();

		erasePaint = new Paint();
		this.erasePaint.setColor(Color.TRANSPARENT);
		this.drawCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
		erasePaint.setAntiAlias(true);

		// Software rendering for this view; erasePaint's blur mask filter and CLEAR strokes are
		// drawn through it.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.erasePaint.setStrokeWidth(this.brushWidth);
		this.erasePaint.setStyle(Paint.Style.STROKE);
		this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
		this.erasePaint.setStrokeCap(Paint.Cap.ROUND);

		this.erasePaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
		this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

	}

}
