/*
 * Translates an array of phrases by first reading each one from the shared LocalCache, then
 * posting only the misses as JSON to a remote localization endpoint on an AsyncTask. When every
 * phrase is cached and a listener is set, the listener is called at once on the calling thread.
 * Otherwise the background task sends the request, and onPostExecute parses the reply's outArray,
 * merges in the cached hits and passes one phrase-to-translation map to the listener. updateCache
 * writes the shared cache to the device through its save method.
 */
package com.ralvalor.localization;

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
import java.util.HashMap;
import java.util.Set;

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

class RemoteLocals {

    /**
     * Read at the moment results are delivered, so a listener set after localize starts still gets
     * that call's result; while it is null, results from the background task are dropped.
     */
    SimpleLocalizationListener listener;

    private Context context;

    protected RemoteLocals(final Context c) {
        context = c;
        new Utility(context);
    }

    protected final void setListener(final SimpleLocalizationListener list) {
        listener = list;
    }

    protected final void localize(final String[] phrases, final int domain,
                                  final int targetLang, final int inLang, boolean tokenize) {

        //HashMap of results already in cache. Order is not important here
        final HashMap<String, String> alreadyCached = new HashMap<String, String>();

        //ArrayList of strings that are not present in the cache. We need to do an API lookup
        final ArrayList<String> needLookup = new ArrayList<String>();

        // This is the same process-wide instance that updateCache saves; it is loaded from the
        // device on first use.
        final LocalCache cache = LocalCache.getInstance(context);

        //First check the Cache for all strings

        for (final String str : phrases) {
            // Arguments go in the order phrase, output language, source language, domain, which
            // LocalCache joins into its key, so swapping the two languages would build a different
            // key and miss the entry.
            final String[] cachedString = cache.lookup(str, targetLang, inLang, domain);

            // Only the first stored translation of a hit is used, and duplicate phrases collapse
            // to one map entry because the phrase is the key.
            if (cachedString != null) {
                //add the translated string to cached parts
                alreadyCached.put(str, cachedString[0]);
            } else {
                // need to lookup this part from the API.
                needLookup.add(str);
            }
        }

        if (needLookup.size() == 0 && listener != null) {
            listener.onResult(alreadyCached);
            return;
        }

        // The task gets the miss list and the hit map; the string passed to execute reaches
        // doInBackground but is not read there.
        new SimpleTransAsync(needLookup, alreadyCached, inLang, targetLang, domain, tokenize).execute("Transliterate");

    }


    /**
     * Updates the local cache. Saves to file system
     */
    protected final void updateCache() {

        final LocalCache cache = LocalCache.getInstance(context);

        cache.save(context);
    }

    /**
     * doInBackground runs sendRequest off the main thread, and its String or null result is handed
     * to onPostExecute on the main thread.
     */
    private class SimpleTransAsync extends AsyncTask {
        private int inputLanguage;

        private int targetLanguage;

        private int domain;

        private boolean tokenize;

        private ArrayList<String> inputs;

        /**
         * These are the hits found before the request; they are merged into the reply so the
         * listener gets one map covering all phrases.
         */
        private HashMap<String, String> cachedResults;


        /**
         * Constructor class for converting into different language
         * Methods for asynchronous request
         */
        public SimpleTransAsync(final ArrayList<String> in, final HashMap<String, String> cachedresults, final int inLang,
                                final int outLang, final int dom, boolean token) {
            inputs = in;

            cachedResults = cachedresults;

            inputLanguage = inLang;

            targetLanguage = outLang;

            domain = dom;

            tokenize = token;

        }


        /**
         * Sends http request to the server
         *
         * @return result string
         */
        private String sendRequest() {

            // Returns null when offline, when building or sending the request fails or when the
            // server answers with an error status. onPostExecute then reports the cached hits alone.
            if (Utility.isOnline()) {
                final String APIUrl = "https://api.service.example/localization/localizeJSON";
                final HttpClient client = new DefaultHttpClient();
                final HttpPost request = new HttpPost(APIUrl);
                final HttpParams httpParams = new BasicHttpParams();
                String response_string;
                StringBuilder builder;

                // Both connecting and each wait for data give up after 3000 ms, which surfaces as
                // an IOException in the catch below.
                int timeout = 3000; //3 seconds
                int socketTimeout = 3000; //3 seconds

                HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
                HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
                request.setParams(httpParams);

                request.addHeader("Content-Type", "application/json;charset=UTF-8");

                try {
                    final StringEntity params = new StringEntity(buildRequestBody(inputs).toString(), "UTF-8");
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
                    // status, and releases the connections of this request's own client.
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
        private JSONObject buildRequestBody(final ArrayList<String> inputs) {

            final JSONObject json = new JSONObject();

            final JSONArray jsonarray = new JSONArray();

            // Phrases keep their order, and duplicates are sent as separate entries.
            for (int i = 0; i < inputs.size(); i++) {
                jsonarray.put(inputs.get(i));
            }

            // A JSONException stops filling the body, and the partly filled object is still
            // returned and sent.
            try {
                json.put("inArray", jsonarray);
                json.put("REV-APP-ID", Utility.getAppID());
                json.put("REV-API-KEY", Utility.getApiKey());
                json.put("domain", domain);
                // Language numbers are turned into lowercase names through Utility.
                json.put("targetLanguage", Utility.getLanguageName(targetLanguage).toLowerCase());
                json.put("inputLanguage", Utility.getLanguageName(inputLanguage).toLowerCase());
                json.put("webSdk", 0);

                // The boolean is sent as the number 1 or 0.
                if (tokenize) {
                    json.put("tokenize", 1);
                } else {
                    json.put("tokenize", 0);
                }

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

            final HashMap<String, String> finalresult = new HashMap<String, String>();

            if (jsonString != null) {
                try {
                    // A missing outArray or a malformed entry throws; pairs parsed before that
                    // stay in finalresult, and later ones are lost.
                    final JSONArray outArray = new JSONObject(jsonString).getJSONArray("outArray");

                    String inString = null;

                    String outString = null;

                    for (int i = 0, len = outArray.length(); i < len; i++) {
                        JSONObject obj = outArray.getJSONObject(i);

                        // Each entry maps its inString to its response. For example,
                        // {"inString":"hi","response":"x"} adds hi to x, and a later entry with
                        // the same inString replaces it.
                        inString = obj.getString("inString");

                        outString = obj.getString("response");
                        finalresult.put(inString, outString);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

                // Cached hits are put after the server's pairs, so a cached value wins for a
                // phrase present in both. With a null reply (offline or failed), the listener gets
                // only these hits, or an empty map when there are none.
                if (cachedResults != null && cachedResults.size() > 0) {
                    // this map contains the cached responses, that need to be added to the final result.
                    Set<String> keys = cachedResults.keySet();

                    String[] keysArray = new String[keys.size()];

                    int index = 0;

                    for (final String key : keys) {
                        keysArray[index++] = key;
                    }

                    for (int i = 0; i < keysArray.length; i++) {
                        String cached = cachedResults.get(keysArray[i]);
                        finalresult.put(keysArray[i], cached);
                    }
                }


            // send the results back to the listener
            if (listener != null) {
                // This is called once per task whenever a listener is set, with an empty map if
                // nothing was found or fetched.
                listener.onResult(finalresult);
            }

        }

        @Override
        protected Object doInBackground(final Object... params) {
            // Its return value becomes the result argument of onPostExecute; null marks offline or
            // a failed request.
            return sendRequest();
        }


    }

}
