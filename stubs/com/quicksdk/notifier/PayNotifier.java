package com.quicksdk.notifier;

/** Stand-in for the channel SDK's PayNotifier: the callbacks the game shell implements. */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onFailed(String cpOrderID, String msg, String extrasParams);
    void onCancel(String cpOrderID);
}
