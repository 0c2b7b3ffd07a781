/*
 * Translates a batch of product attribute/value pairs into the given target languages in the
 * background. doInBackground only posts the JSON body and returns the raw reply, or null.
 * onPostExecute runs on the UI thread: it parses the reply into new EcommProductItems and passes
 * them to the owning RemoteTrans's productListener. The request nests all products in one inner
 * array, and the parser reads back only the first inner array of "data". Neither the request nor
 * the reply touches DataCache_on.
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

class SimpleEcommTransAsync extends
		AsyncTask<String, Integer, Object> {
	private ArrayList<EcommProductItems> products;
	private int[] languages;
	private RemoteTrans trans;

	public SimpleEcommTransAsync(RemoteTrans trans,
			ArrayList<EcommProductItems> items, int[] languages) {
		this.trans = trans;
		this.products = items;
		this.languages = languages;

	}

	@Override
	protected Object doInBackground(String... params) {
		return sendRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null result comes from being offline, a non-200 status, or an encoding or I/O error in
		// sendRequest. The listener then receives an empty list.
		String response = (String) result;
		ArrayList<EcommProductItems> resultItems = new ArrayList<EcommProductItems>();
		if (response != null) {
			try {
				JSONObject jobj = new JSONObject(response);
				

				// getInt throws JSONException when "status" is missing or not a number. The catch
				// then falls through, and the listener gets an empty list.
				int status = jobj.getInt("status");
				if (status != 1) { // not a success response: no callback
					return;
				} else {
					// GETTING DATA ARRAY
					JSONArray jdata = jobj.getJSONArray("data");
					// The reply mirrors the request's nesting: "data" is an array of arrays, and
					// only index 0 is read.
					JSONArray productArray = jdata.getJSONArray(0);
					int size = productArray.length();
					for (int k = 0; k < size; k++) {
						JSONObject jo_data = productArray.getJSONObject(k);
						
						// The opt getters do not throw for a missing key, so a partial entry still
						// yields an item. optJSONObject gives null for a missing "loc_attr" or
						// "loc_val", and locals receives that null.
						String attr = jo_data.optString("attr");
						String value = jo_data.optString("value");
						String lang = jo_data.optString("olang");
						
						JSONObject loclAttr = jo_data.optJSONObject("loc_attr");
						JSONObject loclValue = jo_data.optJSONObject("loc_val");
						
						EcommProductItems item = new EcommProductItems.EcommProductItemBuilder()
								.attribute(attr)
								.value(value)
								.locals(loclAttr, loclValue)
								.originLang(Utility.getLangCode(lang))
								.build();
						// If a later entry throws JSONException, the items added so far are kept,
						// and the listener gets that partial list.
						resultItems.add(item);

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if (trans.productListener != null) {
			trans.productListener.onResult(resultItems);
		}
		
		

	}

	private String sendRequest() {
		if(Utility.isOnline()){
			String url = "https://api.translit.example/parabola/transliterateEcom";
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
	
			HttpParams myParams = new BasicHttpParams();
			// Connecting and each read wait at most 3000 ms. A timeout surfaces as an IOException
			// and yields null.
			HttpConnectionParams.setConnectionTimeout(myParams, 3000);
			HttpConnectionParams.setSoTimeout(myParams, 3000);
			post.setParams(myParams);
	
	
			post.addHeader("Content-Type", "application/json;charset=UTF-8");
			
			try {
				// The body is the JSON text from buildRequestJson, encoded as UTF-8.
				StringEntity params = new StringEntity(buildRequestJson(products).toString(),"UTF-8");
				params.setContentType("application/json");
				post.setEntity(params);
				
				
			} catch (UnsupportedEncodingException ex) {
				Log.w("TRANSLIT "+this.getClass().getSimpleName(), "could not create Json body. "+ex.getMessage());
				ex.printStackTrace();
				return null;
			}
			try {
				HttpResponse response = client.execute(post);
				// Any status other than 200 returns null without reading the body.
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
								
				HttpEntity entity = response.getEntity();
				
				InputStream inputStream = entity.getContent();
				
				// No charset is given, so the reply is decoded with the platform default.
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			    String line = null;
			    StringBuilder sb = new StringBuilder();
			    // readLine drops line terminators and the lines are joined directly, so newlines
			    // are removed; JSON parsing is unaffected.
			    while((line = br.readLine()) != null){
			    	sb.append(line);
			    }
			    return sb.toString();	    
					
			} catch (IOException ex) {
				Log.w("TRANSLIT "+this.getClass().getSimpleName(), "http Post request error. "+ex.getMessage());
			    ex.printStackTrace();
			    return null;
				
			} finally {
				// This runs on every return path inside the try blocks, shutting down the client
				// made for this one request.
				client.getConnectionManager().shutdown();
			}
		}
		else {
			Log.w("TRANSLIT "+this.getClass().getSimpleName(), "Network connection is not available");
			return null;
		}
	}

	/**
	 * The result has the form {"data":[[{"attr","value","olang"?},…]], "appid", "apikey",
	 * "domain":"general", "localization":true, "tlang":[names], "locnum":true}. For example, one
	 * product with attribute "color", value "red" and origin -1 gives
	 * "data":[[{"attr":"color","value":"red"}]].
	 */
	private JSONObject buildRequestJson(
			ArrayList<EcommProductItems> products) {
		JSONObject main = new JSONObject();
		JSONArray dataArray = new JSONArray();
		JSONArray dataJsonArr = new JSONArray();

		try {
			for (int i = 0; i < products.size(); i++) {
				EcommProductItems item = products.get(i);
				JSONObject productJsonObj = new JSONObject();
				productJsonObj.put("attr", item.getAttribute());
				productJsonObj.put("value", item.getValue());
				// -1 means no origin language, and "olang" is then left out of that product.
				if (item.getOriginLanguage() != -1) {
					productJsonObj.put("olang", Utility.getLanguageName(
							item.getOriginLanguage()).toLowerCase());
				}
				dataArray.put(productJsonObj);
			}
			dataJsonArr.put(dataArray);

			main.put("data", dataJsonArr);
			main.put("appid", Utility.getAppID());
			main.put("apikey", Utility.getApiKey());
			main.put("domain", "general");
			main.put("localization", true);
			main.put("tlang", buildLanguageJson(languages));
			main.put("locnum", true);

		} catch (JSONException e) {

			// A JSONException stops the filling, and the partly built object is still returned and
			// sent.
			e.printStackTrace();
		}
		return main;
	}

	private static JSONArray buildLanguageJson(int[] languages) {
		JSONArray joa = new JSONArray();
		for (int i = 0; i < languages.length; i++) {

			// Each code becomes its lowercase name, in input order; RemoteTrans passes only one
			// code.
			joa.put(Utility.getLanguageName(languages[i]).toLowerCase());

		}

		return joa;
	}

}
