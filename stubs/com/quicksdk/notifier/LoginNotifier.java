package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** Stand-in for the channel SDK's LoginNotifier: the callbacks the game shell implements. */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String code, String msg);
    void onCancel();
}
