// Stand-in for the photo-filter library (com.zomato.photofilters): a tone-curve point.
package com.zomato.photofilters.geometry;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
