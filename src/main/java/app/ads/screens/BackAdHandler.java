/*
 * Ad listener for the back screen whose only action is calling BackActivity.closeApp once the ad
 * is closed; every other ad event is ignored.
 */
package app.ads.screens;

import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.BackActivity;

public class BackAdHandler extends com.google.android.gms.ads.AdListener {

  public final BackActivity activity;

  public BackAdHandler(BackActivity backActivity) {
    super();
    activity = backActivity;
  }

  @Override
  public void onAdClosed() {
    BackActivity.closeApp(activity);
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
  }

  @Override
  public void onAdLeftApplication() {
  }

  @Override
  public void onAdOpened() {
  }

  @Override
  public void onAdLoaded() {
  }
}
