package com.syvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.cocos2dx.lua.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The app from its launcher: the splash, then the game activity with the SDK started. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the activity that an intent names, as Android does with the intent it was sent. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void splashHandsOverToTheGameWithTheSdkStarted() throws Exception {
        Utils.m_mainActivity = null;
        Utils.m_ZenvoNoInitSuccess = false;
        Utils.m_aliInitSuccess = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);

        ImageView iv = (ImageView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        int splashId = app.getResources().getIdentifier("splash", "drawable", app.getPackageName());
        assertTrue(splashId != 0);
        assertEquals(splashId, shadowOf(iv.getDrawable()).getCreatedFromResId());

        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("org.cocos2dx.lua.AppActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity appActivity = start(next);
        assertSame(appActivity, Utils.m_mainActivity);
        assertTrue(Utils.m_ZenvoNoInitSuccess);
        assertTrue(Utils.m_aliInitSuccess);
        assertTrue(ShadowLog.getLogsForTag("ZenvoNoPaySDK").stream().anyMatch(l -> l.msg.equals("onActivityResumed AppActivity")));
    }
}
