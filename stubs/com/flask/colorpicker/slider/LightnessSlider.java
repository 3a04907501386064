// Stand-in for the colour-picker library (com.flask.colorpicker): sets the picked colour's lightness.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

public class LightnessSlider extends AbsCustomSlider {

    public LightnessSlider(Context context) {
        super(context);
    }

    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        value = hsv[2];
        hsv[2] = 1f;
        this.color = Color.HSVToColor(hsv);
        invalidate();
    }

    @Override
    public int[] barColors() {
        return new int[]{Color.BLACK, color};
    }

    @Override
    public void onValueChanged(float value) {
        colorPicker.setLightness(value);
    }
}
