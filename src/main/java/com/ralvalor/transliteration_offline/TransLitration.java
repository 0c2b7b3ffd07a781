package com.ralvalor.transliteration_offline;

import android.content.Context;

/**
 * Holds the current script and the dictionary, map and English tries used for lookups. mode starts
 * at -1, so nothing is loaded for a script until setScript runs.
 */
class TransLitration
{
	private Result result = new Result("", 0, false);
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
		dicTrie2=fileLoader.getDict(2, mode);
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
	
}
