/*
 * Builds one shared HeartBeatManager from SDKTools.activity when this holder class is first used.
 */
package com.talletra.sdk;

import com.talletra.sdk.utils.SDKTools;

final class HeartBeatManagerHolder {
	final static HeartBeatManager instance = new HeartBeatManager(SDKTools.activity);

}
