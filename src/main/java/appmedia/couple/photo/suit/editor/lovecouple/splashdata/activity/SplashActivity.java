/*
 * Acts as the launcher screen: it fills a three-column grid of promoted apps, creates and loads
 * the shared interstitial, and posts SplashToFirstTask to run 3000 ms later. The static
 * interstitialAd is the state that the other screens share. It is null until a SplashActivity has
 * run onCreate, and each later onCreate replaces it. showInterstitial, afterScreenChange and
 * onImageSaved all check for null and isLoaded before showing it. promoList turns a string-array
 * resource into a resizable list, both for this screen and for FirstActivity.
 */
package appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.screens.SplashAdHandler;
import app.ads.screens.SplashToFirstTask;
import app.list.adapters.SplashListAdapter;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher screen: shows the promoted apps, then moves on by itself to FirstActivity. It also
 * loads the app's one interstitial ad, which the other screens show through the static methods.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * This is null until the first onCreate, and every onCreate replaces it with a new ad.
     */
    public static InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        RecyclerView appList = (RecyclerView) findViewById(R.id.rv_splash);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        appList.setAdapter(new SplashListAdapter(this,
                promoList(this, R.array.promo_links),
                promoList(this, R.array.promo_icons),
                promoList(this, R.array.promo_titles)));

        // The ad is built on the application context because it is kept in a static field that
        // outlives this activity.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        // The listener is set before loadAd, so it also receives the events of this first load.
        interstitialAd.setAdListener(new SplashAdHandler(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // A Handler made without a Looper uses the calling thread's looper, which is the main one
        // here. The ad load above never delays this hand-over.
        new Handler().postDelayed(new SplashToFirstTask(this), 3000);
    }

    // A promoted-apps string array as the list adapters take it.
    public static ArrayList<String> promoList(Activity activity, int arrayId) {
        // Arrays.asList returns a fixed-size view, so its contents are copied into a new
        // ArrayList. An empty resource array gives an empty list.
        return new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(arrayId)));
    }

    // The interstitial was closed: load the next one.
    public static void loadInterstitial(SplashActivity splashActivity) {
        // The same InterstitialAd object is reused with a fresh request.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Shows the interstitial when one is loaded (none is before the splash screen has run).
    public static void showInterstitial() {
        // The null check covers callers that run before any splash onCreate. If the ad is still
        // loading or its load failed, nothing is shown and this method does not retry.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Only delegates to showInterstitial; onImageSaved below does the same.
     */
    public static void afterScreenChange() {
        showInterstitial();
    }

    public static void onImageSaved() {
        showInterstitial();
    }
}
