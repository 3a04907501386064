// Stand-in for the colour-picker library (com.flask.colorpicker): the renderer for a wheel type.
package com.flask.colorpicker.builder;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.renderer.ColorWheelRenderer;

public class ColorWheelRendererBuilder {

    public static ColorWheelRenderer getRenderer(ColorPickerView.WHEEL_TYPE wheelType) {
        // wheelType is ignored here; the library returns a different renderer for each type.
        return new ColorWheelRenderer();
    }
}
