package app.ads.screens;

import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.FirstActivity;

public class FirstAdStub extends c.d.b.a.a.b_2 {
  public FirstAdStub(FirstActivity firstActivity) {
    super();
  }

  @Override
  public void a(int errorCode) {
  }
}
