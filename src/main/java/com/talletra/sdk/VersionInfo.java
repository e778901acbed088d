package com.talletra.sdk;

/**
 * mdk 版本信息
 */
public class VersionInfo {
    /** mdk version name */
	public static final String MDKVersionName = "2.1.1";
    /** mdk version code */
	public static final int MDKVersionCode = 222;
}
