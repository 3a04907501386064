// Stand-in for the photo-filter library (com.zomato.photofilters): scales each channel's distance from mid-grey.
package com.zomato.photofilters.imageprocessors.subfilters;

public class ContrastSubFilter extends PixelSubFilter {
    public float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void apply(int[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] = Math.round((rgb[c] - 128) * contrast + 128);
        }
    }
}
