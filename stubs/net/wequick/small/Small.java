/*
 * Stand-in for the Small plugin framework: it loads no plugins; setUp reports completion on the
 * main thread, as the framework does once its plugins are ready.
 */
package net.wequick.small;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Small {
    private static final String TAG = "Small";
    private static boolean loadFromAssets;

    public interface b {
        void onComplete();
    }

    public static void setLoadFromAssets(boolean flag) {
        loadFromAssets = flag;
    }

    public static void preSetUp(Application app) {
        Log.d(TAG, "preSetUp " + app.getPackageName() + " loadFromAssets " + loadFromAssets);
    }

    public static void setUp(Context context, final b listener) {
        Log.d(TAG, "setUp " + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "setUp complete");
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }
}
