/*
 * Ends sticker editing when its view is tapped by switching the activity's StickerView out of
 * editing mode, which hides the current sticker's border and delete handle on the next draw.
 */
package app.editor.click;

import android.view.View;

import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.PhotoEditActivity;

/**
 * Turns off sticker editing mode when tapped.
 */
public class StopEditingClickListener implements View.OnClickListener {

    public final PhotoEditActivity activity;

    public StopEditingClickListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the editing flag changes here.
        this.activity.stickerView.setEditingEnabled(false);
    }

}
