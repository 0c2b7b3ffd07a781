package com.ralvalor.transliteration_offline;

import java.util.ArrayList;
import java.util.Stack;

class TransLitration {
	private Result lastResult = new Result("", 0, false);
	private TrieMap primaryMap;
	private TrieMap secondaryMap;
	private DicTrie dicTrie;
	private EnglishTrie englishTrie;
	private byte mode = -1; // The script has not been set yet
	private int extraCount = 0;
	private FileLoader loader;

	protected final String[] lookupCandidates(String inText, int mmode,
			int script, int retno) {
		if (script != mode) {
			applyScript(script);
		}

		int count = 0;
		String[] strs = new String[retno];
		String[] strs1 = null;

		// the order in which the dictionaries are searched depends on the mode
		int[] order;
		if (mmode == 2) {
			order = new int[] { 4, 5, 3, 1, 2 };
		} else if (mmode == 1) {
			order = new int[] { 3, 5, 4, 1, 2 };
		} else {
			order = new int[] { 2, 1, 5, 4, 3 };
		}
		int priority = 0;
		while (priority < order.length) {
			if (count < retno) {
				DicTrie dict = loader.getDict(order[priority], script);
				if (dict != null) {
					if ((strs1 = dict.allCompletions(inText)) != null) {
						for (int i = 0; i < strs1.length && count < retno; i++) {
							strs[count++] = strs1[i];
						}
					}
				}
			}
			priority++;
		}

		if (count == 0) {
			return null;
		}

		strs1 = new String[count];

		for (int i = 0; i < count; i++) {
			strs1[i] = convertFont(strs[i], inText);
		}
		return strs1;
	}

	private static boolean isConsonant(char ch) {
		if (ch == 'a' || ch == 'e' || ch == 'i' || ch == 'o' || ch == 'u')
			return false;
		return true;
	}

	protected final String[] lookupAll(String inText[], int retno) {
		DicTrie dict = loader.getDict(2, mode);
		int count = 0;
		String[] strs1 = new String[retno * inText.length];
		String[] strs = null;

		for (int i = 0; i < inText.length; i++) {
			if (inText[i] == null) {
				continue;
			}
			strs = dict.limitedCompletions(inText[i], retno);
			if (strs == null) {
				continue;
			}
			for (int j = 0; j < retno; j++) {
				if (strs[j] == null) {
					break;
				}
				strs1[count++] = strs[j];
			}
		}

		if (count == 0) {
			return null;
		}

		strs = new String[count];
		for (int i = 0; i < count; i++) {
			strs[i] = strs1[i];
		}

		return strs;
	}

	/**
	 * searches the local dictionary for completions of input text
	 * 
	 * @param inText
	 *            input text string consisting of ASCII characters
	 * @param retno
	 *            maximum number of completions to be found
	 * @returns an array of up to retno completions
	 */
	protected final String[] lookupAscii(String inText, int retno) {
		DicTrie dict = loader.getDict(2, mode);
		String[] strs;

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < inText.length(); i++) {
			buf.append((char) (inText.charAt(i) & 0x007f)); // strip high bits

		}

		if ((strs = dict.limitedCompletions(buf.toString(), retno)) == null) {
			return null;
		} else {
			String[] strs1 = new String[retno];
			for (int i = 0; i < retno && strs[i] != null && i < strs.length; i++) {
				strs1[i] = shiftChars(strs[i]);
			}
			return strs1;
		}
	}

	/**
	 * collects the transliterations of an input string
	 * 
	 * @param map
	 *            the map used to match parts of the string
	 * @param s
	 *            the current string to transliterate
	 * @param retno
	 *            maximum number of transliterations to generate
	 */
	private String[] searchTransliterations(TrieMap map, String s, int retno,
			int reserved) {
		int count = 0;

		String[] strs = new String[retno];
		Stack stack = new Stack();
		Result res = null;
		String str = s.toLowerCase();

		for (int i = 0; i < retno; i++) {
			strs[i] = null;
		}
		MapResult mr1 = null;
		int j = 0;
		mr1 = map.matchLongest(str, 0);
		j = mr1.length;
		if (mr1.node.startOutputs != null) {
			for (int i = mr1.node.startCount - 1; i >= 0; i--) {
				res = new Result(mr1.node.startOutputs[i], j, false);
				stack.push(res);
			}
		} else {
			for (int i = mr1.node.outputCount - 1; i >= 0; i--) {
				if (mr1.node.outputs[i].charAt(0) == '\u0001'
						|| mr1.node.outputs[i].charAt(0) == '\u0002'
						|| mr1.node.outputs[i].charAt(0) == '\u0003'
						|| mr1.node.outputs[i].charAt(0) == 'N') {
					// marker entries are not pushed
				} else {
					res = new Result(mr1.node.outputs[i], j, false);
					stack.push(res);
				}
			}
		}

		if (j == str.length()) {
			while (!stack.empty() && count < retno) {
				strs[count++] = ((Result) stack.pop()).text;
			}
			extraCount = count;
			return strs;
		}

		while (!stack.empty()) {
			res = (Result) stack.pop();
			int k = res.position;

			if ((mr1 = map.matchLongest(str, k)) == null) {
				return null;
			}
			if ((j = mr1.length) + k == str.length()) {
				if (mr1.node.endOutputs != null) {
					for (int i = 0; i < 3 && i < mr1.node.endCount && count < retno; i++) {
						int u = 0;
						if ((u = res.text.length() - 1) != -1
								&& isWordChar(res.text.charAt(u))
								&& isPhonemeChar(mr1.node.endOutputs[i].charAt(0))) {
							if (isValidPair(res.text.charAt(u), mr1.node.endOutputs[i]
									.charAt(0))) {
								if (mode != 2
										|| mr1.node.endOutputs[i].charAt(0) == '/') {
									strs[count++] = res.text + 'M' + mr1.node.endOutputs[i];
									if (count == retno) {
										extraCount = count;
										return strs;
									}
								}
								strs[count++] = res.text + mr1.node.endOutputs[i];
								if (count == retno) {
									extraCount = count;
									return strs;
								}
							}
						} else if (u != -1
								&& isWordChar(res.text.charAt(u))
								&& isMarkChar(mr1.node.endOutputs[i].charAt(0))) {
							// a mark is shifted by 56 to its output character
							String temp = "";
							if (mr1.node.endOutputs[i].charAt(0) + 56 == 61
									&& mr1.node.endOutputs[i].length() == 1) {
								strs[count++] = res.text;
								if (count == retno) {
									extraCount = count;
									return strs;
								}
							} else if (mr1.node.endOutputs[i].charAt(0) + 56 != 61
									|| mr1.node.endOutputs[i].length() <= 1)
								temp += (char) (mr1.node.endOutputs[i].charAt(0) + 56);

							for (int l = 1; l < mr1.node.endOutputs[i].length(); l++) {
								temp += mr1.node.endOutputs[i].charAt(l);
							}
							strs[count++] = res.text + temp;
							if (count == retno) {
								extraCount = count;
								return strs;
							}
						} else if (u == 0
								|| isValidPair(res.text.charAt(u - 1), mr1.node.endOutputs[i]
										.charAt(0))) {
							strs[count++] = res.text + mr1.node.endOutputs[i];
							if (count == retno) {
								extraCount = count;
								return strs;
							}
						}
					}
				} else {
					for (int i = 0; i < 3 && i < mr1.node.outputCount && count < retno; i++) {
						int u = 0;
						if ((u = res.text.length() - 1) != -1
								&& isWordChar(res.text.charAt(u))
								&& isPhonemeChar(mr1.node.outputs[i].charAt(0))) {
							if (isValidPair(res.text.charAt(u),
									mr1.node.outputs[i].charAt(0))) {
								if (!res.restricted && mode != 2
										|| mr1.node.outputs[i].charAt(0) == '/') {
									strs[count++] = res.text + 'M' + mr1.node.outputs[i];
									if (count == retno) {
										extraCount = count;
										return strs;
									}
								}
								strs[count++] = res.text + mr1.node.outputs[i];
								if (count == retno) {
									extraCount = count;
									return strs;
								}
							}
						} else if (u != -1
								&& isWordChar(res.text.charAt(u))
								&& isMarkChar(mr1.node.outputs[i].charAt(0))) {
							String temp = "";
							if (mr1.node.outputs[i].charAt(0) + 56 == 61
									&& mr1.node.outputs[i].length() == 1) {
								strs[count++] = res.text;
								if (count == retno) {
									extraCount = count;
									return strs;
								}
							} else if (mr1.node.outputs[i].charAt(0) + 56 != 61
									|| mr1.node.outputs[i].length() <= 1)
								temp += (char) (mr1.node.outputs[i].charAt(0) + 56);

							for (int l = 1; l < mr1.node.outputs[i].length(); l++) {
								temp += mr1.node.outputs[i].charAt(l);
							}
							strs[count++] = res.text + temp;
							if (count == retno) {
								extraCount = count;
								return strs;
							}
						} else if (u == 0
								|| isValidPair(res.text.charAt(u - 1), mr1.node.outputs[i]
										.charAt(0))) {
							strs[count++] = res.text + mr1.node.outputs[i];
							if (count == retno) {
								extraCount = count;
								return strs;
							}
						}
					}
				}
			} else {
				for (int i = (mr1.node.outputCount > 3) ? 2 : mr1.node.outputCount - 1; i >= 0; i--) {
					int u = 0;

					if ((u = res.text.length() - 1) != -1
							&& isWordChar(res.text.charAt(u))
							&& isPhonemeChar(mr1.node.outputs[i].charAt(0))) {
						if (isValidPair(res.text.charAt(u),
								mr1.node.outputs[i].charAt(0))) {
							stack.push(new Result(res.text + mr1.node.outputs[i], j + k,
									false));

							if (!res.restricted && mode != 2
									|| mr1.node.outputs[i].charAt(0) == '/') {
								stack.push(new Result(res.text + 'M' + mr1.node.outputs[i],
										j + k, false));
							}
						}
					} else if (u != -1
							&& isWordChar(res.text.charAt(u))
							&& isMarkChar(mr1.node.outputs[i].charAt(0))
							&& !res.restricted) {
						String temp = "";
						boolean viramaOnly = false;
						stack.push(new Result(res.text + mr1.node.outputs[i], j + k, false));
						if (mr1.node.outputs[i].charAt(0) + 56 == 61
								&& mr1.node.outputs[i].length() == 1) {
							stack.push(new Result(res.text + ':', j + k, false));
							viramaOnly = true;
						} else if (mr1.node.outputs[i].charAt(0) + 56 != 61
								|| mr1.node.outputs[i].length() <= 1)
							temp += (char) (mr1.node.outputs[i].charAt(0) + 56);

						for (int l = 1; l < mr1.node.outputs[i].length(); l++) {
							temp += mr1.node.outputs[i].charAt(l);
						}
						if (!viramaOnly) {
							stack.push(new Result(res.text + temp, j + k, false));
						}
					} else if (u == 0
							|| isValidPair(res.text.charAt(u - 1), mr1.node.outputs[i]
									.charAt(0))) {
						stack.push(new Result(res.text + mr1.node.outputs[i], j + k, false));
					}
				}
			}
		}
		extraCount = count;
		return strs;
	}

	/**
	 * looks up possible English completions for input string s
	 * 
	 * @param s
	 *            the transliterated input string
	 * @param cnt
	 *            the number of completions desired
	 * @return the array of up to cnt completions of s
	 */
	public final String[] englishLookup(String s, int cnt) {
		String[] strs = new String[cnt];
		englishTrie = loader.getEnglishTrie();
		ArrayList sg = new ArrayList();
		englishTrie.collectSuggestions(s, sg);
		for (int i = 0; i < sg.size() && i < cnt; i++) {
			strs[i] = (String) sg.get(i);
		}
		return strs;
	}

	// characters of eword as given by the English trie
	protected final char[] toEnglishChars(String eword) {
		return englishTrie.applySuffixSubstitution(eword);
	}

	private String reconstructWord(String match, String tag, int priority) {
		/*
		 * Picks out a word from a multi-word transliteration string returned
		 * by the matcher.
		 */
		StringBuilder wrd = new StringBuilder();
		int n = 0;
		boolean b = true;
		int tagindex = 0;
		String s = romanize(match, priority);
		for (int i = 0; i < s.length(); i++) {
			if (tagindex >= tag.length()) {
				if (i > 0 && s.charAt(i - 1) == '0')
					while (i < s.length() && s.charAt(i) != '-')
						i++;
				if (i < s.length() && s.charAt(i) == '-')
					i++;
				while (i < s.length() && s.charAt(i) != '0'
						&& s.charAt(i) != '-')
					wrd.append(s.charAt(i++));
			}

			else if (b) {
				if (i > 0 && s.charAt(i - 1) == '-')
					n = tagindex;
				else if (s.charAt(i) == '0') {
					n = tagindex - 1;
					while ((++i < s.length()) && (s.charAt(i) != '-'))
						;
					continue;
				} else if (s.charAt(i) == '-') {
					n = tagindex;
					i++;
				}
				if (i >= s.length())
					break;
				wrd.append(s.charAt(i));
			}

			else {
				if (s.charAt(i) == '-')
					return null;
				if (s.charAt(i) == '0')
					i++;
				if (i >= s.length())
					break;
				if (s.charAt(i) == '@')
					continue;
				wrd.append(s.charAt(i));
			}

			if (tagindex < tag.length()
					&& tag.charAt(tagindex) != wrd.charAt(tagindex)) {
				if (tagindex <= 2 || wrd.charAt(tagindex) != 'a'
						|| !isConsonant(tag.charAt(tagindex - 1))
						|| tagindex >= tag.length()
						|| !isConsonant(tag.charAt(tagindex))) {
					for (int k = wrd.length() - 1; k >= n; k--) {
						wrd.deleteCharAt(k);
					}
					tagindex = n;
					b = false;
				} else {
					wrd.deleteCharAt(wrd.length() - 1);
				}
			} else {
				tagindex++;
				b = true;
			}

		}

		if (!b) {
			return null;
		}

		if (wrd.length() > tag.length()) {
			return wrd.toString();
		} else {
			return null;
		}
	}

}
