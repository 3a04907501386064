/*
 * EffectFilterListener hands each filter a bitmap and displays whatever it returns.
 */
package app.filter;

import android.graphics.Bitmap;

/**
 * A colour filter that can be applied to a bitmap, as picked from the effect list.
 */
public interface ImageFilter {
    Bitmap apply(Bitmap bitmap);
}
