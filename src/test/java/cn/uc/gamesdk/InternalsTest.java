/*
 * Exercises the log, route, cipher, request and key-config helpers under Robolectric against a
 * local HTTP gateway. setUp initialises the SDK context and game type before every test. It starts
 * one shared gateway on a free loopback port and rewrites route.json to point at it. The gateway
 * records each request's URI and body length in received. It answers sixteen zero bytes, or 503
 * with no body for paths ending in fail, so tests can check both what was sent and how failures
 * map to response codes.
 */
package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import cn.uc.gamesdk.log.LogUtils;
import cn.uc.gamesdk.log.params.LogParams;
import cn.uc.gamesdk.network.SimpleRequest;
import cn.uc.gamesdk.network.SimpleResponse;
import cn.uc.gamesdk.network.params.GameType;
import cn.uc.gamesdk.network.params.Params;
import cn.uc.gamesdk.network.route.RouteLoader;
import cn.uc.gamesdk.network.security.AesCipherSecurity;
import cn.uc.gamesdk.network.security.KeyConfig;
import cn.uc.gamesdk.network.security.spec.AesKeySpec;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.spec.PBEKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InternalsTest {
	/**
	 * Static and created only once, so every test shares one server; its port is read back
	 * wherever a base URL is needed.
	 */
	private static HttpServer gateway;
	/**
	 * Each entry is the request URI, a space and the body length, appended by the gateway handler;
	 * tests read the last one.
	 */
	private static final List<String> received = new ArrayList<String>();

	static class Login extends Params {
		@Key("account")
		String account = "a1";
		@Key("scopes")
		List<String> scopes = java.util.Arrays.asList("x", "y");
	}

	@Before
	public void setUp() throws Exception {
		SdkContext.init(RuntimeEnvironment.getApplication());
		GameType.INSTANCE.init(700123, true);
		if (gateway == null) {
			// Port 0 lets the system pick a free port; 10 is the connection backlog.
			gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 10);
			gateway.createContext("/", exchange -> {
				byte[] body = exchange.getRequestBody().readAllBytes();
				received.add(exchange.getRequestURI() + " " + body.length);
				boolean fail = exchange.getRequestURI().getPath().endsWith("fail");
				// A length of -1 sends headers only; otherwise exactly sixteen bytes must follow.
				exchange.sendResponseHeaders(fail ? 503 : 200, fail ? -1 : 16);
				if (!fail) {
					exchange.getResponseBody().write(new byte[16]);
				}
				exchange.close();
			});
			gateway.start();
		}
		String base = "http://127.0.0.1:" + gateway.getAddress().getPort();
		// The route file sits under ucgamesdk/config beside the files directory. It makes user and
		// pay prefix scopes and user.login an exact service, both on the local gateway.
		File config = new File(RuntimeEnvironment.getApplication().getFilesDir().getParent(), "ucgamesdk/config/route.json");
		config.getParentFile().mkdirs();
		FileWriter out = new FileWriter(config);
		out.write("{\"route\":[{\"type\":\"prefix\",\"scope\":[\"user\",\"pay\"],\"url\":\"" + base + "/pre\"},"
				+ "{\"type\":\"service\",\"scope\":[\"user.login\"],\"url\":\"" + base + "/svc\"}]}");
		out.close();
	}

	@Test
	public void logUtilsJoinsChecksBlanksAndFormats() {
		// A null field becomes an empty slot between backticks and surrounding spaces are kept, so
		// three fields give two separators.
		assertEquals("a`` b ", LogUtils.joinFields("a", null, " b "));
		Map<String, String> one = new LinkedHashMap<String, String>();
		one.put("a", "1");
		Map<String, String> two = new LinkedHashMap<String, String>();
		two.put("b", "2");
		two.put("c", "3");
		// Empty and null maps add nothing, and entries keep insertion order across the maps.
		assertEquals("a=1`b=2`c=3", LogUtils.joinMaps(one, new LinkedHashMap<String, String>(), null, two));
		assertTrue(LogUtils.isBlank(" \t") && !LogUtils.isBlank(" x"));
		String withTrace = LogUtils.appendStackTrace("boom", new IllegalStateException("bad"));
		assertTrue(withTrace.startsWith("boom\r\njava.lang.IllegalStateException: bad"));
		// A blank message is dropped, leaving only the trace.
		assertTrue(LogUtils.appendStackTrace(" ", new IllegalStateException()).startsWith("java.lang"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), LogUtils.formatCurrentDate("yyyy-MM-dd"));
	}

	@Test
	public void logParamsCarryDeviceInfoMergedWithTheLogEncodedForTransport() throws Exception {
		LogParams log = new LogParams(new Login());
		// Content is Base64 without line wraps over gzip over UTF-8 JSON, so the test unwraps it
		// in that order.
		byte[] zipped = Base64.decode(log.getContent(), Base64.NO_WRAP);
		JSONObject content = new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), "UTF-8"));
		// Device fields such as os, gameid and a 32-character utdid share one object with the
		// Login fields.
		assertEquals("android", content.getString("os"));
		assertEquals(700123, content.getInt("gameid"));
		assertEquals("a1", content.getString("account"));
		assertEquals("y", content.getJSONArray("scopes").getString(1));
		assertEquals(32, content.getString("utdid").length());
		JSONObject sent = log.toJsonObject();
		// The transport object carries the encoded content unchanged beside a logType of 64.
		assertEquals(64, sent.getInt("logType"));
		assertEquals(log.getContent(), sent.getString("content"));
	}

	@Test
	public void routesPreferTheExactServiceThenThePrefixThenTheDefault() {
		String base = "http://127.0.0.1:" + gateway.getAddress().getPort();
		// An exact service entry wins over its prefix, and user.info matches only the user prefix.
		// game.start and ping match neither, so they fall to the default gateway URL.
		assertEquals(base + "/svc", RouteLoader.ensureLoaded().resolveUrl("user.login"));
		assertEquals(base + "/pre", RouteLoader.ensureLoaded().resolveUrl("user.info"));
		assertEquals("http://gateway.example/ng/client", RouteLoader.ensureLoaded().resolveUrl("game.start"));
		assertEquals("http://gateway.example/ng/client", RouteLoader.ensureLoaded().resolveUrl("ping"));
	}

	@Test
	public void aesRoundTripsAndRefusesAWrongKeySpec() throws Exception {
		AesCipherSecurity aes = new AesCipherSecurity();
		AesKeySpec spec = new AesKeySpec("0123456789abcdef".getBytes(), "fedcba9876543210".getBytes());
		byte[] sealed = aes.encrypt("secret".getBytes(), spec);
		assertEquals("secret", new String(aes.decrypt(sealed, spec)));
		// Decrypting with the wrong key gives null rather than an exception.
		assertNull(aes.decrypt(sealed, new AesKeySpec("0123456789abcdeX".getBytes(), spec.getIv())));
		try {
			// A key spec that is not an AesKeySpec is refused with SecurityException.
			aes.encrypt("secret".getBytes(), new PBEKeySpec("pw".toCharArray()));
			fail();
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void simpleRequestPostsTheEncryptedEnvelopeAndMapsFailures() throws Exception {
		SimpleResponse response = SimpleRequest.build("user.login").post(new Login());
		String last = received.get(received.size() - 1);
		// The routed service path is followed by the ver, df and os query parameters.
		assertTrue(last.startsWith("/svc/user.login?ver=0&df=adat&os=android "));
		// The body length is a multiple of 16, as padded block-cipher output would be.
		assertEquals(0, Integer.parseInt(last.substring(last.indexOf(' ') + 1)) % 16);
		// The plain envelope is recovered from the SimpleRequest debug log by taking the JSON
		// after the log prefix.
		String logged = ShadowLog.getLogsForTag("SimpleRequest").stream().filter(l -> l.msg.startsWith("post: requset="))
				.findFirst().get().msg;
		JSONObject envelope = new JSONObject(logged.substring("post: requset=".length()));
		assertEquals("user.login", envelope.getString("service"));
		assertEquals(700123, envelope.getJSONObject("game").getInt("gameId"));
		assertEquals("android", envelope.getJSONObject("client").getString("os"));
		assertEquals("a1", envelope.getJSONObject("data").getString("account"));
		// The gateway's sixteen zero bytes come back as code -999.
		assertEquals(-999, response.getCode());

		// A 503 from the gateway surfaces as the response code, and an empty service name gives
		// -9999.
		assertEquals(503, SimpleRequest.build("user.fail").post(new Login()).getCode());
		assertEquals(-9999, SimpleRequest.build("").post(new Login()).getCode());
	}

	@Test
	public void keyConfigLoadsNoKey() {
		// With no key available, getKey returns null and the failure is logged instead of thrown.
		assertNull(KeyConfig.getInstance().getKey());
		assertTrue(ShadowLog.getLogsForTag("KeyConfig").stream().anyMatch(l -> l.msg.contains("load key exception")));
	}
}
