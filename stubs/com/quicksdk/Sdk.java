package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the channel SDK's lifecycle and init/exit calls. Init answers on the main looper,
 * never inside init; the lifecycle calls have nothing to do here and are only logged.
 */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    private static final String TAG = "QuickSDK";

    public static Sdk getInstance() { return INSTANCE; }

    /**
     * Succeeds for any non-empty product code and key, with no check beyond that.
     */
    public void init(Activity activity, final String productCode, final String productKey) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty())
                    QuickSDK.getInstance().getInitNotifier().onFailed("-1", "no product code or key");
                else
                    QuickSDK.getInstance().getInitNotifier().onSuccess();
            }
        });
    }

    /**
     * Only logs and calls the exit notifier if one is set; no exit dialog is shown.
     */
    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        if (QuickSDK.getInstance().getExitNotifier() != null)
            QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) { Log.i(TAG, "onCreate"); }
    public void onStart(Activity activity) { Log.i(TAG, "onStart"); }
    public void onRestart(Activity activity) { Log.i(TAG, "onRestart"); }
    public void onResume(Activity activity) { Log.i(TAG, "onResume"); }
    public void onPause(Activity activity) { Log.i(TAG, "onPause"); }
    public void onStop(Activity activity) { Log.i(TAG, "onStop"); }
    public void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent"); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }
}
