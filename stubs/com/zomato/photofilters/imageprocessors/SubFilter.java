// Stand-in for the photo-filter library (com.zomato.photofilters): one step of a filter.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap bitmap);
}
