package cn.uc.gamesdk.network;

import cn.uc.gamesdk.network.params.Params;

/**
 * A reply of the gateway: its id, result code and message, and the data as JSON text.
 */
public class SimpleResponse extends Params {
	@Key("id")
	long id;
	@Key("code")
	int code;
	@Key("msg")
	String message;
	@Key("data")
	String data;

	/**
	 * For replies made locally: id stays 0 and data stays null, so getData returns null.
	 */
	public static SimpleResponse makeResponse(int code, String message) {
		SimpleResponse response = new SimpleResponse();
		response.code = code;
		response.message = message;
		return response;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
