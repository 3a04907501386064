// Stand-in for the photo-filter library (com.zomato.photofilters): adds a brightness offset to each channel.
package com.zomato.photofilters.imageprocessors.subfilters;

public class BrightnessSubFilter extends PixelSubFilter {
    public int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void apply(int[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += brightness;
        }
    }
}
