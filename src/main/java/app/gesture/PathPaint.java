/*
 * Pairs a Path with the Paint that draws it. The copying constructors build new Path and Paint
 * objects from the given ones, so the copy can be changed apart from its source.
 */
package app.gesture;

import android.graphics.Paint;
import android.graphics.Path;

public class PathPaint {

    public Path path;
    public Paint paint;

    public PathPaint() {
        path = new Path();
        paint = new Paint();
    }

    public PathPaint(Path path, Paint paint) {
        this.path = new Path(path);
        this.paint = new Paint(paint);
    }

    public PathPaint(PathPaint pathPaint) {
        this.path = new Path(pathPaint.path);
        this.paint = new Paint(pathPaint.paint);
    }
}
