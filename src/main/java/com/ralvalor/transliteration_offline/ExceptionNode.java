package com.ralvalor.transliteration_offline;

class ExceptionNode {

	// letter
	char letter;

	// Boolean var for Terminal node
	boolean terminal;

	// store change value
	String value;

	// Pointer to children
	ExceptionNode children[];

	// Size of the children array and number of children searched
	int childCount, childCapacity;

	/**
	 * Constructor
	 */
	protected ExceptionNode(char l)

	{
		childCount = 0;
		letter = l;
	}

	/**
	 * initialise children array
	 */
	protected final void initChildren()

	{
		children = new ExceptionNode[1];
		childCount = 1;

	}

	/**
	 * Grow children array by 1
	 */
	protected final void growChildren() {
		// Copies existing children into an array one longer; the new last slot stays null until
		// the caller fills it.
		ExceptionNode[] tempNode = null;
		tempNode = new ExceptionNode[childCount + 1];
		for (int x = 0; x < childCount; x++) {
			tempNode[x] = children[x];
		}
		children = new ExceptionNode[childCount + 1];
		for (int x = 0; x < childCount; x++) {
			children[x] = tempNode[x];
		}
		tempNode = null;
		childCount++;

	}

	/**
	 * Gets child
	 */
	protected final ExceptionNode getChild(char l) {
		// Scans the first childCapacity entries; null when no children array exists or no letter
		// matches.
		if (children != null) {
			for (int x = 0; x < childCapacity; x++) {
				if (children[x].letter == l) {
					return children[x];
				}
			}
			return null;
		} else {
			return null;
		}

	}
}
