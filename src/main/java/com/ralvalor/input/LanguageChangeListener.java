/*
 * Callback reporting a language change with an integer progress and a language name.
 */
package com.ralvalor.input;

public interface LanguageChangeListener{
	
	public void onLanguageChanged(int progress,String languageName);

}
