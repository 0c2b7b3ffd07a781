package com.ralvalor.transliteration_offline;
import java.util.Stack;

/**
 * Expands a lowercased input through a mapping trie and keeps only the expansions that follow a
 * path in a dictionary trie. Both tries are loaded per mode through fileLoader.
 */
class TransLitration
{
//  FIELDS
    private TrieException trieException = new TrieException();
    /**
     * This object is changed in place by setResult and is never replaced. It holds the text,
     * consumed count and deleted flag of the longest dictionary word end reached when a branch
     * could not go on. It keeps its value across calls to matchCandidates, and only a larger count
     * replaces it.
     */
    private Result lastResult = new Result("", 0, false);
    private TrieMap primaryMap; 
    private TrieMap altTrieMap;
    private DicTrie dicTrie;
    private DicTrie dicTrie2;
    
    /**
     * Starts at -1 and must be set before use. romanize indexes its table with mode-1, so -1 or 0
     * throws there. Mode 9 also makes 'p' and 'q' count as phoneme and word characters.
     */
    private byte mode = -1;
    private char baseChar = '\u0900';
    private int resultCount = 0;
    /**
     * This is static, so every instance shares it. A value of 3 turns off the 'M' variant unless
     * the mapped value starts with '/'.
     */
    private static byte defaultScriptId = 1;
 
    private FileLoader fileLoader;

//  Look up the word in the exception trie of the current mode
    private String lookupException(String str) {
        // The field is overwritten on every call and becomes null when the loader has no exception
        // table for this mode.
        if ((trieException = fileLoader.getExceptions(2, mode)) != null) {
            return trieException.lookup(str);
        }
        return null;
    }

    private void setResult(String text, int count, boolean deleted) {
        lastResult.text = text;
        lastResult.count = count;
        lastResult.deleted = deleted;
    }
    
//  Handling phonemes while mapping
    private boolean isPhonemeChar(char ch) {
        // Only the low 7 bits are compared, so any char with the same low bits matches. For
        // example, 0x0915 & 0x7F = 0x15, which is in range.
        ch &= 0x007F;
        if (   (ch >= 0x0015 && ch <= 0x0039)   // 0x15 to 9 
            || ( (ch == 0x0070 || ch == 0x0071) // p q
                && mode == 9 ) ) {
            return true;
        } 
        return false;
    }
//  Handling words while mapping
    private boolean isWordChar(char ch) {
        // This is a superset of isPhonemeChar. It adds 0x58 to 0x5F and '<', and it uses the same
        // 7-bit masking.
        ch &= 0x007F;
        if (   ( (ch >= 0x0015 && ch <= 0x0039)  // 0x15 to 9 
              || (ch >= 0x0058 && ch <= 0x005F)  // X to _
              || ch == 0x003C )                  // <
            || ( (ch == 0x0070 || ch == 0x0071)  // p q
                && mode == 9 ) ) {
            return true;
        } 
        return false;
    }
//  NON ALPHABETICAL CHARACTERS
    private static boolean isMarkChar(char ch) {
        // Mark values in the tables start with a char in 0x05 to 0x14. The code below shifts that
        // first char by 56, so 0x05 to 0x14 becomes 0x3D to 0x4C.
        ch &= 0x007F;
        if ( ch >= 0x0005 && ch <= 0x0014 ) {   // 0x05 to 0x14
            return true;
        } 
        return false;
    }
    
    /**
     * Returns an array of length limit. Candidates fill it from index 0, the rest stay null, and
     * resultCount holds how many were filled. It returns null when the map, the dictionary or the
     * first match is missing. A negative limit throws when the array is created.
     */
    private String[] matchCandidates(String str, int limit) {
        
        int i, j;
        int index;      //  point to the pos of found longest match in string
        MapResult listResult;
        DicResult result;
        String candidate;
        String copyResult[] = new String[limit];
        
        Stack<DicResult> stack = new Stack<DicResult>();
        
        byte lstMode;

        // The count is reset before the early null returns, so callers see 0 in those cases.
        resultCount = 0;
        lstMode = mode;
       
        altTrieMap = fileLoader.getMap(1, lstMode);
        if (null == altTrieMap)
            return null;

        dicTrie = fileLoader.getDict(1, lstMode);
        if (null == dicTrie)
            return null;

        // The mapping trie is matched on lowercase input only.
        str = str.toLowerCase();

        listResult  = altTrieMap.matchLongest(str, 0);

        if (null == listResult) {
            copyResult = null;
            return copyResult;
        }

        // This is the length of the longest prefix matched from position 0. Every first-step
        // candidate consumes this many characters.
        index = listResult.index;

        for (i = 0; i < limit; i++) {
            copyResult[i] = null;
        }

        if (null != listResult.node.initialValues) {
            // Values are pushed in reverse, so the LIFO stack pops them in table order. Initial
            // values take the place of the plain values when present.
            for (i = listResult.node.initialCount-1; 0 <= i; i--) {

//              find the corresponding romanization in word trie
                DicNode node = DicTrie.findNode(listResult.node.initialValues[i], dicTrie.root);
                // Values that do not start any dictionary path are dropped here.
                if (null != node) {
                    stack.push(new DicResult(listResult.node.initialValues[i], index, node));
                }
            }
        } else {
           for (i = listResult.node.valueCount-1; 0 <= i; i--) {

//              find the corresponding romanization in word trie
                DicNode node = DicTrie.findNode(listResult.node.values[i], dicTrie.root);
                if (null != node) {
                   stack.push(new DicResult(listResult.node.values[i], index, node));
                }
           }
        }

        // The first match covers the whole input, so candidates are returned as they are. No
        // further mapping step is applied.
        if (index == str.length()) {

                // output at most 'limit' results
            for (i = 0; !stack.empty() && i < limit;) {
                result = stack.pop();
                copyResult[i++] = result.text;
            }
            resultCount = i;

        } else {
            i = 0;
            // This is a depth-first search. Each popped entry is extended by one more longest
            // match until it reaches the end of the input. Entries that reach the end add to the
            // results until limit is hit.
            while (!stack.empty()) {
                result = stack.pop();
                int indexPlus = result.index;

                MapResult backResult = altTrieMap.matchLongest(str, indexPlus);
                // backResult.index counts from indexPlus, so the sum is an absolute position.
                if (indexPlus + backResult.index == str.length()) {
                    // For the step that ends the input, final values are used instead of values
                    // when the node has them.
                    if (null != backResult.node.finalValues) {
                        //put finalValues
                        for (j = 0; j < backResult.node.finalCount && i < limit; j++) {
                            int len = result.text.length()-1;
                            
                            // A phoneme value after a word char is tried twice. First it is tried
                            // with 'M' inserted, then it is tried as it is. Both forms can be
                            // emitted, and each one counts toward limit.
                            if (-1 != len && isWordChar(result.text.charAt(len))
                                  && isPhonemeChar(backResult.node.finalValues[j].charAt(0))){
                                if ((!result.deleted && defaultScriptId != 3)
                                     || backResult.node.finalValues[j].charAt(0) == '/') {
                                    // Check if no deletion is possible
                                    candidate = new StringBuilder().append(result.text).append('M').toString();
                                    DicNode candidateNode = DicTrie.findNode(new StringBuilder().append('M')
                                                           .append(backResult.node.finalValues[j]).toString(), result.node);
                                    // The marker must be set, so only complete dictionary words
                                    // are emitted at the end of the input.
                                    if (candidateNode != null && candidateNode.marker == true) {
                                        copyResult[i++] = new StringBuilder().append(candidate).append(backResult.node.finalValues[j]).toString();

                                        if(i == limit ){
                                            resultCount = i;
                                            return copyResult;
                                        }
                                    } else {
                                        // No full word was found, but the text so far ends a word.
                                        // It is recorded if it consumed more input than the stored
                                        // result.
                                        if (   result.node.marker == true
                                            && this.lastResult.count < result.index) {
                                            setResult(result.text, result.index, result.deleted);
                                        }
                                    }
                                }

                                // Check for deletion
				DicNode candidateNode = DicTrie.findNode(backResult.node.finalValues[j], result.node);
				// This runs even when the 'M' form was emitted above. The early return there keeps
				// i below limit here.
				if (null != candidateNode && candidateNode.marker == true) {
					copyResult[i++]  = new StringBuilder().append(result.text).append(backResult.node.finalValues[j]).toString();
					if(i == limit ){
                                            resultCount = i;
                                            return copyResult;
					}
				} else {
					if (   result.node.marker == true
					   && this.lastResult.count < result.index) {
						setResult(result.text, result.index, result.deleted);
					}
				}

                            } else if ( len != -1 
                                        && isWordChar(result.text.charAt(len)) 
                                          && isMarkChar(backResult.node.finalValues[j].charAt(0)) ) {
                                // map value contains marks                            
                                            String mark = "";
                                // charAt(0)+56 == 61 holds only for a first char of 0x05. A lone
                                // 0x05 adds nothing, so the text itself is emitted. Any other
                                // first char is shifted, for example 0x06 + 56 = 0x3E.
                                if (backResult.node.finalValues[j].charAt(0)+56 == 61 
                                        && backResult.node.finalValues[j].length() == 1) {
                                    if(result.node.marker == true) {
                                        copyResult[i++] = result.text;
                                        if(i == limit ){
                                            resultCount = i;
                                            return copyResult;
                                        }
                                    }
                                } else if(backResult.node.finalValues[j].charAt(0)+56 != 61 
                                          || backResult.node.finalValues[j].length() <= 1) {
//                                      add the first character with 56 added
                                    mark = new StringBuilder().append(mark)
                                                     .append((char)(backResult.node.finalValues[j].charAt(0)+56)).toString();
                                }

                                // When a value starts with 0x05 and has more characters, neither
                                // branch above runs. Its first char is then dropped, and only the
                                // characters from index 1 onward form the mark.
                                for (int k = 1; k < backResult.node.finalValues[j].length(); k++) {
                                    mark = new StringBuilder().append(mark)
                                                     .append(backResult.node.finalValues[j].charAt(k)).toString();
                                }

                                DicNode candidateNode = DicTrie.findNode(mark, result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++]  = new StringBuilder().append(result.text).append(mark).toString();
                                    if(i == limit ){
                                        resultCount = i;
                                        return copyResult;
                                    }
                                } else {
                                    if (   result.node.marker == true
                                       && this.lastResult.count < result.index ) {
                                        setResult(result.text, result.index, result.deleted);
                                    }
                                }
                            } else {

                              // plain lookup of the mapped value
                                DicNode candidateNode = DicTrie.findNode(backResult.node.finalValues[j], result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++] = new StringBuilder().append(result.text).append(backResult.node.finalValues[j]).toString();
                                    if (i == limit) {
                                        resultCount = i;
                                        return copyResult;
                                    }
                                } else {
                                    if (   result.node.marker == true
                                       && this.lastResult.count < result.index) {
                                        setResult(result.text, result.index, result.deleted);
                                    }
                                }
                            } // isPhoneme else
                        } // for loop for finalValues

                    } else { // for loop values
                        // This follows the same rules as the final-value loop, applied to plain
                        // values.
                        for (j = 0; j < backResult.node.valueCount && i < limit; j++) {
                            int len = result.text.length()-1;
                            if(-1 != len && isWordChar(result.text.charAt(len))
                                 && isPhonemeChar(backResult.node.values[j].charAt(0))){
                                if ((!result.deleted && defaultScriptId != 3)
                                    || backResult.node.values[j].charAt(0) == '/') {
                                    // Check if no deletion is possible
                                    candidate = new StringBuilder().append(result.text).append('M').toString();
                                    DicNode candidateNode = DicTrie.findNode(new StringBuilder().append('M')
                                                            .append(backResult.node.values[j]).toString(), result.node);
                                    if (null != candidateNode && candidateNode.marker == true) {
                                        copyResult[i++]  = new StringBuilder().append(candidate).append(backResult.node.values[j]).toString();

                                   if(i == limit ){
                                       resultCount = i;
                                       return copyResult;
                                   }
                                    } else {
                                        if (   result.node.marker == true
                                           && this.lastResult.count < result.index ){
                                            setResult(result.text, result.index, result.deleted);
                                        }
                                    }
                                }

                                // Check for deletion
                                DicNode candidateNode = DicTrie.findNode(backResult.node.values[j], result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++]  = new StringBuilder().append(result.text).append(backResult.node.values[j]).toString();
                               if(i == limit ){
                                   resultCount = i;
                                   return copyResult;
                               }
                                }
                            } else if ( -1 != len
                                          && isWordChar(result.text.charAt(len)) 
                                            && isMarkChar(backResult.node.values[j].charAt(0)) ) {
                                String mark = "";
                                if (backResult.node.values[j].charAt(0)+56 == 61 
                                            && backResult.node.values[j].length() == 1) {
                                    if(result.node.marker == true){
                                        copyResult[i++] = result.text;
                                        if(i == limit ){
                                            resultCount = i;
                                            return copyResult;
                                        }
                                    }
                                } else if (backResult.node.values[j].charAt(0)+56 != 61 
                                          || backResult.node.values[j].length() <= 1) {
                                    // add the first character with 56 added
                                    mark = new StringBuilder().append(mark)
                                                   .append((char)(backResult.node.values[j].charAt(0)+56)).toString();
                                }

                                for (int k = 1; k < backResult.node.values[j].length(); k++) {
                                    mark = new StringBuilder().append(mark)
                                                    .append(backResult.node.values[j].charAt(k)).toString();
                                }

                                DicNode candidateNode = DicTrie.findNode(mark, result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++] = new StringBuilder().append(result.text).append(mark).toString();
                                    if(i == limit ){
                                        resultCount = i;
                                        return copyResult;
                                    }
                                } else {
                                    if (   result.node.marker == true
                                        && this.lastResult.count < result.index) {
                                        setResult(result.text, result.index, result.deleted);
                                   }
                               }
                            } else {

                              // plain lookup of the mapped value
                                DicNode candidateNode = DicTrie.findNode(backResult.node.values[j], result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++] = new StringBuilder().append(result.text).append(backResult.node.values[j]).toString();
                                    if (i == limit) {
                                        resultCount = i;
                                        return copyResult;
                                    }
                                } else {
                                    if (   result.node.marker == true
                                       && this.lastResult.count < result.index) {
                                        setResult(result.text, result.index, result.deleted);
                                    }
                                }
                            } // isPhoneme else
                        } // for loop for j
                    }
                } else {
                    // not at the end of the string: extend the candidates on the stack
                    for (j = backResult.node.valueCount - 1; 0 <= j; j--) {
                        // Values are pushed in reverse so they pop in table order. Nodes are kept
                        // even without a marker, because more input follows.
                        int len = result.text.length()-1;
                        if (-1 != len && isWordChar(result.text.charAt(len)) 
                              && isPhonemeChar(backResult.node.values[j].charAt(0))) {

                            DicNode candidateNode = DicTrie.findNode(backResult.node.values[j], result.node);
                            if (null != candidateNode) {
                                stack.push(new DicResult(new StringBuilder().append(result.text).append(backResult.node.values[j]).toString(), result.index+backResult.index, candidateNode));
                            }

                            // This is pushed after the plain form, so the 'M' form is popped and
                            // extended first.
                            if( (!result.deleted && defaultScriptId != 3 )|| backResult.node.values[j].charAt(0) == '/') {
                                // Check if no deletion is possible
                                candidate = new StringBuilder().append(result.text).append('M').toString();
                                DicNode candidateNode2 = DicTrie.findNode(new StringBuilder().append('M')
                                                         .append(backResult.node.values[j]).toString(), result.node );
                                if (null != candidateNode2) {
                                        stack.push(new DicResult(new StringBuilder().append(candidate).append(backResult.node.values[j]).toString(), result.index+backResult.index, candidateNode2 ));
                                } else {
                                    if (   result.node.marker == true
                                        && this.lastResult.count < result.index) {
                                        setResult(result.text, result.index, result.deleted);
                                    }
                                }
                            }
                        } else if ( -1 != len && isWordChar(result.text.charAt(len)) 
                                      && isMarkChar(backResult.node.values[j].charAt(0)) && !result.deleted ) {
                            // if mark, add the first character with 56 added
                            String mark = "";
                            // b is set when a lone 0x05 only appends ':'. The dictionary node
                            // stays the same, so no lookup is made for it.
                            boolean b = false;
                            if(backResult.node.values[j].charAt(0)+56 == 61 
                                 && backResult.node.values[j].length() == 1) {

                                candidate = result.text ;
                                candidate = new StringBuilder().append(candidate).append(':').toString();
                                // The ':' is not looked up. The entry keeps result.node, so the
                                // next step continues from the same dictionary position.
                                stack.push(new DicResult(candidate, result.index+backResult.index, result.node));
                                b = true;
                            } else if (backResult.node.values[j].charAt(0)+56 != 61 
                                         || backResult.node.values[j].length() <= 1) {
                                mark = new StringBuilder().append(mark).append((char)(backResult.node.values[j].charAt(0)+56)).toString();
                            }

                            for (int k = 1; k < backResult.node.values[j].length(); k++) {
                                mark = new StringBuilder().append(mark).append(backResult.node.values[j].charAt(k)).toString();
                            }

                            if (!b) {
                                DicNode candidateNode = DicTrie.findNode(mark, result.node);
                                if (null != candidateNode) {
                                    stack.push(new DicResult(new StringBuilder().append(result.text).append(mark).toString(), result.index+backResult.index, candidateNode));
                                } else {
                                    if (   result.node.marker == true
                                        && this.lastResult.count < result.index ){
                                        setResult(result.text, result.index, result.deleted);
                                    }
                                }
                            }
                        } else { 
                            //  neither a phoneme after a word char nor a mark
                            DicNode candidateNode = DicTrie.findNode(backResult.node.values[j], result.node);
                            if (null != candidateNode) {
                                stack.push(new DicResult(new StringBuilder().append(result.text).append(backResult.node.values[j]).toString(), result.index+backResult.index, candidateNode));
                            } else {
                                if (   result.node.marker == true
                                    && this.lastResult.count < result.index) {
                                    setResult(result.text, result.index, result.deleted);
                                }
                            }
                        } // isPhonemeChar else
                    }
                }               
            } // end while
            // i counts only emitted candidates. Entries still on the stack when the loop ends have
            // all been extended or dropped.
            resultCount = i;
            return copyResult;
        } // end if - else 

        return copyResult;
    }
    
//  Return mapped string
    private String romanize(String str) {
        // Any char above 'Z' rejects the whole input, and lowercase letters count as above 'Z'.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > 'Z') {
                return null;        // only characters up to 'Z' are accepted
            }
        }

        String mappedString = new String("");                   
        // After lowercasing, 'A' to 'Z' become indexes 0 to 25. Other accepted chars stay below
        // 'a' and give a negative index, for example '5' - 'a' = -44. Input must therefore be
        // letters A to Z.
        String lstStr = str.toLowerCase();     //convert all capital to small

        for (int i=0; i<lstStr.length(); i++) {
            // Each letter maps to a list of strings that are appended in order. For "AB", the list
            // for index 0 comes first, then the list for index 1.
            for (int j=0; j<charMappingTable[mode-1][lstStr.charAt(i)-'a'].length; j++)
                mappedString = new StringBuilder().append(mappedString).append(charMappingTable[mode-1][lstStr.charAt(i)-'a'][j]).toString();
        }

        return mappedString;
    }
} // class TransLitration
