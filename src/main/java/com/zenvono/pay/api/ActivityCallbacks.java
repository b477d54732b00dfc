package com.zenvono.pay.api;

import android.app.Application;

/**
 * The activity lifecycle callbacks that the SDK proxy receives.
 */
public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {
}
