/*
 * Trie node with an array of children and three per-language string tables. The children array
 * starts with two slots and grows one slot at a time. childCount records how many slots actually
 * hold children, and getChild searches only those. Each string table must be allocated first,
 * which fixes its count, before its setter copies that many entries in.
 */
package com.ralvalor.transliteration_offline;

class MapNode{
			
			protected char character;
		    /**
		     * These counts are bytes, so each holds at most 127.
		     */
		    protected byte childCount = 0;
		    protected byte primaryCount = 0;
		    protected byte secondaryCount = 0;
		    protected byte tertiaryCount = 0;
		    
		    protected byte childCapacity = 0;
		    
		    protected boolean isTerminal = false;
		    
		    protected MapNode[] children = null;
		    protected String[] primaryStrings = null;
		    protected String[] secondaryStrings = null;
		    protected String[] tertiaryStrings = null;
		    
		    
		    protected MapNode(char character)
		    {
		        this.character = character;
		    }

		    //allocate the initial children array with room for two children
		    protected final void allocateChildren()
		    {
		        children = new MapNode[2];
		        childCapacity = 2;
		    }
		    
		    //grow children taking help of oldChildren array
		    protected final void growChildren()
		    {
		    	// Copies through a temporary array into a new array one slot larger. For example,
		    	// capacity 2 becomes 3 and both existing children are kept.
		    	MapNode[] oldChildren = new MapNode[childCapacity + 1];
		        for (int i = 0; i < childCapacity; i++)
		        {
		            oldChildren[i] = children[i];
		        }
		        children = new MapNode[childCapacity + 1];
		        for (int i = 0; i < childCapacity; i++)
		        {
		            children[i] = oldChildren[i];
		        }
		        childCapacity++;
		    }

		    /**
		     * Fills every slot with an empty string, so no entry is null before a setter runs.
		     */
		    protected final void allocatePrimaryStrings(byte numLanguages)
		    {
		        primaryStrings = new String[numLanguages];
		        for (int i = 0; i < numLanguages; i++)
		        {
		            primaryStrings[i] = new String();
		        }
		        primaryCount = numLanguages;
		    }
		    
		    protected final void allocateSecondaryStrings(byte numLanguages)
		    {
		        secondaryStrings = new String[numLanguages];
		        for (int i = 0; i < numLanguages; i++) 
		        {
		            secondaryStrings[i] = new String();
		        }
		        this.secondaryCount = numLanguages;
		    }

		    protected final void allocateTertiaryStrings(byte numLanguages)
		    {
		        tertiaryStrings = new String[numLanguages];
		        for (int i = 0; i < numLanguages; i++)
		        {
		            tertiaryStrings[i] = new String();
		        }
		        this.tertiaryCount = numLanguages;
		    }
		    
		    /**
		     * Copies primaryCount entries, so the argument needs at least that many elements. The
		     * other two setters follow the same rule with their own counts.
		     */
		    protected final void setPrimaryStrings(String[] primaryStrings)
		    {
		        for (int i = 0; i < this.primaryCount; i++)
		        {
		            this.primaryStrings[i] = primaryStrings[i];
		        }
		    }

		    
		    protected final void setSecondaryStrings(String[] secondaryStrings)
		    {
		        for (int i = 0; i < this.secondaryCount; i++)
		        {
		            this.secondaryStrings[i] = secondaryStrings[i];
		        }
		    }

		    
		    protected final void setTertiaryStrings(String[] tertiaryStrings)
		    {
		        for (int i = 0; i < this.tertiaryCount; i++)
		        {
		            this.tertiaryStrings[i] = tertiaryStrings[i];
		        }
		    }
		    
		    
		    /**
		     * Linear scan over the first childCount slots. Returns null when no child matches or
		     * when no array has been allocated.
		     */
		    protected final MapNode getChild(char c)
		    {
		    	if (children != null) 
		    	{
		    		//search for the specific character child in the children array
		    		for (int i = 0; i < this.childCount; i++)
		    		{
		    			if (children[i].character == c)
		    			{
		    				return children[i];
		    			}
		    		}
		    		return null;
		    	}
		    	return null;
		    }
		}
