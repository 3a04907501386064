package app.ads.screens;

import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.SplashActivity;

public class SplashAdHandler extends c.d.b.a.a.b_2 {

  public final SplashActivity activity;

  public SplashAdHandler(SplashActivity splashActivity) {
    super();
    activity = splashActivity;
  }

  @Override
  public void a() {
    // Only this callback reaches the activity; the other overrides do nothing.
    SplashActivity.a(activity);
  }

  @Override
  public void d() {
  }

  @Override
  public void e() {
  }
}
