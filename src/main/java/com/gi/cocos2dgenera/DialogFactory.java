/*
 * Holds a single fixed dialog layout resource id as a constant.
 */
package com.gi.cocos2dgenera;

public final class DialogFactory
{
  public static final class DialogIds
  {
    public static final int dialogLayoutId = 2130903060;
  }
}
