/*
 * Game callback that ChannelSDK invokes for general, login and pay results.
 */
package com.talletra.sdk;

public interface IChannelSdkListener {
    void onResult(int code, String msg);

    void onLoginResult(LoginResult result);

    void onPayResult(PayResult result);
}
