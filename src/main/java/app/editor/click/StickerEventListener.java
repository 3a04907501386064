/*
 * Implements StickerView's listener for a PhotoEditActivity. Only deletion does anything, writing
 * a debug log line under the Sticker tag; the add, click, drag, touch-down and zoom callbacks are
 * empty.
 */
package app.editor.click;

import android.util.Log;

import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.PhotoEditActivity;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.newstickerview.StickerView;

import app.sticker.Sticker;

public class StickerEventListener implements StickerView.StickerListener {

    public final PhotoEditActivity activity;

    public StickerEventListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    public void onStickerAdded(Sticker sticker) {
    }

    public void onStickerClicked(Sticker sticker) {

    }

    public void onStickerDeleted(Sticker sticker) {
        Log.d("Sticker", "onStickerDeleted");
    }

    public void onStickerDragFinished(Sticker sticker) {
    }

    public void onStickerTouchedDown(Sticker sticker) {

    }

    public void onStickerZoomFinished(Sticker sticker) {

    }

}
