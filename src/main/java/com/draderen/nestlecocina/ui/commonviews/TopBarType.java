/*
 * Top bar variants, each with a fixed int code from 0 to 7 returned by getValue.
 */
package com.draderen.nestlecocina.ui.commonviews;

public enum TopBarType
{
  EMPTY(0),
  HOME(1),
  MENUPLANNER(2),
  SEARCHRESULTS_RECIPES(3),
  SEARCHRESULTS_INGREDIENTS(4),
  RECIPEDETAIL(5),
  VIDEOPLAYER(6),
  IMPORT_RECIPES(7);

  private int value;
  TopBarType(int value)
  {
    this.value = value;;
  }

  public int getValue()
  {
    return value;
  }
}
