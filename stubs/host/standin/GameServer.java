package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's server: HTTPS on 127.0.0.1:443 (the hosts file maps every name the code
 * uses here), answering the URLs the code names with replies computed from the requests, in the
 * {"ec", "em", "data"} shape. Test pay stays unpaid and the update check finds no update until a
 * test's own call says otherwise. Each request is kept for tests and printed.
 */
public final class GameServer {
	private static final String SALT = "YOUR_TICKET_SALT";
	private static final String SIGN_KEY = "standin-sign-key";
	private static final Map<String, Integer> PRICES = new HashMap<String, Integer>();
	static {
		String[] goods = { "1348baoshi:12800", "2043baoshi:18800", "228baoshi:2500", "2899baoshi:25800",
				"4676baoshi:38800", "56baoshi:600", "796baoshi:7800", "8725baoshi:64800" };
		for (String g : goods) {
			PRICES.put(g.split(":")[0], Integer.valueOf(g.split(":")[1]));
		}
	}

	private static HttpsServer server;
	private static byte[] certificate;
	private static final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private static final Set<String> tokens = new HashSet<String>();
	private static boolean paid = false;
	private static String update = "{\"update\":\"1\"}";
	private static String updateError = null;
	private static int tradeCount = 0;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("server.keystore"));
		store.load(in, password);
		in.close();
		certificate = store.getCertificate("server").getEncoded();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", GameServer::handle);
		server.start();
	}

	/** A test's own call: test pay answers paid from now on (or unpaid again). */
	public static synchronized void setPaid(boolean value) {
		paid = value;
	}

	/** A test's own call: the update check answers this data object, or this error message. */
	public static synchronized void setUpdate(String dataJson, String errorMessage) {
		update = dataJson;
		updateError = errorMessage;
	}

	public static synchronized void reset() {
		paid = false;
		update = "{\"update\":\"1\"}";
		updateError = null;
		requests.clear();
	}

	/** The requests whose path ends with the suffix, oldest first. */
	public static synchronized List<Map<String, String>> requests(String pathSuffix) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : requests) {
			if (r.get("_path").endsWith(pathSuffix)) {
				found.add(r);
			}
		}
		return found;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json";
		try {
			Map<String, String> params = parse(exchange);
			synchronized (GameServer.class) {
				requests.add(params);
			}
			System.out.println("server: " + exchange.getRequestMethod() + " " + path + " " + params);
			if (path.endsWith(".der")) {
				body = certificate;
				type = "application/x-x509-ca-cert";
			} else if (path.endsWith(".apk")) {
				// A link may ask for its size (?size=N); otherwise the APK is 64 KiB.
				body = apk(params.containsKey("size") ? Integer.parseInt(params.get("size")) : 64 * 1024);
				type = "application/vnd.android.package-archive";
			} else {
				String reply = reply(path, params);
				body = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static synchronized String reply(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/auth/loginForTest") || path.endsWith("/auth/login")) {
			String code = p.get("code");
			if (code == null || code.isEmpty()) {
				return error(40001, "code is empty");
			}
			String channel = p.get("channelid");
			String account = channel + ":" + (p.containsKey("uid") ? p.get("uid") : code);
			String[] known = accounts.get(account);
			if (known == null) {
				int n = accounts.size() + 1;
				known = new String[] { String.valueOf(10000 + n), String.valueOf(800000 + n), "玩家" + (10000 + n) };
				accounts.put(account, known);
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.add(token);
			return ok("{\"uid\":\"" + known[0] + "\",\"gameid\":\"" + known[1] + "\",\"name\":\"" + known[2]
					+ "\",\"channelid\":\"" + channel + "\",\"code\":\"" + code + "\",\"token\":\"" + token
					+ "\",\"vtoken\":\"" + md5(token + known[1]) + "\"}");
		}
		if (path.endsWith("/trade/sign")) {
			if (!tokens.contains(p.get("token"))) {
				return error(20403, "token invalid");
			}
			Integer price = PRICES.get(p.get("productid"));
			if (price == null) {
				return error(40401, "no such product");
			}
			String tradeNo = "T" + System.currentTimeMillis() + (++tradeCount);
			String fee = String.format("%.2f", price / 100.0);
			String notify = "https://game-api.example/game/mchv2/trade/notify";
			String sign = md5("app_trade_no=" + p.get("app_trade_no") + "&total_fee=" + fee + "&trade_no=" + tradeNo + SIGN_KEY);
			return ok("{\"trade_no\":\"" + tradeNo + "\",\"total_fee\":" + fee + ",\"app_trade_no\":\""
					+ p.get("app_trade_no") + "\",\"notify_uri\":\"" + notify + "\",\"sign\":\"" + sign + "\"}");
		}
		if (path.endsWith("/trade/payForTest")) {
			if (!tokens.contains(p.get("token"))) {
				return error(20403, "token invalid");
			}
			if (!PRICES.containsKey(p.get("productid"))) {
				return error(40401, "no such product");
			}
			return paid ? ok("{\"app_trade_no\":\"" + p.get("app_trade_no") + "\"}") : error(40402, "未支付");
		}
		if (path.endsWith("/update/index")) {
			if (!validTicket(p.get("ticket"))) {
				return error(40102, "ticket invalid");
			}
			return updateError != null ? error(50001, updateError) : ok(update);
		}
		if (path.endsWith("/dc/launchLog2")) {
			return validTicket(p.get("ticket")) ? ok("{}") : error(40102, "ticket invalid");
		}
		if (path.endsWith("/dc/heartbeat") || path.endsWith("/dc/fake_verify")) {
			return tokens.contains(p.get("token")) ? ok("{}") : error(20403, "token invalid");
		}
		if (path.endsWith("/config")) {
			return "{\"max_ct\":15000,\"idc_fails\":3,\"referee_update_interval\":3600,"
					+ "\"idc\":{\"api.vendor.example\":[{\"host\":\"127.0.0.1\",\"weight\":10}]},"
					+ "\"cdn\":{\"img.vendor-cdn.example\":[\"127.0.0.1\"]},"
					+ "\"referee.immomo.com\":[\"127.0.0.1\"],\"ap\":{\"port\":[443]}}";
		}
		return null;
	}

	private static boolean validTicket(String ticket) throws Exception {
		if (ticket == null || ticket.indexOf(',') < 0) {
			return false;
		}
		String[] parts = ticket.split(",");
		return parts.length == 2 && parts[0].equals(md5(parts[1] + SALT));
	}

	private static String ok(String data) {
		return "{\"ec\":0,\"em\":\"\",\"data\":" + data + "}";
	}

	private static String error(int code, String message) {
		return "{\"ec\":" + code + ",\"em\":\"" + message + "\"}";
	}

	private static byte[] apk(int size) {
		byte[] data = new byte[size];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 31);
		}
		return data;
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static Map<String, String> parse(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("_path", exchange.getRequestURI().getPath());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			body.write(buffer, 0, read);
		}
		String query = exchange.getRequestURI().getRawQuery();
		String form = (query == null ? "" : query + "&") + body.toString("UTF-8");
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}
