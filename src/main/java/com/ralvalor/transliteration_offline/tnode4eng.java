/*
 * Pairs a Node reference with a text string given to its constructor.
 */
package com.ralvalor.transliteration_offline;

class tnode4eng
{
	Node node;
	String text;
	
	public tnode4eng(Node s, String res)
	{
		this.node = s;
		this.text = res;
	}
}
