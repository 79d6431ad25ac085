/*
 * Base class for the Robolectric tests. It resets the process-wide login, notifier, account and
 * payment state before each test. It also sets the device's GL ES version and starts MainActivity.
 * The private nativeAndroid game bridge is reached by reflection. Game-side traffic is read back
 * from Robolectric's captured log under the bridge's TAG, and SDK calls under the QuickSDK tag, so
 * tests check log lines. SDK answers are posted to the paused main looper, and idle runs them.
 */
package com.mellelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as Android does and plays the game's script and the SDK against it. */
public abstract class GameRun {
    protected MainActivity activity;
    protected EgretNativeAndroid game;

    /**
     * These instances outlive each test in the JVM, so login state, notifiers, the account that
     * login answers with and the pay answer are reset before every test.
     */
    @Before
    public void clearState() {
        LoginHelper.instance().setLogin(false);
        LoginHelper.instance().setOnlineUser(null);
        QuickSDK.getInstance().setLoginNotifier(null).setLogoutNotifier(null)
                .setSwitchAccountNotifier(null).setExitNotifier(null).setPayNotifier(null);
        User.getInstance().setAccount(null);
        Payment.getInstance().setAnswer(Payment.Answer.UNPAID);
    }

    /** The device's OpenGL ES version, as ConfigurationInfo gives it (0x20000 is 2.0). */
    protected static void setGlEsVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** MainActivity on a device with OpenGL ES 2.0, once the SDK's init has answered. */
    protected MainActivity startGame() throws Exception {
        setGlEsVersion(0x20000);
        // setup runs create, start, resume and visible; the idle then lets init's posted answer
        // run, so the game exists when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The bridge is a private field read by reflection, so renaming it in MainActivity breaks
        // every test that plays the game.
        Field field = MainActivity.class.getDeclaredField("nativeAndroid");
        field.setAccessible(true);
        game = (EgretNativeAndroid) field.get(activity);
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's script calling an interface that MainActivity bound. */
    protected void play(String name, String message) {
        // Calls the interface as the script would, then runs what that posts to the main looper.
        game.callInterface(name, message);
        idle();
    }

    /** What the game side has received, in order, as "name: message". */
    protected static List<String> received() {
        return logs(EgretNativeAndroid.TAG);
    }

    /**
     * The messages of all captured log lines under the tag, oldest first; an empty list if there
     * are none.
     */
    protected static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            lines.add(item.msg);
        return lines;
    }

    protected static UserInfo account(String uid, String token) {
        UserInfo user = new UserInfo();
        user.setUID(uid);
        user.setUserName("player " + uid);
        user.setToken(token);
        return user;
    }

    protected void logIn(String uid, String token) {
        // User's login answers with this account once onLogin reaches it.
        User.getInstance().setAccount(account(uid, token));
        play("onLogin", "");
    }
}
