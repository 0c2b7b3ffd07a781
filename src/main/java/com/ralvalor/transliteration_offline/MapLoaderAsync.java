/*
 * Builds a TrieMap on a background thread from the classpath resource named by the first path, and
 * returns null if the task was cancelled while loading.
 */
package com.ralvalor.transliteration_offline;

import android.os.AsyncTask;

class MapLoaderAsync extends AsyncTask<String, Integer, TrieMap> {

	
	@Override 
	protected TrieMap doInBackground(String... paths){
		
		TrieMap map = new TrieMap();
		
		map.loadRulesAvailable(this.getClass().getResourceAsStream(paths[0]));
		
		if(isCancelled())
		{
			return null;
		}
		
		return map;
	}
	
	@Override
	protected void onPostExecute(TrieMap map){
	}
}
