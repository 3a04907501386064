/*
 * Resets the static hand-off state in BackgroundMode and SuitActivity and deletes the eraser's
 * Temp folder on external storage. clear does everything reset does and also drops SuitActivity's
 * captured frame.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import android.os.Environment;

import app.eraser.view.BackgroundMode;

import java.io.File;

/**
 * Drops what a session leaves behind in static fields and files, so the next one starts clean.
 */
public class ImageSessionCache {

    /**
     * Called as the suit, couple eraser and editing screens are left: drops the captured frame
     * as well as everything reset drops.
     */
    public static void clear() {
        SuitActivity.frameBitmap = null;
        reset();
    }

    /**
     * Called as the eraser is left without Done: drops the cut photo, its results and the ready
     * flag, so no slot is filled, and the eraser's step files in Temp.
     */
    public static void reset() {
        BackgroundMode.croppedBitmap = null;
        BackgroundMode.autoResultBitmap = null;
        BackgroundMode.cropReady = false;
        // The whole Temp folder at the external storage root is removed, contents included,
        // through EraserActivity.deleteRecursive.
        EraserActivity.deleteRecursive(new File(Environment.getExternalStorageDirectory() + "/Temp"));
    }
}
