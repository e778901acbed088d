package com.talletra.sdk;

/**
 * Package-private holder for a trade number, an external trade number and a total fee; the default
 * constructor leaves totalFee at 0.0.
 */
class UCPayParams {

	public String tradeNo;
	public String externalTradeNo;
	public double totalFee;
	
	public UCPayParams() {
		tradeNo = "";
		externalTradeNo = "";
	}
	
	public UCPayParams(String tradeNo, String externalTradeNo, double totalFee) {
		this.tradeNo = tradeNo;
		this.externalTradeNo = externalTradeNo;
		this.totalFee = totalFee;
	}
}
