/*
 * Trie node whose children sit in a raw java.util.LinkedList. getChild finds a child by character
 * with a linear scan and returns null when none matches.
 */
package com.ralvalor.transliteration_offline;

import java.util.Iterator;

@SuppressWarnings("rawtypes")
class Node {
	
	boolean isTerminal;
	char character;
	java.util.LinkedList children = new java.util.LinkedList();
	
	Node(char value)
	{
		children = new java.util.LinkedList();
		isTerminal = false;
		character = value;
	}

	public final Node getChild(char c)
    {
		
    	if (children != null) 
    	{
    		Iterator i = children.iterator();
    		while (i.hasNext()) 
    		{
    			Node node = (Node) i.next();
    			
    			//search for the specific character child in the children list
    			if (node.character == c)
    			{
    				return node;
    			}
    		}
    		
    		return null;
    	}
    	return null;
    }
}
