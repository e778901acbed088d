/*
 * Application subclass that, in attachBaseContext, builds a delegate named by the manifest
 * meta-data key U8_APPLICATION_PROXY_NAME through reflection, then forwards attachBaseContext,
 * onCreate and configuration changes to it. The delegate is created before onCreate runs, so the
 * later callbacks already see it. When no name is set or loading fails, the field stays null and
 * the callbacks only call the superclass.
 */
package com.talletra.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.talletra.sdk.utils.SDKTools;

public class ChannelApplication extends Application {

    /**
     * Set once in attachBaseContext; null means there is no delegate to forward to.
     */
    private IApplicationListener proxyListener;
    public ChannelApplication() {
        super();
    }

    /**
     * Returns null when the meta-data is missing or empty, or when the class cannot be found or
     * instantiated; those exceptions are printed, not thrown. The class needs an accessible
     * no-argument constructor, and a class that is not an IApplicationListener fails the cast with
     * a ClassCastException that is not caught here.
     */
    private static IApplicationListener createProxyListener(Context context) {
        IApplicationListener listener = null;

        String proxyAppName = SDKTools.getMetaData(context, "U8_APPLICATION_PROXY_NAME");
        System.out.println("111=====proxyAppName = "+proxyAppName);
        if (proxyAppName != null && !SDKTools.isNullOrEmpty(proxyAppName)) {
            // A leading dot is resolved against the "com.talletra.sdk" package, so ".Foo" becomes
            // "com.talletra.sdk.Foo".
            if (proxyAppName.startsWith(".")) {
                proxyAppName = "com.talletra.sdk" + proxyAppName;
                System.out.println("1122=====");
            }

            try {
                Class<?> proxyClass = Class.forName(proxyAppName);
                System.out.println("1122=3====");
                listener = (IApplicationListener) proxyClass.newInstance();
            } catch (ClassNotFoundException e) {
                System.out.println("1122===d==");
                e.printStackTrace();
            } catch (InstantiationException e) {
                System.out.println("1122==e===");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                System.out.println("1122===f==");
                e.printStackTrace();
            }

        } else {
            System.out.println("111=====");
        }

        return listener;
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before the reflective lookup so that classes in secondary dex files can be
        // resolved by Class.forName.
        MultiDex.install(this);
        proxyListener = createProxyListener(base);
        if (proxyListener != null) {
            proxyListener.onProxyAttachBaseContext(base);
        } else {
            System.out.println("attachBaseContext listener 为空====");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxyListener != null) {
            proxyListener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (proxyListener != null) {
            proxyListener.onProxyCreate();
        }
    }

}
