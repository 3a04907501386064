/*
 * Hosts a tabbed pager of sticker pages, one page per category name. setupViewPager creates a
 * StickerFragment for each index, passes the index as an argument and pairs it with its title in
 * StickerPagerAdapter. The tabs are then bound to the pager and take their labels from
 * getPageTitle. The back button simply calls onBackPressed.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import app.sticker.StickerFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends AppCompatActivity {

    public ImageView backButton;

    public ViewPager viewPager;

    public TabLayout tabLayout;

    /**
     * Titles in page order: entry i labels the fragment that receives index i. The setup loop
     * counts to a literal 6, so adding a name here also needs that bound changed.
     */
    public String[] categoryNames = new String[]{"Love", "Text", "Crown", "Jewellery", "Turbans", "Earring"};


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker);

        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set before the tabs are bound below, because setupWithViewPager builds
        // its tabs from the pager's current adapter and page titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);


        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    private void setupViewPager(ViewPager viewPager) {
        StickerActivity.StickerPagerAdapter adapter = new StickerActivity.StickerPagerAdapter(getSupportFragmentManager());

        // One sticker page per category; the fragment reads its category index from "array"
        for (int index = 0; index < 6; index++) {

            Fragment fragment = new StickerFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("array", index);
            fragment.setArguments(bundle);

            // Every page is added before setAdapter runs; if the count changed after that without
            // notifyDataSetChanged, ViewPager would throw IllegalStateException.
            adapter.addFragment(fragment, categoryNames[index]);
        }


        viewPager.setAdapter(adapter);
    }


    /**
     * FragmentPagerAdapter keeps each visited page's fragment in memory and detaches it instead of
     * destroying it, which suits a small fixed set of pages like these six.
     */
    public class StickerPagerAdapter
            extends FragmentPagerAdapter {
        /**
         * addFragment appends to both lists together, keeping entry i of fragments aligned with entry
         * i of titles.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to getCount() minus 1; any other value throws
            // IndexOutOfBoundsException from the list.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same index as getItem, so the tab label always matches its page.
            return this.titles.get(position);
        }
    }
}
