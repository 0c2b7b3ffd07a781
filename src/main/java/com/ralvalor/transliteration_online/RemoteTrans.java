/*
 * Front end for online transliteration, sharing one DataCache_on singleton with the tasks it
 * starts. Each suggestion or transliteration request first looks words up in that cache. For the
 * words it misses, it starts an AsyncTask that posts to a remote service. The listener fields are
 * package-visible, and each task reads them in onPostExecute on the UI thread. A listener
 * therefore needs to be set before that point, and before the call itself when a cache hit answers
 * synchronously. Suggestion calls report one word with its candidate list, transliteration calls
 * report a word-to-result map, and product calls report built items.
 */
package com.ralvalor.transliteration_online;

import android.content.Context;

import com.ralvalor.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

class RemoteTrans {
	SimpleTransliterationListener transliterationListener;
	SimpleSuggestionListener suggestionListener;
	ProductTransliterationListener productListener;
	Context context;

	protected RemoteTrans(Context context) {
		this.context = context;
		// The Utility object is not stored, so only what its constructor does with the context
		// remains.
		new Utility(this.context);
	}

	protected final void setTransliterationListener(
			SimpleTransliterationListener listener) {
		transliterationListener = listener;
	}

	protected final void setSuggestionListener(SimpleSuggestionListener listener) {
		suggestionListener = listener;
	}

	protected final void setProductListener(
			ProductTransliterationListener listener) {
		productListener = listener;
	}

	protected final void suggest(String toTransString, int domainType,
			int toLang, int fromLang) {

		// The cache is keyed by word, target language, source language and domain. A hit is
		// answered before this method returns, with the cached array copied into a list.
		DataCache_on cache = DataCache_on.getInstance(context);
		String[] cached = cache.getCachedWords(toTransString, toLang, fromLang,
				domainType);

		if (cached != null) {
			ArrayList<String> lt = new ArrayList<String>();
			for (int i = 0; i < cached.length; i++) {
				lt.add(cached[i]);
			}
			if (suggestionListener != null) {
				suggestionListener.onResult(toTransString, lt);
			}
		} else {
			// On a miss, the task fetches candidates, writes them into the same cache and then
			// calls suggestionListener.
			new SimpleTransSugAsync(this, toTransString, fromLang,
					toLang, domainType).execute("Suggest");
		}
	}
	
	protected final void reverseSuggest(String toTransString, int domainType,
			int toLang, int fromLang) {
		DataCache_on cache = DataCache_on.getInstance(context);
		// This uses the same key order as suggest, so a forward and a reverse suggestion with
		// equal word, languages and domain read the same cache entry.
		String[] cached = cache.getCachedWords(toTransString, toLang, fromLang,
				domainType);

		if (cached != null) {
			ArrayList<String> lt = new ArrayList<String>();
			for (int i = 0; i < cached.length; i++) {
				lt.add(cached[i]);
			}
			if (suggestionListener != null) {
				suggestionListener.onResult(toTransString, lt);
			}
		} else {
			// The reverse task stores its reply under the same key layout, so its entries are also
			// visible to suggest.
			new SimpleReverseTransSugAsync(this, toTransString,
					fromLang, toLang, domainType).execute("ReverseSuggest");
		}
	}

	protected final void transliterateList(ArrayList<String> toTransWords,
			int domainType, int toLang, int fromLang) {
		// The array keeps the list's order, and an empty list gives an empty array.
		String[] array = new String[toTransWords.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = toTransWords.get(i);
		}
		transliterate(array, domainType, toLang, fromLang);
	}

	protected final void transliterate(String[] toTransWords, int domainType,
			int toLang, int fromLang) {
		// cached maps each hit to the first cached candidate, and toTranslate keeps the misses in
		// input order. A word given twice becomes one map key when it hits, but stays twice in
		// toTranslate when it misses.
		HashMap<String, String> cached = new HashMap<String, String>();
		ArrayList<String> toTranslate = new ArrayList<String>();

		DataCache_on cache = DataCache_on.getInstance(context);
		for (int i = 0, j = toTransWords.length; i < j; i++) {
			String[] cand = cache.getCachedWords(toTransWords[i], toLang,
					fromLang, domainType);
			if (cand != null) {
				cached.put(toTransWords[i], cand[0]);
			} else {
				toTranslate.add(toTransWords[i]);
			}
		}
		// When every word hits, no request is made. For example, ["a","b"] with both cached gives
		// the listener {a: first candidate of a, b: first candidate of b} at once.
		if (toTranslate.size() == 0 && transliterationListener != null) {
			transliterationListener.onResult(cached);
			return;
		}
		// Only the misses are posted; the task merges the hits back in before calling the
		// listener.
		new SimpleTransAsync(this, toTranslate, cached, fromLang,
				toLang, domainType).execute("Transliterate");

	}
	
	protected final void reverseTransliterate(String[] toTransWords, int domainType,
			int toLang, int fromLang) {
		HashMap<String, String> cached = new HashMap<String, String>();
		ArrayList<String> toTranslate = new ArrayList<String>();

		DataCache_on cache = DataCache_on.getInstance(context);
		// The lookup is the same as in transliterate, with toLang passed second and fromLang
		// third.
		for (int i = 0, j = toTransWords.length; i < j; i++) {
			String[] cand = cache.getCachedWords(toTransWords[i], toLang,
					fromLang, domainType);
			if (cand != null) {
				cached.put(toTransWords[i], cand[0]);
			} else {
				toTranslate.add(toTransWords[i]);
			}
		}
		if (toTranslate.size() == 0 && transliterationListener != null) {
			transliterationListener.onResult(cached);
			return;
		}
		// Misses go to the reverse endpoint, whose task merges the cached hits into its reply map.
		new SimpleReverseTransAsync(this, toTranslate, cached,
				fromLang, toLang, domainType).execute("ReverseTransliterate");
	}

	protected final void transliterateProducts(ArrayList<EcommProductItems> items,
			int toLang, int fromLang) {
		// The cache is not consulted for products. The task expects a list of target languages, so
		// toLang is wrapped in a one-element array.
		int[] languages = { toLang };
		new SimpleEcommTransAsync(this, items, languages)
				.execute("ProductTrans");
	}
	
	protected final void updateCache(){
		DataCache_on cache = DataCache_on.getInstance(context);
		// The suggestion tasks add entries to this same in-memory instance; save writes that
		// instance out with the given context.
		cache.save(context);
	}

}
