package app.ads.screens;

import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.BackActivity;

public class BackAdHandler extends c.d.b.a.a.b_2 {

  public final BackActivity activity;

  public BackAdHandler(BackActivity backActivity) {
    super();
    activity = backActivity;
  }

  @Override
  public void a() {
    // Only this callback reaches the activity; every other override here does nothing.
    BackActivity.a(activity);
  }

  @Override
  public void a(int errorCode) {
  }

  @Override
  public void c() {
  }

  @Override
  public void d() {
  }

  @Override
  public void e() {
  }
}
