/*
 * Keeps the app's settings and counters in one private SharedPreferences file, one key per value,
 * through pairs of static setters and getters. The class holds no state of its own and reopens the
 * file through the given Context on every call. Each getter supplies its own default when its key
 * has never been written, so a fresh install reads 0, false, "eng", 10, true or the text "false",
 * depending on the value. Each setter writes synchronously with commit before returning, and a
 * setter and its getter must agree on both the key and the stored type.
 */
package com.teldavan.imagetotext.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static boolean setPageNumber(Context mContext, int iPageNum) {
        // Every method opens this same file name in private mode, so other apps cannot read it.
        // Renaming the file or any key leaves earlier stored values unreachable, and the getters
        // fall back to their defaults.
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        // Stored as an int. SharedPreferences throws ClassCastException if a getter later reads
        // this key as another type, so the put and get types must match.
        editor.putInt("gddg", iPageNum);
        // commit blocks until the write reaches disk and reports whether it succeeded; this is the
        // only setter that passes that result back to the caller.
        return editor.commit();
    }

    public static int getPageNumber(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        return pref.getInt("gddg", 0);
    }

    // *************************************
    // **** saved path.*******
    public static void setSavedPath(Context mContext, String s) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("ererter", s);
        // The commit result is dropped here and in the setters below, so a failed write goes
        // unnoticed and the getter keeps returning the old value or the default.
        editor.commit();
    }

    public static String getSavedPath(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        // With nothing saved, this returns the literal text "false" rather than null, so an unset
        // path reads as that text.
        return pref.getString("ererter", "false");
    }

    // *************************************
    // **** lang code.*******
    public static void setOcrLanguage(Context mContext, String sText) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("hdhdhdsryer", sText);
        editor.commit();
    }

    public static String getOcrLanguage(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        // Reads "eng" until a language has been stored.
        return pref.getString("hdhdhdsryer", "eng");
    }


    public static void setSortOrder(Context mContext, int iSort) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        // listDocuments in AppUtils reads this value. 0 sorts names A to Z ignoring case and 1
        // sorts them Z to A. Values 2 to 5 are passed to FileSortComparator, and any other number
        // leaves the order that listFiles gave.
        editor.putInt("ewrerer", iSort);
        editor.commit();
    }

    public static int getSortOrder(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        return pref.getInt("ewrerer", 0);
    }

    public static void setDarkMode(Context mContext, boolean isDark) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("gdfgfgdfg", isDark);
        editor.commit();
    }

    public static boolean isDarkMode(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        return pref.getBoolean("gdfgfgdfg", false);
    }

    public static void setFontSize(Context mContext, int iSize) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putInt("gdfgdfggdfg", iSize);
        editor.commit();
    }

    public static int getFontSize(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        // Reads 10 before any write. No range is checked on either side, so any int, including
        // zero or a negative, comes back as stored.
        return pref.getInt("gdfgdfggdfg", 10);
    }

    public static void setAutoSave(Context mContext, boolean isAuto) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("bdfgdf", isAuto);
        editor.commit();
    }

    public static boolean isAutoSave(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        // Defaults to true, so this setting is on until explicitly turned off, unlike the other
        // boolean flags here, which all start false.
        return pref.getBoolean("bdfgdf", true);
    }

    public static void setFileType(Context mContext, int iType) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putInt("xcbbxcvb", iType);
        editor.commit();
    }

    public static int getFileType(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        return pref.getInt("xcbbxcvb", 0);
    }

    public static void setSoundEnabled(Context mContext, boolean isEnabled) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ssfsdfsd", isEnabled);
        editor.commit();
    }

    public static boolean isSoundEnabled(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        return pref.getBoolean("ssfsdfsd", false);
    }

    public static void setGems(Context mContext, int iGems) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        // The count is stored exactly as passed, with no bounds applied, and reading it back
        // before any write gives 0.
        editor.putInt("gmsdfgs", iGems);
        editor.commit();
    }

    public static int getGems(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        return pref.getInt("gmsdfgs", 0);
    }

    public static void setAdsRemoved(Context mContext, boolean isRemoved) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("rmvdsfds", isRemoved);
        editor.commit();
    }

    public static boolean isAdsRemoved(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        return pref.getBoolean("rmvdsfds", false);
    }

    public static void setGridView(Context mContext, boolean isGrid) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("grdvwsdf", isGrid);
        editor.commit();
    }

    public static boolean isGridView(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        // The home list starts as a vertical list.
        return pref.getBoolean("grdvwsdf", false);
    }

    public static void setRateState(Context mContext, int iState) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        // Overwrites the previous state; no increment happens here, so any counting has to read
        // getRateState, add to it and write the result back.
        editor.putInt("rtstsdfs", iState);
        editor.commit();
    }

    public static int getRateState(Context mContext) {
        final SharedPreferences pref = mContext.getSharedPreferences("hdhdfh", Context.MODE_PRIVATE);
        // Counts the "later" answers on the rate screen. Rating sets a value past 3, after which
        // back no longer offers the rate screen.
        return pref.getInt("rtstsdfs", 0);
    }

}
