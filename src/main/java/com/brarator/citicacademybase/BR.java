/*
 * Integer ids for the data-binding variables of the base module's layouts, numbered from 1 in
 * alphabetical order of name.
 */
package com.brarator.citicacademybase;

public class BR {
  /**
   * Id 0 stands for all properties at once, so a change reported with it refreshes every binding
   * expression.
   */
  public static final int _all = 0;

  public static final int background = 1;

  public static final int downloadViewProgress = 2;

  public static final int downloadViewStatus = 3;

  public static final int item = 4;

  public static final int playProgress = 5;

  public static final int playViewStatus = 6;

  public static final int position = 7;

  public static final int themeUtils = 8;

  public static final int titleSelected = 9;
}
