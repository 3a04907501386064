// Stand-in for the colour-picker library (com.flask.colorpicker): told of every colour change in the picker.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
