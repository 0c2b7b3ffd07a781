/*
 * Stores an English word list as a letter trie read from a stream and answers membership tests,
 * one-letter corrections and prefix completions. Loading must come first. contains drives the
 * substitution search, collectSuggestions walks breadth-first, and listWithPrefix walks
 * depth-first, sharing the count and output fields with collectWords during a call.
 */
package com.ralvalor.transliteration_offline;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

class EnglishTrie {

	private Node root;
	private int count = 0;
	private StringBuilder output;
	/**
	 * Replacement letters to try, in order, for each letter A to Z, held at index 0 to 25.
	 */
	private static final String[] suffixTable = new String[26];
	static {
		suffixTable[0] = "SQOE";
		suffixTable[1] = "VN";
		suffixTable[2] = "VX";
		suffixTable[3] = "SF";
		suffixTable[4] = "WRA";
		suffixTable[5] = "DG";
		suffixTable[6] = "FH";
		suffixTable[7] = "GJ";
		suffixTable[8] = "UOY";
		suffixTable[9] = "HK";
		suffixTable[10] = "JL";
		suffixTable[11] = "KPO";

		suffixTable[12] = "NK";
		suffixTable[13] = "BM";
		suffixTable[14] = "IPU";
		suffixTable[15] = "OL";
		suffixTable[16] = "WA";
		suffixTable[17] = "ET";
		suffixTable[18] = "AD";
		suffixTable[19] = "RY";
		suffixTable[20] = "YIO";
		suffixTable[21] = "CB";
		suffixTable[22] = "QE";
		suffixTable[23] = "ZC";
		suffixTable[24] = "TUI";
		suffixTable[25] = "XSA";
	}

	protected EnglishTrie() {
		root = new Node('\u0020');
	}

	public final void load(InputStream stream) {
		loadNode(root, stream);
	}

	/**
	 * The stream is in pre-order: a child-count byte, then for each child one character byte
	 * followed by that child's own subtree. A count of 0 or end of stream ends the branch, and the
	 * count is read as a signed byte.
	 */
	private boolean loadNode(Node parent, InputStream stream) {
		try {
			byte numOfChildren;
			if ((numOfChildren = (byte) stream.read()) == 0
					|| numOfChildren == -1) {
				return false;
			}
			for (int i = 0; i < numOfChildren; i++) {
				char c = (char) stream.read();
				Node child = new Node(c);
				// characters with the high bit set mark the end of a word
				if (c - 128 < 0) {
					parent.children.add(child);
				} else {
					child.character -= 128;
					child.isTerminal = true;
					parent.children.add(child);
				}
				Node childInList = (Node) parent.children.get(parent.children
						.indexOf(child));
				loadNode(childInList, stream);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public final char[] applySuffixSubstitution(String original) {
		int len = original.length();
		char[] subs = new char[len];
		for (int i = 0; i < len; i++) {
			subs[i] = original.charAt(i);
		}

		// Works leftward from the last character over at most 29 positions, changing one character
		// at a time and restoring it before moving on. For "cat", index 19 gives "ry", so "car"
		// and then "cay" are tested before the 'a' is varied; the first stored word wins.
		for (int i = len - 1; i >= 0; i--) {
			if (len - i >= 30) {
				break;
			}
			// Upper case
			if ((original.charAt(i) > 64) && (original.charAt(i) < 91)) {
				int index = original.charAt(i) - 65;
				int count = suffixTable[index].length();
				for (int j = 0; j < count; j++) {
					subs[i] = suffixTable[index].charAt(j);
					if (isWord(subs)) {
						return subs;
					}
				}
				// Lower case
			} else if ((original.charAt(i) > 96) && (original.charAt(i) < 123)) {
				int index = original.charAt(i) - 97;
				int count = suffixTable[index].length();
				for (int j = 0; j < count; j++) {
					subs[i] = suffixTable[index].toLowerCase().charAt(j);
					if (isWord(subs)) {
						return subs;
					}
				}
			}
			subs[i] = original.charAt(i);
		}
		// No single-letter change formed a stored word, so the unchanged text comes back.
		return original.toCharArray();
	}

	@SuppressWarnings("unchecked")
	public final boolean contains(String original) {
		// An empty string or any missing letter gives false; otherwise the last node's terminal
		// flag decides.
		original = original.toLowerCase();
		int len;
		if ((len = original.length()) > 0) {
			Node temp = root;
			for (int i = 0; i < len; i++) {
				boolean found = false;
				for (Node currChild : (LinkedList<Node>) temp.children) {
					if (currChild.character == original.charAt(i)) {
						if (i + 1 == len) {
							return currChild.isTerminal;
						} else {
							temp = currChild;
							found = true;
							break;
						}
					}
				}
				if (!found) {
					return false;
				}
			}
		}
		return false;
	}

	private boolean isWord(char[] subs) {
		boolean isSubWord = this.contains(String.valueOf(subs));
		return isSubWord;
	}

	@SuppressWarnings("unchecked")
	public final void collectSuggestions(String prefix,
			ArrayList<String> collector) {
		String lowerPrefix = prefix.toLowerCase();
		Node temp;
		Node imd = root;
		// If a prefix letter has no child, a fresh node is swapped in, so the search starts from a
		// node not built by loading.
		if (imd != null) {
			for (int i = 0; i < lowerPrefix.length(); i++) {
				if (imd.getChild(lowerPrefix.charAt(i)) == null) {
					// word invalid
					imd = new Node('1');
					break;
				} else {
					imd = imd.getChild(lowerPrefix.charAt(i));

				}
			}
			temp = imd;
		} else {
			temp = new Node('1');
		}
		if (temp == null) {
			return;
		}
		int duplicateIndex = -1;
		Queue<tnode4eng> queue = new LinkedList<tnode4eng>();
		// Each queue entry pairs a node with the text spelled so far. The seed is the prefix as
		// given, so completions keep the caller's casing for that part.
		queue.add(new tnode4eng(temp, prefix));
		while (!queue.isEmpty()) {
			tnode4eng front = queue.remove();
			if (front.node.children.size() != 0) {
				for (Node child : (LinkedList<Node>) front.node.children) {
					if (child.isTerminal) {
						String current = front.text + child.character;
						// Shallower words are reached first. A word already in the collector is
						// not added again, and the search ends once the collector holds 8 entries.
						duplicateIndex = collector.indexOf(current);
						if (duplicateIndex == -1) {
							collector.add(current);
						}
						if (collector.size() == 8) {
							return;
						}
					}
					tnode4eng t2 = new tnode4eng(child, front.text
							+ child.character);
					queue.add(t2);
				}
			}
		}
	}

	/**
	 * Depth-first: appends this node's letter to the shared builder and records the text plus '|'
	 * when the node is terminal. It then recurses and removes the letter so that siblings start
	 * from the same text, stopping once count reaches len.
	 */
	private void collectWords(Node x, StringBuilder sb, int len) {
		if (x == null) {
			return;
		}
		if (count >= len) {
			return;
		}

		sb.append(x.character);
		if (x.isTerminal) {
			output.append(sb + "|");
			count++;
		}

		for (int i = 0; i < x.children.size(); i++) {
			collectWords((Node) x.children.get(i), sb, len);
		}
		sb.deleteCharAt(sb.length() - 1);

	}

	/**
	 * Returns completions without the prefix, each followed by '|'. With "cat" and "cab" stored,
	 * prefix "ca" gives "t|b|" or "b|t|" depending on child order. Unlike contains, this method
	 * does not lowercase the prefix.
	 */
	public final String listWithPrefix(String prefix, int len) {
		if (prefix != null) {

			if (prefix.length() == 0) {
				return "";
			}
		} else {
			return "";
		}

		Node x = root;
		output = new StringBuilder();
		for (int i = 0; i < prefix.length(); i++) {
			if (x.getChild(prefix.charAt(i)) == null) {
				return "";
			}
			x = x.getChild(prefix.charAt(i));
		}

		if (x == null) {
			return "";
		}
		count = 0;
		for (int i = 0; i < x.children.size(); i++) {
			collectWords((Node) x.children.get(i), new StringBuilder(), len);
		}
		return output.toString();
	}
}
