/*
 * Posts one word as JSON, with the app id, the API key and lowercase language names, and allows 3
 * seconds each to connect and to read. It returns the first output entry's candidates, capped at
 * max. RemoteSuggestionTask runs it off the caller's thread and caches any non-null result.
 */
package com.ralvalor.transliteration_offline;

import com.ralvalor.common.Utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the transliteration server's suggest path for the words that the offline engine has no
 * candidate for. It blocks, so it is called from a background thread.
 */
class RemoteTrans {

	/**
	 * Returns at most max suggestions, or null when offline, on any failure or with no answer.
	 */
	protected final String[] getSuggestions(String text, int srcLang, int dstLang, int max) {
		// Utility needs its context set before this call; the check runs outside the try, so an
		// exception from it is not turned into null.
		if (!Utility.isOnline()) {
			return null;
		}
		try {
			JSONObject main = new JSONObject();
			main.put("inArray", new JSONArray().put(text));
			main.put("REV-APP-ID", Utility.getAppID());
			main.put("REV-API-KEY", Utility.getApiKey());
			main.put("domain", 0);
			// An unknown language number yields an empty name here.
			main.put("language", Utility.getLanguageName(dstLang).toLowerCase());
			main.put("originLanguage", Utility.getLanguageName(srcLang).toLowerCase());
			main.put("webSdk", 0);

			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("https://api.translit.example/parabola/transliterateSimpleSuggestJSON");
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 3000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 3000);
			post.addHeader("Content-Type", "application/json;charset=UTF-8");
			StringEntity params = new StringEntity(main.toString(), "UTF-8");
			params.setContentType("application/json");
			post.setEntity(params);

			HttpResponse response = client.execute(post);
			BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			// Only the first outArray entry is read, matching the single word sent in inArray.
			JSONArray candidates = new JSONObject(sb.toString()).getJSONArray("outArray")
					.getJSONObject(0).getJSONArray("transResponse");
			// With max 4 and six server candidates, count is 4; an empty array gives 0 and a null
			// return, so the caller caches nothing.
			int count = Math.min(max, candidates.length());
			if (count == 0) {
				return null;
			}
			String[] suggestions = new String[count];
			for (int i = 0; i < count; i++) {
				suggestions[i] = candidates.getString(i);
			}
			return suggestions;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
