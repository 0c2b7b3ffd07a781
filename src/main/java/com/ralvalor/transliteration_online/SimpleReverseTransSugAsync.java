/*
 * Fetches candidates for one word from the reverse-suggest endpoint and reports them to
 * RemoteTrans's suggestionListener. RemoteTrans starts this task only after a cache miss.
 * onPostExecute stores the parsed candidates in DataCache_on, so a later request with the same
 * word, languages and domain can be answered from the cache. The background step only posts and
 * reads; parsing, caching and the callback run on the UI thread.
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

class SimpleReverseTransSugAsync extends AsyncTask<String, Integer, Object> {
	private String word;
	private int originLang;
	private int lang;
	private int domain;
	private RemoteTrans trans;

	public SimpleReverseTransSugAsync(RemoteTrans trans,
			String toTranslate, int fromLang, int toLang, int domainType) {
		this.trans = trans;
		this.word = toTranslate;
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
		String response = (String) result;
		// If nothing is parsed, the listener receives this initial value with an empty list, not
		// the word that was requested.
		String toTransString = "";
		ArrayList<String> lt = new ArrayList<String>();
		String[] suggestions = null;
		if (response != null) {
			try {
				JSONObject result_obj = new JSONObject(response);
				JSONArray jArr = result_obj.getJSONArray("outArray");
				// One word is sent, so one entry is expected. With several entries, lt collects
				// every candidate, while toTransString and suggestions keep only the last entry's.
				// For example, A[x,y] and B[z] give lt [x,y,z], and the cache stores B→[z].
				for (int i = 0, j = jArr.length(); i < j; i++) {
					JSONObject jo = jArr.getJSONObject(i);

					toTransString = jo.getString("inString");
					JSONArray candidates = jo.getJSONArray("transResponse");
					// The array is sized before filling. If getString throws partway, the
					// remaining slots stay null and the partly filled array is still cached.
					suggestions = new String[candidates.length()];
					for (int k = 0; k < candidates.length(); k++) {
						String candidate = candidates.getString(k);
						lt.add(candidate);
						suggestions[k] = candidate;
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The context comes from the owning RemoteTrans, so every task uses the same cache
		// instance.
		DataCache_on cache = DataCache_on.getInstance(trans.context);
		// Caching happens only when a candidate array was parsed. The argument order (word, lang,
		// originLang, domain) matches RemoteTrans's lookup, where toLang goes second.
		if (suggestions != null)
			cache.putCachedWords(toTransString, lang, originLang, domain, suggestions);
		// The listener is called on failure too, with whatever was parsed.
		if (trans.suggestionListener != null) {
			trans.suggestionListener.onResult(toTransString, lt);
		}

	}
	
	private String sendRequest() {
		// Besides the Log warnings, trace lines and the full reply are printed to standard output.
		System.out.println("--------------------doInBackground---------------------");
		if(Utility.isOnline()){
			System.out.println("##################Sending request####################");
			String url = "https://api.translit.example/parabola/reverseTransliterateSimpleSuggest";
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
	
			HttpParams myParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(myParams, 3000);
			HttpConnectionParams.setSoTimeout(myParams, 3000);
			post.setParams(myParams);
	
	
			post.addHeader("Content-Type", "application/json;charset=UTF-8");
			
			try {
				StringEntity params = new StringEntity(buildRequestJson(word).toString(),"UTF-8");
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
					// A non-200 status returns null without reading the body; the 3000 ms limits
					// above apply to connecting and to each read.
					return null;
				}
								
				HttpEntity entity = response.getEntity();
				
				InputStream inputStream = entity.getContent();
				
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			    String line = null;
			    StringBuilder sb = new StringBuilder();
			    // Lines are joined without separators, decoded with the platform default charset.
			    while((line = br.readLine()) != null){
			    	sb.append(line);
			    }
			    String resp = sb.toString();
			    System.out.println("***************************************");
			    System.out.println("response:: "+resp);
			    return resp;	    
					
			} catch (IOException ex) {
				Log.w("TRANSLIT "+this.getClass().getSimpleName(), "http Post request error. "+ex.getMessage());
				ex.printStackTrace();
			    return null;
				
			} finally {
				// This runs on every return path inside the try blocks, shutting down this
				// request's client.
				client.getConnectionManager().shutdown();
			}
		}
		else {
			Log.w("TRANSLIT "+this.getClass().getSimpleName(), "Network connection is not available");
			return null;
		}
	}
	
	/**
	 * The body uses the same keys as the list requests, with "inArray" holding just this word and
	 * "domain" sent as the int passed in.
	 */
	private JSONObject buildRequestJson(String word){
		JSONObject main = new JSONObject();
		JSONArray inArray = new JSONArray();
				
			inArray.put(word);
			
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
			
			// A JSONException leaves the object partly filled, and it is still returned and sent.
			e.printStackTrace();
		}
		return main;
	}
}
