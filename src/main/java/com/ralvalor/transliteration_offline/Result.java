/*
 * Holds a word, an integer count and a found flag. The constructor copies the word into a new
 * String.
 */
package com.ralvalor.transliteration_offline;

class Result {
	String text;
	int count;
	Boolean found = false;
	
	protected Result(String word, int c, Boolean found)
	{
		text = new String(word);
		count = c;
		this.found = found;
	}
}
