// Stand-in for the colour-picker library (com.flask.colorpicker): colour helpers.
package com.flask.colorpicker;

public class Utils {

    // "#RRGGBB", or "#AARRGGBB" with alpha.
    public static String getHexString(int color, boolean showAlpha) {
        return showAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
