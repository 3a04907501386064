/*
 * Opens FullScreenViewActivity from the adapter's context with the tapped image's position stored
 * under the ImagePosition extra; only this integer is passed, with no path or file.
 */
package app.editor.click;

import android.content.Intent;
import android.view.View;

import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.FullScreenViewActivity;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.MyAlbumActivity;

public class OpenFullScreenClickListener implements View.OnClickListener {

    public final MyAlbumActivity.AlbumImageAdapter owner;

    public final int position;


    public OpenFullScreenClickListener(
            MyAlbumActivity.AlbumImageAdapter owner,
            int position
    ) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                this.owner.context, FullScreenViewActivity.class);

        // The key string must match the one the full-screen activity reads.
        intent.putExtra(
                "ImagePosition",
                this.position
        );

        this.owner.context.startActivity(intent);
    }
}
