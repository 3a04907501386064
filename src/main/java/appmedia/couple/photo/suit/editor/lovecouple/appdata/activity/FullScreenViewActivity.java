/*
 * Shows saved images full screen in a swipeable pager. It rescans the app's folder on external
 * storage into the shared ImageFiles.images list, sorts the paths in reverse order and opens at
 * the ImagePosition extra, which defaults to 0. That index therefore refers to the same ordering
 * MyAlbumActivity builds. With no images found, the pager gets no adapter.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import app.adapter.FullScreenPagerAdapter;
import app.eraser.view.ImageFiles;

import java.io.File;
import java.util.Collections;

public class FullScreenViewActivity extends AppCompatActivity{
	public ViewPager pager;
	public FullScreenPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_fullscreen_view);
		pager = (ViewPager) findViewById(R.id.pager);
		ImageFiles.images.clear();
		ImageFiles.scanDirectory(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Couple Photo Suit/"));
		Intent intent=getIntent();

		int position = intent.getIntExtra("ImagePosition", 0);
		if (ImageFiles.images.size() != 0) {

			// Reverse of natural String order. For example, paths b.jpg, a.jpg and c.jpg end up as
			// c, b, a.
			Collections.sort(ImageFiles.images);
			Collections.reverse(ImageFiles.images);
			pagerAdapter = new FullScreenPagerAdapter(this,
					ImageFiles.images);
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(position);
		}
	}


}
