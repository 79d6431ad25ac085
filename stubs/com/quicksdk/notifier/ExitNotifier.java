package com.quicksdk.notifier;

/** Stand-in for the channel SDK's ExitNotifier: the callbacks the game shell implements. */
public interface ExitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
