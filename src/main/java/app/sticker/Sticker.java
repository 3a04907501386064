/*
 * StickerView maps each sticker's own 0..getWidth by 0..getHeight box through matrix to draw it,
 * hit-test it, and move or scale it.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something StickerView draws and moves: its own content within 0..width x 0..height, placed on
 * the view by matrix.
 */
public abstract class Sticker {

    public Matrix matrix = new Matrix();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();
}
