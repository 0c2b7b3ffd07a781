/*
 * Trie node holding one letter, an end-of-word marker and a children array that grows one slot at
 * a time. Lookups scan only the first childCount entries, and this class never increments
 * childCount itself.
 */
package com.ralvalor.transliteration_offline;

public class DicNode {

	char letter;
	DicNode sibling;
	DicNode children[];
	byte childCount, childCapacity;
	protected boolean marker;

	protected DicNode(char ch)

	{
		childCount = childCapacity = 0;
		marker = false;
		letter = ch;
		sibling = null;

	}

	protected void createChild(int size)

	{
		children = new DicNode[size];
		childCapacity = (byte) size;
	}

	/**
	 * Keeps the existing children in order and adds one null slot at the end; the capacity is a
	 * byte, whose range tops out at 127.
	 */
	protected void ResizeChild() {
		DicNode tempNode[] = null;
		tempNode = new DicNode[childCapacity + 1];
		for (int x = 0; x < childCapacity; x++) {
			tempNode[x] = children[x];
		}
		children = new DicNode[childCapacity + 1];
		for (int x = 0; x < childCapacity; x++) {
			children[x] = tempNode[x];
		}
		tempNode = null;
		childCapacity++;

	}

	protected DicNode IsPresent(char ch) {
		if (children != null) {
			for (int x = 0; x < childCount; x++) {
				if (children[x].letter == ch) {
					return children[x];
				}
			}
			return null;
		} else {
			return null;
		}

	}

	protected DicNode IndexOf(DicNode ch) {
		for (int x = 0; x < childCount; x++) {
			if (children[x].letter == ch.letter) {
				return children[x];
			}
		}
		return null;
	}

	protected DicNode nextChild(DicNode ch) {
		// Stops one short of childCount, so a match on the last child yields null, as does no
		// match.
		for (int x = 0; x < childCount - 1; x++) {
			if (children[x].letter == ch.letter) {
				return children[x + 1];
			}
		}
		return null;
	}
}
