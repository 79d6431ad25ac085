/*
 * Robolectric tests of app start-up, built on GameRun's reset before each test and its log
 * helpers. The first test walks the whole start. The splash runs its delayed stop on the paused
 * main looper, starts MainActivity and finishes. MainActivity's SDK init then answers through the
 * looper, leaving a game view and a bottom-aligned loading bar whose progress moves as real time
 * passes. The second test fails init by hand and checks that no game view is added and nothing
 * reaches the game side.
 */
package com.mellelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The launcher's splash, SDK init and game start, and the loading bar. Run alone,
 * it is the app's start, and prints the app's log and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends GameRun {

    @Test
    public void splashStartsTheGameWithTheLoadingBarOnTop() throws Exception {
        ShadowLog.stream = System.out;
        // Set before MainActivity is built below; with a version under 2.0, MainActivity shows a
        // toast and builds no game.
        setGlEsVersion(0x20000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View splashView = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) splashView.getBackground()).getColor());
        // Nothing has started yet, because the splash's stop is posted with a delay and the paused
        // looper has not advanced.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the looper by exactly the splash time runs the delayed onSplashStop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Init answers through a posted runnable, so the toast and the game view appear only after
        // idling.
        idle();
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        ViewGroup content = main.findViewById(android.R.id.content);
        View gameView = content.getChildAt(0);
        View loading = content.getChildAt(1);
        assertEquals(2, content.getChildCount());
        // The first line the game side receives is the start call carrying the game's URL.
        assertEquals("start https://game.example:9002/datacenter/dcapi/client/quickbtbox_client.htm",
                received().get(0));
        assertEquals("FrameLayout", gameView.getClass().getSimpleName());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) loading.getLayoutParams()).gravity);
        SeekBar bar = loading.findViewById(R.id.bar);
        TextView text = loading.findViewById(R.id.textLoading);
        assertEquals(main.getString(R.string.txt_loading), text.getText().toString());

        // The bar is read after real time has passed, so it is expected partway along: above 0 and
        // below 100.
        Thread.sleep(500);
        idle();
        int progress = bar.getProgress();
        assertTrue("bar at " + progress, progress > 0 && progress < 100);
        System.out.println("screen: toast " + ShadowToast.getTextOfLatestToast() + "; game view "
                + gameView.getClass().getSimpleName() + "; loading bar at " + progress + " \""
                + text.getText() + "\" at the bottom");
    }

    @Test
    public void initFailureShowsToastAndNoGame() {
        // The activity is only created and the looper is not idled, so init's own posted answer
        // has not run; the test fires onFailed directly instead.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        QuickSDK.getInstance().getInitNotifier().onFailed("-1", "init failed");
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // One child, against the two that a successful init leaves.
        assertEquals(1, content.getChildCount());
        assertTrue(received().isEmpty());
    }
}
