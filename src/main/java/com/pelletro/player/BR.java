/*
 * Gives each bindable property name a fixed int id from 0 to 9, and DataBinderMapperImpl's
 * InnerBrLookup maps these same ids back to their names.
 */
package com.pelletro.player;

public class BR {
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
