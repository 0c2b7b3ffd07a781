package com.ralvalor.transliteration_offline;

class TransLitration {
    private Result result = new Result("", 0, false);
    private TrieMap primaryTrieMap;
    private TrieMap secondaryTrieMap;
    private DicTrie dicTrie;
    private EnglishTrie englishTrie;
    private TrieException trieException = new TrieException();
    private byte mode = -1;
    private FileLoader fileLoader;

    /**
     * Look up the trie-exceptions matching {@code token} and flatten up to
     * {@code maxResults} of them into a single '|'-separated string. Each
     * completion is written with a trailing '|' (including the last), and the
     * list stops at the first null entry. Always returns a non-null string.
     */
    private String joinTopResults(String token, int sourceLanguage, int maxResults) {
        trieException = fileLoader.getExceptions(1, sourceLanguage);
        String[] completions = trieException.complete(token, maxResults);
        StringBuilder stringBuilder = new StringBuilder();
        if (completions != null) {
            for (int i = 0; i < maxResults && i < completions.length && completions[i] != null; i++) {
                stringBuilder.append(completions[i]);
                stringBuilder.append('|');
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Examine up to three characters starting at {@code begin}, stepping through
     * character classes, to find where the chunk that starts there ends.
     *
     * @param text      text being scanned
     * @param begin     index where the chunk begins
     * @param charClass class of the character before {@code begin}
     * @return the end index found, or -1 if no valid chunk ends here
     */
    private int findSyllableEnd(String text, int begin, int charClass) {
        for (int i = begin; i < text.length() && i < begin + 3; i++) {
            if (i == begin) {
                if (isInMidRange(text.charAt(i)) || isBoundaryChar(text.charAt(i))) {
                    return -1;
                }
                if (charClass == 1 && isPhonemeChar(text.charAt(i))) {
                    charClass = 11;
                } else if (charClass == 2 && isPhonemeChar(text.charAt(i))) {
                    charClass = 12;
                } else {
                    if (charClass != 3 && charClass != 4 || !isPhonemeChar(text.charAt(i))) {
                        return -1;
                    }
                    charClass = 13;
                }
            } else if (i == begin + 1) {
                if (isBoundaryChar(text.charAt(i))) {
                    return -1;
                }
                if (charClass == 11) {
                    if (text.charAt(i) == 'M') {
                        if (i + 2 < text.length() && isPhonemeChar(text.charAt(i + 1)) && isInMidRange(text.charAt(i))) {
                            return -1;
                        }
                    } else {
                        if (isInMidRange(text.charAt(i))) {
                            return begin - 1;
                        }
                        if (!isPhonemeChar(text.charAt(i))) {
                            return -1;
                        }
                        charClass = 21;
                    }
                } else if (charClass == 12 || charClass == 13) {
                    if (isInMidRange(text.charAt(i))) {
                        return begin - 1;
                    }
                    if (isPhonemeChar(text.charAt(i))) {
                        return findTrieMatchEnd(text, begin - 1);
                    }
                    return -1;
                }
            } else if (i == begin + 2) {
                if (isBoundaryChar(text.charAt(i))) {
                    return -1;
                }
                if (charClass == 21 || charClass == 22) {
                    if (isPhonemeChar(text.charAt(i))) {
                        return findTrieMatchEnd(text, begin - 1);
                    }
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Ask the dictionary for the end of the word match from {@code end}.
     *
     * @return the end index of the matched word, or -1 if it reaches the last character of the text
     */
    private int findTrieMatchEnd(String text, int end) {
        int wordEndIndex = fileLoader.getDict(2, mode).lastWordEnd(text, end);
        if (wordEndIndex + 1 < text.length()) {
            return wordEndIndex;
        } else {
            return -1;
        }
    }

    /**
     * Check whether a character is below '\u0004' or is 'M'.
     */
    private static boolean isBoundaryChar(char ch) {
        if (ch >= '\u0004' && ch != 'M') {
            return false;
        }
        return true;
    }

    /**
     * Check whether two characters form a permitted pair; the listed class combinations are not.
     */
    private static boolean isValidPair(char value1, char value2) {
        if ('\u001a' <= value1 && value1 <= '\u001e' && (value2 == '7' || value2 == '8')
                || '\u001a' <= value2 && value2 <= '\u001e' && (value1 == '7' || value1 == '8')
                || '\u001f' <= value1 && value1 <= '#' && (value2 == '6' || value2 == '8' || '$' <= value2 && value2 <= ')')
                || '\u001f' <= value2 && value2 <= '#' && (value1 == '6' || value1 == '8' || '$' <= value1 && value1 <= ')')
                || '$' <= value1 && value1 <= ')' && (value2 == '6' || value2 == '7' || '\u001f' <= value2 && value2 <= '#')
                || '$' <= value2 && value2 <= ')' && (value1 == '6' || value1 == '7' || '\u001f' <= value1 && value1 <= '#')) {
            return false;
        }
        return true;
    }
}
