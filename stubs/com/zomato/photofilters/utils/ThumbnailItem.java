// Stand-in for the photo-filter library (com.zomato.photofilters): an effect thumbnail and its filter.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    // An item given no filter keeps this empty one, which changes nothing.
    public Filter filter = new Filter();
}
