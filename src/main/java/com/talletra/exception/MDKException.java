/*
 * Exception that carries a numeric error code and a message for the user. When a constructor
 * leaves them unset, they default to ChannelCode.CLIENT_OTHER and a generic retry prompt.
 * getMessage formats them as the code, a space, then the message.
 */
package com.talletra.exception;

import com.talletra.sdk.ChannelCode;

public class MDKException extends Exception {

	/**
	 * The same cause passed to super, or null for the constructors that take no cause.
	 */
	private Throwable throwable;

	private int errorCode = ChannelCode.CLIENT_OTHER;

	private String errorMessage = "请求失败，请重试";

	public MDKException() {
	}

	public MDKException(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public MDKException(int errorCode, String errorMessage, Throwable t) {
		super(t);
		this.throwable = t;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public MDKException(Throwable s) {
		super(s);
		this.throwable = s;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Ignores the superclass message text. For example, code 7 with message "bad" yields "7 bad".
	 */
	@Override
	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		sb.append(errorCode);
		sb.append(" ");
		sb.append(errorMessage);
		return sb.toString();
	}

	public Throwable getThrowable() {
		return throwable;
	}

}
