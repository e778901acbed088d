/*
 * Holds one HTTP reply; isSuccess counts only status 200, so 201 or 204 read as failures.
 */
package cn.uc.gamesdk.network.http;

/**
 * An HTTP reply: status code, reason and body.
 */
public class HttpResponse {
	private final int code;
	private final String message;
	private final byte[] body;

	/**
	 * Package-private, so replies are built only inside this package.
	 */
	HttpResponse(int code, String message, byte[] body) {
		this.code = code;
		this.message = message;
		this.body = body;
	}

	public boolean isSuccess() {
		return code == 200;
	}

	public byte[] getBody() {
		return body;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
