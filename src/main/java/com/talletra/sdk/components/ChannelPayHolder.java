/*
 * Holds the one ChannelPay, created when this holder class is first used.
 */
package com.talletra.sdk.components;

final class ChannelPayHolder {
    static ChannelPay instance = new ChannelPay();
}
