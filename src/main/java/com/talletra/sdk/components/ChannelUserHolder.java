/*
 * Holds the one ChannelUser, created when this holder class is first used.
 */
package com.talletra.sdk.components;

final class ChannelUserHolder {
    static ChannelUser instance = new ChannelUser();
}
