/*
 * Shows the drawable named "splash" stretched to fill the screen, then after 1500 ms starts the
 * activity named by string in this package and finishes itself. Back presses are ignored during
 * the wait.
 */
package com.syvotor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero for both animation resources asks for no transition animation when this activity
        // appears.
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
        ImageView iv = new ImageView(this);
        // The drawable is looked up by name at runtime, so an absent "splash" resource gives 0
        // here instead of a build error.
        int resId = getResources().getIdentifier("splash", "drawable", getPackageName());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(resId);
        setContentView(iv);
        iv.postDelayed(new Runnable() {
            @Override
            public void run() {
                overridePendingTransition(0, 0);
                Intent intent = new Intent();
                intent.setClassName(SplashActivity.this.getPackageName(), "org.cocos2dx.lua.AppActivity");
                startActivity(intent);

                SplashActivity.this.finish();
            }
        }, 1500);
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

}
