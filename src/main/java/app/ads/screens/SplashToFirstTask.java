/*
 * Runnable that starts FirstActivity and finishes the splash activity, so Back does not return to
 * it, and then calls SplashActivity.showInterstitial.
 */
package app.ads.screens;

import android.content.Intent;

import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.FirstActivity;
import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.SplashActivity;

public class SplashToFirstTask implements Runnable {

    public final SplashActivity activity;

    public SplashToFirstTask(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, FirstActivity.class));
        activity.finish();
        SplashActivity.showInterstitial();
    }
}
