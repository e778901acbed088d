package com.talletra.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talletra.exception.MDKException;
import com.talletra.exception.MDKHttpStatusException;
import com.talletra.sdk.utils.FileUtils;
import com.talletra.sdk.utils.SDKTools;
import com.talletra.sdk.utils.StringUtils;
import com.talletra.sdk.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

	@Before
	public void setUp() throws Exception {
		Session.launch();
	}

	@Test
	public void postReachesTheServerAndReturnsItsBody() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ticket", StringUtils.getStricket());
		// The response body is returned with ec 0 in it, and the server records the ticket that
		// was sent.
		String body = HttpManagerApi.getInstance().doPost("https://game-api.example/game/mchv2/dc/launchLog2", params);
		assertTrue(body.contains("\"ec\":0"));
		assertTrue(GameServer.requests("dc/launchLog2").stream().anyMatch(r -> params.get("ticket").equals(r.get("ticket"))));
	}

	@Test
	public void anErrorCodeOrStatusBecomesItsException() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", "never-issued");
		try {
			// An unknown token makes the server return error code 20403, raised as MDKException
			// carrying that code.
			HttpManagerApi.getInstance().doPost("https://game-api.example/game/mchv2/dc/heartbeat", params);
			fail();
		} catch (MDKException e) {
			assertEquals(20403, e.getErrorCode());
		}
		try {
			// An unknown path gives HTTP 404, raised as MDKHttpStatusException.
			HttpManagerApi.getInstance().doPost("https://game-api.example/game/mchv2/nothing", params);
			fail();
		} catch (MDKHttpStatusException e) {
			assertEquals(404, e.getStatusCode());
		}
	}

	@Test
	public void failuresAreCountedPerHostAndSwitchItToItsAddresses() throws Exception {
		HostManager manager = HostManager.getInstance();
		ApiHost a = new ApiHost("a.example", "127.0.0.2");
		ApiHost b = new ApiHost("b.example", "127.0.0.3");
		HttpURLConnection[] c = new HttpURLConnection[4];
		for (int i = 0; i < c.length; i++) {
			c[i] = (HttpURLConnection) new URL("http://a.example/" + i).openConnection();
		}
		manager.registerConnection(c[0], a);
		// The first result on a registered connection returns true; repeating it on the same
		// connection returns false.
		assertTrue(manager.onConnectionResult(c[0], 2));
		assertFalse(manager.onConnectionResult(c[0], 2));
		manager.registerConnection(c[1], b);
		// Result 1 on host b returns false and leaves b on its name.
		assertFalse(manager.onConnectionResult(c[1], 1));
		manager.registerConnection(c[2], a);
		manager.onConnectionResult(c[2], 2);
		// Further failures on a's connections switch a to its address, while b's count stays
		// separate.
		assertEquals("127.0.0.2", a.getCurrentHost());
		assertEquals("b.example", b.getCurrentHost());
	}

	@Test
	public void refreshRewritesTheEncryptedCacheThatANewManagerReads() throws Exception {
		// Running the task directly writes the cache file named 445999, encrypted with that same
		// key, and stamps the last refresh time.
		new HostRefreshTask(HostManager.getInstance()).run();
		File cache = new File(SDKTools.activity.getFilesDir(), "445999");
		String json = Utils.L1Decrypt(FileUtils.readStr(cache), 445999);
		assertTrue(json.contains("\"imj\":[443]"));
		assertTrue(SDKTools.getPreference("referee_prefrence", 0).getLong("referee_lastreflush", 0) > 0);
		// The private constructor gives a manager separate from the singleton, so its init must
		// read the cache just written.
		Constructor<HostManager> make = HostManager.class.getDeclaredConstructor();
		make.setAccessible(true);
		HostManager fresh = make.newInstance();
		fresh.init();
		assertEquals("127.0.0.1", fresh.getHost("img.vendor-cdn.example").getIpHosts()[0].host);
		assertEquals("127.0.0.1", fresh.getHost("api.vendor.example").getIpHosts()[0].host);
		assertArrayEquals(new int[] { 443 }, fresh.codes);
	}

	@Test
	public void caFileIsDownloadedWhenMissing() throws Exception {
		File ca = new File(SDKTools.activity.getFilesDir(), "MomoRootCA.der");
		// Removes any existing CA file, retrying until deletion succeeds.
		Session.until(() -> !ca.exists() || ca.delete(), 5000);
		// A missing file gives null at once, and the file later appears with content.
		assertNull(HostManager.getInstance().getLocalCaFile());
		Session.until(() -> ca.length() > 0 && HostManager.getInstance().getLocalCaFile() != null, 5000);
		Session.idle(200);
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new FileInputStream(ca));
		// The downloaded file parses as a DER X.509 certificate for game-api.example.
		assertTrue(cert.getSubjectX500Principal().getName().contains("CN=game-api.example"));
	}

	@Test
	public void downloadsFromAnAddressThatCannotBeOpenedFailWithMDKException() {
		// The address has no scheme, so it cannot be opened, and each of the four download entry
		// points reports MDKException.
		String address = "game-api.example/download/game.apk";
		File file = new File(SDKTools.activity.getFilesDir(), "game.apk");
		assertThrows(MDKException.class, () -> BaseAPI.downloadFile(address, file));
		assertThrows(MDKException.class, () -> BaseAPI.downloadImage(address));
		assertThrows(MDKException.class, () -> new DownLoadHttpManager().downloadApk(address, file, null, null, null));
		assertThrows(MDKException.class, () -> new DownLoadHttpManager().downloadFile(address, file, null));
	}
}
