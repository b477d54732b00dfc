/*
 * Stand-in for the Lua side of Utils' natives: a Robolectric shadow (registered in
 * robolectric.properties) that logs, under the tag "Lua", each call the Java code makes.
 */
package org.cocos2dx.lua;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Utils.class)
public class ShadowUtils {
    public static final String TAG = "Lua";

    private static void lua(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        Log.i(TAG, line.toString());
    }

    @Implementation
    protected static void callLua(int cb, String message, int time, String str2, String str3, String str4) {
        lua("callLua", cb, message, time, str2, str3, str4);
    }

    @Implementation
    protected static void onLoginSuccessNotify(String userId, String userName, String sessionToken, String channelId, String channelUserId, String extra1, String extra2, String extra3, String extra4) {
        lua("onLoginSuccessNotify", userId, userName, sessionToken, channelId, channelUserId, extra1, extra2, extra3, extra4);
    }

    @Implementation
    protected static void onLoginFailedNotify(String errCode, String errMsg, String extra) {
        lua("onLoginFailedNotify", errCode, errMsg, extra);
    }

    @Implementation
    protected static void onLogoutSuccessNotify(String message) {
        lua("onLogoutSuccessNotify", message);
    }

    @Implementation
    protected static void onLogoutFailedNotify(String message) {
        lua("onLogoutFailedNotify", message);
    }

    @Implementation
    protected static void onChangeUserAccountNotify(String message) {
        lua("onChangeUserAccountNotify", message);
    }

    @Implementation
    protected static void onPaySuccessNotify(String message) {
        lua("onPaySuccessNotify", message);
    }

    @Implementation
    protected static void onPayFailedNotify(String errCode, String errMsg, String extra) {
        lua("onPayFailedNotify", errCode, errMsg, extra);
    }

    @Implementation
    protected static void onGetEncrypIpAndPortNotify(String rst, String msg) {
        lua("onGetEncrypIpAndPortNotify", rst, msg);
    }
}
