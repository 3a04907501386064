// Stand-in for the colour-picker library (com.flask.colorpicker): the picker dialog's parts and settings.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

public class ColorPickerDialogBuilder {
    // In dp.
    public static final int DEFAULT_SLIDER_HEIGHT = 36;

    public AlertDialog.Builder builder;
    public LinearLayout pickerContainer;
    public ColorPickerView colorPickerView;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    public LinearLayout colorPreview;
    public boolean isLightnessSliderEnabled = true;
    public boolean isAlphaSliderEnabled = true;
    public boolean isColorEditEnabled = false;
    public boolean isPreviewEnabled = false;
    public int pickerCount = 1;
    public Integer[] initialColor = new Integer[]{null, null, null, null, null};

    /**
     * The enabled flags are never read in this stub, so no slider, edit field or preview is added;
     * the library's build() adds whichever are enabled.
     */
    private ColorPickerDialogBuilder(Context context) {
        int margin = getDimensionAsPx(context, 16);
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        pickerContainer.setPadding(margin, margin, margin, 0);
        colorPickerView = new ColorPickerView(context);
        pickerContainer.addView(colorPickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        builder = new AlertDialog.Builder(context);
        builder.setView(pickerContainer);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickListener.onClick(dialog, colorPickerView.getSelectedColor());
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    // The index of the last colour before the first empty slot.
    public Integer getStartOffset(Integer[] colors) {
        int index = 0;
        while (index + 1 < colors.length && colors[index + 1] != null) {
            index++;
        }
        return index;
    }

    public int getStartColor(Integer[] colors) {
        return colors[getStartOffset(colors)];
    }

    public static int getDimensionAsPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
