package com.ralvalor.transliteration_offline;
import java.util.Stack;

class TransLitration {

	/**
	 * In this mode, a short unmatched tail after the longest dictionary prefix can add one suffix
	 * form.
	 */
	private static final byte MARATHI_NODEVANAGIRI = 9;
	private static final byte INDIC_SCHEME1 = 2;
	/**
	 * This is added to the first char of a mark before the mark is joined.
	 */
	private static final int UNICODE_GAP = 56;
	private char baseChar = '\u0900';
	private byte mode = -1;
	private FileLoader fileLoader;
	private TrieMap primaryMap;
	private TrieMap altTrieMap;
	private DicTrie dicTrie;
	private DicTrie dicTrie2;
	private TrieException trieException = new TrieException();
	/**
	 * This is the longest dictionary prefix that could not be extended. It is reset on each call.
	 */
	private Result lastResult = new Result("", 0, false);
	private int lastEnd = 0;
	private int resultCount = 0;

	/**
	 * This returns up to max candidate strings for str, found by a depth-first walk of the
	 * dictionary that follows the primary map's matches. Unused slots are null.
	 */
	private String[] transliterate(String str, int max) {
		String ostr = str;
		MapResult result;
		String[] results;
		String[] temp;
		String[] resString = null;
		// The stack holds DicResult entries that pair the text built so far with its input offset
		// and dictionary node.
		Stack pstack = new Stack();
		DicResult pres;
		DicNode node;
		String dumstr;
		int i, matchto, pcount, j, k, l, tcount, exact, fgg;
		boolean colonPushed;

		// These fields are read after the search, so they are reset on each call.
		resultCount = 0;
		lastEnd = 0;
		results = new String[max];
		lastResult = new Result("", 0, false);
		// If either the map or the dictionary is missing, an array of max nulls is returned.
		if ((primaryMap = fileLoader.getMap(INDIC_SCHEME1, mode)) != null) {
			if ((dicTrie2 = fileLoader.getDict(INDIC_SCHEME1, mode)) != null) {
				pcount = 0;
				tcount = 0;
				temp = new String[max];

				/* search for a matching entry (longest = lowest) */
				str = str.toLowerCase();
				// The map lookup uses the lowercased text. The suffix check below uses ostr, the
				// text as given.
				if ((result = primaryMap.matchLongest(str, 0)) == null) {
					// No map match leaves results null with resultCount 0, so null is returned.
					results = null;
				} else {
					matchto = result.index;
					for (i = 0; i < max; ++i) {
						results[i] = null;
						temp[i] = null;
					}
					/* load the generated results onto the stack */
					if (result.node.exact != null) {
						// Pushing in reverse makes exact[0] the first entry popped.
						for (i = result.node.count - 1; i >= 0; --i) {
							if ((node = DicTrie.findNode(result.node.exact[i],
									dicTrie2.root)) != null) {
								pstack.push(new DicResult(result.node.exact[i],
										matchto, node));
							}
						}
					} else {
						for (i = result.node.found - 1; i >= 0; --i) {
							if ((node = DicTrie.findNode(result.node.partial[i],
									dicTrie2.root)) != null) {
								pstack.push(new DicResult(result.node.partial[i],
										matchto, node));
							}
						}
					}
					// On a full match, the candidates of the first match are returned as they are,
					// with no marker check. lastEnd stays 0.
					if (matchto == str.length()) {
						/* exit if a full match */
						while (!pstack.empty() && pcount < max) {
							pres = (DicResult) pstack.pop();
							results[pcount++] = pres.text;
						}
						resultCount = pcount;
					} else {
						/* search for related entries in the dictionary */
						expand: {
							search: {
								while (!pstack.empty()) {
									pres = (DicResult) pstack.pop();
									i = pres.offset;
									result = primaryMap.matchLongest(str, i);
									// When the longest map match from this offset reaches the end
									// of the input, candidates are final: nodes with marker set go
									// to results and the rest go to temp, which is appended later.
									// Otherwise extensions are pushed back onto the stack.
									if (result.index + i == str.length()) {
										if (result.node.marked != null) {
											for (j = 0; j < result.node.markedCount
													&& pcount < max; ++j) {
												if ((l = pres.text.length() - 1) != -1
														&& isConsonant(pres.text.charAt(l))
														&& isPhonemeChar(result.node.marked[j]
																.charAt(0))) {
													// After a consonant, a phoneme char is tried both
													// joined directly and with 'M' between, unless
													// pres.flag is set.
													if (!pres.flag) {
														dumstr = pres.text + 'M';
														if ((node = DicTrie.findNode(('M'
																+ (result.node.marked[j])),
																pres.node)) != null) {
															if (node.marker) {
																results[pcount++] = dumstr
																		+ result.node.marked[j];
																// Reaching max through break search skips both the
																// temp merge and the 'M' ordering, so lastEnd stays
																// 0; resultCount then equals max, so the suffix
																// insertion further down is skipped as well.
																if (pcount == max) {
																	break search;
																}
															} else {
																if (tcount < max) {
																	temp[tcount++] = dumstr
																			+ result.node.marked[j];
																}
															}
														} else {
															// A dead end on a marker node is kept through
															// setResult only when its offset is past
															// lastResult.count, so the longest dictionary prefix
															// wins. It is used for the suffix handling after the
															// search.
															if (pres.node.marker
																	&& lastResult.count < pres.offset) {
																setResult(pres.text,
																		pres.offset,
																		pres.flag.booleanValue());
															}
														}
													}
													if ((node = DicTrie.findNode(
															result.node.marked[j], pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ result.node.marked[j];
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ result.node.marked[j];
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.offset) {
															setResult(pres.text, pres.offset,
																	pres.flag.booleanValue());
														}
													}
												} else if (l != -1
														&& isConsonant(pres.text.charAt(l))
														&& isMarkChar(result.node.marked[j]
																.charAt(0))) {
													dumstr = "";
													/* a single mark that maps to '=' keeps the prefix as it is */
													if (result.node.marked[j].charAt(0)
															+ UNICODE_GAP == 0x3d
															&& result.node.marked[j]
																	.length() == 1) {
														if (pres.node.marker) {
															results[pcount++] = pres.text;
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text;
															}
														}
													} else if (result.node.marked[j]
															.charAt(0)
															+ UNICODE_GAP != 0x3d
															|| result.node.marked[j]
																	.length() <= 1) {
														dumstr += (char) (result.node.marked[j]
																.charAt(0) + UNICODE_GAP);
													}
													for (k = 1; k < result.node.marked[j]
															.length(); ++k) {
														dumstr += result.node.marked[j]
																.charAt(k);
													}
													if ((node = DicTrie.findNode(
															dumstr, pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ dumstr;
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ dumstr;
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.offset) {
															setResult(
																	pres.text,
																	pres.offset,
																	pres.flag.booleanValue());
														}
													}
												} else {
													if ((node = DicTrie.findNode(
															result.node.marked[j], pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ result.node.marked[j];
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ result.node.marked[j];
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.offset) {
															setResult(pres.text,
																	pres.offset,
																	pres.flag.booleanValue());
														}
													}
												}
											}
										} else {
											for (j = 0; j < result.node.found && pcount < max; ++j) {
												if ((l = pres.text.length() - 1) != -1
														&& isConsonant(pres.text.charAt(l))
														&& isPhonemeChar(result.node.partial[j]
																.charAt(0))) {
													if (!pres.flag) {
														dumstr = pres.text + 'M';
														if ((node = DicTrie.findNode(('M'
																+ (result.node.partial[j])),
																pres.node)) != null) {
															if (node.marker) {
																results[pcount++] = dumstr
																		+ result.node.partial[j];
																if (pcount == max) {
																	break search;
																}
															} else {
																if (tcount < max) {
																	temp[tcount++] = dumstr
																			+ result.node.partial[j];
																}
															}
														} else {
															if (pres.node.marker
																	&& lastResult.count < pres.offset) {
																setResult(pres.text,
																		pres.offset,
																		pres.flag.booleanValue());
															}
														}
													}
													if ((node = DicTrie.findNode(
															result.node.partial[j], pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ result.node.partial[j];
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ result.node.partial[j];
															}
														}
													}
												} else if (l != -1
														&& isConsonant(pres.text.charAt(l))
														&& isMarkChar(result.node.partial[j]
																.charAt(0))) {
													dumstr = "";
													/* a single mark that maps to '=' keeps the prefix as it is */
													if (result.node.partial[j].charAt(0)
															+ UNICODE_GAP == 0x3d
															&& result.node.partial[j]
																	.length() == 1) {
														if (pres.node.marker) {
															results[pcount++] = pres.text;
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text;
															}
														}
													} else if (result.node.partial[j]
															.charAt(0)
															+ UNICODE_GAP != 0x3d
															|| result.node.partial[j]
																	.length() <= 1) {
														dumstr += (char) (result.node.partial[j]
																.charAt(0) + UNICODE_GAP);
													}
													for (k = 1; k < result.node.partial[j]
															.length(); ++k) {
														dumstr += result.node.partial[j]
																.charAt(k);
													}
													if ((node = DicTrie.findNode(
															dumstr, pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ dumstr;
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ dumstr;
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.offset) {
															setResult(
																	pres.text,
																	pres.offset,
																	pres.flag.booleanValue());
														}
													}
												} else {
													if ((node = DicTrie.findNode(
															result.node.partial[j], pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ result.node.partial[j];
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ result.node.partial[j];
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.offset) {
															setResult(pres.text,
																	pres.offset,
																	pres.flag.booleanValue());
														}
													}
												}
											}
										}
									} else {
										// This is reversed for the same reason, so partial[0] is
										// expanded first. The new offset is pres.offset plus the
										// length just matched.
										for (j = result.node.found - 1; j >= 0; --j) {
											if ((l = pres.text.length() - 1) != -1
													&& isConsonant(pres.text.charAt(l))
													&& isPhonemeChar(result.node.partial[j]
															.charAt(0))) {
												if ((node = DicTrie.findNode(
														result.node.partial[j], pres.node)) != null) {
													pstack.push(new DicResult(
															(pres.text + result.node.partial[j]),
															pres.offset
																	+ result.index,
															node));
												}
												if (!pres.flag) {
													dumstr = pres.text + 'M';
													if ((node = DicTrie.findNode('M'
															+ result.node.partial[j],
															pres.node)) != null) {
														pstack.push(new DicResult(
																(dumstr + result.node.partial[j]),
																pres.offset
																		+ result.index,
																node));
													} else if (pres.node.marker
															&& lastResult.count < pres.offset) {
														setResult(pres.text,
																pres.offset,
																pres.flag.booleanValue());
													}
												}
											} else if (l != -1
													&& isConsonant(pres.text.charAt(l))
													&& isMarkChar(result.node.partial[j]
															.charAt(0))
													&& !pres.flag) {
												dumstr = "";
												if (result.node.partial[j].charAt(0)
														+ UNICODE_GAP == 0x3d
														&& result.node.partial[j]
																.length() == 1) {
													// The ':' entry keeps pres.node unchanged, so the
													// dictionary position does not advance for it, and
													// colonPushed stops the normal lookup below.
													pstack.push(new DicResult(
															(pres.text + ':'),
															pres.offset
																	+ result.index,
															pres.node));
													colonPushed = true;
												} else if (result.node.partial[j]
														.charAt(0)
														+ UNICODE_GAP == 0x3d
														&& result.node.partial[j]
																.length() > 1) {
													colonPushed = false;
												} else {
													dumstr += (char) (result.node.partial[j]
															.charAt(0) + UNICODE_GAP);
													colonPushed = false;
												}
												for (k = 1; k < result.node.partial[j]
														.length(); ++k) {
													dumstr += result.node.partial[j]
															.charAt(k);
												}
												if (!colonPushed) {
													if ((node = DicTrie.findNode(
															dumstr, pres.node)) != null) {
														pstack.push(new DicResult(
																(pres.text + dumstr),
																pres.offset
																		+ result.index,
																node));
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.offset) {
															setResult(
																	pres.text,
																	pres.offset,
																	pres.flag.booleanValue());
														}
													}
												}
											} else {
												if ((node = DicTrie.findNode(
														result.node.partial[j], pres.node)) != null) {
													pstack.push(new DicResult(
															(pres.text + result.node.partial[j]),
															pres.offset
																	+ result.index,
															node));
												} else if (pres.node.marker
														&& lastResult.count < pres.offset) {
													setResult(pres.text, pres.offset,
															pres.flag.booleanValue());
												}
											}
										}
									}
								}
								/* a word ending in a consonant is also offered with the 'M' form, ordered as the dictionary gives */
								if ((str.length() > 0)
										&& (str.charAt(str.length() - 1) != 'a')
										&& (str.charAt(str.length() - 1) != 'e')
										&& (str.charAt(str.length() - 1) != 'i')
										&& (str.charAt(str.length() - 1) != 'o')
										&& (str.charAt(str.length() - 1) != 'u')
										&& (str.charAt(str.length() - 1) != 'y')
										&& ((mode == 4) || (mode == 3) || (mode == 6)
												|| (mode == 5))) {
									// For each candidate, the dictionary answer for candidate +
									// 'M' sets the order. 1 gives the plain form then the 'M'
									// form, 2 gives the 'M' form first, and anything else keeps
									// only the plain form. Every append checks max.
									String[] ordered = new String[max];
									resultCount = pcount;
									fgg = 0;
									for (j = 0; j < resultCount; j++) {
										exact = dicTrie2.search(new String(results[j] + 'M'));
										if (exact == 1) {
											ordered[fgg++] = results[j];
											if (fgg == max)
												break;
											ordered[fgg++] = results[j] + 'M';
											if (fgg == max)
												break;
										} else if (exact == 2) {
											ordered[fgg++] = results[j] + 'M';
											if (fgg == max)
												break;
											ordered[fgg++] = results[j];
											if (fgg == max)
												break;
										} else {
											ordered[fgg++] = results[j];
											if (fgg == max)
												break;
										}
									}
									// lastEnd marks where the complete results end and the temp
									// entries begin.
									lastEnd = fgg;
									for (j = 0; j < tcount && fgg < max; j++) {
										exact = dicTrie2.search(new String(temp[j] + 'M'));
										if (exact == 1) {
											ordered[fgg++] = temp[j];
											if (fgg == max)
												break;
											ordered[fgg++] = temp[j] + 'M';
											if (fgg == max)
												break;
										} else if (exact == 2) {
											ordered[fgg++] = temp[j] + 'M';
											if (fgg == max)
												break;
											ordered[fgg++] = temp[j];
											if (fgg == max)
												break;
										} else {
											ordered[fgg++] = temp[j];
											if (fgg == max)
												break;
										}
									}
									resultCount = fgg;
									results = ordered;
									// This jumps past the plain merge, so resultCount keeps fgg
									// rather than pcount.
									break expand;
								}
								// With no reordering, temp entries follow the complete results
								// until max is reached.
								lastEnd = pcount;
								for (j = 0; pcount < max && j < tcount; j++)
									results[pcount++] = temp[j];
							}
							resultCount = pcount;
						}
					}
				}
			}
		}

		/* the fewer candidates there are, the more further entries are added */
		if (resultCount != 0) {
			if (resultCount == 1) {
				resString = lookupAll(results, 10);
			} else if (resultCount == 2) {
				resString = lookupAll(results, 5);
			} else if (resultCount == 3) {
				resString = lookupAll(results, 4);
			} else if (resultCount == 4) {
				resString = lookupAll(results, 3);
			} else {
				resString = lookupAll(results, 2);
			}
		}

		if (lastEnd == 0) {
			if (mode == MARATHI_NODEVANAGIRI) {

				String temp1 = null;

				// This leaves room to shift the entries one place right without passing max.
				if (resultCount < max - 1) {
					// The remainder after the longest dictionary prefix must be 1 to 4 chars. For
					// example, with an ostr length of 6 and a count of 4, the remainder is 2
					// chars.
					if (lastResult.text.length() > 0
							&& (lastResult.count + 5) > ostr.length()
							&& lastResult.count < ostr.length()) {
						/* a known suffix after the longest dictionary match */
						str = ostr.substring(lastResult.count, ostr.length());
						if (str.compareTo("ok") == 0
								|| str.compareTo("ak") == 0
								|| str.compareTo("k") == 0) {
							temp1 = lastResult.text + (char) 0x0015;
						} else if (str.compareTo("or") == 0
								|| str.compareTo("ar") == 0
								|| str.compareTo("r") == 0) {
							temp1 = lastResult.text + 'p';
						} else if (str.compareTo("loi") == 0
								|| str.compareTo("oloi") == 0
								|| str.compareTo("aloi") == 0) {
							temp1 = lastResult.text + '2' + 'H';
						} else if (str.compareTo("e") == 0) {
							// A length above 0 is checked above, so the last char always exists.
							if (isConsonant(lastResult.text
									.charAt(lastResult.text.length() - 1))) {
								temp1 = lastResult.text + 'G';
							} else {
								temp1 = lastResult.text + (char) 0x000f;
							}
						} else if (str.compareTo("ye") == 0) {
							temp1 = lastResult.text + '_' + 'G';
						} else {
							temp1 = null;
						}
						if (temp1 != null) {
							// With lastEnd at 0, the suffix form is put first.
							for (i = resultCount - 1; i >= lastEnd; --i) {
								results[i + 1] = results[i];
							}
							results[lastEnd] = temp1;
							resultCount++;
						}
					}
				}
			}
		}
		// The return here is null after a failed map match, or an array of nulls otherwise.
		if (resultCount == 0) {
			return results;
		} else {
			// Results come first, up to resultCount or the first null, and the lookupAll entries
			// fill what remains of max.
			if (results != null) {
				if (resString != null) {
					String[] newres = new String[max];
					int cou = 0;
					for (i = 0; i < resultCount && results[i] != null; i++)
						newres[cou++] = results[i];
					for (j = 0; j < resString.length && cou < max; j++) {
						newres[cou++] = resString[j];
					}
					return newres;
				} else
					return results;
			} else
				return results;
		}
	}
}
