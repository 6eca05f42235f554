/*
 * Tests the system configuration service and SystemConfig start-up. Each test makes a fresh RSA
 * key pair, and the rsa helper checks that stored SMTP passwords are encrypted with it. The first
 * test saves, masks, validates and clears settings through configService over JSON-RPC. The second
 * test points the context at a local HTTP server serving a version string and checks what init
 * fills in on first start and keeps on a second call.
 */
package app.crawl;

import static app.crawl.SitesTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class ConfigTest {

	private static final String PASSWORD = "system.property.smtpPassword";

	private AppContext context;

	private SystemConfig config;

	private KeyPair keys;

	private String publicKey;

	@Before
	public void setUp() throws Exception {
		context = TestApp.start();
		config = context.getSystemConfig();
		// A new key pair for each test keeps one test's encrypted values unreadable by the other's
		// keys.
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		publicKey = Base64.encodeBase64String(keys.getPublic().getEncoded());
	}

	/**
	 * Runs one whole RSA operation; mode selects encryption or decryption, and the key may be
	 * public or private.
	 */
	private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}

	@Test
	public void configuration() throws Exception {
		config.setPublicKey(publicKey);
		// The settings go as a single-quoted JSON string; the leading 1 is the first RPC argument
		// passed to each configService call here.
		assertEquals(true, call("configService.save", 1, "{'system.property.email':'a@b.cn',"
				+ "'system.property.smtpUsername':'m@b.cn','" + PASSWORD + "':'secret','system.property.users':' * '}"));
		String stored = config.getProperty(PASSWORD);
		// With a public key set, the saved password is stored as Base64 RSA ciphertext, and only
		// the private key recovers "secret".
		assertEquals("secret", new String(rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), Base64.decodeBase64(stored))));
		// Sending the mask "******" leaves the stored ciphertext as it was, and an empty e-mail is
		// accepted.
		assertEquals(true, call("configService.save", 1, "{'" + PASSWORD + "':'******','system.property.email':''}"));
		assertEquals(stored, config.getProperty(PASSWORD));
		JSONObject shown = new JSONObject((String) call("configService.query", 1));
		assertEquals("******", shown.getString(PASSWORD));
		// The query masks the password and shows " * " trimmed to "*".
		assertEquals("*", shown.getString("system.property.users"));
		config.setPublicKey(null);
		// With no public key, a blank password is saved before the validation errors below are
		// checked.
		call("configService.save", 1, "{'" + PASSWORD + "':''}");
		assertEquals("error: The application e-mail address is not valid.",
				call("configService.save", 1, "{'system.property.email':'a'}"));
		assertEquals("error: The SMTP user name must be a valid e-mail address.",
				call("configService.save", 1, "{'system.property.smtpUsername':'m@'}"));

		context.getCacheService().put("configTest", "cached");
		call("configService.cacheClear", 1);
		assertNull(context.getCacheService().get("configTest"));

		Long siteId = System.nanoTime();
		Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
		url.setSiteId(siteId);
		context.getDataSession().save(url);
		// Table names are passed as one comma-separated string; clearing removes the URL row saved
		// for this site.
		assertEquals(true, call("configService.dataClearService", 1, siteId, "Crawler_CrawlUrlTable, Crawler_DeployTable"));
		assertFalse(context.getCrawlUrlDao().hasUrls(siteId));
	}

	@Test
	public void systemConfigInit() throws Exception {
		AtomicInteger fetched = new AtomicInteger();
		// Port 0 lets the OS choose a free port; the handler counts each fetch of /version.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/version", exchange -> {
			fetched.incrementAndGet();
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("2.5.1".getBytes());
			exchange.close();
		});
		server.start();
		try {
			// The service URL ends in "/", so the version is fetched from ".../version".
			context.setServiceUrl("http://localhost:" + server.getAddress().getPort() + "/");
			for (String name : new String[] { "queueName", "timezone", "language", "version", "id" }) {
				config.setProperty("system.property." + name, null);
			}
			config.setProperty("system.property.rpcAuth", "token");
			config.setProperty("system.property.publickey", publicKey);
			// The password is encrypted with the private key here, so reading PASSWORD +
			// ".decrypt" must undo it with the configured public key.
			config.setProperty(PASSWORD, Base64.encodeBase64String(rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), "secret".getBytes())));
			config.init();
			String id = config.getProperty("system.property.id");
			// The second init must keep the generated id and not fetch the version again, as
			// fetched == 1 checks below.
			config.init();
			assertEquals(QueueName.R3.name(), config.getQueueName());
			assertEquals("token", config.getRpcAuth());
			// With the properties cleared, init falls back to queue R3, US/Pacific and English.
			assertEquals("US/Pacific", config.getTimeZone().getID());
			assertEquals("en", config.getLanguageCode());
			assertEquals(id, config.getProperty("system.property.id"));
			assertEquals("2.5.1", config.getProperty("system.property.version"));
			assertEquals(1, fetched.get());
			assertEquals("secret", config.getProperty(PASSWORD + ".decrypt"));
		} finally {
			// Every change is undone in finally, because the context and its config outlive this
			// test.
			server.stop(0);
			context.setServiceUrl(null);
			config.setProperty("system.property.publickey", null);
			config.setPublicKey(null);
		}
	}
}
