package com.ralvalor.transliteration_offline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**
 * Offline transliteration of phonetic text into a native script. It combines rule map tries,
 * dictionary tries and an English word trie, all obtained through fileLoader.
 */
class TransLitration
{
	/**
	 * Best marked prefix so far. transliterate calls setResult only when cur.count exceeds
	 * lastResult.count.
	 */
	private Result lastResult = new Result("", 0, false);
	private TrieMap primaryMap;
	private TrieMap altTrieMap;
	private DicTrie dicTrie;
	private DicTrie dicTrie2;
	private EnglishTrie englishTrie;
	private int lastStart = 0;
	private int lastEnd = 0;
	private TrieException trieException = new TrieException();
	private byte $mode = -1; // Stores the current script that is loaded
	private char baseChar = (char) 0x0900; // Character used to map Phonetic to Native script, default to Devanagari
	private int resultCount = 0;
	/**
	 * This is static, so it is shared by every instance. A value of 3 turns off the 'M'-prefixed
	 * candidates except for strings starting with '/'.
	 */
	private static byte defaultScriptId = 1;
	private FileLoader fileLoader;
	
	
	/*
	 * Transliterate Top k function
	 * Input is the phonetic text to be transliterated, the script id
	 * and the number of results requested to be returned
	 */
	public final String[] transliterateTopK(String phoneticText, int mode, int k)
	{	
		// Returns an array of length k sorted by length, then lexicographically, with no
		// duplicates; slots beyond the hits found stay null. Rule and dictionary matches come
		// first, then joinTopResults hits, then English prefix words, and each phase stops once k
		// entries are filled. A k of 0 returns an empty array after the first phase.
		int index = 0;
		String[] result = new String [k];

		// Script data is reloaded only when the requested mode differs from the one loaded.
		if (mode != $mode)
			applyScript(mode);

        String[] temp;
        String[] temp1 = null;
        
        // Phase - I : Rule Based results
        // Phase - II : Dictionary words
        if( (temp = transliterate(phoneticText, mode, k)) != null
        		&& (temp = lookupAll(temp, 5)) != null )
        {
        	temp1 = new String [k];
        	int count = 0;
        	
        	// transliterate pads with nulls after its hits, so the first null ends the scan.
        	for(int i=0; count<k && i<temp.length && null != temp[i] ; i++)
        	{
        		String match;
        		if((match = isMatch(temp[i], phoneticText, $mode)) == null)
        			continue;
        		
        		// Sorted insertion: by length, then lexicographically, skipping duplicates
        		int first = 0, lenres = -1;
        		while(first<count && temp1[first].length() < match.length())
        			first ++;
        		
        		while(first<count && temp1[first].length() == match.length()
        				&& (lenres = temp1[first].compareTo(match)) < 0)
        			first++;
        		
        		// lenres stays -1 unless an equal-length entry was compared, so only an exact
        		// duplicate is skipped. Example: with ["ab","cd"] and match "cd", "ab" compares
        		// below and "cd" compares 0, so "cd" is dropped.
        		if(lenres == 0)
        			continue;

        		// count is below k here, so shifting into temp1[count] stays in bounds.
        		for(int j=count;  count>0 && j>first;  --j)
        		{
        			temp1[j] = temp1[j-1];
        		}
        		
        		temp1[first] = match;
        		
        		count++;
        	}
        }
        
        if(temp1 != null)
        {
        	// temp1 is already sorted, so copying it in order keeps result sorted. Empty strings
        	// are dropped.
        	for(int i=0; i<temp1.length && index<k; i++)
        		if(temp1[i] != null && temp1[i].compareTo("") != 0)
        			result[index++] = temp1[i];
        }
        
        if(index >= k)
        	return result;

        // Adding the remaining number of hits, separated by '|'
        String temp2 = joinTopResults(phoneticText, mode, k - index );
        if(null != temp2)
        {
        	boolean flag;
            for(int i=0; i<temp2.length();)
            {
            	StringBuilder temps = new StringBuilder();
            	
            	// Tokens are split on '|', and empty tokens from adjacent separators add nothing.
            	while(i < temp2.length() && temp2.charAt(i) != '|')
            		temps.append(temp2.charAt(i++));
            	
            	if(temps.length() != 0)
            	{
            		String token = temps.toString();
            		int first = 0, lenres = -1;

            		while(first<index && result[first].length() < token.length())
            			first++;

            		flag = false;
            		while(first<index && result[first].length() == token.length())
            		{
            			if((lenres = result[first].compareTo(token)) == 0)
            			{
            				flag = true;
            				break;
            			}
            			else if(lenres < 0)
            				++first;
            			else
            				break;
            		}
            		
            		if(flag)
            		{
            			// Skips the '|' that follows a duplicate token.
            			i++;
            			continue;
            		}
                	// index is below k whenever a token is handled, so result[index] is in bounds.
                	for(int j=index;  index>0 && j>first; --j)
                		result[j] = result[j-1];
                	result[first] = token;
                	index++;
            	}
            	if(index >= k)
            		return result;
            	i++;
            }
        }
        
        // Adding the remaining string with partial string hits
        
        englishTrie = fileLoader.getEnglishTrie();
        
        // List the English dictionary words beginning with an initial substring
        englishTrie.listWithPrefix(phoneticText.toLowerCase(), k - index);
        	
        ArrayList<String> list = new ArrayList<>();
            
        // Retrieve the list from the global object englishTrie
        englishTrie.collectSuggestions(phoneticText, list);
            
        // Same sorted, duplicate-free insertion as above, stopping once k entries are filled.
        for (int i = 0; i < list.size() && index < k ; ++i)
        {
        	int first = 0;
        	
        	boolean flag = false;
        	while(first<index && result[first].length() < list.get(i).length())
        		first ++;
        			
        	int lenres = -1;
        	while(first<index && result[first].length() == list.get(i).length())
        		if((lenres = result[first].compareTo(list.get(i))) == 0)
				{
					flag = true;
					break;
				}
				else if(lenres < 0)
					first++;
				else
					break;
        	
        	if(flag)
        		continue;
        	
        	for(int j=index;  index>0 && j>first; --j)
        	{
        		result[j] = result[j-1];
        	}
        	result[first] = list.get(i);
        	index++;
        }
        
        return result;
    }

	/*
	 * Rule based transliteration of the lower-cased text with the map trie of the script,
	 * keeping the candidates that stay on a path of the primary dictionary trie.
	 * Returns at most k candidates, or null when there is no map or no match in it.
	 */
	private String[] transliterate(String inPText, int mode, int k)
	{
		// These locals shadow the fields of the same name, which this method leaves untouched.
		TrieMap primaryMap = fileLoader.getMap(2, mode);
		if(null == primaryMap)
			return null;
			
		DicTrie dicTrie = fileLoader.getDict(2, $mode);

		int index = 0;
		String[] results = new String[k];
		Stack <DicResult> stack = new Stack <DicResult>();
		DicNode dicNode = null;
		DicResult cur;
		MapResult currentResult;
		LinkedList<MapResultWithEngString> prevList = new LinkedList<MapResultWithEngString>();
		LinkedList<DicResult> prev= new LinkedList<DicResult>();
		Queue<MapResultWithEngString> queue = new LinkedList<MapResultWithEngString>();
		MapResultWithEngString middleResult;
		int matchLength;
		int breakFlag = 0;
		
		StringBuilder strBuilder;
		StringBuilder strBuilder2;
		String temps;

		String inPTextLc = inPText.toLowerCase();

		if ((currentResult = primaryMap.matchLongest(inPTextLc, 0)) != null) {
			// Initializing the result buffer
			for (int i = 0; i < results.length; ++i)
				results[i] = null;
			// Initializing the DicNode to corresponding result
			if (currentResult.node.primaryStrings != null) {
				// Pushing from the last string down makes the pops below return them in map order.
				for (int i = currentResult.node.primaryCount - 1; i >= 0; i--) {
					if ((dicNode = DicTrie.findNode(
							currentResult.node.primaryStrings[i],
							dicTrie.root)) != null) {
						stack.push(new DicResult(currentResult.node.primaryStrings[i],
								currentResult.index, dicNode));

					}
				}
			} else {
				for (int i = currentResult.node.secondaryCount - 1; i >= 0; i--) {
					if ((dicNode = DicTrie.findNode(
							currentResult.node.secondaryStrings[i],
							dicTrie.root)) != null) {
						stack.push(new DicResult(currentResult.node.secondaryStrings[i],
								currentResult.index, dicNode));
					}
				}
			}
			// The first map entry consumed the whole text, so the dictionary-filtered strings are
			// the answers, in map order.
			if (currentResult.index == inPTextLc.length()) {
				while (!stack.empty() && index < k)
					results[index++] = stack.pop().text;

				// resultCount records how many slots are filled, and the remaining slots of
				// results stay null.
				resultCount = index;
				return results;
			} else {
				while (!stack.empty()) {
					cur = stack.pop();
					// index counts the characters matched from the given offset, so this holds
					// when one map entry consumes all of the remaining text. Such candidates are
					// completed here and saved for the child walk below instead of being pushed
					// back.
					if ((currentResult = primaryMap.matchLongest(inPTextLc, cur.count)).index
							+ cur.count == inPTextLc.length()) {
						// Pushing the full match strings
						prevList.add(new MapResultWithEngString(currentResult.node,
								currentResult.index, inPTextLc.substring(cur.count,
										cur.count + currentResult.index)));
						prev.add(cur);

						for (int i = 0; i < currentResult.node.secondaryCount && index < k; ++i) {
							// Guards charAt on an empty candidate. Only a nonempty text ending in
							// a word char can take a phoneme or mark continuation.
							if ((cur.text.length() - 1) != -1
									&& (isWordChar(cur.text.charAt(cur.text
											.length() - 1)) && isPhonemeChar(currentResult.node.secondaryStrings[i]
											.charAt(0)))) {
								// The 'M'-prefixed form is tried only for a candidate not yet
								// found while defaultScriptId is not 3, or for a string starting
								// with '/'. Since char plus String concatenates, the lookup is for
								// "M" followed by the string.
								if ((!cur.found && defaultScriptId != 3)
										|| currentResult.node.secondaryStrings[i]
												.charAt(0) == '/') {
									if ((dicNode = DicTrie.findNode('M'
											+ currentResult.node.secondaryStrings[i],
											cur.node)) != null) {
										results[index++] = cur.text + 'M'
												+ currentResult.node.secondaryStrings[i];

										if (index == k) {
											resultCount = index;
											return results;
										}
									}
								}

								if ((dicNode = DicTrie.findNode(
										currentResult.node.secondaryStrings[i], cur.node)) != null) {
									results[index++] = cur.text
											+ currentResult.node.secondaryStrings[i];

									if (index == k) {
										resultCount = index;
										return results;
									}
								}
							} else if ((cur.text.length() - 1) != -1
									&& (isWordChar(cur.text.charAt(cur.text
											.length() - 1)) && isMarkChar(currentResult.node.secondaryStrings[i]
											.charAt(0)))) {
								strBuilder = new StringBuilder();
								// The first character of a mark string is shifted up by 56 before
								// use, so a first char of code 5 becomes '=' (61). If the string
								// is that single char, cur.text itself is the candidate. If the
								// string is longer, the shifted char is dropped and the rest is
								// kept. Any other first char is replaced by its shifted form.
								if ((char) (currentResult.node.secondaryStrings[i].charAt(0) + 56) == '='
										&& currentResult.node.secondaryStrings[i].length() == 1) {
									results[index++] = cur.text + "";
									if (index == k) {
										resultCount = index;
										return results;
									}
								} else if ((char) (currentResult.node.secondaryStrings[i]
										.charAt(0) + 56) == '='
										&& currentResult.node.secondaryStrings[i].length() > 1) {
								} else
									strBuilder.append((char) (currentResult.node.secondaryStrings[i]
											.charAt(0) + 56));

								for (int j = 1; j < currentResult.node.secondaryStrings[i].length(); ++j)
									strBuilder.append(currentResult.node.secondaryStrings[i]
											.charAt(j));

								if ((dicNode = DicTrie.findNode(strBuilder.toString(),
										cur.node)) != null) {
									results[index++] = cur.text
											+ strBuilder.toString();

									if (index == k) {
										resultCount = index;
										return results;
									}
								}
							} else if ((dicNode = DicTrie.findNode(
									currentResult.node.secondaryStrings[i], cur.node)) != null) {
								results[index++] = cur.text
										+ currentResult.node.secondaryStrings[i];

								if (index == k) {
									resultCount = index;
									return results;
								}
							}
						}
					}
					else {

						// Pushing the partial match strings
						for (int i = currentResult.node.secondaryCount - 1; i >= 0; i--) {
							if ((cur.text.length() - 1) != -1
									&& (isWordChar(cur.text.charAt(cur.text
											.length() - 1)) && isPhonemeChar(currentResult.node.secondaryStrings[i]
											.charAt(0)))) {
								if ((dicNode = DicTrie.findNode(
										currentResult.node.secondaryStrings[i], cur.node)) != null) {
									stack.push(new DicResult(cur.text
											+ currentResult.node.secondaryStrings[i],
											cur.count + currentResult.index, dicNode));
								}
								if ((!cur.found && defaultScriptId != 3)
										|| currentResult.node.secondaryStrings[i]
												.charAt(0) == '/') {
									if ((dicNode = DicTrie.findNode('M'
											+ currentResult.node.secondaryStrings[i],
											cur.node)) != null) {
										stack.push(new DicResult(cur.text + 'M'
												+ currentResult.node.secondaryStrings[i],
												cur.count + currentResult.index, dicNode));
									} else {
										// No dictionary path continues from cur. If cur ends on a
										// marked node and consumed more input than lastResult, it
										// is passed to setResult. lastResult is not reset by this
										// method, so the comparison also spans earlier calls.
										if (cur.node.marker
												&& lastResult.count < cur.count)
											setResult(cur.text, cur.count, cur.found);
									}
								}
							} else if ((cur.text.length() - 1) != -1
									&& (isWordChar(cur.text.charAt(cur.text
											.length() - 1)) && isMarkChar(currentResult.node.secondaryStrings[i]
											.charAt(0)))
									&& !cur.found) {
								strBuilder = new StringBuilder();
								if ((char) (currentResult.node.secondaryStrings[i]
										.charAt(0) + 56) == '='
										&& currentResult.node.secondaryStrings[i].length() == 1) {
									temps = cur.text;
									// The ':' is appended while keeping cur.node, so the
									// dictionary position does not advance. breakFlag 1 skips the
									// lookup below for this case.
									stack.push(new DicResult(temps + ":", cur.count
											+ currentResult.index, cur.node));
									breakFlag = 1;
								} else if ((char) (currentResult.node.secondaryStrings[i]
										.charAt(0) + 56) == '='
										&& currentResult.node.secondaryStrings[i].length() > 1) {
									breakFlag = 0;
								} else {
									strBuilder.append((char) (currentResult.node.secondaryStrings[i]
											.charAt(0) + 56));
									breakFlag = 0;
								}

								for (int j = 1; j < currentResult.node.secondaryStrings[i].length(); ++j) {
									strBuilder.append(currentResult.node.secondaryStrings[i]
											.charAt(j));
								}

								if (breakFlag == 0) {
									if ((dicNode = DicTrie.findNode(
											strBuilder.toString(), cur.node)) != null) {
										stack.push(new DicResult(cur.text
												+ strBuilder.toString(), cur.count
												+ currentResult.index, dicNode));

									} else {
										if (cur.node.marker
												&& lastResult.count < cur.count)
											setResult(cur.text, cur.count, cur.found);
									}
								}
							} else {
								if ((dicNode = DicTrie.findNode(
										currentResult.node.secondaryStrings[i], cur.node)) != null) {
									stack.push(new DicResult(cur.text
											+ currentResult.node.secondaryStrings[i],
											cur.count + currentResult.index, dicNode));
								} else {
									if (cur.node.marker
											&& lastResult.count < cur.count)
										setResult(cur.text, cur.count, cur.found);
								}
							}
						}
					}

				}

				// prevList and prev are always appended together, so these two iterators stay in
				// step.
				Iterator<MapResultWithEngString> itList = prevList.iterator();
				Iterator<DicResult> itStack = prev.iterator();

				while (itList.hasNext()) {
					middleResult = itList.next();
					cur = itStack.next();
					queue.add(middleResult);

					// Breadth-first walk over the map trie below the full-match node. It extends
					// engString by one character per level so that terminal children can be
					// matched again from the start.
					while (!queue.isEmpty()) {
						middleResult = queue.remove();
						if (middleResult.node.childCount != 0) {
							for (int i = 0; i < middleResult.node.childCount; i++) {
								if (middleResult.node.children[i].isTerminal) {

									currentResult = primaryMap.matchLongest(
											middleResult.engString
													+ middleResult.node.children[i].character,
											0);
									matchLength = currentResult.index;
									if (cur.count + middleResult.node.children[i].character >= inPTextLc
											.length()) {

										// Tertiary strings take precedence, and secondary strings
										// are used only when the node has none.
										if (currentResult.node.tertiaryStrings != null) {
											for (int j = 0; j < currentResult.node.tertiaryCount
													&& index < k; ++j) {
												if ((cur.text.length() - 1) != -1
														&& (isWordChar(cur.text
																.charAt(cur.text
																		.length() - 1)) && isPhonemeChar(currentResult.node.tertiaryStrings[j]
																.charAt(0)))) {
													if ((!cur.found && defaultScriptId != 3)
															|| currentResult.node.tertiaryStrings[j]
																	.charAt(0) == '/') {
														if ((dicNode = DicTrie.findNode('M'
																+ currentResult.node.tertiaryStrings[j],
																cur.node)) != null) {
															results[index++] = cur.text
																	+ 'M'
																	+ currentResult.node.tertiaryStrings[j];

															if (index == k) {
																resultCount = index;
																return results;
															}
														}
													}

													if ((dicNode = DicTrie.findNode(
															currentResult.node.tertiaryStrings[j],
															cur.node)) != null) {
														results[index++] = cur.text
																+ currentResult.node.tertiaryStrings[j];

														if (index == k) {
															resultCount = index;
															return results;
														}
													}
												} else if ((cur.text.length() - 1) != -1
														&& (isWordChar(cur.text
																.charAt(cur.text
																		.length() - 1)) && isMarkChar(currentResult.node.tertiaryStrings[j]
																.charAt(0)))) {
													strBuilder = new StringBuilder();
													if ((char) (currentResult.node.tertiaryStrings[j]
															.charAt(0) + 56) == '='
															&& currentResult.node.tertiaryStrings[j]
																	.length() == 1) {
														results[index++] = cur.text
																+ "";

														if (index == k) {
															resultCount = index;
															return results;
														}
													} else if ((char) (currentResult.node.tertiaryStrings[j]
															.charAt(0) + 56) == '='
															&& currentResult.node.tertiaryStrings[j]
																	.length() > 1) {

													} else
														strBuilder
																.append((char) (currentResult.node.tertiaryStrings[j]
																		.charAt(0) + 56));

													for (int x = 1; x < currentResult.node.tertiaryStrings[j]
															.length(); ++x)
														strBuilder
																.append(currentResult.node.tertiaryStrings[j]
																		.charAt(x));

													if ((dicNode = DicTrie.findNode(
															strBuilder.toString(),
															cur.node)) != null) {
														results[index++] = cur.text
																+ strBuilder
																		.toString();
														if (index == k) {
															resultCount = index;
															return results;
														}
													}
												} else if ((dicNode = DicTrie.findNode(
														currentResult.node.tertiaryStrings[j],
														cur.node)) != null) {
													results[index++] = cur.text
															+ currentResult.node.tertiaryStrings[j];

													if (index == k) {
														resultCount = index;
														return results;
													}
												}

											}
										} else {
											for (int j = 0; j < currentResult.node.secondaryCount
													&& index < k; ++j) {
												if ((cur.text.length() - 1) != -1
														&& (isWordChar(cur.text
																.charAt(cur.text
																		.length() - 1)) && isPhonemeChar(currentResult.node.secondaryStrings[j]
																.charAt(0)))) {
													if ((!cur.found && defaultScriptId != 3)
															|| currentResult.node.secondaryStrings[j]
																	.charAt(0) == '/') {
														if ((dicNode = DicTrie.findNode('M'
																+ currentResult.node.secondaryStrings[j],
																cur.node)) != null) {
															results[index++] = cur.text
																	+ 'M'
																	+ currentResult.node.secondaryStrings[j];

															if (index == k) {
																resultCount = index;
																return results;
															}
														}
													}

													if ((dicNode = DicTrie.findNode(
															currentResult.node.secondaryStrings[j],
															cur.node)) != null) {
														results[index++] = cur.text
																+ currentResult.node.secondaryStrings[j];

														if (index == k) {
															resultCount = index;
															return results;
														}
													}
												} else if ((cur.text.length() - 1) != -1
														&& (isWordChar(cur.text
																.charAt(cur.text
																		.length() - 1)) && isMarkChar(currentResult.node.secondaryStrings[j]
																.charAt(0)))) {
													strBuilder = new StringBuilder();
													if ((char) (currentResult.node.secondaryStrings[j]
															.charAt(0) + 56) == '='
															&& currentResult.node.secondaryStrings[j]
																	.length() == 1) {
														results[index++] = cur.text
																+ "";

														if (index == k) {
															resultCount = index;
															return results;
														}
													} else if ((char) (currentResult.node.secondaryStrings[j]
															.charAt(0) + 56) == '='
															&& currentResult.node.secondaryStrings[j]
																	.length() > 1) {

													} else
														strBuilder
																.append((char) (currentResult.node.secondaryStrings[j]
																		.charAt(0) + 56));

													for (int x = 1; x < currentResult.node.secondaryStrings[j]
															.length(); ++x)
														strBuilder
																.append(currentResult.node.secondaryStrings[j]
																		.charAt(x));

													if ((dicNode = DicTrie.findNode(
															strBuilder.toString(),
															cur.node)) != null) {
														results[index++] = cur.text
																+ strBuilder
																		.toString();
														if (index == k) {
															resultCount = index;
															return results;
														}
													}
												} else if ((dicNode = DicTrie.findNode(
														currentResult.node.secondaryStrings[j],
														cur.node)) != null) {
													results[index++] = cur.text
															+ currentResult.node.secondaryStrings[j];

													if (index == k) {
														resultCount = index;
														return results;
													}
												}

											}
										}
									}
								} // end terminal check
								strBuilder2 = new StringBuilder();
								strBuilder2.append(middleResult.engString)
										.append(middleResult.node.children[i].character);

								queue.add(new MapResultWithEngString(
										middleResult.node.children[i],
										strBuilder2.toString()));

							} // end for
						}

					}// end while

				}
			} // end else
		}

		else {
			// No prefix of the text matches the map, so null is returned and the caller skips its
			// first phase.
			System.out.println(inPTextLc + "Error in MAP");
			return null;
		}

		resultCount = index;
		return results;
	}
	
}
