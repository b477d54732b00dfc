package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenvono.pay.api.ActivityCallbacks;

/**
 * Registered with the Application early; forwards each lifecycle callback to the proxy once one is
 * set, and drops it before.
 */
public class ActivityCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    private volatile ActivityCallbacks proxy;

    public ActivityCallbacksImpl(ActivityCallbacks proxy) {
        this.proxy = proxy;
    }

    public void setProxy(ActivityCallbacks proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityCallbacks p = proxy;
        if (p != null) {
            p.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityCallbacks p = proxy;
        if (p != null) {
            p.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityCallbacks p = proxy;
        if (p != null) {
            p.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityCallbacks p = proxy;
        if (p != null) {
            p.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityCallbacks p = proxy;
        if (p != null) {
            p.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ActivityCallbacks p = proxy;
        if (p != null) {
            p.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityCallbacks p = proxy;
        if (p != null) {
            p.onActivityDestroyed(activity);
        }
    }
}
