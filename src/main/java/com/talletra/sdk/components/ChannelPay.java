/*
 * Single shared pay entry point. init asks the component factory for the pay component, and pay
 * forwards to it, printing a notice instead when init was not called or gave nothing back.
 */
package com.talletra.sdk.components;

import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.ComponentFactory;
import com.talletra.sdk.IPay;
import com.talletra.sdk.PayParams;

public class ChannelPay {
	
	private IPay payComponent;
	
	/**
	 * Package constructor used only by ChannelPayHolder.
	 */
	ChannelPay() {
	}

	public static ChannelPay getInstance() {
		return ChannelPayHolder.instance;
	}

	public void init() {
		// The result may be null.
		payComponent =  (IPay) ComponentFactory.getInstance().initComponent(ChannelSDK.TYPE_PAY);
	}
	
	public void pay(PayParams params) {
		if (payComponent == null) {
			System.out.println("payComponent ==  null");
		} else {
			payComponent.pay(params);
      }
	}
}
