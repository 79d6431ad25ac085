package com.quicksdk.notifier;

/** Stand-in for the channel SDK's InitNotifier: the callbacks the game shell implements. */
public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
