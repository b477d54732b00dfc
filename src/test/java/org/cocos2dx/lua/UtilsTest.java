package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Utils' own calls, made as Lua makes them on the started game. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity game;
    private SharedPreferences prefs;

    @Before
    public void startGame() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        prefs = game.getSharedPreferences("Cocos2dxPrefsFile", 0);
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void clientVersionComparesTheStoredVersionWithTheBundledOne() {
        assertEquals("1.0.0.0", Utils.getClientVersion());
        assertTrue(Utils.compaireVersion(game));

        prefs.edit().putString("current-version-code", "1.0.2.0").commit();
        assertEquals("1.0.2.0", Utils.getClientVersion());
        assertFalse(Utils.compaireVersion(game));
        prefs.edit().putString("current-version-code", "0.9.9.9").commit();
        assertTrue(Utils.compaireVersion(game));
        prefs.edit().putString("current-version-code", "1.0.0.0.1").commit();
        assertFalse(Utils.compaireVersion(game));
    }

    @Test
    public void loadLibraryTakesTheNewLibraryThenThePrivatePatchAndFailsOnABadOne() throws Exception {
        prefs.edit().putString("current-version-code", "9.0.0.0").commit();
        byte[] realLibrary = Files.readAllBytes(Paths.get(System.getProperty("java.home"), "lib", "libzip.so"));
        File libs = new File(game.getFilesDir(), "libs");
        libs.mkdirs();
        Files.write(new File(libs, "libgame.so").toPath(), new byte[]{1});
        Files.write(new File(libs, "libgame.so.new").toPath(), realLibrary);
        assertTrue(Utils.loadLibrary(game, "game"));
        assertFalse(new File(libs, "libgame.so.new").exists());
        assertEquals(realLibrary.length, new File(libs, "libgame.so").length());

        File patch = new File(game.getFilesDir(), "patch/libs/armeabi-v7a/libpatch.so");
        patch.getParentFile().mkdirs();
        Files.write(patch.toPath(), realLibrary);
        assertTrue(Utils.loadLibrary(game, "patch"));
        assertEquals(realLibrary.length, new File(libs, "libpatch.so").length());

        File shared = new File(Utils.getExternalFilesDir_(game) + "/patch/libs/armeabi-v7a/libshared.so");
        shared.getParentFile().mkdirs();
        Files.write(shared.toPath(), realLibrary);
        Utils.loadLibrary(game, "shared");
        assertFalse(new File(libs, "libshared.so").exists());

        Files.write(new File(libs, "libbad.so").toPath(), new byte[]{1});
        assertFalse(Utils.loadLibrary(game, "bad"));
        assertTrue(logs("cocos2d-x").contains("load library bad failed"));
    }

    @Test
    public void installApkOpensAnExistingPackageOnly() throws Exception {
        Utils.installApk(new File(game.getCacheDir(), "missing.apk").getPath());
        assertNull(shadowOf(game).getNextStartedActivity());

        File apk = new File(game.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1});
        Utils.installApk(apk.getPath());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("file://" + apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void restartAppSchedulesTheRunningActivity() {
        Utils.restartApp();
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(new ComponentName(game, AppActivity.class), restart.getComponent());
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void appAndDeviceFacts() {
        assertEquals(1, Utils.getVersionCode());
        assertEquals("1.0.0", Utils.getVersionName());
        assertEquals("official", Utils.getMarketCode());
        assertNull(Utils.getMetaData("NO_SUCH_KEY"));
        assertEquals(AppActivity.class.getName(), Utils.getClassName(game));
        assertEquals(35, Utils.getOSBuildSDK());
        assertEquals("zenvono", Utils.getSDKType());
        assertEquals(3475, Utils.getSDKAppID());
        assertEquals(game.getExternalFilesDir(null).getAbsolutePath(), Utils.getDownloadDir());

        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("865166020000001");
        assertEquals("865166020000001", Utils.getIMEI());
        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId(null);
        // Utils reads ANDROID_ID through Settings.System, which Android forwards to Secure and this host keeps apart.
        Settings.System.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c2a");
        assertEquals("9f3c2a", Utils.getIMEI());

        Utils.openURL("https://game.example/news");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://game.example/news"), view.getData());
    }

    @Test
    public void callLuaOnGLThreadPassesNullsAsEmptyAndNeedsAnActivity() throws Exception {
        Utils.callLuaOnGLThread(7, "done", 3, null, "b", null);
        CountDownLatch ran = new CountDownLatch(1);
        ((Cocos2dxActivity) game).runOnGLThread(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("callLua 7 done 3  b "), logs("Lua"));

        Field context = Cocos2dxActivity.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
        Utils.callLuaOnGLThread(8, "lost", 0, "", "", "");
        assertTrue(logs("cocos2d-x").contains("callLuaOnGLThread Cocos2dxActivity is null lost"));
    }

    @Test
    public void buglyCrashTestRaisesBuglysTestCrash() {
        assertThrows(RuntimeException.class, Utils::buglyCrashTest);
    }

    @Test
    public void yunCengAddressAnswersLuaWithTheRouteOrTheError() {
        Utils.doAliYunCengIP("192.0.2.10", "7001");
        Utils.doAliYunCengIP("192.0.2.10", "none");
        Utils.m_aliInitSuccess = false;
        Utils.doAliYunCengIP("192.0.2.10", "7001");
        assertEquals(List.of("onGetEncrypIpAndPortNotify 0 {\"ip\":\"192.0.2.10\",\"port\":\"7001\"}",
                "onGetEncrypIpAndPortNotify 1 encryp ip error:192.0.2.10 none",
                "onGetEncrypIpAndPortNotify 1 encryp ip error:192.0.2.10 7001"), logs("Lua"));
    }
}
