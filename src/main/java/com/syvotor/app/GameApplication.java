package com.syvotor.app;

import android.app.Application;

import com.zenvono.pay.ZenvoNoSDK;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before any game activity starts, so each lifecycle reaches the SDK once its
        // proxy is set.
        ZenvoNoSDK.init(this);
        registerActivityLifecycleCallbacks(ZenvoNoSDK.getActivityCallbacks());
    }
}
