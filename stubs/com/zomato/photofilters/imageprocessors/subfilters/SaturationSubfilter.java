// Stand-in for the photo-filter library (com.zomato.photofilters): changes saturation by level percent (-100 is grey).
package com.zomato.photofilters.imageprocessors.subfilters;

public class SaturationSubfilter extends PixelSubFilter {
    public float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public void apply(int[] rgb) {
        float factor = Math.max(0f, 1f + level / 100f);
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int c = 0; c < 3; c++) {
            rgb[c] = Math.round(grey + (rgb[c] - grey) * factor);
        }
    }
}
