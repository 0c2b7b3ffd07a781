package com.ralvalor.transliteration_offline;

import android.os.AsyncTask;

/**
 * Builds a TrieMap from the class-path resource named by the first argument. A cancelled load
 * returns null.
 */
class MapLoaderAsync extends AsyncTask<String, Integer, TrieMap> {

	
	@Override 
	@SuppressWarnings("unchecked")
	protected TrieMap doInBackground(String... arg0){
		
		TrieMap mapTemp = new TrieMap();
		
		mapTemp.loadRulesAvailable(this.getClass().getResourceAsStream(arg0[0]));
		
		if(isCancelled())
		{
			return null;
		}
		
		return mapTemp;
	}
	
	@Override
	protected void onPostExecute(TrieMap map){
	}
}
