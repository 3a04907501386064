// Stand-in for the colour-picker library (com.flask.colorpicker): draws the circle wheel as rings of colour dots.
package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A concrete class in this stub; in the library, ColorWheelRenderer is an interface with one
 * implementation per wheel type.
 */
public class ColorWheelRenderer {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Hue runs round the circle (0 degrees to the right, counter-clockwise), saturation from the
     * centre (0) to the rim (1); every dot has the given lightness and alpha.
     */
    public void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness, float alpha) {
        float step = radius / Math.max(1, density - 1);
        for (int ring = 0; ring < density; ring++) {
            float r = ring * step;
            int count = ring == 0 ? 1 : (int) (2 * Math.PI * r / step);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                paint.setColor(Color.HSVToColor(Math.round(alpha * 255), new float[]{(float) Math.toDegrees(angle), r / radius, lightness}));
                canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy - (float) (r * Math.sin(angle)), step / 2, paint);
            }
        }
    }
}
