/*
 * Stand-in for Small's plugin upgrade step: there is nothing to upgrade, so it reports finishing
 * on the main thread.
 */
package net.wequick.small;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class UpgradeManager {
    private final Context context;

    public interface b {
        void onFinish();
    }

    public UpgradeManager(Context context) {
        this.context = context;
    }

    public void a(final b listener) {
        Log.d("Small", "upgrade check " + context.getPackageName());
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        });
    }
}
