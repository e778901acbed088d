/*
 * Holds the outcome of a payment: an integer error code plus the product and external trade
 * identifiers.
 */
package com.talletra.sdk;

public class PayResult {

	private int errorCode;
	private String externalTradeNo;
	private String productId;

	public PayResult() {
		// Uses -1 as the default code until a real code is set, and starts the two strings empty
		// rather than null.
		errorCode = -1;
		productId = "";
		externalTradeNo = "";
	}

	public PayResult(int errorCode, String productId, String externalTradeNo) {
		this.errorCode = errorCode;
		this.productId = productId;
		this.externalTradeNo = externalTradeNo;
	}

	public int getErrorCode() {
		return errorCode;
	}
	public String getExternalTradeNo() {
		return externalTradeNo;
	}
	public String getProductId() {
		return productId;
	}
	public void setErrorCode(int arg) {
		errorCode = arg;
	}
	public void setExternalTradeNo(String arg) {
		externalTradeNo = arg;
	}
	public void setProductId(String arg) {
		productId = arg;
	}

}
