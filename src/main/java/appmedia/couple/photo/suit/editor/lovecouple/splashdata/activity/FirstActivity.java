/*
 * Builds the home screen once in onCreate and keeps nothing in fields, so every listener and
 * adapter lives only through the views. The two buttons each start one screen, SuitActivity or
 * MyAlbumActivity. A horizontal list is filled from three string-array resources read through
 * SplashActivity.promoList. A native install-ad load starts on every create. populateNativeAd is a
 * static helper that copies a loaded ad's headline, body, call to action and icon into its view.
 * Back does not finish this activity; it opens BackActivity on top of it.
 */
package appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.screens.FirstAdStub;
import app.ads.screens.FirstNativeAdListener;
import app.list.adapters.PopularListAdapter;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.MyAlbumActivity;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.SuitActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * Home screen: start a new suit, open my creations, the promoted apps and a native ad. Back
 * opens the exit screen.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the first layout pass already runs
        // without the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this, SuitActivity.class));
            }
        });
        findViewById(R.id.btn_creation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this, MyAlbumActivity.class));
            }
        });

        RecyclerView appList = (RecyclerView) findViewById(R.id.rv_popular);
        appList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The three arrays are read separately and passed to the adapter as three lists, always in
        // the order links, icons, titles.
        appList.setAdapter(new PopularListAdapter(this,
                SplashActivity.promoList(this, R.array.promo_links),
                SplashActivity.promoList(this, R.array.promo_icons),
                SplashActivity.promoList(this, R.array.promo_titles)));

        // The loader only asks for app install ads. Both FirstNativeAdListener and FirstAdStub
        // receive this activity. Each onCreate sends a new request, so a recreated activity loads
        // a new ad.
        new AdLoader.Builder(this, "ca-app-pub-3940256099942544/2247696110")
                .forAppInstallAd(new FirstNativeAdListener(this))
                .withAdListener(new FirstAdStub(this))
                .build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so this screen stays in the back stack under
        // BackActivity instead of finishing.
        startActivity(new Intent(this, BackActivity.class));
    }

    // Fills advance_native_layout's views from the ad and hands the ad to its view.
    public static void populateNativeAd(Activity activity, NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(ad.getBody());
        ((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(ad.getCallToAction());
        ((ImageView) adView.findViewById(R.id.ad_icon)).setImageDrawable(ad.getIcon().getDrawable());
        // The ad is attached only after all asset views hold its content, so the view is complete
        // when the ad is bound to it.
        adView.setNativeAd(ad);
    }
}
