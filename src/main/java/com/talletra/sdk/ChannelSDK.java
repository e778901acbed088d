/*
 * Singleton facade for the host game. init stores the Activity, loads the config through
 * ComponentFactory, sets up the user and pay components and uploads a launch log. The game
 * forwards its Activity lifecycle calls here, and they are relayed to the single IActivityListener
 * set by setActivityCallback. Component results come back through onLoginResult, onPayResult and
 * onResult and go to the IChannelSdkListener set by setSDKListener.
 */
package com.talletra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talletra.sdk.components.ChannelPay;
import com.talletra.sdk.components.ChannelUser;
import com.talletra.sdk.utils.Log4Android;
import com.talletra.sdk.utils.SDKTools;

public class ChannelSDK {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_STATISTICS = 3;

    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static ChannelSDK instance;
    private Activity activity;
    private SDKVersionInfo versionInfo;
    private LoginResult loginResult;
    private SDKConfigData sdkParams;
    private IChannelSdkListener sdkListener;
    private IActivityListener activityListener;
    private Log4Android logger = new Log4Android("ChannelSDK");

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // Runs once, when the class is first loaded. If the native library is missing, it throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("channelsdklib");
    }

    private ChannelSDK() {
    }

    public static ChannelSDK getInstance() {
        if (ChannelSDK.instance == null) {
            ChannelSDK.instance = new ChannelSDK();
        }

        return ChannelSDK.instance;
    }

    public Activity getContext() {
        return this.activity;
    }

    public String getCurrChannel() {
        // Example: with sdkParams null, or with no U8_Channel entry, the channel is "YTest".
        return (this.sdkParams != null && this.sdkParams.contains("U8_Channel")) ? this.sdkParams.getString("U8_Channel") : "YTest";
    }

    public LoginResult getLoginResult() {
        return this.loginResult;
    }

    public SDKConfigData getSDKParams() {
        return this.sdkParams;
    }

    public SDKVersionInfo getSDKVersionInfo() {
        return this.versionInfo;
    }

    public void init(String appId, String appKey, String appSecret, Activity activity) {
        this.activity = activity;
        // An empty config selects initWithoutConfig; otherwise the factory is initialised with the
        // Activity. Setup of the user and pay components, SDKTools and the launch-log upload all
        // run after the factory step.
        this.sdkParams = ComponentFactory.getInstance().getSDKConfigData();

        if (this.sdkParams.isEmpty()) {
            ComponentFactory.getInstance().initWithoutConfig();
        } else {
            ComponentFactory.getInstance().init(activity);
        }

        this.versionInfo = new SDKVersionInfo(appId, appKey, appSecret);
        ChannelUser.getInstance().init();
        ChannelPay.getInstance().init();
        SDKTools.init(activity);
        ChannelLauncher.getInstance().uploadLaunchLog(activity);

    }

    public void onActivityResult(int requestCode, int resultCode , Intent data) {
        if (activityListener != null) {
            activityListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        logger.i("进入onBackPressed");
        if (activityListener != null) {
            logger.i("activityCallback 不为为空");
            activityListener.onBackPressed();
        }
        logger.i("activityCallback 为空");
    }

    public void onCreate() {
        if (activityListener != null) {
            activityListener.onCreate();
        }

    }

    public void onDestroy() {
        if (activityListener != null) {
            activityListener.onDestroy();
        }


    }

    /**
     * The heartbeat starts only when a listener is registered, so setSDKListener must be called
     * before login for the heartbeat to run.
     */
    public void onLoginResult(LoginResult r) {
        if (this.sdkListener != null) {
            HeartBeatManager.getInstance().startHeartBeat();
            this.sdkListener.onLoginResult(r);
        }

    }

    public void onNewIntent(Intent intent) {
        if (activityListener != null) {
            activityListener.onNewIntent(intent);
        }
    }

    public void onPause() {
        if (activityListener != null) {
            activityListener.onPause();
        }

    }

    public void onPayResult(PayResult r) {
        if (this.sdkListener != null) {
            this.sdkListener.onPayResult(r);
        }

    }

    public void onRestart() {
        if (activityListener != null) {
            activityListener.onRestart();
        }

    }

    public void onResult(int code, String desc) {
        // Every result is logged at error level, whether or not a listener is set.
        Log.e("U8SDK Action Result:", "code:" + code + ";msg:" + desc);
        if (this.sdkListener != null) {
            this.sdkListener.onResult(code, desc);
        }

    }

    public void onResume() {
        logger.i("进入onResume");
        if (activityListener != null) {
            logger.i("activityCallback 不为为空");
            activityListener.onResume();
        }
        logger.i("activityCallback 为空");
    }

    public void onStop() {
        if (activityListener != null) {
            activityListener.onStop();
        }

    }

    /**
     * Handler.post queues the action on the main looper even when called from the main thread, so
     * it runs after the current message rather than inline.
     */
    public void runOnMainThread(Runnable action) {
        if (mainHandler != null) {
            mainHandler.post(action);
        } else if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    public void setActivityCallback(IActivityListener listener) {
        this.activityListener = listener;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
        // Uses the Activity stored by init, so init must have been called first. commit writes the
        // game id synchronously.
        SharedPreferences sp = this.activity.getSharedPreferences("channel_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString("userid", loginResult.getGameId());
        edt.commit();
    }

    public void setSDKListener(IChannelSdkListener listener) {
        this.sdkListener = listener;
    }
}
