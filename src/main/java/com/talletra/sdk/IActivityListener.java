/*
 * Receives the Activity lifecycle calls that ChannelSDK relays to the one listener set through
 * setActivityCallback.
 */
package com.talletra.sdk;

import android.content.Intent;

public interface IActivityListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onCreate();
}
