/*
 * Builds a DicTrie off the main thread from the resource path passed as the first parameter. It
 * returns null if cancelled after the load, and onPostExecute does nothing.
 */
package com.ralvalor.transliteration_offline;

import android.os.AsyncTask;

import java.io.InputStream;

class DictLoaderAsync extends AsyncTask {
	protected Object doInBackground(final Object... params) {
		final String[] paths = (String[]) params;
		DicTrie dict = new DicTrie();
		final InputStream file = this.getClass().getResourceAsStream(paths[0]);
		dict.loadTrie(dict.root, file);
		if (this.isCancelled()) {
			return null;
		}
		return dict;
	}

	@Override
	protected void onPostExecute(final Object result) {

	}

}
