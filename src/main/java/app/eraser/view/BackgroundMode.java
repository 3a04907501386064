/*
 * Holds the values one screen leaves for the next in static fields, so they last as long as the
 * process and every reader sees the last write. ImageSessionCache.clear and reset set the cut
 * photo and auto result back to null and the ready flag to false.
 */
package app.eraser.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Static state handed between the suit, crop, eraser and editing screens.
 */
public class BackgroundMode {

    /**
     * The eraser screens' checkered background, 1 or 2.
     */
    public static int backgroundMode;

    /**
     * The suit slot being filled: "1" the man, "2" the girl.
     */
    public static String selectedSlot;

    /**
     * The cut photo: FreeCropActivity sets it, EraserActivity erases it and stores its result
     * here, and SuitActivity puts it into the selected slot once cropReady is set.
     */
    public static Bitmap croppedBitmap;

    /**
     * The auto-erase server's picture; null when the last call brought none.
     */
    public static Bitmap autoResultBitmap;

    /**
     * True once croppedBitmap holds a finished cut; ImageSessionCache.reset sets it back to false.
     */
    public static boolean cropReady;

    /**
     * The editing screen's background and the text dialog's values.
     */
    public static int backgroundIndex;
    public static String text = "";
    public static int textColor = Color.WHITE;
    public static Typeface typeface;
}
