/*
 * Delegate that ChannelApplication creates by reflection; it receives the attach, create and
 * configuration-change callbacks.
 */
package com.talletra.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);
    void onProxyConfigurationChanged(Configuration newConfig);
    void onProxyCreate();
}
