// Stand-in for the photo-filter library (com.zomato.photofilters): a named list of sub-filters.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import app.filter.ImageFilter;

import java.util.ArrayList;
import java.util.List;

public class Filter implements ImageFilter {
    public String name;
    public List<SubFilter> subFilters = new ArrayList<>();

    public Filter() {
    }

    public Filter(String name) {
        this.name = name;
    }

    /**
     * Applies the sub-filters in order to a mutable copy; the input stays untouched.
     */
    @Override
    public Bitmap apply(Bitmap bitmap) {
        // The library's processFilter works on the given bitmap itself, which must then be
        // mutable.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (SubFilter subFilter : subFilters) {
            result = subFilter.process(result);
        }
        return result;
    }
}
