/*
 * An image view where the user edits a bitmap by touch, with pinch-zoom and two-finger pan when
 * gestureEnabled is set. The view's matrix maps image pixels to screen pixels, and each touch is
 * mapped back to image coordinates by subtracting the translation and dividing by the scale cached
 * in matrixValues. In the default mode one finger builds two parallel paths: drawPath in screen
 * coordinates, drawn as a dashed guide, and mappedPath in image coordinates, whose bounding box is
 * tracked as it grows. In circle mode strokes are painted straight into sourceBitmap through
 * strokeCanvas, and each finished stroke is pushed onto a history capped at five entries. A 100dp
 * magnifier near the finger shows the area under it and slides between the top and bottom of the
 * view to keep out of the finger's way. setup must run after sourceBitmap is set, and previewView,
 * previewContainer and cursorView must be assigned before touches arrive.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.cutview;

import androidx.appcompat.widget.AppCompatImageView;

import app.gesture.DragGestureDetector;
import app.gesture.MoveGestureDetector;
import app.gesture.PathPaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Vector;

public class CutView extends AppCompatImageView {
	// 화면의 디스플레이 메트릭
	public DisplayMetrics metrics = getResources().getDisplayMetrics();
	// 잘라내기 경로를 이미지 좌표로 그리는 페인트
	public Paint cutPaint;
	// 펜으로 터치해서 실시간 그려지는 경로
	public Path drawPath;
	// 화면 좌표 기준 두께의 잘라내기 페인트
	public Paint outlinePaint;
	// 보조선을 그리는 붓
	public Paint guidePaint;
	// 처음 터치한 위치의 이미지 좌표
	public PointF startMapped;
	// 실제로 이미지에 적용되어야 하는 경로
	public Path cutPath;
	// 미리보기 화면
	public ImageView previewView;
	/**
	 * Shown while a circle-mode stroke is in progress and hidden again when the finger lifts.
	 */
	public ImageView cursorView;
	/**
	 * Holds the magnifier: shown on ACTION_DOWN, hidden on ACTION_UP, made invisible when a pan or
	 * zoom begins, and placed by its top margin.
	 */
	public RelativeLayout previewContainer;
	// true: 미리보기 화면이 위에 있음, false: 아래에 있음
	public boolean previewAtTop;
	// 미리보기와 원형 커서를 그리는 페인트
	public Paint backgroundPaint;
	public Paint bitmapPaint;
	public Paint circlePaint;
	// 마지막 터치 위치 (화면 좌표)
	public PointF touchPoint = new PointF();
	/**
	 * Last touch in image coordinates, (screenX - MTRANS_X) / MSCALE_X and likewise for y.
	 */
	public PointF mappedPoint;
	// 매트릭스 수치
	public Matrix matrix;
	/**
	 * Touch mapping reads these cached entries rather than the matrix, so they are refreshed after
	 * each matrix change by updateMatrixValues and at the start of onDraw.
	 */
	public float[] matrixValues = new float[9];

	// 미리보기용 비트맵/캔버스/영역
	public Bitmap previewBitmap;
	/**
	 * previewRect covers the whole 100dp square of previewBitmap, so snapshots are drawn onto it
	 * at one-to-one size.
	 */
	public Canvas previewCanvas;
	public Rect previewRect;
	// 스트로크를 그리기 위해 내부적으로 사용하는 캔버스
	public Canvas strokeCanvas;

	
	/**
	 * Width in screen pixels; cutPaint divides it by the current scale so the stroke looks the
	 * same on screen at any zoom, e.g. 50 at scale 2.5 gives 20 image pixels.
	 */
	public int brushSize = 50;
	// 패턴을 쓸 경우 사용하는 비트맵
	public Bitmap patternBitmap;

	// 그리기 영역을 자르는 기준 비트맵
	public Bitmap sourceBitmap;
	// The cut-out, filled by FreeCropActivity on Done
	public Bitmap cropBitmap;
	public Vector<PointF> points = new Vector<>();
	public boolean isReset;

	public float initialScale = 1;
	/**
	 * currentScale is clamped to this range, relative to the fit-to-view scale set in onMeasure.
	 */
	public float minScale = 1;
	public float maxScale = 3;
	// 실시간으로 잘라나가는 부분에 대한 dirty rect입니다.
	public final RectF dirtyRect = new RectF();
	// 도형 취소 및 재실행을 위한 히스토리
	public Vector<PathPaint> undoStack = new Vector<>();
	public Vector<PathPaint> redoStack = new Vector<>();
	// currentPath에는 현재 화면에 출력되는 히스토리 정보가 저장된다.
	// 히스토리가 5개를 넘으면 맨 앞의 요소가 historyCanvas에 출력된다.
	public PathPaint currentPath;
	/**
	 * When undoStack grows past five, its oldest entry is drawn here and dropped. This class never
	 * creates this canvas, so it must be assigned before the sixth stroke is pushed.
	 */
	public Canvas historyCanvas;

	// 확대/이동 제스처를 처리할지 여부
	public boolean gestureEnabled = false;
	/**
	 * Pointer counts of the previous and current touch events; circle mode compares them to detect
	 * a return from several fingers to one.
	 */
	public int prevPointerCount = 0;
	public int pointerCount = 0;
	/**
	 * viewHeight at the last fit; onMeasure fits again when this differs from the new width or the
	 * new height.
	 */
	public int lastHeight = 0;

	/**
	 * The traced outline in image coordinates; the four bounds below form its bounding box and are
	 * widened with every point added.
	 */
	public Path mappedPath = new Path();
	public float boundMaxX;
	public float boundMaxY;
	public float boundMinX;
	public float boundMinY;

	/**
	 * Running zoom factor relative to the fitted image. onMeasure fits the image again only while
	 * this is exactly 1.
	 */
	public float currentScale = 1;
	public float translateX = 0, translateY = 0;

	/**
	 * Set by setup; until then single-finger touches are ignored unless circleMode is on.
	 */
	public boolean canDraw = false;
	// true면 패턴 비트맵으로 칠한다
	public boolean useImage = false;
	public int viewWidth;
	/**
	 * circleMode switches from outline tracing to brushing into the bitmap; circleVisible makes
	 * onDraw draw the red ring at the finger.
	 */
	public boolean circleMode = false;
	public boolean circleVisible = false;
	public int viewHeight;
	// 실제 이미지가 올라가는 부분의 넓이/높이
	public float contentWidth;
	/**
	 * Size of the fitted image on screen at scale 1, computed in onMeasure and used by
	 * ScaleListener to choose the zoom pivot.
	 */
	public float contentHeight;

	// 제스처 상태 (확대 중이면 1)
	public int gestureState;

	// 스케일 제스처, 이동 제스처------------------------------------------------------------------
	public ScaleGestureDetector scaleDetector;
	public MoveGestureDetector moveDetector;

	// dirtyRect를 주어진 좌표까지 넓힌다
	public static void expandBounds(CutView cutView, float x, float y) {
		// Widens dirtyRect to include one point. Because of the else-if, each axis moves at most
		// one edge per call. Example: for (10,10,20,20) and the point (25,5), right becomes 25 and
		// top becomes 5.
		if (x < cutView.dirtyRect.left) {
			cutView.dirtyRect.left = x;
		}
		else if (x > cutView.dirtyRect.right) {
			cutView.dirtyRect.right = x;
		}
		if (y < cutView.dirtyRect.top) {
			cutView.dirtyRect.top = y;
		}
		else if (y > cutView.dirtyRect.bottom) {
			cutView.dirtyRect.bottom = y;
		}
	}

	/**
	 * Each constructor runs init, so all three yield the same paints, detectors and touch
	 * handling.
	 */
	public CutView(Context context) {
		super(context);
		new PointF();
		init(context);
	}

	public CutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new PointF();
		init(context);
	}

	public CutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new PointF();
		init(context);
	}

	// Called once the image has arrived: from then on one finger traces the outline.
	public void setup(Context context) {
		// strokeCanvas draws into sourceBitmap itself, so circle-mode strokes change that bitmap.
		// Canvas requires a mutable bitmap, so sourceBitmap must be mutable and already set when
		// this is called.
		canDraw = true;
		strokeCanvas = new Canvas(sourceBitmap);
	}

	/**
	 * Rebuilds both brush paints at the start of each circle stroke so their width matches the
	 * current zoom. outlinePaint is copied before any width is set, so it keeps the shared style.
	 * With useImage, both paints shade with patternBitmap, and outlinePaint's shader follows the
	 * image matrix so it lines up on screen. Without it, the CLEAR mode turns stroked pixels
	 * transparent.
	 */
	public void initCutPaints() {
		cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		cutPaint.setDither(true);
		cutPaint.setStyle(Paint.Style.STROKE);
		cutPaint.setStrokeJoin(Paint.Join.ROUND);
		cutPaint.setStrokeCap(Paint.Cap.ROUND);

		outlinePaint = new Paint(cutPaint);

		cutPaint.setStrokeWidth(brushSize / matrixValues[Matrix.MSCALE_X]);
		outlinePaint.setStrokeWidth(brushSize);
		if (useImage) {
			cutPaint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			outlinePaint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			outlinePaint.getShader().setLocalMatrix(getImageMatrix());
		}
		else {
			cutPaint.setColor(Color.TRANSPARENT);
			outlinePaint.setColor(Color.TRANSPARENT);
			cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
	}

	public void init(Context context) {
		// 클릭 가능하게 설정한다.
		super.setClickable(true);
		// 핀치 줌 감지기 및 이동 감지기를 설정한다.----------
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		moveDetector = new MoveGestureDetector(context, new PanListener());
		// 드래그
		new DragGestureDetector(context, new DragGestureDetector.DragListenerAdapter());

		// 이미지가 출력되는 방식을 설정-----------
		matrix = new Matrix();
		matrixValues = new float[9];
		setImageMatrix(matrix);
		// With ScaleType.MATRIX the drawable is rendered through the matrix passed to
		// setImageMatrix, which is what lets zoom and pan move the image.
		setScaleType(ScaleType.MATRIX);

		// 소프트웨어 레이어로 그린다.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		previewAtTop = true;
		// The drawing cache is what updatePreviewBitmap snapshots outside circle mode.
		setDrawingCacheEnabled(true);
		// 미리보기 배경을 채우는 흰색 페인트
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.WHITE);
		// 원형 브러시 위치를 표시하는 빨간 테두리 페인트
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setDither(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(5);
		circlePaint.setColor(Color.RED);

		bitmapPaint = new Paint();
		// SRC_IN keeps the snapshot's colour only where the white background already gives alpha,
		// and it also carries over the snapshot's own transparency.
		bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// 미리보기용 비트맵과 캔버스
		previewBitmap = Bitmap.createBitmap((int) (100 * metrics.density), (int) (100 * metrics.density), Bitmap.Config.ARGB_8888);
		previewCanvas = new Canvas(previewBitmap);
		previewRect = new Rect(0, 0, (int) (100 * metrics.density), (int) (100 * metrics.density));

		cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		cutPaint.setDither(true);
		cutPaint.setStyle(Paint.Style.STROKE);
		cutPaint.setStrokeJoin(Paint.Join.ROUND);
		cutPaint.setStrokeCap(Paint.Cap.ROUND);
		outlinePaint = new Paint(cutPaint);
		cutPaint.setStrokeWidth(brushSize / matrixValues[Matrix.MSCALE_X]);
		outlinePaint.setStrokeWidth(brushSize);
		startMapped = null;
		drawPath = new Path();
		cutPath = new Path();

		guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		guidePaint.setStyle(Paint.Style.STROKE);
		guidePaint.setColor(Color.WHITE);
		guidePaint.setStrokeWidth(4);
		guidePaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
		guidePaint.setStrokeCap(Paint.Cap.ROUND);
		guidePaint.setStrokeJoin(Paint.Join.ROUND);
		setOnTouchListener(new TouchHandler());
	}

	// ======================================================================================

	public class PanListener extends MoveGestureDetector.MoveListenerAdapter {

		/**
		 * Starting a pan hides the brush ring and the magnifier so they don't show stale content.
		 */
		@Override
		public boolean onMoveBegin(MoveGestureDetector detector) {
			circleVisible = false;
			previewContainer.setVisibility(View.INVISIBLE);
			return true;
		}

		@Override
		public boolean onMove(MoveGestureDetector detector) {
			// Each move event applies only the change between the previous and current finger
			// midpoints, so translateX and translateY hold a per-event delta, not a total.
			translateX = detector.currMidX - detector.prevMidX;
			translateY = detector.currMidY - detector.prevMidY;
			matrix.postTranslate(translateX, translateY);
			updateMatrixValues();
			return true;
		}

		@Override
		public void onMoveEnd(MoveGestureDetector detector) {
		}
	}

	
	public class PanelAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			// With fillAfter false the container jumps back when the animation ends, so this
			// listener sets margins that fix it at the new place. Its top margin is viewHeight
			// minus the width, which is used as the height because the preview is square.
			RelativeLayout.LayoutParams params;
			if (previewAtTop) {
				params = new RelativeLayout.LayoutParams(previewView.getWidth(), previewView.getHeight());
				params.setMargins(0, 0, 0, 0);
			}
			else {
				params = new RelativeLayout.LayoutParams(previewView.getWidth(), previewView.getHeight());
				params.setMargins(0, viewHeight - previewView.getWidth(), 0, 0);
			}
			previewContainer.setLayoutParams(params);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	// 터치 위치에 따라 미리보기 화면을 위/아래로 옮김
	public void slidePreview() {
		if (previewContainer.getVisibility() == View.VISIBLE) {
			updatePreviewBitmap();
			// Trigger zone is 1.3 times the preview width, e.g. 390 pixels for a 300-pixel
			// preview. A finger inside that top-left square sends the preview down, and a finger
			// inside the matching bottom-left zone brings it back up. previewAtTop is flipped
			// before the animation starts so PanelAnimationListener places the container at its
			// new end.
			int r = (int) (((double) previewView.getWidth()) * 1.3);
			TranslateAnimation animation = null;
			if (touchPoint.x <= r && touchPoint.y <= r && previewAtTop) {
				previewAtTop = false;
				animation = new TranslateAnimation(0,0, 0, viewHeight - previewView.getWidth());
				animation.setDuration(500);
				animation.setFillAfter(false);
				animation.setAnimationListener(new PanelAnimationListener());
				previewContainer.startAnimation(animation);
			}
			else if (touchPoint.x <= r && touchPoint.y >= viewHeight - r && !previewAtTop) {
				previewAtTop = true;
				animation = new TranslateAnimation(0,0,0,-(viewHeight - previewView.getWidth()));
				animation.setDuration(500);
				animation.setFillAfter(false);
				animation.setAnimationListener(new PanelAnimationListener());
				previewContainer.startAnimation(animation);
			}
		}
	}

	

	// 현재 터치 위치 주변을 미리보기 화면에 표시
	public void updatePreviewBitmap() {
		// In circle mode previewView is only re-positioned: the view matrix is shifted so the
		// touch point lands at the preview centre, 50dp in. Otherwise a 100dp square around the
		// finger is copied from a snapshot of this view.
		if (circleMode) {
			Matrix previewMatrix = new Matrix(matrix);
			previewMatrix.postTranslate(50.0f * metrics.density - touchPoint.x, 50.0f * metrics.density - touchPoint.y);
			previewView.setImageMatrix(previewMatrix);
		}
		else {
			buildDrawingCache();
			Bitmap snapshot = Bitmap.createBitmap(getDrawingCache());
			previewCanvas.drawRect(previewRect, backgroundPaint);
			previewCanvas.drawBitmap(snapshot, new Rect((int) (touchPoint.x - 50 * metrics.density), (int) (touchPoint.y - 50 * metrics.density),
					(int) (touchPoint.x + 50 * metrics.density), (int) (touchPoint.y + 50 * metrics.density)), previewRect, bitmapPaint);
			previewView.setImageBitmap(previewBitmap);
			previewView.setImageMatrix(new Matrix());
			destroyDrawingCache();
		}
	}

	/**
	 * The stroke just finished becomes currentPath, and the one before it moves to undoStack with
	 * a copy added to redoStack. The first call only creates currentPath. Once undoStack holds six
	 * entries, the oldest is drawn onto historyCanvas and removed, so at most five stay undoable.
	 */
	public void pushHistory() {
		if (currentPath != null) {
			undoStack.add(currentPath);
			redoStack.add(new PathPaint(currentPath));
		}
		currentPath = new PathPaint(cutPath, cutPaint);
	
		if (undoStack.size() > 5) {
			historyCanvas.drawPath(undoStack.elementAt(0).path, undoStack.elementAt(0).paint);
			undoStack.removeElementAt(0);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clips to the image's area on screen so the guide and the ring never draw outside it.
		// Example: translation (40,100), scale 2 and a 500×800 bitmap give the clip
		// (40,100)-(1040,1700).
		matrix.getValues(matrixValues);
		// 그림이 출력되는 부분에 대한 클립
		if (sourceBitmap != null) {
			canvas.clipRect(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y],
					matrixValues[Matrix.MTRANS_X] + sourceBitmap.getWidth() * matrixValues[Matrix.MSCALE_X],
					matrixValues[Matrix.MTRANS_Y] + sourceBitmap.getHeight() * matrixValues[Matrix.MSCALE_Y]);

		}

		// 보조선 그리기
		if (!circleMode) {
			// 보조선으로 실시간 패스를 그림
			canvas.drawPath(drawPath, guidePaint);
		}
		else if (circleVisible) {
			// Ring radius is brushSize / 2.5, e.g. 20 pixels for a brush of 50.
			canvas.drawCircle(touchPoint.x, touchPoint.y, brushSize / 2.5f, circlePaint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Fits the drawable only while currentScale is 1, so a zoomed image isn't reset by a new
		// layout. Example: a 1080×1920 view and a 2000×1000 drawable give scale min(0.54, 1.92) =
		// 0.54 and a 1080×540 image. It is moved down by (1920-540)/2 = 690, giving a contentWidth
		// of 1080 and a contentHeight of 540.
		if (((lastHeight != viewWidth) || (lastHeight != viewHeight)) && viewWidth != 0 && viewHeight != 0) {
			this.lastHeight = viewHeight;

			if (currentScale == 1) {
				Drawable drawable = getDrawable();

				if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
					return;
				}

				float drawableWidth = drawable.getIntrinsicWidth();
				float drawableHeight = drawable.getIntrinsicHeight();
				float scaleX = (float) this.viewWidth / drawableWidth;
				float scaleY = (float) this.viewHeight / drawableHeight;
				float scale = Math.min(scaleX, scaleY);

				matrix.setScale(scale, scale);
				float scaleTranslateY = (this.viewHeight - drawableHeight * scale) / 2F;
				float scaleTranslateX = (this.viewWidth - drawableWidth * scale) / 2F;
				matrix.postTranslate(scaleTranslateX, scaleTranslateY);
				this.contentWidth = this.viewWidth - 2 * scaleTranslateX;
				this.contentHeight = this.viewHeight - 2 * scaleTranslateY;

				setImageMatrix(matrix);
			}
			updateMatrixValues();
		}
	}

	public void updateMatrixValues() {
		matrix.getValues(matrixValues);
	}
	
	public class TouchHandler implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// When enabled, the gesture detectors see each event first, so a zoom or pan updates
			// the matrix before the single-finger logic below.
			prevPointerCount = pointerCount;
			pointerCount = event.getPointerCount();

			if (gestureEnabled) {

				//현재 matrix에 따라서 매트릭스 관리
				scaleDetector.onTouchEvent(event);
				moveDetector.onTouchEvent(event);
				
			}
			// 1개 손가락 모드 터치 처리
			if (pointerCount != 1) {
				// 여러 손가락이면 매트릭스만 적용
				setImageMatrix(matrix);
				return true;
			}
			else {
				// Outline tracing waits for setup, but circle mode goes on without it.
				if (!canDraw && !circleMode) {
					return true;
				}
			}
			// Example of the mapping below: a touch at (540,900) with translation (0,690) and
			// scale 0.54 maps to (1000, 388.9) in image pixels.
			PointF curr = new PointF(event.getX(pointerCount - 1), event.getY(pointerCount - 1));

			// 화면 좌표를 이미지 좌표로 변환
			mappedPoint = new PointF((curr.x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X],
					(curr.y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y]);
			// startMapped records only the first touch point, since it is set back to null only in
			// init.
			if (startMapped == null) {
				startMapped = new PointF(mappedPoint.x, mappedPoint.y);
			}

			switch (event.getAction()) {
			// A down on an empty drawPath starts a new path. Otherwise the point is joined to the
			// existing path with a line, so in the default mode a lifted finger continues the same
			// outline. A circle-mode down also rebuilds the brush paints for the current zoom.
			case MotionEvent.ACTION_DOWN:
				// 터치 위치를 저장한다.
				touchPoint.set(curr);
				if (drawPath.isEmpty()) {
					drawPath.moveTo(touchPoint.x, touchPoint.y);
					if (!circleMode) {
						mappedPath.moveTo(mappedPoint.x, mappedPoint.y);
						boundMaxX =boundMinX = mappedPoint.x;
						boundMaxY =boundMinY = mappedPoint.y;
					} else {
						initCutPaints();
						cutPath.moveTo(mappedPoint.x, mappedPoint.y);
						circleVisible = true;
						cursorView.setVisibility(View.VISIBLE);
					}
				} else {
					drawPath.lineTo(touchPoint.x, touchPoint.y);
					if (!circleMode) {
						mappedPath.lineTo(mappedPoint.x, mappedPoint.y);
						boundMaxX = Math.max(boundMaxX, mappedPoint.x);
						boundMaxY = Math.max(boundMaxY, mappedPoint.y);
						boundMinX = Math.min(boundMinX, mappedPoint.x);
						boundMinY = Math.min(boundMinY, mappedPoint.y);
					} else {
						cutPath.moveTo(mappedPoint.x, mappedPoint.y);
						circleVisible = true;
						cursorView.setVisibility(View.VISIBLE);
					}
				}
				previewContainer.setVisibility(View.VISIBLE);
				slidePreview();
				break;
			// dirtyRect is reset to the segment from the previous touch point to this one, then
			// expandBounds widens it over every batched sample. The padded result is what gets
			// invalidated at the end.
			case MotionEvent.ACTION_MOVE:
				// 전/후 좌표의 min/max로 무효 영역을 업데이트한다.
					dirtyRect.left = Math.min(touchPoint.x, curr.x);
					dirtyRect.right = Math.max(touchPoint.x, curr.x);
					dirtyRect.top = Math.min(touchPoint.y, curr.y);
					dirtyRect.bottom = Math.max(touchPoint.y, curr.y);

					
					// touchPoint is updated before slidePreview so the magnifier follows the new
					// position.
					touchPoint.set(curr.x, curr.y);
					
					if (!circleMode) {
						
						// The batched historical samples are appended, then the current position.
						int history = event.getHistorySize();
						// The loop runs history+1 times; the last pass uses the current position,
						// e.g. with three batched samples they are added first and the current
						// point fourth.
						for (int i = 0; i <= history; i++) {
							float x = i < history ? event.getHistoricalX(i) : curr.x;
							float y = i < history ? event.getHistoricalY(i) : curr.y;
							mappedPoint = new PointF((x-matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X], (y-matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y]);
							
							expandBounds(CutView.this, x, y);
							
							drawPath.lineTo(x, y);
							mappedPath.lineTo(mappedPoint.x, mappedPoint.y);
							
							boundMaxX = Math.max(boundMaxX, mappedPoint.x);
							boundMaxY = Math.max(boundMaxY, mappedPoint.y);
							boundMinX = Math.min(boundMinX, mappedPoint.x);
							boundMinY = Math.min(boundMinY, mappedPoint.y);
						}
					} else {
						// 여러 손가락에서 한 손가락으로 돌아오면 경로를 초기화한다.
						if (prevPointerCount != 1 && pointerCount == 1) {
							drawPath.reset();
							cutPath.reset();
						} else if (!drawPath.isEmpty()) {
							int history = event.getHistorySize();
							for (int i = 0; i <= history; i++) {
								float x = i < history ? event.getHistoricalX(i) : curr.x;
								float y = i < history ? event.getHistoricalY(i) : curr.y;
								expandBounds(CutView.this, x, y);
								float historyMappedX = (x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
								float historyMappedY = (y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
								drawPath.lineTo(x, y);
								cutPath.lineTo(historyMappedX, historyMappedY);
							}
							// The whole cutPath so far is redrawn into sourceBitmap on each move,
							// not just the newest segment.
							strokeCanvas.drawPath(cutPath, cutPaint);
						}
					}
					slidePreview();
				
				break;
			// In the default mode drawPath and mappedPath are kept, so tracing can carry on after
			// a lift. Circle mode stores the stroke in history and then clears both paths for the
			// next one.
			case MotionEvent.ACTION_UP:
				// 미리보기를 숨기는 처리
				previewContainer.setVisibility(View.GONE);
				
				if(circleMode) {
					circleVisible = false;
					pushHistory();
					drawPath.reset();
					cutPath.reset();
					cursorView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			// 브러시 반지름만큼 넓혀서 dirtyRect 영역을 다시 그린다.
			invalidate((int) (dirtyRect.left - brushSize / 2.0f), (int) (dirtyRect.top - brushSize / 2.0f), 
					(int) (dirtyRect.right + brushSize / 2.0f), (int) (dirtyRect.bottom + brushSize / 2.0f));
			// Consuming every event keeps the move and up events of each gesture coming to this
			// listener.
			return true;
		}
	}



	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		/**
		 * Example of the clamp: currentScale 2.8 and a factor of 1.2 give 3.36, so currentScale
		 * becomes 3 and the factor is cut to 3/2.8 ≈ 1.071, leaving the matrix at exactly three
		 * times the fit.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// 이전 스케일 계수
			float prevScale = currentScale;

			// 스케일 계수를 조정
			float scaleFactor = detector.getScaleFactor();
			currentScale *= scaleFactor;

			if (currentScale > maxScale) {
				currentScale = maxScale;
				scaleFactor = maxScale / prevScale;
			}
			else if (currentScale < minScale) {
				currentScale = minScale;
				scaleFactor = minScale / prevScale;
			}

			// 이미지가 화면보다 작으면 화면 중심에서 확대/축소
			if (contentWidth * currentScale <= viewWidth || contentHeight * currentScale <= viewHeight) {
				// While the zoomed image is no larger than the view in one dimension, it scales
				// about the view centre so it stays centred; otherwise it scales about the pinch
				// focus.
				matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
			}
			else {
				matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
			}
			updateMatrixValues();
			return true;
		}

		/**
		 * A zoom sets gestureState to 1 and hides the ring and the magnifier, like the start of a
		 * pan.
		 */
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			gestureState = 1;
			circleVisible = false;
			previewContainer.setVisibility(View.INVISIBLE);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}
