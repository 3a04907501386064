// Stand-in for the photo-filter library (com.zomato.photofilters): tone curves through points, for all channels then each.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;

public class ToneCurveSubFilter extends PixelSubFilter {
    // Lookup tables for rgb, red, green, blue; null where no curve was given.
    public int[][] curves = new int[4][];

    public ToneCurveSubFilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        Point[][] knots = {rgbKnots, redKnots, greenKnots, blueKnots};
        for (int k = 0; k < 4; k++) {
            if (knots[k] != null) {
                curves[k] = curve(knots[k]);
            }
        }
    }

    // Straight lines between the points, which are sorted by x from 0 to 255.
    public static int[] curve(Point[] points) {
        // Straight segments here; the library fits a smooth spline through the knots, so the same
        // knots give different tables.
        int[] table = new int[256];
        int segment = 0;
        for (int x = 0; x < 256; x++) {
            while (segment < points.length - 2 && x > points[segment + 1].x) {
                segment++;
            }
            Point a = points[segment];
            Point b = points[segment + 1];
            float t = b.x == a.x ? 0f : (x - a.x) / (b.x - a.x);
            table[x] = clamp(Math.round(a.y + t * (b.y - a.y)));
        }
        return table;
    }

    @Override
    public void apply(int[] rgb) {
        for (int c = 0; c < 3; c++) {
            if (curves[0] != null) {
                rgb[c] = curves[0][rgb[c]];
            }
            if (curves[c + 1] != null) {
                rgb[c] = curves[c + 1][rgb[c]];
            }
        }
    }
}
