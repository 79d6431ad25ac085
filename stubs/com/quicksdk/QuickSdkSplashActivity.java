package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the channel SDK's splash screen: a full-window view in the subclass's background
 * colour, then onSplashStop on the main looper once the splash time is over.
 */
public abstract class QuickSdkSplashActivity extends Activity {
    public static final long SPLASH_MILLIS = 2000;

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        // A plain colour view and a fixed 2000 ms wait stand for the SDK's splash.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }
}
