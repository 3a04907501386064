/*
 * Ad listener for the first screen that keeps no reference to its activity and ignores load
 * failures.
 */
package app.ads.screens;

import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.FirstActivity;

public class FirstAdStub extends com.google.android.gms.ads.AdListener {
  public FirstAdStub(FirstActivity firstActivity) {
    super();
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
  }
}
