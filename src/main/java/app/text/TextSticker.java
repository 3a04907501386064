/*
 * Draws a drawable as the sticker's backdrop, with a StaticLayout of text on top, both in the
 * sticker's own coordinates. Its size is the drawable's intrinsic size, so a drawable must be set
 * before StickerView places or measures it. realBounds, textRect and staticLayout are only read
 * here, so the caller fills them in; until staticLayout exists, no text is drawn.
 */
package app.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.sticker.Sticker;

/**
 * A sticker that draws its text, laid out in textRect, over its drawable.
 */
public class TextSticker extends Sticker {

    public Drawable drawable;
    public Rect realBounds = new Rect();
    public Rect textRect = new Rect();
    public CharSequence text;
    public TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public StaticLayout staticLayout;
    public float maxTextSize;
    public float minTextSize;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;

    public TextSticker(Context context) {
        // scaledDensity follows the user's font-size setting: at density 2 and the default font
        // scale, maxTextSize is 80 px and minTextSize 30 px.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 40 * scaledDensity;
        minTextSize = 15 * scaledDensity;
        textPaint.setTextSize(maxTextSize);
    }

    /**
     * The height the text takes when laid out at the given width and text size.
     */
    public int getTextHeight(CharSequence source, int availableWidth, float textSize) {
        // The paint is copied, so measuring at another size leaves textPaint's own size unchanged.
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        // Measured with ALIGN_NORMAL and with font padding included; the alignment does not change
        // the height.
        return new StaticLayout(source, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true).getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        if (staticLayout != null) {
            canvas.save();
            // Centred vertically in textRect.
            canvas.translate(textRect.left, textRect.top + (textRect.height() - staticLayout.getHeight()) / 2f);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
