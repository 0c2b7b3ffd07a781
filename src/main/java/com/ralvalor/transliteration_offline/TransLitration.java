package com.ralvalor.transliteration_offline;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**
 * Holds the current script and the dictionary, map and English tries used for lookups. mode starts
 * at -1, so nothing is loaded for a script until setScript runs.
 */
class TransLitration
{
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
	/**
	 * Best marked prefix so far: the longest dictionary prefix that could not be extended.
	 */
	private Result lastResult = new Result("", 0, false);
	private DicTrie dicTrie,dicTrie2;
	private TrieMap primaryMap, altTrieMap;
	private EnglishTrie englishTrie;
	
	/**
	 * -1 matches no script number, so the first setScript call always reaches applyScript and
	 * loads data. Stored as a byte; the script numbers used here run from 0 to 10.
	 */
	private byte mode=-1;
	private static byte defaultScriptId=1;
	private int resultCount=0,extraCount=0;
	private int lastIndex=0,currentIndex=0;
	private int lastStart=0,lastEnd=0;
	/**
	 * Start of the Unicode block for the current script, e.g. 0x0900 for Devanagari and 0x0A80 for
	 * Gujarati. It is always changed together with mode.
	 */
	private char baseChar=0x0900;
	private TrieException trieException = new TrieException();
	Context context;
	private FileLoader fileLoader;

	// Names of the English letters A to Z written in each script, one row per script
	private char[][][] letterNames = {{{'\u090f'}, {'\u092c', '\u0940'}, {'\u0938', '\u0940'}, {'\u0921', '\u0940'}, {'\u0908'},
			{'\u090f', '\u092b'}, {'\u091c', '\u0940'}, {'\u090f', '\u091a'}, {'\u0906', '\u0908'},
			{'\u091c', '\u0947'}, {'\u0915', '\u0947'}, {'\u090f', '\u0932'}, {'\u090f', '\u092e'},
			{'\u090f', '\u0928'}, {'\u0913'}, {'\u092a', '\u0940'}, {'\u0915', '\u094d', '\u092f', '\u0942'},
			{'\u0906', '\u0930'}, {'\u090f', '\u0938'}, {'\u091f', '\u0940'}, {'\u092f', '\u0942'},
			{'\u0935', '\u0940'}, {'\u0921', '\u092c', '\u094d', '\u0932', '\u094d', '\u092f', '\u0942'},
			{'\u090f', '\u0915', '\u094d', '\u0938'}, {'\u0935', '\u093e', '\u0908'}, {'\u091c', '\u0947', '\u0921'}},
			{{'\u0a8f'}, {'\u0aac', '\u0ac0'}, {'\u0ab8', '\u0ac0'}, {'\u0aa1', '\u0ac0'}, {'\u0a88'},
			{'\u0a8f', '\u0aab'}, {'\u0a9c', '\u0ac0'}, {'\u0a8f', '\u0a9a'}, {'\u0a86', '\u0a88'},
			{'\u0a9c', '\u0ac7'}, {'\u0a95', '\u0ac7'}, {'\u0a8f', '\u0ab2'}, {'\u0a8f', '\u0aae'},
			{'\u0a8f', '\u0aa8'}, {'\u0a93'}, {'\u0aaa', '\u0ac0'}, {'\u0a95', '\u0acd', '\u0aaf', '\u0ac2'},
			{'\u0a86', '\u0ab0'}, {'\u0a8f', '\u0ab8'}, {'\u0a9f', '\u0ac0'}, {'\u0aaf', '\u0ac2'},
			{'\u0ab5', '\u0ac0'}, {'\u0aa1', '\u0aac', '\u0acd', '\u0ab2', '\u0acd', '\u0aaf', '\u0ac2'},
			{'\u0a8f', '\u0a95', '\u0acd', '\u0ab8'}, {'\u0ab5', '\u0abe', '\u0a88'}, {'\u0a9c', '\u0ac7', '\u0aa1'}},
			{{'\u0a0f'}, {'\u0a2c', '\u0a40'}, {'\u0a38', '\u0a40'}, {'\u0a21', '\u0a40'}, {'\u0a08'},
			{'\u0a0f', '\u0a2b'}, {'\u0a1c', '\u0a40'}, {'\u0a0f', '\u0a1a'}, {'\u0a06', '\u0a08'},
			{'\u0a1c', '\u0a47'}, {'\u0a15', '\u0a47'}, {'\u0a0f', '\u0a32'}, {'\u0a0f', '\u0a2e'},
			{'\u0a0f', '\u0a28'}, {'\u0a13'}, {'\u0a2a', '\u0a40'}, {'\u0a15', '\u0a4d', '\u0a2f', '\u0a42'},
			{'\u0a06', '\u0a30'}, {'\u0a0f', '\u0a38'}, {'\u0a1f', '\u0a40'}, {'\u0a2f', '\u0a42'},
			{'\u0a35', '\u0a40'}, {'\u0a21', '\u0a2c', '\u0a4d', '\u0a32', '\u0a4d', '\u0a2f', '\u0a42'},
			{'\u0a0f', '\u0a15', '\u0a4d', '\u0a38'}, {'\u0a35', '\u0a3e', '\u0a08'}, {'\u0a1c', '\u0a47', '\u0a21'}},
			{{'\u0d0f'}, {'\u0d2c', '\u0d40'}, {'\u0d38', '\u0d40'}, {'\u0d21', '\u0d40'}, {'\u0d08'},
			{'\u0d0f', '\u0d2b'}, {'\u0d1c', '\u0d40'}, {'\u0d0f', '\u0d1a'}, {'\u0d06', '\u0d08'},
			{'\u0d1c', '\u0d47'}, {'\u0d15', '\u0d47'}, {'\u0d0f', '\u0d32'}, {'\u0d0f', '\u0d2e'},
			{'\u0d0f', '\u0d28'}, {'\u0d13'}, {'\u0d2a', '\u0d40'}, {'\u0d15', '\u0d4d', '\u0d2f', '\u0d42'},
			{'\u0d06', '\u0d30'}, {'\u0d0f', '\u0d38'}, {'\u0d1f', '\u0d40'}, {'\u0d2f', '\u0d42'},
			{'\u0d35', '\u0d40'}, {'\u0d21', '\u0d2c', '\u0d4d', '\u0d32', '\u0d4d', '\u0d2f', '\u0d42'},
			{'\u0d0f', '\u0d15', '\u0d4d', '\u0d38'}, {'\u0d35', '\u0d3e', '\u0d08'}, {'\u0d1c', '\u0d47', '\u0d21'}},
			{{'\u0b8f'}, {'\u0baa', '\u0bc0'}, {'\u0bb8', '\u0bc0'}, {'\u0b9f', '\u0bc0'}, {'\u0b88'},
			{'\u0b8f', '\u0baa'}, {'\u0b9c', '\u0bc0'}, {'\u0b8f', '\u0b9a'}, {'\u0b86', '\u0b88'},
			{'\u0b9c', '\u0bc7'}, {'\u0b95', '\u0bc7'}, {'\u0b8f', '\u0bb2'}, {'\u0b8f', '\u0bae'},
			{'\u0b8f', '\u0ba8'}, {'\u0b93'}, {'\u0baa', '\u0bc0'}, {'\u0b95', '\u0bcd', '\u0baf', '\u0bc2'},
			{'\u0b86', '\u0bb0'}, {'\u0b8f', '\u0bb8'}, {'\u0b9f', '\u0bc0'}, {'\u0baf', '\u0bc2'},
			{'\u0bb5', '\u0bc0'}, {'\u0b9f', '\u0baa', '\u0bcd', '\u0bb2', '\u0bcd', '\u0baf', '\u0bc2'},
			{'\u0b8f', '\u0b95', '\u0bcd', '\u0bb8'}, {'\u0bb5', '\u0bbe', '\u0b88'}, {'\u0b9c', '\u0bc7', '\u0b9f'}},
			{{'\u0c8f'}, {'\u0cac', '\u0cc0'}, {'\u0cb8', '\u0cc0'}, {'\u0ca1', '\u0cc0'}, {'\u0c87'},
			{'\u0c8f', '\u0cde'}, {'\u0c9c', '\u0cc0'}, {'\u0c8f', '\u0c9a'}, {'\u0c86', '\u0c88'},
			{'\u0c9c', '\u0cc7'}, {'\u0c95', '\u0cc7'}, {'\u0c8f', '\u0cb2'}, {'\u0c8f', '\u0cae'},
			{'\u0c8f', '\u0ca8'}, {'\u0c93'}, {'\u0caa', '\u0cc0'}, {'\u0c95', '\u0ccd', '\u0caf', '\u0cc2'},
			{'\u0c86', '\u0cb0'}, {'\u0c8f', '\u0cb8'}, {'\u0c9f', '\u0cc0'}, {'\u0caf', '\u0cc2'},
			{'\u0cb5', '\u0cc0'}, {'\u0ca1', '\u0cac', '\u0cb2', '\u0caf', '\u0cc2'},
			{'\u0c8f', '\u0c95', '\u0ccd', '\u0cb8'}, {'\u0cb5', '\u0cbe', '\u0caf'}, {'\u0c9d', '\u0cc7', '\u0ca1'}},
			{{'\u0c0f'}, {'\u0c2c', '\u0c40'}, {'\u0c38', '\u0c40'}, {'\u0c21', '\u0c40'}, {'\u0c07'},
			{'\u0c0f', '\u0c2b'}, {'\u0c1c', '\u0c40'}, {'\u0c0f', '\u0c1a'}, {'\u0c06', '\u0c08'},
			{'\u0c1c', '\u0c47'}, {'\u0c15', '\u0c47'}, {'\u0c0f', '\u0c32'}, {'\u0c0f', '\u0c2e'},
			{'\u0c0f', '\u0c28'}, {'\u0c13'}, {'\u0c2a', '\u0c40'}, {'\u0c15', '\u0c4d', '\u0c2f', '\u0c42'},
			{'\u0c06', '\u0c30'}, {'\u0c0f', '\u0c38'}, {'\u0c1f', '\u0c40'}, {'\u0c2f', '\u0c42'},
			{'\u0c35', '\u0c40'}, {'\u0c21', '\u0c2c', '\u0c32', '\u0c2f', '\u0c42'},
			{'\u0c0f', '\u0c15', '\u0c4d', '\u0c38'}, {'\u0c35', '\u0c3e', '\u0c2f'}, {'\u0c1d', '\u0c47', '\u0c21'}},
			{{'\u0985'}, {'\u09ac', '\u09c0'}, {'\u09b8', '\u09c0'}, {'\u09a1', '\u09c0'}, {'\u0987'},
			{'\u098f', '\u09ab'}, {'\u099c', '\u09c0'}, {'\u098f', '\u099a'}, {'\u0986', '\u0988'},
			{'\u099c', '\u09c7'}, {'\u0995', '\u09c7'}, {'\u098f', '\u09b2'}, {'\u098f', '\u09ae'},
			{'\u098f', '\u09a8'}, {'\u0993'}, {'\u09aa', '\u09c0'}, {'\u0995', '\u09cd', '\u09af', '\u09c2'},
			{'\u0986', '\u09b0'}, {'\u098f', '\u09b8'}, {'\u099f', '\u09c0'}, {'\u09df', '\u09c2'},
			{'\u09ac', '\u09c0'}, {'\u09a1', '\u09ac', '\u09b2', '\u09df', '\u09c2'},
			{'\u098f', '\u0995', '\u09cd', '\u09b8'}, {'\u0993', '\u0986', '\u09df'}, {'\u099d', '\u09c7', '\u09a1'}},
			{{'\u0985'}, {'\u09ac', '\u09c0'}, {'\u09b8', '\u09c0'}, {'\u09a1', '\u09c0'}, {'\u0987'},
			{'\u098f', '\u09ab'}, {'\u099c', '\u09c0'}, {'\u098f', '\u099a'}, {'\u0986', '\u0988'},
			{'\u099c', '\u09c7'}, {'\u0995', '\u09c7'}, {'\u098f', '\u09b2'}, {'\u098f', '\u09ae'},
			{'\u098f', '\u09a8'}, {'\u0993'}, {'\u09aa', '\u09c0'}, {'\u0995', '\u09cd', '\u09af', '\u09c2'},
			{'\u0986', '\u09f0'}, {'\u098f', '\u09b8'}, {'\u099f', '\u09c0'}, {'\u09df', '\u09c2'},
			{'\u09ac', '\u09c0'}, {'\u09a1', '\u09ac', '\u09b2', '\u09df', '\u09c2'},
			{'\u098f', '\u0995', '\u09cd', '\u09b8'}, {'\u09f1', '\u09be', '\u09df'}, {'\u099d', '\u09c7', '\u09a1'}},
			{{'\u0b0f'}, {'\u0b2c', '\u0b40'}, {'\u0b38', '\u0b40'}, {'\u0b21', '\u0b40'}, {'\u0b07'},
			{'\u0b0f', '\u0b2b'}, {'\u0b1c', '\u0b40'}, {'\u0b0f', '\u0b1a'}, {'\u0b06', '\u0b08'},
			{'\u0b1c', '\u0b47'}, {'\u0b15', '\u0b47'}, {'\u0b0f', '\u0b32'}, {'\u0b0f', '\u0b2e'},
			{'\u0b0f', '\u0b28'}, {'\u0b13'}, {'\u0b2a', '\u0b40'}, {'\u0b15', '\u0b4d', '\u0b2f', '\u0b42'},
			{'\u0b06', '\u0b30'}, {'\u0b0f', '\u0b38'}, {'\u0b1f', '\u0b40'}, {'\u0b2f', '\u0b42'},
			{'\u0b2c', '\u0b40'}, {'\u0b21', '\u0b2c', '\u0b32', '\u0b2f', '\u0b42'},
			{'\u0b0f', '\u0b15', '\u0b4d', '\u0b38'}, {'\u0b2c', '\u0b3e', '\u0b2f'}, {'\u0b1d', '\u0b47', '\u0b21'}},
			{{'\u090f'}, {'\u092c', '\u0940'}, {'\u0938', '\u0940'}, {'\u0921', '\u0940'}, {'\u0908'},
			{'\u090f', '\u092b'}, {'\u091c', '\u0940'}, {'\u090f', '\u091a'}, {'\u0906', '\u0908'},
			{'\u091c', '\u0947'}, {'\u0915', '\u0947'}, {'\u090f', '\u0932'}, {'\u090f', '\u092e'},
			{'\u090f', '\u0928'}, {'\u0913'}, {'\u092a', '\u0940'}, {'\u0915', '\u094d', '\u092f', '\u0942'},
			{'\u0906', '\u0930'}, {'\u090f', '\u0938'}, {'\u091f', '\u0940'}, {'\u092f', '\u0942'},
			{'\u0935', '\u0940'}, {'\u0921', '\u092c', '\u094d', '\u0932', '\u094d', '\u092f', '\u0942'},
			{'\u090f', '\u0915', '\u094d', '\u0938'}, {'\u0935', '\u093e', '\u0908'}, {'\u091c', '\u0947', '\u0921'}}};
	
	/**
	 * englishTrie stays null until loadEnglishTrie runs. The loader comes from
	 * FileLoader.getInstance with this context.
	 */
	protected TransLitration(Context context) 
	{
		englishTrie=null;
		
		this.context=context;
		this.fileLoader=FileLoader.getInstance(this.context);
	}

	/**
	 * Skips the reload when the requested number equals mode. An unlisted number such as 7 is
	 * stored as 0, so repeating it never matches and reloads script 0's dictionary and map on
	 * every call.
	 */
	protected final void setScript(int scriptNumber)
	{
		if(scriptNumber!=mode)
		{
			applyScript(scriptNumber);
		}
	}
	
	/**
	 * Loads the English trie at most once; later calls keep the first instance.
	 */
	protected final void loadEnglishTrie()
	{
		if (englishTrie==null)
			englishTrie=fileLoader.getEnglishTrie();
	}
	
	/**
	 * Fetches dictionary 2 for the current mode again on every call and keeps it in dicTrie2,
	 * which transliterateNode then uses. Call setScript first so mode is a real script number, not
	 * -1.
	 */
	protected final DicNode lookupNode(String input)
	{
		dicTrie2=fileLoader.getDict(INDIC_SCHEME1, mode);
		return DicTrie.findNode(input, dicTrie2.root);		
	}
	
	/**
	 * Needs loadEnglishTrie to have run first; while englishTrie is still null this throws
	 * NullPointerException.
	 */
	protected final boolean isEnglishWord(String input)
	{
		return englishTrie.contains(input);
	}
	
	protected final boolean matchNode(DicNode dicNode, String middlePrefix, String endSuffix, int length)
	{
		return DicTrie.containsMatch(dicNode, middlePrefix, endSuffix, length);
	}
	
	/**
	 * Uses the dictionary last fetched by lookupNode, so pass a node from that call and do not
	 * change the script in between. Before any lookupNode call, dicTrie2 is null and this throws
	 * NullPointerException.
	 */
	protected final String transliterateNode(DicNode dicNode, String middlePrefix, String endSuffix, int length)
	{
		return dicTrie2.findMatchingWord(dicNode, middlePrefix, endSuffix, length);
	}

	//Setting the script
	private void applyScript(int _mode)
	{
		
		switch(_mode)
		{
			//Various case used for setting the script
			//It first set the base character for that language
			//# Hindi-0, Gujrati-1, Punjabi-2, Malayalam-3, Tamil-4, Telagu-5, Kannada-6
			//# Bengali-8 and 9, 10 also uses the Devanagari base
            case 0:	
            	// This check only avoids reassigning equal values, since setScript already filters
            	// out calls for the current script.
            	if(mode!=0)
            	{
                       baseChar=0x0900;
                       mode=0;		
                }
            break;
            case 1:
            	if(mode!=1)
            	{
                       baseChar=0x0A80;
                       mode=1;
                }
            break;
            case 2:
            	if(mode!=2)
                {
                       baseChar=0x0A00;
                       mode=2;
                }
            break;
            case 3:
            	if(mode!=3)
               {
                       baseChar=0x0D00;
                       mode=3;
                }
            break;
            case 4:
            	if(mode!=4)
                {
                       baseChar=0x0B80;
                       mode=4;
                }
            break;
            case 5:
            	if(mode!=5)
               {
                       baseChar=0x0C00;
                       mode=5;
                }
            break;
            case 6:
            	if(mode!=6)
                {
                       baseChar=0x0C80;
                       mode=6;
                }
            break;
            // Scripts 8 and 9 share the Bengali block base 0x0980 but keep separate mode values,
            // so each is passed to the loader under its own number.
            case 8:
            	if(mode!=8)
                {
                       baseChar=0x0980;
                       mode=8; 
                }
            break;
            case 9:
            	if(mode!=9)
                {
  		baseChar=0x0980;
                mode=9;
                }
            break;
            case 10:
            	if(mode!=10)
                {
                       baseChar=0x0900;
                       mode=10;
                }
            break;
            // Any other number, including 7 and negative values, falls back to script 0 with the
            // Devanagari base.
            default:
            	if(mode!=0)
                {
                          baseChar=0x0900;
                          mode=0;
                }
            break;
    	}	

		//loading the dictionary
		fileLoader.loadDict(2,mode);
		//loading the map
		fileLoader.loadMap(2,mode);
	}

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
		String markedText;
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
				// The map lookup uses the lowercased text. The suffix check below lowercases its
				// part of ostr, the text as given.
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
					if (result.node.primaryStrings != null) {
						// Pushing in reverse makes exact[0] the first entry popped.
						for (i = result.node.primaryCount - 1; i >= 0; --i) {
							if ((node = DicTrie.findNode(result.node.primaryStrings[i],
									dicTrie2.root)) != null) {
								pstack.push(new DicResult(result.node.primaryStrings[i],
										matchto, node));
							}
						}
					} else {
						for (i = result.node.secondaryCount - 1; i >= 0; --i) {
							if ((node = DicTrie.findNode(result.node.secondaryStrings[i],
									dicTrie2.root)) != null) {
								pstack.push(new DicResult(result.node.secondaryStrings[i],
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
									i = pres.count;
									result = primaryMap.matchLongest(str, i);
									// No map entry continues from here: this candidate ends.
									if (result == null)
										continue;
									// When the longest map match from this offset reaches the end
									// of the input, candidates are final: nodes with marker set go
									// to results and the rest go to temp, which is appended later.
									// Otherwise extensions are pushed back onto the stack.
									if (result.index + i == str.length()) {
										if (result.node.tertiaryStrings != null) {
											for (j = 0; j < result.node.tertiaryCount
													&& pcount < max; ++j) {
												if ((l = pres.text.length() - 1) != -1
														&& isWordChar(pres.text.charAt(l))
														&& isPhonemeChar(result.node.tertiaryStrings[j]
																.charAt(0))) {
													// After a consonant, a phoneme char is tried both
													// joined directly and with 'M' between, unless
													// pres.found is set.
													if (!pres.found) {
														markedText = pres.text + 'M';
														if ((node = DicTrie.findNode(('M'
																+ (result.node.tertiaryStrings[j])),
																pres.node)) != null) {
															if (node.marker) {
																results[pcount++] = markedText
																		+ result.node.tertiaryStrings[j];
																// Reaching max through break search skips both the
																// temp merge and the 'M' ordering, so lastEnd stays
																// 0; resultCount then equals max, so the suffix
																// insertion further down is skipped as well.
																if (pcount == max) {
																	break search;
																}
															} else {
																if (tcount < max) {
																	temp[tcount++] = markedText
																			+ result.node.tertiaryStrings[j];
																}
															}
														} else {
															// A dead end on a marker node is kept through
															// setResult only when its offset is past
															// lastResult.count, so the longest dictionary prefix
															// wins. It is used for the suffix handling after the
															// search.
															if (pres.node.marker
																	&& lastResult.count < pres.count) {
																setResult(pres.text,
																		pres.count,
																		pres.found.booleanValue());
															}
														}
													}
													if ((node = DicTrie.findNode(
															result.node.tertiaryStrings[j], pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ result.node.tertiaryStrings[j];
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ result.node.tertiaryStrings[j];
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.count) {
															setResult(pres.text, pres.count,
																	pres.found.booleanValue());
														}
													}
												} else if (l != -1
														&& isWordChar(pres.text.charAt(l))
														&& isMarkChar(result.node.tertiaryStrings[j]
																.charAt(0))) {
													markedText = "";
													/* a single mark that maps to '=' keeps the prefix as it is */
													if (result.node.tertiaryStrings[j].charAt(0)
															+ UNICODE_GAP == 0x3d
															&& result.node.tertiaryStrings[j]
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
													} else if (result.node.tertiaryStrings[j]
															.charAt(0)
															+ UNICODE_GAP != 0x3d
															|| result.node.tertiaryStrings[j]
																	.length() <= 1) {
														markedText += (char) (result.node.tertiaryStrings[j]
																.charAt(0) + UNICODE_GAP);
													}
													for (k = 1; k < result.node.tertiaryStrings[j]
															.length(); ++k) {
														markedText += result.node.tertiaryStrings[j]
																.charAt(k);
													}
													if ((node = DicTrie.findNode(
															markedText, pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ markedText;
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ markedText;
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.count) {
															setResult(
																	pres.text,
																	pres.count,
																	pres.found.booleanValue());
														}
													}
												} else {
													if ((node = DicTrie.findNode(
															result.node.tertiaryStrings[j], pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ result.node.tertiaryStrings[j];
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ result.node.tertiaryStrings[j];
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.count) {
															setResult(pres.text,
																	pres.count,
																	pres.found.booleanValue());
														}
													}
												}
											}
										} else {
											for (j = 0; j < result.node.secondaryCount && pcount < max; ++j) {
												if ((l = pres.text.length() - 1) != -1
														&& isWordChar(pres.text.charAt(l))
														&& isPhonemeChar(result.node.secondaryStrings[j]
																.charAt(0))) {
													if (!pres.found) {
														markedText = pres.text + 'M';
														if ((node = DicTrie.findNode(('M'
																+ (result.node.secondaryStrings[j])),
																pres.node)) != null) {
															if (node.marker) {
																results[pcount++] = markedText
																		+ result.node.secondaryStrings[j];
																if (pcount == max) {
																	break search;
																}
															} else {
																if (tcount < max) {
																	temp[tcount++] = markedText
																			+ result.node.secondaryStrings[j];
																}
															}
														} else {
															if (pres.node.marker
																	&& lastResult.count < pres.count) {
																setResult(pres.text,
																		pres.count,
																		pres.found.booleanValue());
															}
														}
													}
													if ((node = DicTrie.findNode(
															result.node.secondaryStrings[j], pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ result.node.secondaryStrings[j];
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ result.node.secondaryStrings[j];
															}
														}
													}
												} else if (l != -1
														&& isWordChar(pres.text.charAt(l))
														&& isMarkChar(result.node.secondaryStrings[j]
																.charAt(0))) {
													markedText = "";
													/* a single mark that maps to '=' keeps the prefix as it is */
													if (result.node.secondaryStrings[j].charAt(0)
															+ UNICODE_GAP == 0x3d
															&& result.node.secondaryStrings[j]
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
													} else if (result.node.secondaryStrings[j]
															.charAt(0)
															+ UNICODE_GAP != 0x3d
															|| result.node.secondaryStrings[j]
																	.length() <= 1) {
														markedText += (char) (result.node.secondaryStrings[j]
																.charAt(0) + UNICODE_GAP);
													}
													for (k = 1; k < result.node.secondaryStrings[j]
															.length(); ++k) {
														markedText += result.node.secondaryStrings[j]
																.charAt(k);
													}
													if ((node = DicTrie.findNode(
															markedText, pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ markedText;
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ markedText;
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.count) {
															setResult(
																	pres.text,
																	pres.count,
																	pres.found.booleanValue());
														}
													}
												} else {
													if ((node = DicTrie.findNode(
															result.node.secondaryStrings[j], pres.node)) != null) {
														if (node.marker) {
															results[pcount++] = pres.text
																	+ result.node.secondaryStrings[j];
															if (pcount == max) {
																break search;
															}
														} else {
															if (tcount < max) {
																temp[tcount++] = pres.text
																		+ result.node.secondaryStrings[j];
															}
														}
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.count) {
															setResult(pres.text,
																	pres.count,
																	pres.found.booleanValue());
														}
													}
												}
											}
										}
									} else {
										// This is reversed for the same reason, so partial[0] is
										// expanded first. The new offset is pres.count plus the
										// length just matched.
										for (j = result.node.secondaryCount - 1; j >= 0; --j) {
											if ((l = pres.text.length() - 1) != -1
													&& isWordChar(pres.text.charAt(l))
													&& isPhonemeChar(result.node.secondaryStrings[j]
															.charAt(0))) {
												if ((node = DicTrie.findNode(
														result.node.secondaryStrings[j], pres.node)) != null) {
													pstack.push(new DicResult(
															(pres.text + result.node.secondaryStrings[j]),
															pres.count
																	+ result.index,
															node));
												}
												if (!pres.found) {
													markedText = pres.text + 'M';
													if ((node = DicTrie.findNode('M'
															+ result.node.secondaryStrings[j],
															pres.node)) != null) {
														pstack.push(new DicResult(
																(markedText + result.node.secondaryStrings[j]),
																pres.count
																		+ result.index,
																node));
													} else if (pres.node.marker
															&& lastResult.count < pres.count) {
														setResult(pres.text,
																pres.count,
																pres.found.booleanValue());
													}
												}
											} else if (l != -1
													&& isWordChar(pres.text.charAt(l))
													&& isMarkChar(result.node.secondaryStrings[j]
															.charAt(0))
													&& !pres.found) {
												markedText = "";
												if (result.node.secondaryStrings[j].charAt(0)
														+ UNICODE_GAP == 0x3d
														&& result.node.secondaryStrings[j]
																.length() == 1) {
													// The ':' entry keeps pres.node unchanged, so the
													// dictionary position does not advance for it, and
													// colonPushed stops the normal lookup below.
													pstack.push(new DicResult(
															(pres.text + ':'),
															pres.count
																	+ result.index,
															pres.node));
													colonPushed = true;
												} else if (result.node.secondaryStrings[j]
														.charAt(0)
														+ UNICODE_GAP == 0x3d
														&& result.node.secondaryStrings[j]
																.length() > 1) {
													colonPushed = false;
												} else {
													markedText += (char) (result.node.secondaryStrings[j]
															.charAt(0) + UNICODE_GAP);
													colonPushed = false;
												}
												for (k = 1; k < result.node.secondaryStrings[j]
														.length(); ++k) {
													markedText += result.node.secondaryStrings[j]
															.charAt(k);
												}
												if (!colonPushed) {
													if ((node = DicTrie.findNode(
															markedText, pres.node)) != null) {
														pstack.push(new DicResult(
																(pres.text + markedText),
																pres.count
																		+ result.index,
																node));
													} else {
														if (pres.node.marker
																&& lastResult.count < pres.count) {
															setResult(
																	pres.text,
																	pres.count,
																	pres.found.booleanValue());
														}
													}
												}
											} else {
												if ((node = DicTrie.findNode(
														result.node.secondaryStrings[j], pres.node)) != null) {
													pstack.push(new DicResult(
															(pres.text + result.node.secondaryStrings[j]),
															pres.count
																	+ result.index,
															node));
												} else if (pres.node.marker
														&& lastResult.count < pres.count) {
													setResult(pres.text, pres.count,
															pres.found.booleanValue());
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
										exact = dicTrie2.wordStatus(new String(results[j] + 'M'));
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
										exact = dicTrie2.wordStatus(new String(temp[j] + 'M'));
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
						str = ostr.substring(lastResult.count, ostr.length()).toLowerCase();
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
							if (isWordChar(lastResult.text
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
					int filled = 0;
					for (i = 0; i < resultCount && results[i] != null; i++)
						newres[filled++] = results[i];
					for (j = 0; j < resString.length && filled < max; j++) {
						newres[filled++] = resString[j];
					}
					return newres;
				} else
					return results;
			} else
				return results;
		}
	}

//  Look up the word in the exception trie of the current mode
    private String lookupException(String str) {
        // The field is overwritten on every call and becomes null when the loader has no exception
        // table for this mode.
        if ((trieException = fileLoader.getExceptions(INDIC_SCHEME1, mode)) != null) {
            return trieException.lookup(str);
        }
        return null;
    }

    private void setResult(String text, int count, boolean deleted) {
        lastResult.text = text;
        lastResult.count = count;
        lastResult.found = deleted;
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

        if (null != listResult.node.primaryStrings) {
            // Values are pushed in reverse, so the LIFO stack pops them in table order. Initial
            // values take the place of the plain values when present.
            for (i = listResult.node.primaryCount-1; 0 <= i; i--) {

//              find the corresponding romanization in word trie
                DicNode node = DicTrie.findNode(listResult.node.primaryStrings[i], dicTrie.root);
                // Values that do not start any dictionary path are dropped here.
                if (null != node) {
                    stack.push(new DicResult(listResult.node.primaryStrings[i], index, node));
                }
            }
        } else {
           for (i = listResult.node.secondaryCount-1; 0 <= i; i--) {

//              find the corresponding romanization in word trie
                DicNode node = DicTrie.findNode(listResult.node.secondaryStrings[i], dicTrie.root);
                if (null != node) {
                   stack.push(new DicResult(listResult.node.secondaryStrings[i], index, node));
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
                int indexPlus = result.count;

                MapResult backResult = altTrieMap.matchLongest(str, indexPlus);
                // backResult.index counts from indexPlus, so the sum is an absolute position.
                if (indexPlus + backResult.index == str.length()) {
                    // For the step that ends the input, final values are used instead of values
                    // when the node has them.
                    if (null != backResult.node.tertiaryStrings) {
                        //put finalValues
                        for (j = 0; j < backResult.node.tertiaryCount && i < limit; j++) {
                            int len = result.text.length()-1;
                            
                            // A phoneme value after a word char is tried twice. First it is tried
                            // with 'M' inserted, then it is tried as it is. Both forms can be
                            // emitted, and each one counts toward limit.
                            if (-1 != len && isWordChar(result.text.charAt(len))
                                  && isPhonemeChar(backResult.node.tertiaryStrings[j].charAt(0))){
                                if ((!result.found && defaultScriptId != 3)
                                     || backResult.node.tertiaryStrings[j].charAt(0) == '/') {
                                    // Check if no deletion is possible
                                    candidate = result.text + 'M';
                                    DicNode candidateNode = DicTrie.findNode("M" + backResult.node.tertiaryStrings[j], result.node);
                                    // The marker must be set, so only complete dictionary words
                                    // are emitted at the end of the input.
                                    if (candidateNode != null && candidateNode.marker == true) {
                                        copyResult[i++] = candidate + backResult.node.tertiaryStrings[j];

                                        if(i == limit ){
                                            resultCount = i;
                                            return copyResult;
                                        }
                                    } else {
                                        // No full word was found, but the text so far ends a word.
                                        // It is recorded if it consumed more input than the stored
                                        // result.
                                        if (   result.node.marker == true
                                            && this.lastResult.count < result.count) {
                                            setResult(result.text, result.count, result.found);
                                        }
                                    }
                                }

                                // Check for deletion
				DicNode candidateNode = DicTrie.findNode(backResult.node.tertiaryStrings[j], result.node);
				// This runs even when the 'M' form was emitted above. The early return there keeps
				// i below limit here.
				if (null != candidateNode && candidateNode.marker == true) {
					copyResult[i++]  = result.text + backResult.node.tertiaryStrings[j];
					if(i == limit ){
                                            resultCount = i;
                                            return copyResult;
					}
				} else {
					if (   result.node.marker == true
					   && this.lastResult.count < result.count) {
						setResult(result.text, result.count, result.found);
					}
				}

                            } else if ( len != -1 
                                        && isWordChar(result.text.charAt(len)) 
                                          && isMarkChar(backResult.node.tertiaryStrings[j].charAt(0)) ) {
                                // map value contains marks                            
                                            String mark = "";
                                // charAt(0)+56 == 61 holds only for a first char of 0x05. A lone
                                // 0x05 adds nothing, so the text itself is emitted. Any other
                                // first char is shifted, for example 0x06 + 56 = 0x3E.
                                if (backResult.node.tertiaryStrings[j].charAt(0) + UNICODE_GAP == 61 
                                        && backResult.node.tertiaryStrings[j].length() == 1) {
                                    if(result.node.marker == true) {
                                        copyResult[i++] = result.text;
                                        if(i == limit ){
                                            resultCount = i;
                                            return copyResult;
                                        }
                                    }
                                } else if(backResult.node.tertiaryStrings[j].charAt(0) + UNICODE_GAP != 61 
                                          || backResult.node.tertiaryStrings[j].length() <= 1) {
//                                      add the first character with 56 added
                                    mark += (char)(backResult.node.tertiaryStrings[j].charAt(0) + UNICODE_GAP);
                                }

                                // When a value starts with 0x05 and has more characters, neither
                                // branch above runs. Its first char is then dropped, and only the
                                // characters from index 1 onward form the mark.
                                for (int k = 1; k < backResult.node.tertiaryStrings[j].length(); k++) {
                                    mark += backResult.node.tertiaryStrings[j].charAt(k);
                                }

                                DicNode candidateNode = DicTrie.findNode(mark, result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++]  = result.text + mark;
                                    if(i == limit ){
                                        resultCount = i;
                                        return copyResult;
                                    }
                                } else {
                                    if (   result.node.marker == true
                                       && this.lastResult.count < result.count ) {
                                        setResult(result.text, result.count, result.found);
                                    }
                                }
                            } else {

                              // plain lookup of the mapped value
                                DicNode candidateNode = DicTrie.findNode(backResult.node.tertiaryStrings[j], result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++] = result.text + backResult.node.tertiaryStrings[j];
                                    if (i == limit) {
                                        resultCount = i;
                                        return copyResult;
                                    }
                                } else {
                                    if (   result.node.marker == true
                                       && this.lastResult.count < result.count) {
                                        setResult(result.text, result.count, result.found);
                                    }
                                }
                            } // isPhoneme else
                        } // for loop for finalValues

                    } else { // for loop values
                        // This follows the same rules as the final-value loop, applied to plain
                        // values.
                        for (j = 0; j < backResult.node.secondaryCount && i < limit; j++) {
                            int len = result.text.length()-1;
                            if(-1 != len && isWordChar(result.text.charAt(len))
                                 && isPhonemeChar(backResult.node.secondaryStrings[j].charAt(0))){
                                if ((!result.found && defaultScriptId != 3)
                                    || backResult.node.secondaryStrings[j].charAt(0) == '/') {
                                    // Check if no deletion is possible
                                    candidate = result.text + 'M';
                                    DicNode candidateNode = DicTrie.findNode("M" + backResult.node.secondaryStrings[j], result.node);
                                    if (null != candidateNode && candidateNode.marker == true) {
                                        copyResult[i++]  = candidate + backResult.node.secondaryStrings[j];

                                   if(i == limit ){
                                       resultCount = i;
                                       return copyResult;
                                   }
                                    } else {
                                        if (   result.node.marker == true
                                           && this.lastResult.count < result.count ){
                                            setResult(result.text, result.count, result.found);
                                        }
                                    }
                                }

                                // Check for deletion
                                DicNode candidateNode = DicTrie.findNode(backResult.node.secondaryStrings[j], result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++]  = result.text + backResult.node.secondaryStrings[j];
                               if(i == limit ){
                                   resultCount = i;
                                   return copyResult;
                               }
                                }
                            } else if ( -1 != len
                                          && isWordChar(result.text.charAt(len)) 
                                            && isMarkChar(backResult.node.secondaryStrings[j].charAt(0)) ) {
                                String mark = "";
                                if (backResult.node.secondaryStrings[j].charAt(0) + UNICODE_GAP == 61 
                                            && backResult.node.secondaryStrings[j].length() == 1) {
                                    if(result.node.marker == true){
                                        copyResult[i++] = result.text;
                                        if(i == limit ){
                                            resultCount = i;
                                            return copyResult;
                                        }
                                    }
                                } else if (backResult.node.secondaryStrings[j].charAt(0) + UNICODE_GAP != 61 
                                          || backResult.node.secondaryStrings[j].length() <= 1) {
                                    // add the first character with 56 added
                                    mark += (char)(backResult.node.secondaryStrings[j].charAt(0) + UNICODE_GAP);
                                }

                                for (int k = 1; k < backResult.node.secondaryStrings[j].length(); k++) {
                                    mark += backResult.node.secondaryStrings[j].charAt(k);
                                }

                                DicNode candidateNode = DicTrie.findNode(mark, result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++] = result.text + mark;
                                    if(i == limit ){
                                        resultCount = i;
                                        return copyResult;
                                    }
                                } else {
                                    if (   result.node.marker == true
                                        && this.lastResult.count < result.count) {
                                        setResult(result.text, result.count, result.found);
                                   }
                               }
                            } else {

                              // plain lookup of the mapped value
                                DicNode candidateNode = DicTrie.findNode(backResult.node.secondaryStrings[j], result.node);
                                if (null != candidateNode && candidateNode.marker == true) {
                                    copyResult[i++] = result.text + backResult.node.secondaryStrings[j];
                                    if (i == limit) {
                                        resultCount = i;
                                        return copyResult;
                                    }
                                } else {
                                    if (   result.node.marker == true
                                       && this.lastResult.count < result.count) {
                                        setResult(result.text, result.count, result.found);
                                    }
                                }
                            } // isPhoneme else
                        } // for loop for j
                    }
                } else {
                    // not at the end of the string: extend the candidates on the stack
                    for (j = backResult.node.secondaryCount - 1; 0 <= j; j--) {
                        // Values are pushed in reverse so they pop in table order. Nodes are kept
                        // even without a marker, because more input follows.
                        int len = result.text.length()-1;
                        if (-1 != len && isWordChar(result.text.charAt(len)) 
                              && isPhonemeChar(backResult.node.secondaryStrings[j].charAt(0))) {

                            DicNode candidateNode = DicTrie.findNode(backResult.node.secondaryStrings[j], result.node);
                            if (null != candidateNode) {
                                stack.push(new DicResult(result.text + backResult.node.secondaryStrings[j], result.count+backResult.index, candidateNode));
                            }

                            // This is pushed after the plain form, so the 'M' form is popped and
                            // extended first.
                            if( (!result.found && defaultScriptId != 3 )|| backResult.node.secondaryStrings[j].charAt(0) == '/') {
                                // Check if no deletion is possible
                                candidate = result.text + 'M';
                                DicNode candidateNode2 = DicTrie.findNode("M" + backResult.node.secondaryStrings[j], result.node );
                                if (null != candidateNode2) {
                                        stack.push(new DicResult(candidate + backResult.node.secondaryStrings[j], result.count+backResult.index, candidateNode2 ));
                                } else {
                                    if (   result.node.marker == true
                                        && this.lastResult.count < result.count) {
                                        setResult(result.text, result.count, result.found);
                                    }
                                }
                            }
                        } else if ( -1 != len && isWordChar(result.text.charAt(len)) 
                                      && isMarkChar(backResult.node.secondaryStrings[j].charAt(0)) && !result.found ) {
                            // if mark, add the first character with 56 added
                            String mark = "";
                            // b is set when a lone 0x05 only appends ':'. The dictionary node
                            // stays the same, so no lookup is made for it.
                            boolean b = false;
                            if(backResult.node.secondaryStrings[j].charAt(0) + UNICODE_GAP == 61 
                                 && backResult.node.secondaryStrings[j].length() == 1) {

                                candidate = result.text ;
                                candidate += ':';
                                // The ':' is not looked up. The entry keeps result.node, so the
                                // next step continues from the same dictionary position.
                                stack.push(new DicResult(candidate, result.count+backResult.index, result.node));
                                b = true;
                            } else if (backResult.node.secondaryStrings[j].charAt(0) + UNICODE_GAP != 61 
                                         || backResult.node.secondaryStrings[j].length() <= 1) {
                                mark += (char)(backResult.node.secondaryStrings[j].charAt(0) + UNICODE_GAP);
                            }

                            for (int k = 1; k < backResult.node.secondaryStrings[j].length(); k++) {
                                mark += backResult.node.secondaryStrings[j].charAt(k);
                            }

                            if (!b) {
                                DicNode candidateNode = DicTrie.findNode(mark, result.node);
                                if (null != candidateNode) {
                                    stack.push(new DicResult(result.text + mark, result.count+backResult.index, candidateNode));
                                } else {
                                    if (   result.node.marker == true
                                        && this.lastResult.count < result.count ){
                                        setResult(result.text, result.count, result.found);
                                    }
                                }
                            }
                        } else { 
                            //  neither a phoneme after a word char nor a mark
                            DicNode candidateNode = DicTrie.findNode(backResult.node.secondaryStrings[j], result.node);
                            if (null != candidateNode) {
                                stack.push(new DicResult(result.text + backResult.node.secondaryStrings[j], result.count+backResult.index, candidateNode));
                            } else {
                                if (   result.node.marker == true
                                    && this.lastResult.count < result.count) {
                                    setResult(result.text, result.count, result.found);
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
            for (int j=0; j<letterNames[letterRow()][lstStr.charAt(i)-'a'].length; j++)
                mappedString += letterNames[letterRow()][lstStr.charAt(i)-'a'][j];
        }

        return mappedString;
    }

	/**
	 * Each source below fills slots in priority order until resultCount distinct strings are
	 * collected. The field this.mode holds the loaded script id, while the parameter mode is only
	 * passed to the cache.
	 */
	protected final String[] transliterate(String inputString, int resultCount, int script , int mode, int catid)
	{
		this.resultCount = 0;
		// This is static, so the last call's script is shared by every instance.
		defaultScriptId = (byte) script;
		// this.mode starts at -1, so the first call with any non-negative script loads that
		// script.
		if (script != this.mode)
		{
			applyScript(script);
		}
		// Keys are 0, 1, 2, … in insertion order because index only grows on a successful put,
		// which is what toArray relies on. containsValue keeps the results free of duplicates.
		HashMap resultSet = new HashMap();
		String stringArray[] = new String[resultCount];
		String letters = new String();
		int index = 0;
		DataCache_off dataCache=DataCache_off.getInstance(context);
		for(int i=0; i<resultCount; i++) {
			stringArray[i]="";
		}
		
		String cachedWords[] = null;
		if(dataCache!=null)
		   cachedWords = dataCache.get(inputString, script, mode, catid);
		if(cachedWords!=null)
		{
			if (!resultSet.containsValue(cachedWords[0])) {
				resultSet.put(index++, cachedWords[0]);
				
			}
		}
	
		
		int i = 0;
		// handle the input as alternating runs of letters and non-letters
		while (true)
		{
			// Only ASCII letters form a run. Digits, punctuation and non-ASCII letters end it and
			// are collected as a non-letter run below.
			while (i < inputString.length() && (inputString.charAt(i) >= 'a' && inputString.charAt(i) <= 'z' || inputString.charAt(i)>='A' && inputString.charAt(i)<='Z'))
			{
				letters += inputString.charAt(i++);
			}
		
		
			if (letters.length() != 0)
			{
				
				if(letters.length()==1)
				{
					int charToAdd=letterRow();
				
					// The lower-cased letter minus 97 gives the column, so 'a' maps to 0 and 'z'
					// to 25.
					String toAdd = new String(this.letterNames[charToAdd][letters.toLowerCase().charAt(0) - 97]);
					
					if (!resultSet.containsValue(toAdd))
					{
						resultSet.put(index++,toAdd);
					}
				}
				
				if (index < resultCount)
				{
					String romanized = romanize(letters);
					if(romanized !=null && !resultSet.containsValue(romanized))
					{
						resultSet.put(index++, romanized);
					}
					if(index < resultCount)
					{
						String scriptException = lookupException(letters.toLowerCase());
						if(scriptException!=null)
						{	
							String romanPair = convertFont(scriptException,letters);
							
							if (!resultSet.containsValue(romanPair))
							{
								resultSet.put(index++, romanPair);
							}
						}
					}
				
					if(index < resultCount)
					{	
						trieException= fileLoader.getExceptions(1,this.mode);
						
						String englishException = null;
						if(trieException != null)
							englishException = trieException.lookup(letters.toLowerCase());
						
						if(englishException!=null)
						{	
							String romanPair = convertFont(englishException,letters);
							
							if (!resultSet.containsValue(romanPair))
							{
								resultSet.put(index++, romanPair);
							}
						}
					}
					
					if (index < resultCount)
					{
						// These results are in the internal encoding and must pass through
						// shiftChars before use.
						String results[] = transliterate(letters, resultCount - index);
						
						for (int i1 = 0; i1 < results.length; i1++)
						{
							if (results[i1] == null || index >= resultCount)
							{
								break;
							}
							results[i1] = shiftChars(results[i1]);
							if (!resultSet.containsValue(results[i1]))
							{
								resultSet.put(index++, results[i1]);
							}
						}
					
					}
					if (index < resultCount)
					{
						String results[] = matchCandidates(letters, resultCount - index);
						for (int i1 = 0; i1 < this.resultCount && index < resultCount; i1++)
						{
							results[i1] = convertFont(results[i1],letters);
							if (!resultSet.containsValue(results[i1]))
							{
								resultSet.put(index++, results[i1]);
							}
						}
					}
				}
				if(index == 0)
				{
					// This runs only when no candidate at all was found for the letter run.
					new Thread(new RemoteSuggestionTask(this, letters, script, script, catid, mode)).start();
				}	
				
				if (index < resultCount)
				{
					String istr = inputString;
					this.lastStart = 0;
					
					// strip an English inflection suffix; lastStart records which one
					if (istr.length() >= 5 && istr.substring(istr.length() - 3,istr.length()).equalsIgnoreCase("ies"))
					{
							istr = istr.substring(0, istr.length() - 3);
							istr += "y";
							
							this.lastStart = 2;
					} else if (istr.length() >= 5 && istr.substring(istr.length()-3,istr.length()).equalsIgnoreCase("oes")) {
						// "potatoes" becomes "potato".
						istr=istr.substring(0, istr.length()-2);
						
						this.lastStart=3;
					} else if (istr.length() >= 3 && istr.substring(istr.length()-2,istr.length()).equalsIgnoreCase("es")) {
						if (istr.substring(0, istr.length()-2).endsWith("ch") || istr.substring(0, istr.length()-2).endsWith("x") || istr.substring(0, istr.length()-2).endsWith("s")) {
							// "boxes" becomes "box", but "cakes" falls to the else branch and
							// becomes "cake".
							istr=istr.substring(0, istr.length()-2);
								
							this.lastStart=4;
						}
						else{
							istr=istr.substring(0, istr.length()-1);
							this.lastStart=5;						
						}
					} else if (istr.length() >= 3 && istr.substring(istr.length()-1,istr.length()).equalsIgnoreCase("s")) {
						// A double "s" is kept, so "glass" stays unchanged while "cats" becomes
						// "cat".
						if(istr.charAt(istr.length()-2) != 's') {
							istr=istr.substring(0, istr.length()-1);
							this.lastStart=5;
						}	
					} else if (istr.length() >= 5 && istr.substring(istr.length()-3,istr.length()).equalsIgnoreCase("ily")) {
						// words ending in "ily" are left unchanged
					} else if (istr.length() >= 6 && (istr.substring(istr.length()-4,istr.length())).equalsIgnoreCase("ally")) {
						// "basically" becomes "basical".
						istr=istr.substring(0, istr.length()-2);
						this.lastStart=6;
					} else if (istr.length() >= 4 && istr.substring(istr.length()-2,istr.length()).equalsIgnoreCase("ly")) {
						istr=istr.substring(0, istr.length()-2);
						this.lastStart=7;
					} else if	(istr.length() >= 4 && (istr.substring(istr.length()-2,istr.length())).equalsIgnoreCase("ed")) {
						if (istr.charAt(istr.length()-3) == 'i') {
							istr=istr.substring(0, istr.length()-3);
							istr += "y";
							this.lastStart=8;
						} else if (istr.charAt(istr.length()-3)==istr.charAt(istr.length()-4)) {
							istr=istr.substring(0, istr.length()-3);
							this.lastStart=8;
						} else {
							// "baked" becomes "bake".
							istr=istr.substring(0, istr.length()-1);
							this.lastStart=8;
						}
					}
				
					
					String stemException = lookupException(istr.toLowerCase()); 
					
					// re-append the stripped suffix in the internal encoding
					if(stemException!=null){
						if(this.lastStart==8){
							if(stemException.charAt(stemException.length()-1)=='!' || stemException.charAt(stemException.length()-1)=='&')
								stemException+='G';
							else if(stemException.charAt(stemException.length()-1)>20 && (stemException.charAt(stemException.length()-1)<58 || stemException.charAt(stemException.length()-1)>87))
								stemException+='M';
							stemException+='!';
						}
						if(this.lastStart==7){
							if(stemException.charAt(stemException.length()-1)=='2')
								stemException+='M';
							stemException+='2';
							stemException+='@';
						}
						if(this.lastStart==6){
							stemException+='@';
						}
						if(this.lastStart==5){
							if(stemException.charAt(stemException.length()-1)>20 && (stemException.charAt(stemException.length()-1)<58 || stemException.charAt(stemException.length()-1)>87)){
								// 56 is '8', so a stem already ending in '8' gets 'G' before the
								// added '8'.
								if(stemException.charAt(stemException.length()-1)==56){
									stemException+='G';
								}else{
									stemException+='M';
								}
							}
							stemException+='8';
						}
						if(this.lastStart==4){
							stemException+='G';
							stemException+='8';
						}
						if(this.lastStart==3){
							stemException+='8';
						}
						if(this.lastStart==2){
							stemException+='8';
						}
						stemException = convertFont(stemException,istr);
					
						if (!(resultSet.containsValue(stemException)))
						{
							resultSet.put(index++, stemException);
						}
					}
					
					String stemCandidates[] = matchCandidates(istr, resultCount - index);
					for (int i1 = 0; i1 < this.resultCount && index < resultCount; i1++)
					{
							// This must stay identical to the suffix re-encoding applied to
							// stemException above.
							if(this.lastStart==8){
							if(stemCandidates[i1].charAt(stemCandidates[i1].length()-1)=='!' || stemCandidates[i1].charAt(stemCandidates[i1].length()-1)=='&')
								stemCandidates[i1]+='G';
							else if(stemCandidates[i1].charAt(stemCandidates[i1].length()-1)>20 && (stemCandidates[i1].charAt(stemCandidates[i1].length()-1)<58 || stemCandidates[i1].charAt(stemCandidates[i1].length()-1)>87))
								stemCandidates[i1]+='M';
							stemCandidates[i1]+='!';
						}
						if(this.lastStart==7){
							if(stemCandidates[i1].charAt(stemCandidates[i1].length()-1)=='2')
								stemCandidates[i1]+='M';
							stemCandidates[i1]+='2';
							stemCandidates[i1]+='@';
						}
						if(this.lastStart==6){
							stemCandidates[i1]+='@';
						}
						if(this.lastStart==5){
							if(stemCandidates[i1].charAt(stemCandidates[i1].length()-1)>20 && (stemCandidates[i1].charAt(stemCandidates[i1].length()-1)<58 || stemCandidates[i1].charAt(stemCandidates[i1].length()-1)>87)){
								if(stemCandidates[i1].charAt(stemCandidates[i1].length()-1)==56){
								stemCandidates[i1]+='G';
							}else{
								stemCandidates[i1]+='M';
							}
							}
							
							stemCandidates[i1]+='8';
						}
						if(this.lastStart==4){
						stemCandidates[i1]+='G';
								stemCandidates[i1]+='8';
						}
						if(this.lastStart==3){
							stemCandidates[i1]+='8';
						}
						if(this.lastStart==2){
							stemCandidates[i1]+='8';
						}
							stemCandidates[i1] = convertFont(stemCandidates[i1],istr);
						if (!(resultSet.containsValue(stemCandidates[i1])))
						{
							resultSet.put(index++, stemCandidates[i1]);
						}
					}
				}
				
				if (index < resultCount)
				{
					int remaining = resultCount - index;
					String results[]=null;
					TrieMap extraMap = fileLoader.getMap(INDIC_SCHEME1,this.mode);
					
					if(extraMap !=null) 
						results = searchTransliterations(extraMap,inputString, remaining, 0);
					else
						results = null;
					for (int i1 = 0; i1 < extraCount && i1 < resultCount && index < resultCount; i1++)
					{
						
						String toAdd = "";
						if (inputString.length() > 0 && inputString.charAt(inputString.length() - 1) != 'a' && inputString.charAt(inputString.length() - 1) != 'e' && inputString.charAt(inputString.length() - 1) != 'i' && inputString.charAt(inputString.length() - 1) != 'o' && inputString.charAt(inputString.length() - 1) != 'u' && inputString.charAt(inputString.length() - 1) != 'y' && (this.mode == 4 || this.mode == 3 || this.mode == 6 || this.mode == 5))
						{
							toAdd = postProcess(results[i1], inputString, true);
						} else {
							toAdd = postProcess(results[i1], inputString, false);
						}
						if (!resultSet.containsValue(toAdd))
						{
							resultSet.put(index++, toAdd);
						}
					}
				}
		
				// If the letter run reached the end of the input, there is no trailing non-letter
				// run to add.
				if (i == inputString.length())
				{
					return toArray(resultSet);
				}
			}
			String rem = "";
			while (i < inputString.length() && (inputString.charAt(i) < 'a' || inputString.charAt(i) > 'z') && (inputString.charAt(i) < 'A' || inputString.charAt(i) > 'Z'))
			{
				rem += inputString.charAt(i++);
			}
			// A non-letter run becomes its own entry in the same list, not part of a joined
			// string.
			if (rem.length() > 0 && !resultSet.containsValue(rem))
			{
				resultSet.put(index++, rem);
			}
			
			// Empty input returns only the cache hit, if there is one, or an empty array.
			if (i >= inputString.length())
			{
				return toArray(resultSet);
			}
			letters = "";
		}
	}

	// row of the single-letter table for the current script
	private int letterRow()
	{
		int charToAdd=0;
		switch(this.mode)
		{
			// Script 7 and any unlisted script fall back to row 0.
			case 0:charToAdd = 0;break;
			case 1:charToAdd = 1;break;
			case 2:charToAdd = 2;break;
			case 3:charToAdd = 3;break;
			case 4:charToAdd = 4;break;
			case 5:charToAdd = 6;break;
			case 6:charToAdd = 5;break;
			case 8:charToAdd = 7;break;
			case 9:charToAdd = 8;break;
			case 10:charToAdd = 10;break;
		}
		return charToAdd;
	}

	/**
	 * Engine text of a map or dictionary match for the Latin input, shifted into the current
	 * script as postProcess does.
	 */
	private String convertFont(String encoded, String latin)
	{
		return postProcess(encoded, latin, false);
	}

	// shift encoded characters into the current script's block, skipping ':'
	private String shiftChars(String results)
	{
		String tmp = "";
		if (results == null)
		{
			System.out.println(new StringBuilder("Error = ").append(results).toString());
			return results;
		}
		for (int j = 0; j < results.length(); j++)
		{
			if (results.charAt(j) == ':')
			{
				continue;
			}
			// j > 1 means the 'M' 'q' pair is only replaced from the third character on.
			if ((this.mode == 9) && results.charAt(j) == 'q' && j > 1 && results.charAt(j - 1) == 'M')
			{
				tmp += (char)(baseChar + '\u002c');
			}
			else
			{
				tmp += (char)(baseChar + results.charAt(j));
			}
		}
		return tmp;
	}
	
	/**
	 * This uses the same shift as shiftChars. It then may append the 'M' offset when the last
	 * character falls in the listed offset ranges.
	 */
	private String postProcess(String results, String input, boolean f)
	{
		String tmp = "";
		if (results == null)
		{
			System.out.println(new StringBuilder("Error = ").append(results).toString());
			return results;
		}
		for (int j = 0; j < results.length(); j++)
		{
			if (results.charAt(j) == ':')
			{
				continue;
			}
			if (this.mode == 9 && results.charAt(j) == 'q' && j > 1 && results.charAt(j - 1) == 'M')
			{
				tmp += (char)(baseChar + '\u002c');
			}
			else
			{
				tmp += (char)(baseChar + results.charAt(j));
			}
		}
		if (f)
		{
			// & 127 gives the offset inside a 128-code block, such as the one starting at U+0900.
			// The appended 'M' has offset 77, which lies outside the ranges, so the second check
			// cannot add it twice.
			if ((tmp.charAt(tmp.length() - 1) & 127) >= 21 && (tmp.charAt(tmp.length() - 1) & 127) <= 57 || (tmp.charAt(tmp.length() -  1) & 127) >= 88 && (tmp.charAt(tmp.length() - 1) & 127) <= 95 || (tmp.charAt(tmp.length() - 1) & 127) == 60)
			{
				tmp += (char)(baseChar + 'M');
			}
		}
		// This applies to scripts 3 to 6 whenever the input does not end in 'a'.
		if (input.length() > 0 && input.charAt(input.length() - 1) != 'a' && tmp.length() > 0)
		{
			if ((this.mode == 4 || this.mode == 3 || this.mode == 6 || this.mode == 5) && ((tmp.charAt(tmp.length() - 1) & 127) >= 21 && (tmp.charAt(tmp.length() - 1) & 127) <= 57 || (tmp.charAt(tmp.length() - 1) &  127) >= 88 && (tmp.charAt(tmp.length() - 1) & 127) <= 95 || (tmp.charAt(tmp.length() - 1) & 127) == 60))
			{
				tmp += (char)(baseChar + 'M');
			}
		}
		// Gurmukhi: join virama sequences (doubled consonant takes an addak, a following ya becomes a vowel)
		if (this.mode == 2)
		{
			String newStr = "";
			int len = 0;
			while (true)
			{
				len = tmp.length();
				for (int j = 0; j < tmp.length(); j++)
				{
					// The bound keeps j + 2 inside tmp. A consonant, virama and different
					// consonant collapse to the two consonants in the final else.
					if (j < tmp.length() - 2 && tmp.charAt(j + 1) == '\u0a4d')
					{
						if (tmp.charAt(j) == tmp.charAt(j + 2))
						{
							newStr += '\u0a71';
							newStr += tmp.charAt(j);
							j += 2;
							continue;
						}
						else
						{
							if (tmp.charAt(j + 2) == '\u0a2f')
							{
								// The following sign is moved down by 56 to its independent vowel.
								// For example, U+0A3E becomes U+0A06, the same code appended when
								// no sign follows.
								if (j + 3 < len && isInMidRange(tmp.charAt(j + 3)))
								{
									newStr += tmp.charAt(j);
									newStr += '\u0a3f';
									newStr += (char)(tmp.charAt(j + 3) - UNICODE_GAP);
									j += 3;
									continue;
								}
								else
								{
									newStr += tmp.charAt(j);
									newStr += '\u0a3f';
									newStr += '\u0a06';
									j += 2;
									continue;
								}
							}
							else
							{
								newStr += tmp.charAt(j);
								newStr += tmp.charAt(j + 2);
								j += 2;
								continue;
							}
						}
					}
					else
					{
						newStr += tmp.charAt(j);
					}
				}
				return newStr;
			}
		}
		return tmp;
	}
	
	/**
	 * This expects Integer keys 0 to size−1. A missing key would leave a null slot.
	 */
	private static String[] toArray(HashMap m)
	{
		String out[] = new String[m.size()];
		for (int i = 0; i < m.size(); i++)
		{
			out[i] = (String)m.get(i);
		}
		return out;
	}
	
	private static boolean isInMidRange(char c)
	{
		// This tests the low 7 bits for offsets 0x3E to 0x4C inclusive, which is the range
		// postProcess then shifts down by 56.
		if ((c = (char)(127 & c)) >= '\u003e' && c <= '\u004c')
		{
			return true;
		}
		return false;
	}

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
				DicTrie dict = fileLoader.getDict(order[priority], script);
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
		DicTrie dict = fileLoader.getDict(INDIC_SCHEME1, mode);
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
		DicTrie dict = fileLoader.getDict(INDIC_SCHEME1, mode);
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
		MapResult longest = null;
		int j = 0;
		longest = map.matchLongest(str, 0);
		j = longest.index;
		if (longest.node.primaryStrings != null) {
			for (int i = longest.node.primaryCount - 1; i >= 0; i--) {
				res = new Result(longest.node.primaryStrings[i], j, false);
				stack.push(res);
			}
		} else {
			for (int i = longest.node.secondaryCount - 1; i >= 0; i--) {
				if (longest.node.secondaryStrings[i].charAt(0) == '\u0001'
						|| longest.node.secondaryStrings[i].charAt(0) == '\u0002'
						|| longest.node.secondaryStrings[i].charAt(0) == '\u0003'
						|| longest.node.secondaryStrings[i].charAt(0) == 'N') {
					// marker entries are not pushed
				} else {
					res = new Result(longest.node.secondaryStrings[i], j, false);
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
			int k = res.count;

			if ((longest = map.matchLongest(str, k)) == null) {
				return null;
			}
			if ((j = longest.index) + k == str.length()) {
				if (longest.node.tertiaryStrings != null) {
					for (int i = 0; i < 3 && i < longest.node.tertiaryCount && count < retno; i++) {
						int u = 0;
						if ((u = res.text.length() - 1) != -1
								&& isWordChar(res.text.charAt(u))
								&& isPhonemeChar(longest.node.tertiaryStrings[i].charAt(0))) {
							if (isValidPair(res.text.charAt(u), longest.node.tertiaryStrings[i]
									.charAt(0))) {
								if (mode != 2
										|| longest.node.tertiaryStrings[i].charAt(0) == '/') {
									strs[count++] = res.text + 'M' + longest.node.tertiaryStrings[i];
									if (count == retno) {
										extraCount = count;
										return strs;
									}
								}
								strs[count++] = res.text + longest.node.tertiaryStrings[i];
								if (count == retno) {
									extraCount = count;
									return strs;
								}
							}
						} else if (u != -1
								&& isWordChar(res.text.charAt(u))
								&& isMarkChar(longest.node.tertiaryStrings[i].charAt(0))) {
							// a mark is shifted by 56 to its output character
							String temp = "";
							if (longest.node.tertiaryStrings[i].charAt(0) + UNICODE_GAP == 61
									&& longest.node.tertiaryStrings[i].length() == 1) {
								strs[count++] = res.text;
								if (count == retno) {
									extraCount = count;
									return strs;
								}
								// the virama alone adds nothing more
								continue;
							} else if (longest.node.tertiaryStrings[i].charAt(0) + UNICODE_GAP != 61
									|| longest.node.tertiaryStrings[i].length() <= 1)
								temp += (char) (longest.node.tertiaryStrings[i].charAt(0) + UNICODE_GAP);

							for (int l = 1; l < longest.node.tertiaryStrings[i].length(); l++) {
								temp += longest.node.tertiaryStrings[i].charAt(l);
							}
							strs[count++] = res.text + temp;
							if (count == retno) {
								extraCount = count;
								return strs;
							}
						} else if (u == 0
								|| isValidPair(res.text.charAt(u - 1), longest.node.tertiaryStrings[i]
										.charAt(0))) {
							strs[count++] = res.text + longest.node.tertiaryStrings[i];
							if (count == retno) {
								extraCount = count;
								return strs;
							}
						}
					}
				} else {
					for (int i = 0; i < 3 && i < longest.node.secondaryCount && count < retno; i++) {
						int u = 0;
						if ((u = res.text.length() - 1) != -1
								&& isWordChar(res.text.charAt(u))
								&& isPhonemeChar(longest.node.secondaryStrings[i].charAt(0))) {
							if (isValidPair(res.text.charAt(u),
									longest.node.secondaryStrings[i].charAt(0))) {
								if (!res.found && mode != 2
										|| longest.node.secondaryStrings[i].charAt(0) == '/') {
									strs[count++] = res.text + 'M' + longest.node.secondaryStrings[i];
									if (count == retno) {
										extraCount = count;
										return strs;
									}
								}
								strs[count++] = res.text + longest.node.secondaryStrings[i];
								if (count == retno) {
									extraCount = count;
									return strs;
								}
							}
						} else if (u != -1
								&& isWordChar(res.text.charAt(u))
								&& isMarkChar(longest.node.secondaryStrings[i].charAt(0))) {
							String temp = "";
							if (longest.node.secondaryStrings[i].charAt(0) + UNICODE_GAP == 61
									&& longest.node.secondaryStrings[i].length() == 1) {
								strs[count++] = res.text;
								if (count == retno) {
									extraCount = count;
									return strs;
								}
								// the virama alone adds nothing more
								continue;
							} else if (longest.node.secondaryStrings[i].charAt(0) + UNICODE_GAP != 61
									|| longest.node.secondaryStrings[i].length() <= 1)
								temp += (char) (longest.node.secondaryStrings[i].charAt(0) + UNICODE_GAP);

							for (int l = 1; l < longest.node.secondaryStrings[i].length(); l++) {
								temp += longest.node.secondaryStrings[i].charAt(l);
							}
							strs[count++] = res.text + temp;
							if (count == retno) {
								extraCount = count;
								return strs;
							}
						} else if (u == 0
								|| isValidPair(res.text.charAt(u - 1), longest.node.secondaryStrings[i]
										.charAt(0))) {
							strs[count++] = res.text + longest.node.secondaryStrings[i];
							if (count == retno) {
								extraCount = count;
								return strs;
							}
						}
					}
				}
			} else {
				for (int i = (longest.node.secondaryCount > 3) ? 2 : longest.node.secondaryCount - 1; i >= 0; i--) {
					int u = 0;

					if ((u = res.text.length() - 1) != -1
							&& isWordChar(res.text.charAt(u))
							&& isPhonemeChar(longest.node.secondaryStrings[i].charAt(0))) {
						if (isValidPair(res.text.charAt(u),
								longest.node.secondaryStrings[i].charAt(0))) {
							stack.push(new Result(res.text + longest.node.secondaryStrings[i], j + k,
									false));

							if (!res.found && mode != 2
									|| longest.node.secondaryStrings[i].charAt(0) == '/') {
								stack.push(new Result(res.text + 'M' + longest.node.secondaryStrings[i],
										j + k, false));
							}
						}
					} else if (u != -1
							&& isWordChar(res.text.charAt(u))
							&& isMarkChar(longest.node.secondaryStrings[i].charAt(0))
							&& !res.found) {
						String temp = "";
						boolean viramaOnly = false;
						stack.push(new Result(res.text + longest.node.secondaryStrings[i], j + k, false));
						if (longest.node.secondaryStrings[i].charAt(0) + UNICODE_GAP == 61
								&& longest.node.secondaryStrings[i].length() == 1) {
							stack.push(new Result(res.text + ':', j + k, false));
							viramaOnly = true;
						} else if (longest.node.secondaryStrings[i].charAt(0) + UNICODE_GAP != 61
								|| longest.node.secondaryStrings[i].length() <= 1)
							temp += (char) (longest.node.secondaryStrings[i].charAt(0) + UNICODE_GAP);

						for (int l = 1; l < longest.node.secondaryStrings[i].length(); l++) {
							temp += longest.node.secondaryStrings[i].charAt(l);
						}
						if (!viramaOnly) {
							stack.push(new Result(res.text + temp, j + k, false));
						}
					} else if (u == 0
							|| isValidPair(res.text.charAt(u - 1), longest.node.secondaryStrings[i]
									.charAt(0))) {
						stack.push(new Result(res.text + longest.node.secondaryStrings[i], j + k, false));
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
		englishTrie = fileLoader.getEnglishTrie();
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

// ============================================================
// Main romanization function
// Converts Unicode text to Roman script
// ============================================================
private String romanize(String input, int script) {

    String word = input;

    StringBuilder output = new StringBuilder();

    StringBuilder clean = new StringBuilder();

    // Remove ':' characters
    for (int i = 0; i < word.length(); i++) {
        if (word.charAt(i) != ':') {
            clean.append(word.charAt(i));
        }
    }

    boolean append = false;

    int i = 0, k = -1, l = clean.length();

    // Classification of the opening characters of the word
    int syllableState = 0;

    // Empty input, including input made only of ':', returns "" before applyScript is consulted.
    if (l == 0)
        return output.toString();

    // applyScript is skipped when script already equals mode.
    if (script != mode) {
        applyScript(script);
    }

    // Convert each character
    while (i < l) {

        // Worked example: with baseChar 0x0900, an input char 0x15 gives p = 0x0915.
        int p = clean.charAt(i) + baseChar;

        // If character not in Indic Unicode block, ignore rules
        if (p <= 0x0900 || p >= 0x0D80) {

            // Anything outside 0x0901..0x0D7F is copied as its own token. The flag is cleared so
            // no inherent 'a' carries across it.
            output.append(clean.charAt(i));
            output.append('-');

            append = false;

        }
        else {

            // Dot handling (Bengali / Assamese)
            if (p == 2479) {

                // A Bengali 2479 (0x09AF, offset 47) stays as is only after a virama (2509) or
                // before a nukta (2492). Otherwise it becomes 2527 and masks to 95, case 95, which
                // emits "j".
                if ((i > 0 && word.charAt(i - 1) + baseChar == 2509)
                        || (i < l - 1 && word.charAt(i + 1) + baseChar == 2492)) {

                } else {

                    // Worked example: 2527 is 0x09DF, and 0x09DF & 127 = 0x5F = 95.
                    p = 2527;

                }

            } else if (p == 2527) {

                // This is the reverse swap: 2527 becomes 2479 and masks to 47, case 47 ("y"). The
                // else-if chain means a value rewritten above is not swapped back in the same
                // pass.
                p = 2479;

            } else if (p == 2544) {

                // 2544 (0x09F0) would mask to 112. Rewriting it to 2480 (0x09B0) lands on 48,
                // which emits "r".
                p = 2480;

            } else if (p == 2545) {

                // 2545 (0x09F1) would mask to 113. Rewriting it to 2485 (0x09B5) lands on 53, the
                // "w0v0b" token.
                p = 2485;

            }

            // Dot handling (Oriya)

            if (p == 2863) {

                // This is the same ya rule for Oriya. 2863 (0x0B2F) stays after virama 2893 or
                // before nukta 2876; otherwise it becomes 2911 (0x0B5F), which masks to 95.
                if ((i > 0 && word.charAt(i - 1) + baseChar == 2893)
                        || (i < l - 1 && word.charAt(i + 1) + baseChar == 2876)) {

                } else {

                    p = 2911;

                }

            } else if (p == 2911) {

                p = 2863;

            } else if (p == 2929) {

                // 2929 (0x0B71) is read as 2869 (0x0B35), which masks to 53.
                p = 2869;

            }

            // Keep only the offset inside the script block
            p = p & 127;

            // Ba after a virama is read as va
            if ((clean.charAt(i) + baseChar == 2860
                    || clean.charAt(i) + baseChar == 2476)
                    && i >= 2
                    && (word.charAt(i - 1) & 127) == 77
                    && (word.charAt(i - 2) & 127) != 44
                    && (word.charAt(i - 2) & 127) != 46) {

                // A ba (2476 or 2860, both mask to 44) that follows a virama (77) is read as va
                // (53). This does not apply when the character two back is ba (44) or ma (46). It
                // needs i >= 2, so a word-initial cluster is never rewritten.
                p = 53;

            }

            // Insert 'a' before consonant if needed
            if ((p >= 21 && p <= 57)
                    || (p >= 88 && p <= 95)
                    || clean.charAt(i) == ':') {

                // This emits the inherent vowel of the previous consonant when a new consonant
                // follows it. It is skipped when the previous character closed the syllable found
                // by findSyllableEnd (k + 1 == i). k starts at -1, so the check cannot suppress
                // anything until findSyllableEnd has run.
                if (append && k + 1 != i) {

                    output.append('a');

                    // Only when baseChar is 0x0900 does the token gain the extra "0u" group,
                    // giving "a0u0o-" instead of "a0o-".
                    if (baseChar == 0x0900) {

                        output.append('0');
                        output.append('u');

                    }

                    output.append('0');
                    output.append('o');
                    output.append('-');

                }

                // This flag means the previous character left a pending inherent vowel. The
                // branches below clear it when a vowel sign, virama or other non-consonant
                // follows.
                append = true;

            } else if (p > 0 && p <= 3 && append) {

                // Chandrabindu, anuswara or visarga (1..3) right after a consonant first spells
                // out that consonant's vowel as "a-".
                output.append('a');
                output.append('-');
                append = false;

            } else if (p >= 7 && p <= 20 && append) {

                // An independent vowel (7..20) after a consonant likewise gets "a-" first.
                output.append('a');
                output.append('-');
                append = false;

            } else if (p != 60
                    && !(clean.charAt(i) + baseChar == 2510)) {

                // A nukta (60) and 2510 (0x09CE, mask 78) leave the flag unchanged. This lets case
                // 78 and the next consonant still see the preceding consonant.
                append = false;

            }

            // Main character mapping
            switch (p) {

                case 1: // chandrabindu

                    // Before a following labial (42..46) the nasal is written "m". It is also "m"
                    // when it ends the word after 42..47 or 53; otherwise it is written "n0@".
                    if ((i + 1 < l
                            && (word.charAt(i + 1) & 127) >= 42
                            && (word.charAt(i + 1) & 127) <= 46)
                            || (i + 1 == l
                            && i > 0
                            && ((word.charAt(i - 1) & 127) >= 42
                            && (word.charAt(i - 1) & 127) <= 47
                            || (word.charAt(i - 1) & 127) == 53))) {

                        output.append('m');
                        output.append('-');

                    } else {

                        output.append('n');
                        output.append('0');
                        output.append('@');
                        output.append('-');
                    }
                    break;

                case 2: // anuswara

                    if ((i + 1 < l
                            && (word.charAt(i + 1) & 127) >= 42
                            && (word.charAt(i + 1) & 127) <= 46)
                            || (i + 1 == l
                            && i > 0
                            && ((word.charAt(i - 1) & 127) >= 42
                            && (word.charAt(i - 1) & 127) <= 47
                            || (word.charAt(i - 1) & 127) == 53))) {

                        output.append('m');
                        output.append('-');

                    } else if (i + 1 == l
                            && i > 0
                            && clean.charAt(i) + baseChar == 2434) {

                        // A word-final Bengali anuswara (2434) is "ng". A sole-character word (i
                        // == 0) falls through to "n".
                        output.append('n');
                        output.append('g');
                        output.append('-');

                    } else if (i + 1 == l
                            && i > 0
                            && clean.charAt(i) + baseChar == 2306) {

                        // a final Devanagari anuswara is dropped

                    } else {

                        output.append('n');
                        output.append('-');

                    }
                    break;

                case 3: // visarg
                output.append('h');
                output.append('-');
                break;

                case 5:

                output.append('a');

                // Bengali 2437 adds "0o" and Devanagari 2309 adds "0u"; other scripts give plain
                // "a-".
                if (clean.charAt(i) + baseChar == 2437) {

                    output.append('0');
                    output.append('o');

                } else if (clean.charAt(i) + baseChar == 2309) {

                    output.append('0');
                    output.append('u');

                }

                output.append('-');
                break;

                case 6:

                // Only a word-initial 6 gets the long "aa0a" form.
                if (i == 0) {

                    output.append('a');
                    output.append('a');
                    output.append('0');
                    output.append('a');
                    output.append('-');

                } else {

                    output.append('a');
                    output.append('-');

                }
                break;

                case 7:

                output.append('i');
                output.append('-');
                break;

                case 8:

                output.append('i');
                output.append('0');
                output.append('e');
                output.append('e');
                output.append('-');
                break;

                case 9:
                case 10:

                case 65:
                case 66:

                output.append('u');
                output.append('0');
                output.append('o');
                output.append('o');
                output.append('-');
                break;

                case 11:

                case 67:

                output.append('r');
                output.append('i');
                output.append('-');
                break;

                case 13:

                case 69:

                output.append('a');
                output.append('0');
                output.append('a');
                output.append('i');
                output.append('-');
                break;

                case 14:

                // A sole character gives "ae", a final one gives "ye", and any other gives "e".
                if (i == 0 && l == i + 1) {

                    output.append('a');
                    output.append('e');

                } else if (l == i + 1) {

                    output.append('y');
                    output.append('e');

                } else {

                    output.append('e');

                }
                output.append('-');
                break;

                case 15:

                // A sole character gives "a", a final one "ye", and any other "e".
                if (i == 0 && l == i + 1) {

                    output.append('a');

                } else if (l == i + 1) {

                    output.append('y');
                    output.append('e');

                } else {

                    output.append('e');

                }
                output.append('-');
                break;

                case 16:
                case 72:

                // Bengali 2448 and 2504 read "oi"; every other script reads "ai".
                if (clean.charAt(i) + baseChar == 2448
                        || clean.charAt(i) + baseChar == 2504) {

                    output.append('o');
                    output.append('i');

                } else {

                    output.append('a');
                    output.append('i');

                }
                output.append('-');
                break;

                case 17:
                case 73:

                output.append('a');
                output.append('-');
                break;

                case 18:
                case 19:

                case 74:
                case 75:

                output.append('o');
                output.append('0');
                output.append('u');
                output.append('-');
                break;

                case 20:

                case 76:

                output.append('a');
                output.append('u');
                output.append('0');
                output.append('o');
                output.append('u');
                output.append('-');
                break;

                case 21: // ka, qa with nukta

                // A ka followed by a nukta (mask 60) becomes "q". The nukta itself emits nothing
                // in case 60.
                if (l - 1 > i
                        && (word.charAt(i + 1) & 127) == 60) {

                    output.append('q');
                    output.append('-');

                } else {

                    output.append('k');
                    output.append('0');
                    output.append('c');
                    output.append('-');

                }
                break;

                case 22:

                output.append('k');
                output.append('h');
                output.append('-');
                break;

                case 23: // ga, gha with nukta

                // Only the Devanagari nukta 2364 (0x093C) turns this into "gh"; nuktas of other
                // scripts leave "g".
                if (l - 1 > i
                        && word.charAt(i + 1) + baseChar == 2364) {

                    output.append('g');
                    output.append('h');
                    output.append('-');

                } else {

                    output.append('g');
                    output.append('-');

                }
                break;

                case 24:

                output.append('g');
                output.append('h');
                output.append('-');
                break;

                case 25:

                output.append('n');
                output.append('-');
                break;

                case 26:

                output.append('c');
                output.append('h');
                output.append('0');
                output.append('s');
                output.append('-');
                break;

                case 27:

                output.append('c');
                output.append('h');
                output.append('h');
                output.append('0');
                output.append('s');
                output.append('-');
                break;

                case 28: // ja / gya

                // ja, virama, nya (28, 77, 30) is read as one "gy" token. i + 2 < l guarantees
                // both followers exist.
                if (i + 2 < l
                        && (word.charAt(i + 1) & 127) == 77
                        && (word.charAt(i + 2) & 127) == 30) {

                    output.append('g');
                    output.append('y');
                    output.append('-');

                    // This skips the virama and nya so they are not mapped again.
                    i += 2;

                } else {

                    output.append('j');
                    output.append('0');
                    output.append('z');
                    output.append('-');
                }
                break;

                case 29:

                output.append('j');
                output.append('h');
                output.append('-');
                break;

                case 30: // nya

                // Bengali 2462 (0x099E) is plain "n"; other scripts give "ny".
                if (clean.charAt(i) + baseChar == 2462) {

                    output.append('n');
                    output.append('-');

                } else {

                    output.append('n');
                    output.append('y');
                    output.append('-');

                }
                break;

                case 31: // t
                case 36:

                output.append('t');
                output.append('-');
                break;

                case 32: // th
                case 37:

                output.append('t');
                output.append('h');
                output.append('-');
                break;

                case 33: // d

                // Only the Bengali nukta 2492 after this character gives "rh".
                if (l - 1 > i
                        && word.charAt(i + 1) + baseChar == 2492) {

                    output.append('r');
                    output.append('h');
                    output.append('-');

                } else {

                    output.append('d');
                    output.append('-');
                }
                break;

                case 34:
                case 39:

                output.append('d');
                output.append('h');
                output.append('-');
                break;

                case 35:

                case 40:
                case 41:

                output.append('n');
                output.append('-');
                break;

                case 38:

                output.append('d');
                output.append('-');
                break;

                case 42:

                output.append('p');
                output.append('-');
                break;

                case 43:

                output.append('f');
                output.append('0');
                output.append('p');
                output.append('h');
                output.append('-');
                break;

                case 44:

                output.append('b');
                output.append('-');
                break;

                case 45:

                output.append('b');
                output.append('h');
                output.append('0');
                output.append('v');
                output.append('-');
                break;

                case 46:

                output.append('m');
                output.append('-');
                break;

                case 47: // ya

                // A ya before a nukta reads "j", except the Bengali (2492) and Oriya (2876)
                // nuktas.
                if (l - 1 > i
                        && (word.charAt(i + 1) & 127) == 60
                        && word.charAt(i + 1) + baseChar != 2492
                        && word.charAt(i + 1) + baseChar != 2876) {

                    output.append('j');
                    output.append('-');

                } else {

                    output.append('y');

                    // The end test uses the length of word, which still includes any ':'.
                    if (i == word.length() - 1
                        && (mode == 9 || mode == 8)) {

                        output.append('o');
                    }

                    output.append('-');
                }
                break;

                case 48:
                case 49:

                output.append('r');
                output.append('-');
                break;

                case 50:
                case 51:

                output.append('l');
                output.append('-');
                break;

                case 52:

                // 2996 (0x0BB4) is "zh". Otherwise the raw character is copied, preceded by "a-"
                // after a consonant in 0x0B00..0x0D80, or by a bare "a" when no consonant
                // precedes.
                if (clean.charAt(i) + baseChar == 2996) {

                    output.append('z');
                    output.append('h');
                    output.append('-');

                } else if (i > 0
                        && ((word.charAt(i - 1) & 127) >= 21
                        && (word.charAt(i - 1) & 127) <= 57
                        || (word.charAt(i - 1) & 127) >= 88
                        && (word.charAt(i - 1) & 127) <= 95)) {

                    if (word.charAt(i - 1) + baseChar > 2816
                            && word.charAt(i - 1) + baseChar < 3456) {

                        output.append('a');
                        output.append('-');
                    }

                } else {

                    output.append('a');
                }

                output.append(clean.charAt(i));
                output.append('-');

                append = false;
                break;

                case 53: // va

                output.append('w');
                output.append('0');
                output.append('v');
                output.append('0');
                output.append('b');
                output.append('-');
                break;

                case 54:
                case 55:

                output.append('s');
                output.append('h');
                output.append('0');
                output.append('s');
                output.append('-');
                break;

                case 56:

                output.append('s');
                output.append('-');
                break;

                case 57:

                output.append('h');
                output.append('-');
                break;

                case 60:
                case 77:

                // Nukta and virama emit nothing. The virama already cleared the flag, so no
                // inherent 'a' follows it.
                break;

                case 62:

                output.append('a');
                output.append('0');
                output.append('a');
                output.append('a');
                output.append('-');
                break;

                case 63:

                output.append('i');
                output.append('0');
                output.append('e');
                output.append('-');
                break;

                case 64:

                output.append('i');
                output.append('0');
                output.append('e');
                output.append('e');
                output.append('0');
                output.append('y');
                output.append('-');
                break;

                case 70:

                case 71:

                output.append('e');
                output.append('-');
                break;

                case 78:

                // Only 2510 emits "t". Other scripts' offset 78 emits nothing. Because the flag
                // survives this character, a preceding consonant's 'a' is written here first.
                if (clean.charAt(i) + baseChar == 2510) {

                    if (append)
                        output.append('a');

                    output.append('t');
                    output.append('-');

                    append = false;
                }
                break;

                case 88:

                output.append('q');
                output.append('-');
                break;

                case 89:

                output.append('k');
                output.append('h');
                output.append('-');
                break;

                case 90:

                // 2394 (0x095A) reads "gh"; other scripts' offset 90 reads "g".
                if (clean.charAt(i) + baseChar == 2394) {

                    output.append('g');
                    output.append('h');

                } else {

                    output.append('g');
                }

                output.append('-');
                break;

                case 91:

                output.append('z');
                output.append('-');
                break;

                case 92:

                // 2524 (0x09DC) reads "rh"; other scripts' offset 92 reads "d".
                if (clean.charAt(i) + baseChar == 2524) {

                    output.append('r');
                    output.append('h');

                } else {

                    output.append('d');
                }

                output.append('-');
                break;

                case 93:

                output.append('d');
                output.append('h');
                output.append('0');
                output.append('r');
                output.append('h');
                output.append('-');
                break;

                case 94:

                output.append('f');
                output.append('-');
                break;

                case 95:

                output.append('j');
                output.append('-');
                break;

                case 96:

                output.append('r');
                output.append('r');
                output.append('-');
                break;

                case 97:
                case 99:

                output.append('l');
                output.append('l');
                output.append('-');
                break;

                case 98:

                output.append('l');
                output.append('-');
                break;

                case 100: // danda

                // This is the same "a" prefix rule as for digits, except that the third branch
                // writes "aX-" and only inside the 0x0B00..0x0D80 range.
                if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && ((word.charAt(i - 1) & 127) == 47
                        || (word.charAt(i - 1) & 127) == 48
                        || (word.charAt(i - 1) & 127) == 53)) {

                    output.append('a');
                    output.append('-');

                } else if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && word.charAt(i - 1) + baseChar > 2432
                        && word.charAt(i - 1) + baseChar < 2559) {

                    output.append('a');
                    output.append('-');

                } else if (i > 0
                        && ((word.charAt(i - 1) & 127) >= 21
                        && (word.charAt(i - 1) & 127) <= 57
                        || (word.charAt(i - 1) & 127) >= 88
                        && (word.charAt(i - 1) & 127) <= 95)) {

                    if (word.charAt(i - 1) + baseChar > 2816
                            && word.charAt(i - 1) + baseChar < 3456) {

                        output.append('a');
                        output.append('X');
                        output.append('-');
                    }
                }

                output.append('.');
                output.append('-');
                break;

                case 102: // digits
                case 103:

                case 104:
                case 105:

                case 106:

                case 107:

                case 108:

                case 109:

                case 110:
                case 111:

                // This prefix rule is shared with the danda and default cases. Virama plus
                // ya/ra/va (47/48/53) before it emits "a-". So does virama plus a character
                // strictly between 2432 and 2559 (0x0980..0x09FF). A consonant strictly between
                // 2816 and 3456 (0x0B00..0x0D80) emits "a". In that last branch '-' is appended
                // after any consonant, even when no 'a' was.
                if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && ((word.charAt(i - 1) & 127) == 47
                        || (word.charAt(i - 1) & 127) == 48
                        || (word.charAt(i - 1) & 127) == 53)) {

                    output.append('a');
                    output.append('-');

                } else if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && word.charAt(i - 1) + baseChar > 2432
                        && word.charAt(i - 1) + baseChar < 2559) {

                    output.append('a');
                    output.append('-');

                } else if (i > 0
                        && ((word.charAt(i - 1) & 127) >= 21
                        && (word.charAt(i - 1) & 127) <= 57
                        || (word.charAt(i - 1) & 127) >= 88
                        && (word.charAt(i - 1) & 127) <= 95)) {

                    if (word.charAt(i - 1) + baseChar > 2816
                            && word.charAt(i - 1) + baseChar < 3456) {

                        output.append('a');
                    }

                    output.append('-');
                }

                // Digit offsets 102..111 become ASCII digits. For example, 102 - 54 = 48 = '0' and
                // 111 - 54 = 57 = '9'. No '-' follows a digit.
                output.append((char) (p - 54));
                break;

                case 112:

                // 2672 (0x0A70) becomes "m" before a labial, otherwise "n". Other scripts' offset
                // 112 use the shared prefix rule and copy the raw character.
                if (clean.charAt(i) + baseChar == 2672) {

                    if (i + 1 < l
                            && (word.charAt(i + 1) & 127) >= 42
                            && (word.charAt(i + 1) & 127) <= 46) {

                        output.append('m');
                        output.append('-');

                    } else {

                        output.append('n');
                        output.append('-');
                    }

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456) {

                            output.append('a');
                        }
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 113:

                // Only 2673 is silent. Other scripts' offset 113 copy the raw character after the
                // prefix rule.
                if (clean.charAt(i) + baseChar == 2673) {

                    // Gurmukhi addak produces no output

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 122:
                case 123:

                // 3450 and 3451 (0x0D7A, 0x0D7B) read "n"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3450
                        || clean.charAt(i) + baseChar == 3451) {

                    output.append('n');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    append = false;

                    output.append('-');
                }
                break;

                case 124:

                // 3452 reads "r"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3452) {

                    output.append('r');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 125:

                // 3453 reads "l"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3453) {

                    output.append('l');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 126:

                // 3454 reads "l"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3454) {

                    output.append('l');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 127:

                // 3455 reads "k"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3455) {

                    output.append('k');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                default:

                // For any offset without its own case, a pending vowel is resolved by the shared
                // prefix rule. The raw character is then copied as its own token.
                if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && ((word.charAt(i - 1) & 127) == 47
                        || (word.charAt(i - 1) & 127) == 48
                        || (word.charAt(i - 1) & 127) == 53)) {

                    output.append('a');

                } else if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && word.charAt(i - 1) + baseChar > 2432
                        && word.charAt(i - 1) + baseChar < 2559) {

                    output.append('a');

                } else if (i > 0
                        && ((word.charAt(i - 1) & 127) >= 21
                        && (word.charAt(i - 1) & 127) <= 57
                        || (word.charAt(i - 1) & 127) >= 88
                        && (word.charAt(i - 1) & 127) <= 95)) {

                    if (word.charAt(i - 1) + baseChar > 2816
                            && word.charAt(i - 1) + baseChar < 3456)
                        output.append('a');
                }

                output.append(clean.charAt(i));
                output.append('-');

                append = false;
            }
        }

        // -----------------------------
        // Classify the opening cluster to decide whether
        // the inherent 'a' is dropped
        // -----------------------------
        if (i == 0) {
            // Classification runs after the character at i is mapped, so it only affects the 'a'
            // emitted before later consonants.
            if (isMarkChar(clean.charAt(i))) {
                syllableState = 1;
            } else if (isPhonemeChar(clean.charAt(i))) {
                syllableState = 2;
            }

        } else if (i == 1) {
            if (!isBoundaryChar(clean.charAt(i))) {
                if (syllableState == 2 && isInMidRange(clean.charAt(i))) {
                    syllableState = 3;
                } else {
                    if (syllableState == 2 && isPhonemeChar(clean.charAt(i))) {
                        syllableState = 3;
                    }
                    if (isPhonemeChar(clean.charAt(i))) {
                        // k records where findSyllableEnd says the syllable ends. If it ends at
                        // the current index, the flag is cleared, so no inherent 'a' precedes the
                        // next consonant.
                        k = findSyllableEnd(clean.toString(), i + 1, syllableState);
                        if (k == i) {
                            append = false;
                        }
                    }
                }
            }

        } else if (i == 2) {
            if (syllableState == 3 && isPhonemeChar(clean.charAt(i))) {
                // The third character is checked only when the first two set syllableState to 3. A
                // negative k never matches i.
                k = findSyllableEnd(clean.toString(), i + 1, syllableState);
                if (k >= 0 && k == i) {
                    append = false;
                }
            }
        }

        // After the "gy" case has already added 2, the loop advances three characters in total.
        i++;
    }

    // -----------------------------
    // Final token adjustments
    // -----------------------------
    if (l == 1
            && ((word.charAt(0) & 127) > 21 && (word.charAt(0) & 127) < 57
            || (word.charAt(0) & 127) > 88 && (word.charAt(0) & 127) < 95)) {

        // A single-character word gets a bare trailing 'a' only for offsets strictly inside 21..57
        // or 88..95. So 21 and 57 alone, and 88 and 95 alone, get none.
        output.append('a');
    }

    // A word ending in virama plus ya, ra or va gets a trailing 'a'. For example, [ka, virama, ya]
    // ends "...y-a". It needs at least three characters.
    if (l > 2
            && (word.charAt(l - 2) & 127) == 77
            && ((word.charAt(l - 1) & 127) == 47
            || (word.charAt(l - 1) & 127) == 48
            || (word.charAt(l - 1) & 127) == 53)) {

        output.append('a');

    } else if (l > 2
            && (word.charAt(l - 2) & 127) == 77
            && word.charAt(l - 1) + baseChar > 2432
            && word.charAt(l - 1) + baseChar < 2559) {

        // The same trailing 'a' applies when the last character, after a virama, lies strictly
        // between 2432 and 2559.
        output.append('a');

    } else if (l > 1
            && ((word.charAt(l - 1) & 127) >= 21
            && (word.charAt(l - 1) & 127) <= 57
            || (word.charAt(l - 1) & 127) >= 88
            && (word.charAt(l - 1) & 127) <= 95)) {

        // Otherwise a final consonant gets a trailing 'a' only when it lies strictly between 2816
        // and 3456. This 'a' has no '-' after it.
        if (word.charAt(l - 1) + baseChar > 2816
                && word.charAt(l - 1) + baseChar < 3456)
            output.append('a');
    }

    // Output keeps its trailing '-' unless one of the final adjustments above appended a bare 'a'.
    return output.toString();
}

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
		if (mode != this.mode)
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
        		if((match = reconstructWord(temp[i], phoneticText, this.mode)) == null)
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
			
		DicTrie dicTrie = fileLoader.getDict(2, this.mode);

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
					if ((currentResult = primaryMap.matchLongest(inPTextLc, cur.count)) == null)
						continue;
					if (currentResult.index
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
								if ((char) (currentResult.node.secondaryStrings[i].charAt(0) + UNICODE_GAP) == '='
										&& currentResult.node.secondaryStrings[i].length() == 1) {
									results[index++] = cur.text + "";
									if (index == k) {
										resultCount = index;
										return results;
									}
								} else if ((char) (currentResult.node.secondaryStrings[i]
										.charAt(0) + UNICODE_GAP) == '='
										&& currentResult.node.secondaryStrings[i].length() > 1) {
								} else
									strBuilder.append((char) (currentResult.node.secondaryStrings[i]
											.charAt(0) + UNICODE_GAP));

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
										.charAt(0) + UNICODE_GAP) == '='
										&& currentResult.node.secondaryStrings[i].length() == 1) {
									temps = cur.text;
									// The ':' is appended while keeping cur.node, so the
									// dictionary position does not advance. breakFlag 1 skips the
									// lookup below for this case.
									stack.push(new DicResult(temps + ":", cur.count
											+ currentResult.index, cur.node));
									breakFlag = 1;
								} else if ((char) (currentResult.node.secondaryStrings[i]
										.charAt(0) + UNICODE_GAP) == '='
										&& currentResult.node.secondaryStrings[i].length() > 1) {
									breakFlag = 0;
								} else {
									strBuilder.append((char) (currentResult.node.secondaryStrings[i]
											.charAt(0) + UNICODE_GAP));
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
									if (cur.count + matchLength >= inPTextLc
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
															.charAt(0) + UNICODE_GAP) == '='
															&& currentResult.node.tertiaryStrings[j]
																	.length() == 1) {
														results[index++] = cur.text
																+ "";

														if (index == k) {
															resultCount = index;
															return results;
														}
													} else if ((char) (currentResult.node.tertiaryStrings[j]
															.charAt(0) + UNICODE_GAP) == '='
															&& currentResult.node.tertiaryStrings[j]
																	.length() > 1) {

													} else
														strBuilder
																.append((char) (currentResult.node.tertiaryStrings[j]
																		.charAt(0) + UNICODE_GAP));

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
															.charAt(0) + UNICODE_GAP) == '='
															&& currentResult.node.secondaryStrings[j]
																	.length() == 1) {
														results[index++] = cur.text
																+ "";

														if (index == k) {
															resultCount = index;
															return results;
														}
													} else if ((char) (currentResult.node.secondaryStrings[j]
															.charAt(0) + UNICODE_GAP) == '='
															&& currentResult.node.secondaryStrings[j]
																	.length() > 1) {

													} else
														strBuilder
																.append((char) (currentResult.node.secondaryStrings[j]
																		.charAt(0) + UNICODE_GAP));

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
        int wordEndIndex = fileLoader.getDict(INDIC_SCHEME1, mode).lastWordEnd(text, end);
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
