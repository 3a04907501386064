/*
 * Feeds a pager with one zoomable image page per file path. Each page is inflated when the pager
 * asks for it. The file is then decoded into a full-colour bitmap and shown in a TouchImageView.
 * The page view itself is returned as the key object, which isViewFromObject matches by identity
 * and destroyItem removes from the container.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.mytouch.TouchImageView;

import java.util.ArrayList;

public class FullScreenPagerAdapter extends PagerAdapter {

    public Activity activity;
    public ArrayList<String> paths;
    public LayoutInflater inflater;

    public FullScreenPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 uses 4 bytes per pixel, so a 1000 x 1000 image takes about 4 MB; the file is
        // decoded at full size with no sampling.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position), options);
        imgDisplay.setImageBitmap(bitmap);

        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Expects the inflated page root to be a RelativeLayout, the same view instantiateItem
        // returned.
        container.removeView((RelativeLayout) object);
    }

}
