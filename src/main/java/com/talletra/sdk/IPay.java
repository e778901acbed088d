/*
 * Payment component contract: one call starts a payment from PayParams.
 */
package com.talletra.sdk;

public abstract interface IPay
{
	public abstract void pay(PayParams param);
}
