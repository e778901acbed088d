/*
 * Application class that takes all its behaviour from ChannelApplication and adds none.
 */
package com.sydelia;

import com.talletra.sdk.ChannelApplication;

public class ChinaRailwayApplication extends ChannelApplication {

}
