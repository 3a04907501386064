/*
 * Shows the filter tapped in the effect list on the editing screen by filtering both the erased
 * figure and the current background from their unfiltered sources. Position 0 puts both sources
 * back unchanged. It reads EraserCoupleActivity.erasedBitmap, BackgroundMode.backgroundIndex and
 * the views and list on the given PhotoEditActivity, so all of these must be set before a filter
 * is picked.
 */
package app.editor.click;

import android.graphics.Bitmap;

import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.EraserCoupleActivity;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.PhotoEditActivity;

import app.eraser.view.BackgroundMode;
import app.filter.FilterAdapter;
import app.filter.ImageFilter;

/**
 * Applies a picked filter to both the erased figure and the selected background.
 */
public class EffectFilterListener implements FilterAdapter.FilterListener {

    public final PhotoEditActivity activity;

    public EffectFilterListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void applyFilter(ImageFilter filter, int position) {
        // Position 0 restores the unfiltered images
        if (position == 0) {
            this.activity.frameImage.setImageBitmap(EraserCoupleActivity.erasedBitmap);
            this.activity.bgImage.setImageResource(this.activity.bgImageIds.get(BackgroundMode.backgroundIndex));
        } else {
            // The filter works on a mutable ARGB_8888 copy, so the shared erasedBitmap stays
            // unfiltered for position 0.
            final Bitmap copy = EraserCoupleActivity.erasedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // filter.apply receives the copy, and whatever bitmap it returns is what the frame
            // shows.
            final Bitmap filtered = filter.apply(copy);

            this.activity.frameImage.setImageBitmap(filtered);
            // The background is reset to its original resource first. This way the filter runs on
            // the unfiltered background, not a previously filtered one.
            this.activity.bgImage.setImageResource(this.activity.bgImageIds.get(BackgroundMode.backgroundIndex));

            // The background is read back from bgImage's drawing cache, so the filter works on the
            // picture as the view renders it, not on the drawable resource itself.
            this.activity.bgImage.buildDrawingCache();
            final Bitmap drawingCache = this.activity.bgImage.getDrawingCache();
            this.activity.bgImage.setImageBitmap(filter.apply(drawingCache));
        }
    }

}
