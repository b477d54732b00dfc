/*
 * Stand-in for the cocos2d-x engine's helper: the package name and the engine's stored strings,
 * read from the running activity and its "Cocos2dxPrefsFile" preferences.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    public static String getCocos2dxPackageName() {
        return Cocos2dxActivity.getContext().getPackageName();
    }

    public static String getStringForKey(String key, String defaultValue) {
        return Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, 0).getString(key, defaultValue);
    }
}
