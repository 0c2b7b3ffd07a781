/*
 * Fetches the license record from the license service on a background thread and writes it into
 * the owning LM. doInBackground posts the JSON from LM.buildRequestJson, with 3-second connect and
 * read timeouts. On a 200 reply it copies the JSON fields into the owner and saves them with
 * saveConfig. If the request throws, it fills the owner with a temporary license instead. The
 * string it returns reaches onPostExecute, which adjusts LM.resultCode and sets owner.finished;
 * RegisterSDK polls that flag while it waits.
 */
package com.ralvalor.lm;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Performs network operations in the background to fetch the license and update the
 * file-system for the same.
 *
 */
class AsyncTaskHTTP extends AsyncTask {

	/**
	 * The LM whose license fields this task overwrites and whose finished flag it raises.
	 */
	private LM owner;
	/**
	 * Holds the background result once onPostExecute receives it.
	 */
	private String response;
	
	AsyncTaskHTTP(LM owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * Returns the reply body on a 200 reply, "LC_Network_ERROR" after any exception, and
	 * "LC_Network_Unavailable" when no network is up. For any other HTTP status it returns null
	 * and saves nothing.
	 */
	private String fetchLicenseInfo() {
		String responseError = null;
		boolean networkError = false;
		if (owner.isNetworkAvailable()) {
				try {
					System.out.println("SENDING REQUEST");
					StringBuilder json = new StringBuilder();
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost("http://licensing.example/laaslm/getLicenseInfoJSON");
					
					BasicHttpParams params = new BasicHttpParams();
					// Both timeouts are 3000 ms, which lines up with the roughly 3-second wait in
					// LM.RegisterSDK.
					HttpConnectionParams.setConnectionTimeout(params, 3000);
					HttpConnectionParams.setSoTimeout(params, 3000);
					httpPost.setParams(params);
							
					httpPost.addHeader("Content-Type", "text/html;charset=UTF-8");
					System.out.println("Req Body:: ");
					System.out.println(owner.buildRequestJson().toString());
					// buildRequestJson runs again here and builds a new object from the current
					// LM.sdkId, so the body sent matches the one printed above.
					StringEntity se = new StringEntity(owner.buildRequestJson().toString(), "UTF-8");
					se.setContentType("application/json");
					httpPost.setEntity(se);

					HttpResponse httpResponse;

					try {
						httpResponse = httpClient.execute(httpPost);
						// For a non-200 status nothing is read or saved, and responseError stays
						// null.
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							InputStream inputStream = httpResponse.getEntity().
									getContent();
							BufferedReader bufferedReader = new BufferedReader(
									new InputStreamReader(inputStream));
							String line;
							while ((line = bufferedReader.readLine()) != null) {
								json.append(line);
							}
							responseError = json.toString();
							System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
							System.out.println("License info::");
							System.out.println(responseError);
							// Fields are assigned in order. If a key is missing, the JSONException
							// stops the copy there, so earlier fields hold new values and later
							// ones keep their old values. saveConfig still runs afterwards.
							try {
								JSONObject licenseInfo = new JSONObject(responseError);
								owner.localization = licenseInfo.getInt("localization");
								owner.isPermanent = licenseInfo.getInt("isPermanent");
								owner.apiKey = licenseInfo.getString("apiKey");
								owner.languagesCsv = licenseInfo.getString("languagesCsv");
								owner.fonts = licenseInfo.getInt("fonts");
								owner.display = licenseInfo.getInt("display");
								owner.regDate = licenseInfo.getString("regDate");
								owner.daysLeft = licenseInfo.getInt("daysLeft");
								owner.message = licenseInfo.getString("message");
								owner.expDate = licenseInfo.getString("expDate");
								owner.transliteration = licenseInfo.getInt("transliteration");
								owner.status = licenseInfo.getInt("status");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							owner.saveConfig();
						}
						} catch (IOException e) {
							e.printStackTrace();
							responseError = "LC_Network_ERROR";
							LM.resultCode = LM.LC_NT_ERROR;
							networkError = true;
						}
					} catch (Exception e) {
						System.out.println("LINE:670 ::Validation Request was not sent due to "+e);
						responseError = "LC_Network_ERROR";
						LM.resultCode = LM.LC_NT_ERROR;
						networkError = true;
					}
			// Fallback temporary license used after a failed request. It unlocks the nine listed
			// languages and has its own status, so the next loadCachedLicense rejects it and a new
			// request is made.
			if (networkError) {
				owner.localization = 1;
				owner.isPermanent = 0;
				owner.apiKey = LM.sdkId;
				owner.languagesCsv = "hindi,punjabi,gujarati,bengali,marathi,tamil,telugu," +
						"kannada,malayalam";
				owner.fonts = 1;
				owner.display = 1;
				owner.regDate = "unknown";
				owner.daysLeft =  7;
				owner.message = "Temporary license active";
				// Only the third token of today's yyyy-MM-dd string, the day of month, is read;
				// the month and year tokens are not used.
				String exp = LM.todayDate();
				String[] ttokens = exp.split("-");
				int newDay = Integer.parseInt(ttokens[2]);
				newDay += 7;
				int lastNum = newDay % 30;
				newDay = newDay / 30;
				int date = newDay;
				newDay = (newDay -1) % 12;
				newDay++;
				int month = newDay;
				newDay = date / 12;
				int year = newDay;
				owner.expDate = String.valueOf(year) + "-" + String.valueOf(month) + 
						"-" + String.valueOf(lastNum);
				owner.transliteration = 1;
				owner.status = LM.REV_LM_TMP_API_KEY;
				owner.saveConfig();
			}
		} else {
			responseError = "LC_Network_Unavailable";
			LM.resultCode = LM.LC_NT_UNAVAILABLE;
		}
		return responseError;
	}
	

	/**
	 * Runs on the UI thread after doInBackground finishes. A null result, from a non-200 reply,
	 * sets LC_UNKNOWN_ERROR and returns early without setting finished, so RegisterSDK waits out
	 * its full timeout. A JSON body leaves resultCode as it is.
	 */
	@Override
	protected void onPostExecute(Object result) {
		if (result == null) {
			LM.resultCode = LM.LC_UNKNOWN_ERROR;
			return;
		}
		this.response = (String) result;
		if ("LC_Network_ERROR".equals(response)) {
			LM.resultCode = LM.LC_NT_ERROR;
		}
		else if (response.equals("LC_Network_Unavailable")) {
			LM.resultCode = LM.LC_NT_UNAVAILABLE;
		}
		owner.finished = true;
	}
	
	
	@Override
	protected void onProgressUpdate(Object... values) {
	}

	/**
	 * The params passed by requestLicense are ignored; the request reads LM.sdkId instead.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return fetchLicenseInfo();
	}
}
