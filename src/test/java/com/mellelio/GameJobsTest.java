/*
 * Drives MainActivity through each kind of call it handles. Game-script messages go through
 * GameRun.play, SDK notifier callbacks are fired directly on QuickSDK, and Android lifecycle, back
 * and focus events are sent to the activity. Outcomes are read from shared places: the game-side
 * log, Robolectric's toast and dialog shadows, the LoginHelper instance, and the role and order
 * that User and Payment record. SDK answers are posted to the paused main looper, so each call is
 * followed by an idle or a timed idleFor before anything is checked.
 */
package com.mellelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The game's, the SDK's and Android's calls into MainActivity, each played as they would come. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends GameRun {
    /**
     * Every key the role handlers read; filled gives each one the value key-1, so the SDK's role
     * map shows which game key fed which field.
     */
    private static final String[] ROLE_KEYS = {"serverId", "serverName", "userRoleName", "userRoleId",
            "userRoleLevel", "vipLevel", "userRoleBalance", "partyName", "roleCreateTime", "partyId",
            "gameRoleGender", "gameRolePower", "partyRoleId", "partyRoleName", "professionId",
            "profession", "friendlist"};
    /**
     * Order keys without amount, so filled(ORDER_KEYS) on its own makes an order that starts no
     * payment.
     */
    private static final String[] ORDER_KEYS = {"cpOrderNo", "subject", "goodsId", "extrasParams",
            "serverId", "userServer", "userRoleName", "userRoleId", "userLevel"};
    /**
     * The three flags of the immersive mode; checks mask with them so that other visibility bits
     * don't matter.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * The newest game-side line; throws IndexOutOfBoundsException if nothing was received.
     */
    private static String last() {
        return received().get(received().size() - 1);
    }

    /**
     * Runs the main-looper tasks due within the next 200 ms; used where the shell reopens login
     * after a delay that a plain idle does not reach.
     */
    private static void wait200Millis() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * For example, keys {a, b} give {"a":"a-1","b":"b-1"}.
     */
    private static JSONObject filled(String[] keys) throws Exception {
        JSONObject json = new JSONObject();
        for (String key : keys)
            json.put(key, key + "-1");
        return json;
    }

    /**
     * Presses back, then the dialog's positive button; the idle runs whatever that posts.
     */
    private void confirmBack() {
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void noOpenGlEs2ShowsToastAndNoGame() {
        // reqGlEsVersion keeps the major version in the high 16 bits, so 0x10001 is ES 1.1, below
        // the 2.0 the game needs.
        setGlEsVersion(0x10001);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
        assertTrue(received().isEmpty());
    }

    @Test
    public void barsStayHiddenOnlyWhereTheDeviceHasANavigationBar() throws Exception {
        // qemu.hw.mainkeys 0 reports no hardware keys, that is, an on-screen navigation bar, so
        // the bars must be hidden and kept hidden.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        startGame().onWindowFocusChanged(true);
        View decor = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        // Acts as the system showing the bars again; the shell's visibility listener must put the
        // immersive flags back.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        // With hardware keys reported, no immersive flag is set at all.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        startGame().onWindowFocusChanged(true);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE);
    }

    @Test
    public void echoComesBackToTheGame() throws Exception {
        startGame();
        // sendToNative is echoed back through sendToJS with a fixed prefix.
        play("sendToNative", "hello");
        assertEquals("sendToJS: Native get message: hello", last());
    }

    @Test
    public void loginStopsTheBarAndSendsTheEncodedAccount() throws Exception {
        startGame();
        // The uid and token hold spaces and slashes so the check sees URL form encoding: a space
        // becomes + and / becomes %2F.
        logIn("u 1/2", "t/k n");
        SeekBar bar = activity.findViewById(R.id.bar);
        assertEquals(View.GONE, ((View) bar.getParent()).getVisibility());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("loginOk: {\"os\":\"android\",\"userid\":\"u+1%2F2\",\"via\":0,\"pid\":\"quickbtbox\","
                + "\"appid\":\"YOUR_PRODUCT_CODE\",\"token\":\"t%2Fk+n\"}", last());
        // The bar is sampled once it should have stopped, and again 300 ms later; equal values
        // show that its progress stopped, not just that it was hidden.
        Thread.sleep(100);
        idle();
        int progress = bar.getProgress();
        Thread.sleep(300);
        idle();
        assertEquals("the bar stops", progress, bar.getProgress());
    }

    @Test
    public void anotherAccountTellsTheGameOfTheChangeFirst() throws Exception {
        startGame();
        logIn("first", "a");
        // Logging in again with the same uid sends no loginChange.
        logIn("first", "a");
        assertFalse(received().contains("loginChange: loginChange"));
        // A different uid makes loginChange come directly before the new loginOk.
        logIn("second", "b");
        int change = received().indexOf("loginChange: loginChange");
        assertTrue(received().get(change + 1).startsWith("loginOk: "));
        assertEquals("second", LoginHelper.instance().getOnlineUser().getUID());
    }

    @Test
    public void failedOrCancelledLoginReachesTheGameAsLoginFailed() throws Exception {
        startGame();
        // With no account set, User's login answers failed.
        play("onLogin", "");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("loginFailed: loginFailed", last());
        // A cancel reaches the game exactly as a failure does, and login stays false.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        idle();
        assertEquals(Arrays.asList("loginFailed: loginFailed", "loginFailed: loginFailed"),
                received().subList(received().size() - 2, received().size()));
        assertFalse(LoginHelper.instance().isLogin());
    }

    @Test
    public void logoutAndSwitchAccountClearTheUserAndOpenLoginAgain() throws Exception {
        startGame();
        logIn("u1", "t1");
        // Logout tells the game of the change at once, clears the user and the flag, then reopens
        // login after a short delay. The account set by logIn is still in place, so that login
        // succeeds.
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        idle();
        assertEquals("loginChange: loginChange", last());
        assertNull(LoginHelper.instance().getOnlineUser());
        assertFalse(LoginHelper.instance().isLogin());
        wait200Millis();
        assertTrue(last().startsWith("loginOk: "));

        // Switching account acts like logout here: a loginChange, a cleared user, then a delayed
        // login that succeeds.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(account("u2", "t2"));
        idle();
        assertEquals("loginChange: loginChange", last());
        assertNull(LoginHelper.instance().getOnlineUser());
        wait200Millis();
        assertTrue(last().startsWith("loginOk: "));

        // With no account, the login reopened after this logout fails and leaves the shell logged
        // out. The second logout then yields loginFailed rather than loginChange, because no one
        // was logged in.
        User.getInstance().setAccount(null);
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        wait200Millis();
        int size = received().size();
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        wait200Millis();
        assertEquals("no loginChange when logged out", "loginFailed: loginFailed", received().get(size));
    }

    @Test
    public void payHandsOrderAndRoleToTheSdkAndReportsTheAnswer() throws Exception {
        startGame();
        // amount goes in as the string "6" and reaches the order as 6.0; count comes out as 1.
        String order = filled(ORDER_KEYS).put("amount", "6").toString();
        play("onPay", order);
        assertEquals("{cpOrderID=cpOrderNo-1, goodsName=subject-1, count=1, amount=6.0, goodsID=goodsId-1, "
                + "extrasParams=extrasParams-1}", Payment.getInstance().getOrder().values.toString());
        assertEquals("{serverID=serverId-1, serverName=userServer-1, gameRoleName=userRoleName-1, "
                + "gameRoleID=userRoleId-1, gameUserLevel=userLevel-1}", Payment.getInstance().getRole().values.toString());
        // Payment's default UNPAID answer comes back through onFailed and shows the failure toast.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        Payment.getInstance().setAnswer(Payment.Answer.CANCELLED);
        play("onPay", order);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        Payment.getInstance().setAnswer(Payment.Answer.PAID);
        // A paid order shows no toast; it only logs a line under MainActivity's tag that starts
        // with 支付成功.
        int toasts = ShadowToast.shownToastCount();
        play("onPay", order);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(logs("MainActivity").get(logs("MainActivity").size() - 1).startsWith("支付成功"));
    }

    @Test
    public void payWithAMissingKeyOrBadJsonStartsNoPayment() throws Exception {
        startGame();
        // No amount key, then text that does not parse. The latest toast is still the init one,
        // and the pay notifier that clearState emptied is still null.
        play("onPay", filled(ORDER_KEYS).toString());
        play("onPay", "not json");
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertNull(QuickSDK.getInstance().getPayNotifier());
    }

    @Test
    public void roleReportsReachTheSdkAndOnlyCreateRoleMarksCreated() throws Exception {
        startGame();
        JSONObject role = filled(ROLE_KEYS);
        // onCreateRole reports with isCreate true. Its map renames several keys, for example
        // userRoleLevel to gameUserLevel and userRoleBalance to gameBalance.
        play("onCreateRole", role.toString());
        assertTrue(User.getInstance().isRoleCreated());
        assertEquals("{serverID=serverId-1, serverName=serverName-1, gameRoleName=userRoleName-1, "
                + "gameRoleID=userRoleId-1, gameUserLevel=userRoleLevel-1, vipLevel=vipLevel-1, "
                + "gameBalance=userRoleBalance-1, partyName=partyName-1, roleCreateTime=roleCreateTime-1, "
                + "partyId=partyId-1, gameRoleGender=gameRoleGender-1, gameRolePower=gameRolePower-1, "
                + "partyRoleId=partyRoleId-1, partyRoleName=partyRoleName-1, professionId=professionId-1, "
                + "profession=profession-1, friendlist=friendlist-1}", User.getInstance().getRoleInfo().values.toString());

        // Each of the other two calls reports with isCreate false, and the level value shows that
        // its report replaced the previous one.
        for (String call : new String[] {"onGameStart", "onLevelUp"}) {
            play("onCreateRole", role.toString());
            play(call, role.put("userRoleLevel", call).toString());
            assertFalse(call, User.getInstance().isRoleCreated());
            assertEquals(call, User.getInstance().getRoleInfo().values.get("gameUserLevel"));
        }

        // With friendlist missing, onLevelUp sends nothing, so the create report from just before
        // stands.
        play("onCreateRole", role.toString());
        role.remove("friendlist");
        play("onLevelUp", role.toString());
        assertTrue("nothing sent", User.getInstance().isRoleCreated());
    }

    @Test
    public void backAsksFirstAndExitsOnceLoggedIn() throws Exception {
        startGame();
        // Back asks in a dialog first; the negative button closes it without calling the SDK's
        // exit.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(logs("QuickSDK").contains("exit"));

        // Confirming while logged out still reaches the SDK's exit call.
        confirmBack();
        assertTrue(logs("QuickSDK").contains("exit"));

        // Once logged in, confirming finishes the activity and sends exitGame to the game.
        logIn("u1", "t1");
        confirmBack();
        assertTrue(activity.isFinishing());
        assertEquals("exitGame", last());
    }

    @Test
    public void lifecycleReachesTheSdkAndTheGameViewOnceItExists() {
        setGlEsVersion(0x20000);
        // The GL version is set but the looper is not idled, so init has not answered and no game
        // view exists; this first pause reaches only the SDK.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                .create().start().resume();
        controller.pause();
        assertTrue("no game view yet", received().isEmpty());
        idle();
        // After the idle the game view exists and gets resume and pause, while onRestart,
        // onNewIntent and onActivityResult reach only the SDK log.
        controller.resume().pause().stop().restart().resume();
        controller.get().onNewIntent(new Intent());
        controller.get().onActivityResult(7, 0, null);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onResume", "onPause",
                "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onActivityResult 7",
                "onPause", "onStop", "onDestroy"), logs("QuickSDK"));
        // Index 0 is the start line, so the game's lifecycle lines follow it.
        assertEquals(Arrays.asList("resume", "pause", "resume", "pause"), received().subList(1, 5));
    }
}
