/*
 * Hooks into the SDK splash screen: it paints the background white, and when the splash stops it
 * opens MainActivity and finishes itself, so Back does not return here.
 */
package com.mellelio;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
