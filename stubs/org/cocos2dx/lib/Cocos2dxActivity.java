/*
 * Stand-in for the cocos2d-x engine's activity: it keeps the running activity as the engine's
 * context and runs queued work on one "GL" thread. No GL surface or renderer is made.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread");
        t.setDaemon(true);
        return t;
    });

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        // This runs on a plain daemon executor thread, whereas cocos2d-x queues the runnable on
        // its GL surface view's render thread.
        GL_THREAD.execute(runnable);
    }
}
