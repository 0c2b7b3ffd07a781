/*
 * Adds a string to a MapResult. The two-argument constructor sets the index to zero.
 */
package com.ralvalor.transliteration_offline;

public class MapResultWithEngString extends MapResult{

	
	String engString;
	
	protected MapResultWithEngString(MapNode curNode, int curIndex, String s) 
	{
		super(curNode,curIndex);
		
		engString = s;
		
	}

	
	protected MapResultWithEngString(MapNode curNode, String s) 
	{
		super(curNode,0);
		
		engString = s;
		
	}
	
}
