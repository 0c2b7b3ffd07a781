package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the servers the SDK posts to, which can't be had here. The hosts setting of the
 * build points their names at 127.0.0.1:
 * - https://api.translit.example/parabola/... (port 443): transliteration, suggestions, reverse
 *   transliteration and product localization; Latin letters are mapped one by one into the
 *   requested language's Unicode block, and back for the reverse paths;
 * - https://api.service.example/localization/localizeJSON and /search/search (port 443);
 * - http://licensing.example/laaslm/getLicenseInfoJSON (port 80): always refuses (status -1).
 * The TLS certificate is the one the build makes with keytool and trusts (javax.net.ssl.trustStore).
 */
public final class StandInServers {

	/** While set, requests are held unanswered, as by a stalled server. */
	public static volatile boolean stalled;

	private static HttpsServer https;
	private static HttpServer http;

	// engine offset of each Latin letter, a to z
	private static final int[] LETTERS = { 0x05, 0x2C, 0x1A, 0x26, 0x0F, 0x2B, 0x17, 0x39, 0x07, 0x1C, 0x15,
			0x32, 0x2E, 0x28, 0x13, 0x2A, 0x15, 0x30, 0x38, 0x24, 0x09, 0x35, 0x35, 0x15, 0x2F, 0x1C };
	private static final String[] NAMES = { "hindi", "gujarati", "punjabi", "malayalam", "tamil", "telugu",
			"kannada", "odia", "bengali", "assamese", "marathi" };
	private static final int[] BASES = { 0x900, 0xA80, 0xA00, 0xD00, 0xB80, 0xC00, 0xC80, 0xB00, 0x980, 0x980,
			0x900 };

	public static synchronized void start() throws Exception {
		if (https != null) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", StandInServers::serve);
		// a stalled request holds one thread, not the server
		https.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		}));
		https.start();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", StandInServers::serve);
		http.start();
	}

	public static synchronized void stop() {
		if (https != null) {
			https.stop(0);
			http.stop(0);
			https = null;
			http = null;
		}
	}

	private static void serve(HttpExchange exchange) {
		try {
			while (stalled) {
				Thread.sleep(50);
			}
			String path = exchange.getRequestURI().getPath();
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8));
			byte[] body = answer(path, request).toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static JSONObject answer(String path, JSONObject request) throws Exception {
		JSONObject answer = new JSONObject();
		if (path.equals("/laaslm/getLicenseInfoJSON")) {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			return answer.put("localization", 0).put("isPermanent", 0).put("apiKey", request.optString("apiKey"))
					.put("languagesCsv", "").put("fonts", 0).put("display", 0).put("regDate", today)
					.put("daysLeft", 0).put("message", "licence refused for " + request.optString("appId"))
					.put("expDate", today).put("transliteration", 0).put("status", -1);
		}
		if (path.equals("/search/search")) {
			String query = request.getString("query");
			return answer.put("lookedUpCollatedString", toScript(query, request.getString("lang")))
					.put("reverseTransliteratedCollatedString", toLatin(query));
		}
		if (path.equals("/parabola/transliterateEcom")) {
			JSONArray items = request.getJSONArray("data").getJSONArray(0);
			JSONArray languages = request.getJSONArray("tlang");
			JSONArray out = new JSONArray();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject attr = new JSONObject();
				JSONObject value = new JSONObject();
				for (int l = 0; l < languages.length(); l++) {
					attr.put(languages.getString(l), toScript(item.getString("attr"), languages.getString(l)));
					value.put(languages.getString(l), toScript(item.getString("value"), languages.getString(l)));
				}
				out.put(new JSONObject(item.toString()).put("loc_attr", attr).put("loc_val", value));
			}
			return answer.put("status", 1).put("data", new JSONArray().put(out));
		}
		boolean reverse = path.startsWith("/parabola/reverse");
		boolean suggest = path.endsWith("Suggest") || path.endsWith("SuggestJSON");
		String language = request.has("targetLanguage") ? request.getString("targetLanguage")
				: request.optString("language");
		JSONArray in = request.getJSONArray("inArray");
		JSONArray out = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			String word = in.getString(i);
			String first = reverse ? toLatin(word) : toScript(word, language);
			JSONObject entry = new JSONObject().put("inString", word);
			if (path.startsWith("/localization")) {
				entry.put("response", first);
			} else if (suggest) {
				// a second candidate with the first vowel lengthened
				String second = reverse ? first + "a" : toScript(word.replaceFirst("a", "aa"), language);
				entry.put("transResponse", new JSONArray().put(first).put(second));
			} else {
				entry.put("transResponse", first);
			}
			out.put(entry);
		}
		return answer.put("outArray", out);
	}

	private static String toScript(String text, String language) {
		int base = -1;
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(language)) {
				base = BASES[i];
			}
		}
		if (base < 0) {
			return text;
		}
		StringBuilder out = new StringBuilder();
		String lower = text.toLowerCase();
		for (int i = 0; i < lower.length(); i++) {
			char c = lower.charAt(i);
			if (lower.startsWith("aa", i)) {
				out.append((char) (base + 0x06));
				i++;
			} else {
				// Latin letters are mapped, Indic text is re-based into the language's block
				out.append(c >= 'a' && c <= 'z' ? (char) (base + LETTERS[c - 'a'])
						: c >= 0x900 && c < 0xD80 ? (char) (base + (c & 0x7F)) : c);
			}
		}
		return out.toString();
	}

	private static String toLatin(String text) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int letter = -1;
			for (int l = 0; c >= 0x900 && c < 0xD80 && l < LETTERS.length && letter < 0; l++) {
				if (LETTERS[l] == (c & 0x7F)) {
					letter = l;
				}
			}
			out.append(letter < 0 ? c : (char) ('a' + letter));
		}
		return out.toString();
	}
}
