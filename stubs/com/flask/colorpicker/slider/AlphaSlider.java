// Stand-in for the colour-picker library (com.flask.colorpicker): sets the picked colour's alpha.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

public class AlphaSlider extends AbsCustomSlider {

    public AlphaSlider(Context context) {
        super(context);
    }

    public void setColor(int color) {
        value = Color.alpha(color) / 255f;
        this.color = color | 0xFF000000;
        invalidate();
    }

    @Override
    public int[] barColors() {
        return new int[]{color & 0x00FFFFFF, color};
    }

    @Override
    public void onValueChanged(float value) {
        colorPicker.setAlphaValue(value);
    }
}
