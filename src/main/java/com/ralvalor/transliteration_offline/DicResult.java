/*
 * A Result built with its flag set to false that also carries the dictionary node it came from.
 */
package com.ralvalor.transliteration_offline;

class DicResult extends Result

{

	DicNode node;

	protected DicResult(String text, int freq, DicNode ptr)

	{
		super(text, freq, false); // call super class constructor
		this.node = ptr;
	}
}
