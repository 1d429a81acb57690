/*
 * Resolves the app's theme colors from server-provided constants, falls back to built-in defaults,
 * and caches them as public int fields on one lazily created shared instance. getInstance builds
 * the instance and fills the fields through updateColors, which calls one private getter per
 * field. Each getter passes its key and default color to getColorFromConstantsWithID, which looks
 * the key up in MyApp.dataManager. The values read at the first getInstance stay in the fields
 * until updateColors runs again.
 */
package com.meldazo.aisal.mysystem;

import android.graphics.Color;

import com.meldazo.aisal.dao.MyConstants;

import org.apache.commons.lang3.StringUtils;

public class MyAppColors {

    /**
     * Colors are packed ARGB ints, as returned by Color.parseColor or the Color constants. Callers
     * read these fields directly.
     */
    public int colorMainTheme;
    public int colorTopBarBackground;
    public int colorTopBarText;
    public int colorButtonDownloadBackground;
    public int colorButtonDownloadText;
    public int colorButtonOpenMediaBackground;
    public int colorButtonOpenMediaText;
    public int colorProgressBar;
    public int colorPagesManagerBackground;
    public int colorPagesBackground;
    public int colorPagesText;
    public int colorNewsListBackground;
    public int colorNewsBackground;

    /**
     * Stays null until the first getInstance call creates and fills it.
     */
    private static MyAppColors instance = null;

    private MyAppColors() {
    }

    public static MyAppColors getInstance() {

        if (instance == null) {
            instance = new MyAppColors();
            instance.updateColors();
        }
        return instance;
    }

    /**
     * Re-reads every color from the current constants. Call it after the constants change, because
     * otherwise the fields keep the values from the first getInstance.
     */
    public void updateColors() {
        colorMainTheme = getColorMainTheme();
        colorTopBarBackground = getColorTopBarBackground();
        colorTopBarText = getColorTopBarText();
        colorButtonDownloadBackground = getColorButtonDownloadBackground();
        colorButtonDownloadText = getColorButtonDownloadText();
        colorButtonOpenMediaBackground = getColorButtonOpenMediaBackground();
        colorButtonOpenMediaText = getColorButtonOpenMediaText();
        colorProgressBar = getColorProgressBar();
        colorPagesManagerBackground = getColorPagesManagerBackground();
        colorPagesBackground = getColorPagesBackground();
        colorPagesText = getColorPagesText();
        colorNewsListBackground = getColorNewsListBackground();
        colorNewsBackground = getColorNewsBackground();
    }

    /*
        Color values inside CONSTANTS objects are hex strings parsed with
        Color.parseColor, e.g. "#RRGGBB" or "#AARRGGBB" (the first two
        characters after '#' being the opacity).
     */

    private static final String KEY_SERVER_COLOR_MAIN_THEME = "KEY_SERVER_COLOR_MAIN_THEME";
    /**
     * Each key's string equals its constant name and is the id passed to
     * MyApp.dataManager.getConstants.
     */
    private static final String KEY_SERVER_COLOR_TOPBAR_BACKGROUND = "KEY_SERVER_COLOR_TOPBAR_BACKGROUND";
    private static final String KEY_SERVER_COLOR_TOPBAR_TEXT = "KEY_SERVER_COLOR_TOPBAR_TEXT";
    private static final String KEY_SERVER_COLOR_BTN_DOWNLOAD_BACKGROUND = "KEY_SERVER_COLOR_BTN_DOWNLOAD_BACKGROUND";
    private static final String KEY_SERVER_COLOR_BTN_DOWNLOAD_TEXT = "KEY_SERVER_COLOR_BTN_DOWNLOAD_TEXT";
    private static final String KEY_SERVER_COLOR_BTN_OPENMEDIA_BACKGROUND = "KEY_SERVER_COLOR_BTN_OPENMEDIA_BACKGROUND";
    private static final String KEY_SERVER_COLOR_BTN_OPENMEDIA_TEXT = "KEY_SERVER_COLOR_BTN_OPENMEDIA_TEXT";
    private static final String KEY_SERVER_COLOR_PROGRESS_BAR = "KEY_SERVER_COLOR_PROGRESS_BAR";
    private static final String KEY_SERVER_COLOR_PAGES_MANAGER_BACKGROUND = "KEY_SERVER_COLOR_PAGES_MANAGER_BACKGROUND";
    private static final String KEY_SERVER_COLOR_PAGES_BACKGROUND = "KEY_SERVER_COLOR_PAGES_BACKGROUND";
    private static final String KEY_SERVER_COLOR_PAGES_TEXT = "KEY_SERVER_COLOR_PAGES_TEXT";
    private static final String KEY_SERVER_COLOR_NEWSLIST_BACKGROUND = "KEY_SERVER_COLOR_NEWSLIST_BACKGROUND";
    private static final String KEY_SERVER_COLOR_NEWS_BACKGROUND = "KEY_SERVER_COLOR_NEWS_BACKGROUND";

    /**
     * Returns defaultColor when no constants object exists for the id, or when its string value is
     * null, empty or only whitespace (StringUtils.isBlank). Otherwise it parses the value. A value
     * that Color.parseColor cannot read, such as "blue2", throws IllegalArgumentException. Nothing
     * here catches it, so it also ends updateColors.
     */
    public static int getColorFromConstantsWithID(String idConstants, int defaultColor) {

        MyConstants myConstants = MyApp.dataManager.getConstants(idConstants);
        if (myConstants == null) { return defaultColor; }

        if (StringUtils.isBlank(myConstants.getValueString())) {
            return defaultColor;
        }
        else {
            return Color.parseColor(myConstants.getValueString());
        }
    }

    /**
     * A six-digit default such as #63b5e5 gets full opacity, which gives 0xFF63B5E5.
     */
    private int getColorMainTheme() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_MAIN_THEME, Color.parseColor("#63b5e5"));
    }
    private int getColorTopBarBackground() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_TOPBAR_BACKGROUND, Color.parseColor("#f39200"));
    }
    /**
     * Color.WHITE is opaque white, 0xFFFFFFFF.
     */
    private int getColorTopBarText() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_TOPBAR_TEXT, Color.WHITE);
    }
    private int getColorButtonDownloadBackground() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_BTN_DOWNLOAD_BACKGROUND, Color.parseColor("#f9b000"));
    }
    private int getColorButtonDownloadText() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_BTN_DOWNLOAD_TEXT, Color.WHITE);
    }
    private int getColorButtonOpenMediaBackground() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_BTN_OPENMEDIA_BACKGROUND, Color.parseColor("#63b5e5"));
    }
    private int getColorButtonOpenMediaText() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_BTN_OPENMEDIA_TEXT, Color.WHITE);
    }
    private int getColorProgressBar() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_PROGRESS_BAR, Color.parseColor("#63b5e5"));
    }
    private int getColorPagesManagerBackground() {
        // The same light default, #bee4f9, is shared by the pages-manager, news-list and news
        // backgrounds.
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_PAGES_MANAGER_BACKGROUND, Color.parseColor("#bee4f9"));
    }
    private int getColorPagesBackground() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_PAGES_BACKGROUND, Color.parseColor("#ffffff"));
    }
    private int getColorPagesText() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_PAGES_TEXT, Color.parseColor("#1a9ae3"));
    }
    private int getColorNewsListBackground() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_NEWSLIST_BACKGROUND, Color.parseColor("#bee4f9"));
    }
    /**
     * This is the last field that updateColors fills.
     */
    private int getColorNewsBackground() {
        return getColorFromConstantsWithID(KEY_SERVER_COLOR_NEWS_BACKGROUND, Color.parseColor("#bee4f9"));
    }

}
