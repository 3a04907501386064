// Stand-in for the colour-picker library (com.flask.colorpicker): a horizontal bar whose value (0..1) a finger sets.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

public abstract class AbsCustomSlider extends View {
    public ColorPickerView colorPicker;
    public int color = Color.WHITE;
    public float value = 1f;
    public Paint barPaint = new Paint();
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbsCustomSlider(Context context) {
        super(context);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    // The bar's colours at value 0 and value 1.
    public abstract int[] barColors();

    public abstract void onValueChanged(float value);

    @Override
    public void onDraw(Canvas canvas) {
        int[] colors = barColors();
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors[0], colors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f, barPaint);
        float x = value * getWidth();
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 3f, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the library, which switches on down, move and up and offsets for the handle, this
        // stub treats every touch alike and maps x over the full width (150 of 300 gives 0.5).
        value = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        invalidate();
        if (colorPicker != null) {
            onValueChanged(value);
        }
        return true;
    }
}
