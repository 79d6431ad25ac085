package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the channel SDK's account service, which can't be had here. Login answers on the
 * main looper: success with the account that a test's own call set, failed when none is set.
 * Role reports are recorded so that a run can see them.
 */
public class User {
    private static final User INSTANCE = new User();

    private UserInfo account;
    private GameRoleInfo roleInfo;
    private boolean roleCreated;

    public static User getInstance() { return INSTANCE; }

    /** For a test's own call: the account that the next logins answer with, or null for none. */
    public void setAccount(UserInfo account) { this.account = account; }

    /**
     * Shows no login screen: it answers with the account set by setAccount, and fails when that is
     * null.
     */
    public void login(Activity activity) {
        Log.i("QuickSDK", "login");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null)
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(account);
                else
                    QuickSDK.getInstance().getLoginNotifier().onFailed("-1", "no account");
            }
        });
    }

    /**
     * Only records the role and the flag.
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        roleInfo = info;
        roleCreated = isCreate;
    }

    public GameRoleInfo getRoleInfo() { return roleInfo; }
    public boolean isRoleCreated() { return roleCreated; }
}
