// Stand-in for the colour-picker library (com.flask.colorpicker): the wheel; a finger picks the colour under it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        CIRCLE
    }

    public ColorWheelRenderer renderer;
    public int density = 10;
    // The picked colour: hue in degrees, saturation, lightness (HSV value) and alpha, 0..1.
    public float hue;
    public float saturation;
    public float lightness = 1f;
    public float alpha = 1f;
    public List<OnColorChangedListener> listeners = new ArrayList<>();
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    public int colorEditTextColor;
    public LinearLayout colorPreview;
    public int colorSelection;
    public Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Set while the edit field's text is written here, so that the edit does not feed back.
    public boolean writingEdit;

    /**
     * Only this constructor exists here; the library's view also takes an AttributeSet, which
     * inflation from a layout needs.
     */
    public ColorPickerView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    public void setColorEditTextColor(int color) {
        colorEditTextColor = color;
        if (colorEdit != null) {
            colorEdit.setTextColor(color);
        }
    }

    public void setInitialColors(Integer[] colors, int selection) {
        colorSelection = selection;
        setColorValues(colors[selection]);
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(getSelectedColor());
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(getSelectedColor());
    }

    // Shows the field, and a colour typed into it ("#RRGGBB" or "#AARRGGBB") is picked.
    public void setColorEdit(EditText edit) {
        colorEdit = edit;
        edit.setVisibility(View.VISIBLE);
        edit.setTextColor(colorEditTextColor);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (writingEdit) {
                    return;
                }
                try {
                    setColorValues(Color.parseColor(s.toString()));
                } catch (IllegalArgumentException e) {
                    return; // not a whole colour yet
                }
                colorChanged(false);
            }
        });
    }

    public void setColorPreview(LinearLayout preview, Integer selection) {
        colorPreview = preview;
        colorSelection = selection;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(Math.round(alpha * 255), new float[]{hue, saturation, lightness});
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        colorChanged(true);
    }

    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
        colorChanged(true);
    }

    public void setColorValues(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        alpha = Color.alpha(color) / 255f;
    }

    // Tells the listeners, sliders, preview and (unless the change came from it) the edit field.
    public void colorChanged(boolean updateEdit) {
        int color = getSelectedColor();
        invalidate();
        if (lightnessSlider != null) {
            lightnessSlider.setColor(color);
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(color);
        }
        if (colorEdit != null && updateEdit) {
            writingEdit = true;
            colorEdit.setText(Utils.getHexString(color, alphaSlider != null));
            writingEdit = false;
        }
        if (colorPreview != null) {
            ImageView image = (ImageView) ((LinearLayout) colorPreview.getChildAt(colorSelection)).getChildAt(0);
            image.setImageDrawable(new ColorDrawable(color));
        }
        for (OnColorChangedListener listener : listeners) {
            listener.onColorChanged(color);
        }
    }

    public float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - markerPaint.getStrokeWidth() * 4;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(250 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        if (renderer != null) {
            renderer.draw(canvas, cx, cy, radius, density, lightness, alpha);
        }
        double angle = Math.toRadians(hue);
        markerPaint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(cx + (float) (saturation * radius * Math.cos(angle)), cy - (float) (saturation * radius * Math.sin(angle)),
                markerPaint.getStrokeWidth() * 4, markerPaint);
    }

    // The colour at the finger: hue from its angle round the centre, saturation from its distance.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The colour comes straight from the touch position, so it need not match a drawn dot; the
        // library picks the nearest drawn circle instead.
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - event.getY();
        hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        colorChanged(true);
        return true;
    }
}
