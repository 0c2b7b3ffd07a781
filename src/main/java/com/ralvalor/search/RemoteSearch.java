/*
 * Sends one search phrase and language as JSON to a remote search endpoint on an AsyncTask and
 * passes the result strings to a listener. Each search call starts a fresh task: doInBackground
 * runs sendRequest off the main thread, and onPostExecute parses the reply on the main thread into
 * a list of up to two strings. updateCache writes the shared SearchCache to the device.
 */
package com.ralvalor.search;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralvalor.common.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

class RemoteSearch {

    /**
     * Read when each search result is delivered, so the listener set most recently receives it;
     * while it is null, results are discarded.
     */
    SimpleSearchListener listener;
    private Context context;

    protected RemoteSearch(final Context c) {
        context = c;
        new Utility(context);
    }

    protected final void setListener(final SimpleSearchListener list) {
        listener = list;
    }

    protected final void search(final String phrase, final int lang) {

        // Each call starts its own task; the "Search" argument reaches doInBackground unused.
        new SimpleSearchAsync(phrase, lang).execute("Search");

    }

    /**
     * Updates the local cache. Saves to file system
     */
    protected final void updateCache() {
        // This is the same process-wide instance on every call; the first call loads it from the
        // device.
        final SearchCache cache = SearchCache.getInstance(context);
        cache.save(context);
    }

    private class SimpleSearchAsync extends AsyncTask {
        private String query;

        private int language;


        /**
         * Constructor class for searching the input result term
         * Methods for asynchronous request
         */
        public SimpleSearchAsync(final String q, final int lang) {
            query = q;

            language = lang;

        }


        /**
         * Sends http request to the server
         *
         * @return result string
         */
        private String sendRequest() {

            // Returns null when offline, on a failure or on an error status. onPostExecute then
            // gives the listener an empty list.
            if (Utility.isOnline()) {
                final String APIUrl = "https://api.service.example/search/search";
                final HttpClient client = new DefaultHttpClient();
                final HttpPost request = new HttpPost(APIUrl);
                final HttpParams httpParams = new BasicHttpParams();
                String response_string;
                StringBuilder builder;

                // Connecting and each wait for data give up after 3000 ms, which surfaces as an
                // IOException in the catch below.
                int timeout = 3000; //3 seconds
                int socketTimeout = 3000; //3 seconds

                HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
                HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
                request.setParams(httpParams);

                request.addHeader("Content-Type", "application/json;charset=UTF-8");

                try {
                    final StringEntity params = new StringEntity(buildRequestBody(query).toString(), "UTF-8");
                    params.setContentType("application/json");
                    request.setEntity(params);
                } catch (UnsupportedEncodingException e) {
                    Log.w("SDK " + getClass().getSimpleName(), "could not create Json body. " + e.getMessage());
                    e.printStackTrace();
                    return null;
                }

                try {

                    HttpResponse httpResponse = client.execute(request);

                    // Any status other than 200 yields null without reading the body; the finally
                    // block still shuts the client down.
                    if (httpResponse.getStatusLine().getStatusCode() != 200) {
                        return null;
                    }

                    InputStream inputStream = httpResponse.getEntity().getContent();

                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    builder = new StringBuilder();

                    String line;
                    // readLine strips line breaks, so the body is joined into one line, which the
                    // JSON parser accepts because JSON strings hold no raw line breaks.
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }

                    response_string = builder.toString();

                } catch (IOException e) {
                    Log.w("SDK " + getClass().getSimpleName(), "http Post request error. " + e.getMessage());
                    e.printStackTrace();
                    return null;
                } finally {
                    // This runs on every exit from the try, including the early return on a bad
                    // status, and releases this request's own client.
                    client.getConnectionManager().shutdown();
                }

                return response_string;
            } else {
                Log.w("SDK " + getClass().getSimpleName(), "Network connection is not available");
            }

            return null;
        }

        /**
         * Construct a JSON object for input parameters, to be posted to the API
         */
        private JSONObject buildRequestBody(final String query) {

            final JSONObject json = new JSONObject();

            try {
                // The body carries the phrase, app id, key, lowercase language name from Utility,
                // and colate set to true. A JSONException leaves the object partly filled, but it
                // is still sent.
                json.put("query", query);
                json.put("appid", Utility.getAppID());
                json.put("apikey", Utility.getApiKey());
                json.put("lang", Utility.getLanguageName(language).toLowerCase());
                json.put("colate", true);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;

        }


        /**
         * Executed after API call returns. Interprets the JSON and returns result to user by calling
         * the user listener
         */
        protected void onPostExecute(final Object result) {

            String jsonString = (String) result;

            final List<String> finalresult = new ArrayList<String>();

            if (jsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    // List order is fixed: the looked-up string first, then the
                    // reverse-transliterated one. If the second key is absent, the JSONException
                    // keeps only the first; for example, {"lookedUpCollatedString":"a"} yields
                    // [a]. Malformed JSON yields an empty list.
                    final String lookedStr = jsonObject.getString("lookedUpCollatedString");
                    if (lookedStr != null) {
                        finalresult.add(lookedStr);
                    }

                    final String reversedStr = jsonObject.getString("reverseTransliteratedCollatedString");
                    if (reversedStr != null) {
                        finalresult.add(reversedStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // send the results back to the listener
            if (listener != null) {
                // This is called once per task whenever a listener is set, with an empty list when
                // offline, on a failure or on an error status.
                listener.onResult(finalresult);
            }

        }

        @Override
        protected Object doInBackground(final Object... params) {
            // Its String or null result is handed to onPostExecute as its argument.
            return sendRequest();
        }


    }
}
