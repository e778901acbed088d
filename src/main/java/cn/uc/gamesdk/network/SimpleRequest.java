/*
 * Sends one service call. build(service) creates a request, and post wraps the given Params in an
 * envelope with a request id, service name, game and client data. It encrypts the envelope's JSON
 * with a new AES key spec, posts it to a URL resolved from the route table plus fixed query
 * parameters, then decrypts and parses the reply with the same spec. Errors caught in post become
 * SimpleResponse codes instead of exceptions. Each instance has its own HttpClient, while routes
 * come from the single RouteLoader instance.
 */
package cn.uc.gamesdk.network;

import android.text.TextUtils;

import cn.uc.gamesdk.util.JsonUtils;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.network.http.HttpClient;
import cn.uc.gamesdk.network.http.HttpResponse;
import cn.uc.gamesdk.network.params.ClientType;
import cn.uc.gamesdk.network.params.GameType;
import cn.uc.gamesdk.network.params.Params;
import cn.uc.gamesdk.network.route.RouteLoader;
import cn.uc.gamesdk.network.route.RouteTable;
import cn.uc.gamesdk.network.security.CryptoManager;
import cn.uc.gamesdk.network.security.spec.AesKeySpec;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleRequest {

	private static final String TAG = "SimpleRequest";

	private String service;
	private RouteTable routes;
	private HttpClient httpClient;
	private CryptoManager cryptor;

	private SimpleRequest(String service) {
		this.service = service;
		routes = RouteLoader.ensureLoaded();
		httpClient = new HttpClient();
		cryptor = CryptoManager.getInstance();
	}

	public static SimpleRequest build(String service) {
		return new SimpleRequest(service);
	}

	public SimpleResponse post(Params data) {
		String requestData = buildRequestBody(data);
		Logger.debug(TAG, "post", "requset=" + requestData);
		// One key spec per call; the response is decrypted with this same spec, so it must stay
		// the same between encrypt and decrypt.
		AesKeySpec spec = cryptor.newKeySpec();
		SimpleResponse response = null;
		try {
			byte[] requestByte = cryptor.encrypt(requestData.getBytes(), spec);
			Logger.debug(TAG, "post", "request=" + new String(requestByte));
			HttpResponse httpResponse = send(requestByte);
			// On a non-success HTTP result the body is not decrypted; the HTTP code and message
			// become the response.
			if (httpResponse.isSuccess()) {
				byte[] deResp = cryptor.decrypt(httpResponse.getBody(), spec);
				String deRespStr = new String(deResp);
				Logger.debug(TAG, "post", "response=" + deRespStr);
				response = JsonUtils.fromJson(deRespStr, SimpleResponse.class);
			} else {
				response = SimpleResponse.makeResponse(httpResponse.getCode(),
						httpResponse.getMessage());
			}
		} catch (SecurityException e) {
			// SecurityException is caught before the general case and maps to -999. Any other
			// exception, including the empty-URL IllegalArgumentException from send, maps to -9999
			// with its message.
			Logger.debugError(TAG, "post", "加解密失败", e);
			response = SimpleResponse.makeResponse(-999, "加解密失败");
		} catch (Exception e) {
			Logger.debugError(TAG, "post", "发送请求失败", e);
			response = SimpleResponse.makeResponse(-9999,
					"请求失败:" + e.getMessage());
		}
		return response;
	}

	private HttpResponse send(byte[] data) {
		String url = buildUrl();
		// The URL can only be empty when service is empty, since RouteTable falls back to its
		// default URL for any other name.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("post url is empty");
		}
		Logger.debug(TAG, "post", "url=" + url);
		return httpClient.withUrl(url).post(data);
	}

	private String buildUrl() {
		String url = resolveBaseUrl();
		if (!TextUtils.isEmpty(url)) {
			String appendUrl = buildQueryString();
			String linkSep = "?";
			// Ensures exactly one slash before the service. A base ending in "client" and service
			// "user.login" give ".../client/user.login?" followed by the query string.
			if (!url.endsWith("/")) {
				url = url + "/";
			}
			url = url + service;
			// If the base or the service already holds a '?', the query is joined with '&'
			// instead.
			if (url.lastIndexOf('?') != -1) {
				linkSep = "&";
			}
			url = url + linkSep + appendUrl;
		}
		return url;
	}

	private String resolveBaseUrl() {
		String url = "";
		if (!TextUtils.isEmpty(service)) {
			url = routes.resolveUrl(service);
		}

		return url;
	}

	private String buildQueryString() {
		QueryParams params = new QueryParams();
		return params.toString();
	}

	private String buildRequestBody(Params data) {
		RequestEnvelope requestParams = new RequestEnvelope(data);
		return requestParams.toJsonObject().toString();
	}

	private class QueryParams extends Params {
		@Key("ver")
		int version = 0;

		@Key("df")
		String dataFormat = "adat";

		@Key("os")
		String osName = "android";

		@Override
		public String toString() {
			// Keys are joined as key=value with '&' in JSONObject's key order, and values are
			// appended as they are without URL encoding.
			JSONObject object = this.toJsonObject();
			Iterator<String> iterator = object.keys();
			StringBuilder sb = new StringBuilder();
			while (iterator.hasNext()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				String key = iterator.next();
				try {
					Object value = object.get(key);
					sb.append(key);
					sb.append("=");
					sb.append(value);
				} catch (JSONException e) {
					Logger.debugError(TAG, "toString", "JSON转换异常", e);
				}
			}
			return sb.toString();
		}
	}

	private class RequestEnvelope extends Params {
		/**
		 * The id is the envelope's creation time in milliseconds.
		 */
		@Key("id")
		long requestId = System.currentTimeMillis();

		@Key("service")
		String service = SimpleRequest.this.service;

		@Key("game")
		GameType game = GameType.INSTANCE;

		@Key("client")
		ClientType client = ClientType.INSTANCE;

		@Key("data")
		Params data;

		RequestEnvelope(Params data) {
			this.data = data;
		}
	}
}
