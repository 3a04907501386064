/*
 * Ad listener for the splash screen that calls SplashActivity.loadInterstitial each time an ad is
 * closed; open and load events do nothing.
 */
package app.ads.screens;

import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.SplashActivity;

public class SplashAdHandler extends com.google.android.gms.ads.AdListener {

  public final SplashActivity activity;

  public SplashAdHandler(SplashActivity splashActivity) {
    super();
    activity = splashActivity;
  }

  @Override
  public void onAdClosed() {
    SplashActivity.loadInterstitial(activity);
  }

  @Override
  public void onAdOpened() {
  }

  @Override
  public void onAdLoaded() {
  }
}
