/*
 * Network failure exception that keeps the HTTP status code and appends it in parentheses to the
 * parent message. For example, status 404 gives the CLIENT_NET code, the network-failure text,
 * then "(404)".
 */
package com.talletra.exception;

import com.talletra.sdk.ChannelCode;

public class MDKHttpStatusException extends MDKException {

	private int statusCode = 0;

	public MDKHttpStatusException(int status_code) {
		super(ChannelCode.CLIENT_NET, "网络请求失败，请稍后再试");
		statusCode = status_code;
	}

	@Override
	public String getMessage() {
		String msg = super.getMessage();

		StringBuilder sb = new StringBuilder();
		sb.append(msg);
		sb.append("(");
		sb.append(statusCode);
		sb.append(")");
		return sb.toString();
	}

	public int getStatusCode() {
		return statusCode;
	}

}
