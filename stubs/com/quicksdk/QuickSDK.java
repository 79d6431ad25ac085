package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Stand-in for the channel SDK's entry point: it keeps the notifiers that the game shell sets, for
 * the other stand-ins (and a run playing the SDK) to answer through. It has no exit dialog.
 */
public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private boolean landScape;

    public static QuickSDK getInstance() { return INSTANCE; }

    public QuickSDK setInitNotifier(InitNotifier n) { initNotifier = n; return this; }
    public QuickSDK setLoginNotifier(LoginNotifier n) { loginNotifier = n; return this; }
    public QuickSDK setLogoutNotifier(LogoutNotifier n) { logoutNotifier = n; return this; }
    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier n) { switchAccountNotifier = n; return this; }
    public QuickSDK setPayNotifier(PayNotifier n) { payNotifier = n; return this; }
    public QuickSDK setExitNotifier(ExitNotifier n) { exitNotifier = n; return this; }

    public InitNotifier getInitNotifier() { return initNotifier; }
    public LoginNotifier getLoginNotifier() { return loginNotifier; }
    public LogoutNotifier getLogoutNotifier() { return logoutNotifier; }
    public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }
    public PayNotifier getPayNotifier() { return payNotifier; }
    public ExitNotifier getExitNotifier() { return exitNotifier; }

    public void setIsLandScape(boolean landScape) { this.landScape = landScape; }

    /**
     * Always false here, so the shell's own exit path always runs; in the real SDK the answer
     * depends on whether the channel shows its own exit dialog.
     */
    public boolean isShowExitDialog() { return false; }
}
