/*
 * Pairs a DicNode reference with a text string given to its constructor.
 */
package com.ralvalor.transliteration_offline;

public class tnode{
	DicNode node;
	String text;
	
	public tnode(DicNode s, String res)
	{
		this.node = s;
		this.text = res;
	}
}
