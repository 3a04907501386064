/*
 * Ad listener for the back screen that takes the activity but keeps no reference to it, and
 * ignores load failures.
 */
package app.ads.screens;

import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.BackActivity;

public class BackAdStub extends com.google.android.gms.ads.AdListener {
  public BackAdStub(BackActivity backActivity) {
    super();
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
  }
}
