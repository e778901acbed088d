package com.u8.sdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
