/*
 * Pairs a trie node with an integer index as a single return value.
 */
package com.ralvalor.transliteration_offline;

class MapResult {
	MapNode node;
	int index;
	
	protected MapResult(MapNode curNode, int curIndex)
	{
		node = curNode;
		index = curIndex;
	}

}
