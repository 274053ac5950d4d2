package com.gi.cocos2dgenera;

public final class DialogFactory
{
  public static final class DialogIds
  {
    public static final int dialogLayoutId;

    static {
      // Fixed layout resource id; it must match the id generated for the layout in this app's
      // resources.
      dialogLayoutId = 2130903060;
    }
  }
}
