package app.ads.screens;

import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.BackActivity;

public class BackAdStub extends c.d.b.a.a.b_2 {
  public BackAdStub(BackActivity backActivity) {
    super();
  }

  @Override
  public void a(int errorCode) {
  }
}
