/*
 * Posts a list of words to the forward transliteration endpoint and reports a word-to-result map
 * to RemoteTrans's transliterationListener. RemoteTrans hands it only the words missing from
 * DataCache_on, together with a map of the words it found. After parsing the reply, onPostExecute
 * copies those found words into the result map. The listener therefore receives every word in one
 * map, even when the request fails. The background step only does the HTTP call, and nothing
 * parsed here is written back to the cache.
 */
package com.ralvalor.transliteration_online;

import android.os.AsyncTask;
import android.util.Log;

import com.ralvalor.common.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SimpleTransAsync extends AsyncTask<String, Integer, Object> {
	private ArrayList<String> words;
	/**
	 * Holds the words RemoteTrans found in the cache, each mapped to its first candidate. It is
	 * never sent; it is only merged into the result.
	 */
	private HashMap<String, String> cached;
	private int originLang;
	private int lang;
	private int domain;
	private RemoteTrans trans;

	public SimpleTransAsync(RemoteTrans trans,
			ArrayList<String> toTranslate, HashMap<String, String> cache,
			int fromLang, int toLang, int domainType) {
		this.trans = trans;
		this.words = toTranslate;
		this.cached = cache;
		this.originLang = fromLang;
		this.lang = toLang;
		this.domain = domainType;
	}

	@Override
	protected Object doInBackground(String... params) {
		return sendRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null result (offline, request failure or error status) skips the parsing. The
		// listener then gets the cached words alone.
		String response = (String) result;
		HashMap<String, String> map = new HashMap<String, String>();
		if (response != null) {
			try {
				JSONObject result_obj = new JSONObject(response);
				// A missing "outArray" or malformed reply throws JSONException, which is caught,
				// and map keeps what was parsed before.
				JSONArray jArr = result_obj.getJSONArray("outArray");
				for (int i = 0, j = jArr.length(); i < j; i++) {
					JSONObject jo = jArr.getJSONObject(i);

					// Each entry gives one result string per input word. A repeated inString keeps
					// the value from the last entry.
					String toTransString = jo.getString("inString");
					String finalString = jo.getString("transResponse");
					map.put(toTransString, finalString);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			// The cached pairs are applied last, so they override a server value for the same
			// word. For example, server b→P and cache b→Q leave b→Q.
			if (this.cached != null && this.cached.size() > 0) {
				Set<String> keyset = this.cached.keySet();
				String[] keySet = new String[keyset.size()];
				Iterator<String> it = keyset.iterator();
				int in = 0;
				while (it.hasNext()) {
					keySet[in++] = it.next();
				}
				for (int i = 0; i < keySet.length; i++) {
					String value = this.cached.get(keySet[i]);
					map.put(keySet[i], value);
				}

			}
		// The listener gets the merged map whether or not the request succeeded. Without a
		// listener, the result is discarded.
		if (trans.transliterationListener != null) {
			trans.transliterationListener.onResult(map);
		}

	}

	/**
	 * Returns the raw reply body, or null when offline, when encoding fails, on a non-200 status
	 * or on an I/O error. Connecting and each read wait at most 3000 ms.
	 */
	private String sendRequest() {
		if(Utility.isOnline()){
			
			String url = "https://api.translit.example/parabola/transliterateSimpleJSON";
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
	
			HttpParams myParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(myParams, 3000);
			HttpConnectionParams.setSoTimeout(myParams, 3000);
			post.setParams(myParams);
	
	
			post.addHeader("Content-Type", "application/json;charset=UTF-8");
			
			try {
				StringEntity params = new StringEntity(buildRequestJson(words).toString(),"UTF-8");
				params.setContentType("application/json");
				post.setEntity(params);
				
				
			} catch (UnsupportedEncodingException ex) {
				Log.w("TRANSLIT "+this.getClass().getSimpleName(), "could not create Json body. "+ex.getMessage());
				ex.printStackTrace();
				return null;
			}
			try {
				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
								
				HttpEntity entity = response.getEntity();
				
				InputStream inputStream = entity.getContent();
				
				// The reply is decoded with the platform default charset; readLine drops line
				// breaks, and the lines are joined directly.
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			    String line = null;
			    StringBuilder sb = new StringBuilder();
			    while((line = br.readLine()) != null){
			    	sb.append(line);
			    }
			    return sb.toString();	    
					
			} catch (IOException ex) {
				Log.w("TRANSLIT "+this.getClass().getSimpleName(), "http Post request error. "+ex.getMessage());
			    ex.printStackTrace();
			    return null;
				
			} finally {
				// This runs on every return path inside the try blocks, releasing the client made
				// for this call.
				client.getConnectionManager().shutdown();
			}
		}
		else {
			Log.w("TRANSLIT "+this.getClass().getSimpleName(), "Network connection is not available");
			return null;
		}
	}
	
	/**
	 * The body has the form {"inArray":[words], "REV-APP-ID", "REV-API-KEY", "domain": int,
	 * "language": lowercase target name, "originLanguage": lowercase source name, "webSdk":0}. For
	 * example, misses ["x"] give "inArray":["x"].
	 */
	private JSONObject buildRequestJson(ArrayList<String> words){
		JSONObject main = new JSONObject();
		JSONArray inArray = new JSONArray();
		for(int i = 0,j = words.size();i<j;i++){
			inArray.put(words.get(i));
		}
		try{
			main.put("inArray", inArray);	
			main.put("REV-APP-ID", Utility.getAppID());
			main.put("REV-API-KEY", Utility.getApiKey());
			
			main.put("domain", domain);			
			main.put("language", Utility.getLanguageName(lang).toLowerCase());
			main.put("originLanguage", Utility.getLanguageName(originLang).toLowerCase());
			main.put("webSdk", 0);
			
		}
		catch(JSONException e){
			
			// After a JSONException, the partly built object is still returned and sent.
			e.printStackTrace();
		}
		return main;
	}
}
