package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** Stand-in for the channel SDK's SwitchAccountNotifier: the callbacks the game shell implements. */
public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String code, String msg);
    void onCancel();
}
