package com.ralvalor.transliteration_offline;

import android.content.Context;
import java.util.HashMap;

class TransLitration {
	
	Context context;
	
	private FileLoader fileLoader;
	
	private EnglishTrie englishTrie;
	private TrieMap primaryMap;
	private TrieMap altTrieMap;
	private DicTrie dicTrie,dicTrie2;
	private int lastStart =0;
	private TrieException trieException = new TrieException();
	private byte mode = -1;
	private char baseChar = '\u0900';
	private int resultCount = 0;
	private int extraCount = 0;
	private Result lastResult = new Result("",0,false);
	private static byte defaultScriptId = 1;
	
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
		String test = new String();
		int index = 0;
		DataCache_off dataCache=DataCache_off.getInstance(context);
		for(int i=0; i<resultCount; i++) {
			stringArray[i]="";
		}
		
		String getData[] = null;
		if(dataCache!=null)
		   getData = dataCache.get(inputString, script, mode, catid);
		if(getData!=null)
		{
			if (!resultSet.containsValue(getData[0])) {
				resultSet.put(index++, getData[0]);
				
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
				test = new StringBuilder(String.valueOf(test)).append(inputString.charAt(i++)).toString();
			}
		
		
			if (test.length() != 0)
			{
				
				if(test.length()==1)
				{
					int charToAdd=0;
					
					// row of the single-letter table for the current script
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
				
					// The lower-cased letter minus 97 gives the column, so 'a' maps to 0 and 'z'
					// to 25.
					String toAdd = new String(this.charMappingTable[charToAdd][test.toLowerCase().charAt(0) - 97]);
					
					if (!resultSet.containsValue(toAdd))
					{
						resultSet.put(index++,toAdd);
					}
				}
				
				if (index < resultCount)
				{
					String getRoman = romanize(test);
					if(getRoman !=null && !resultSet.containsValue(getRoman))
					{
						resultSet.put(index++, getRoman);
					}
					if(index < resultCount)
					{
						String getPair = lookupException(test.toLowerCase());
						if(getPair!=null)
						{	
							String romanPair = convertFont(getPair,test);
							
							if (!resultSet.containsValue(romanPair))
							{
								resultSet.put(index++, romanPair);
							}
						}
					}
				
					if(index < resultCount)
					{	
						FileLoader f = fileLoader;
						trieException= f.getExceptions(1,this.mode);
						
						String getData4 = null;
						if(trieException != null)
							getData4 = trieException.lookup(test.toLowerCase());
						
						if(getData4!=null)
						{	
							String romanPair = convertFont(getData4,test);
							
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
						String results[] = transliterate(test, resultCount - index);
						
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
						String results[] = matchCandidates(test, resultCount - index);
						for (int i1 = 0; i1 < this.resultCount && index < resultCount; i1++)
						{
							results[i1] = convertFont(results[i1],test);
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
					new Thread(new TransLitration$1(this, test, script, script, catid, mode)).start();
				}	
				
				if (index < resultCount)
				{
					String istr = inputString;
					this.lastStart = 0;
					
					// strip an English inflection suffix; lastStart records which one
					if (istr.length() >= 5 && istr.substring(istr.length() - 3,istr.length()).equalsIgnoreCase("ies"))
					{
							istr = istr.substring(0, istr.length() - 3);
							istr = new StringBuilder(String.valueOf(istr)).append("y").toString();
							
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
						if (istr.charAt(istr.length()-2) == 'i') {
							istr=istr.substring(0, istr.length()-2);
							istr=new StringBuilder(String.valueOf(istr)).append("y").toString();
							this.lastStart=8;
						} else if (istr.charAt(istr.length()-2)==istr.charAt(istr.length()-3)) {
							istr=istr.substring(0, istr.length()-3);
							this.lastStart=8;
						} else {
							// "baked" becomes "bake".
							istr=istr.substring(0, istr.length()-1);
							this.lastStart=8;
						}
					}
				
					
					String getData2 = lookupException(istr.toLowerCase()); 
					
					// re-append the stripped suffix in the internal encoding
					if(getData2!=null){
						if(this.lastStart==8){
							if(getData2.charAt(getData2.length()-1)=='!' || getData2.charAt(getData2.length()-1)=='&')
								getData2+='G';
							else if(getData2.charAt(getData2.length()-1)>20 && (getData2.charAt(getData2.length()-1)<58 || getData2.charAt(getData2.length()-1)>87))
								getData2+='M';
							getData2+='!';
						}
						if(this.lastStart==7){
							if(getData2.charAt(getData2.length()-1)=='2')
								getData2+='M';
							getData2+='2';
							getData2+='@';
						}
						if(this.lastStart==6){
							getData2+='@';
						}
						if(this.lastStart==5){
							if(getData2.charAt(getData2.length()-1)>20 && (getData2.charAt(getData2.length()-1)<58 || getData2.charAt(getData2.length()-1)>87)){
								// 56 is '8', so a stem already ending in '8' gets 'G' before the
								// added '8'.
								if(getData2.charAt(getData2.length()-1)==56){
									getData2+='G';
								}else{
									getData2+='M';
								}
							}
							getData2+='8';
						}
						if(this.lastStart==4){
							getData2+='G';
							getData2+='8';
						}
						if(this.lastStart==3){
							getData2+='8';
						}
						if(this.lastStart==2){
							getData2+='8';
						}
						getData2 = convertFont(getData2,istr);
					
						if (!(resultSet.containsValue(getData2)))
						{
							resultSet.put(index++, getData2);
						}
					}
					
					String getData3[] = matchCandidates(istr, resultCount - index);
					for (int i1 = 0; i1 < this.resultCount && index < resultCount; i1++)
					{
							// This must stay identical to the suffix re-encoding applied to
							// getData2 above.
							if(this.lastStart==8){
							if(getData3[i1].charAt(getData3[i1].length()-1)=='!' || getData3[i1].charAt(getData3[i1].length()-1)=='&')
								getData3[i1]+='G';
							else if(getData3[i1].charAt(getData3[i1].length()-1)>20 && (getData3[i1].charAt(getData3[i1].length()-1)<58 || getData3[i1].charAt(getData3[i1].length()-1)>87))
								getData3[i1]+='M';
							getData3[i1]+='!';
						}
						if(this.lastStart==7){
							if(getData3[i1].charAt(getData3[i1].length()-1)=='2')
								getData3[i1]+='M';
							getData3[i1]+='2';
							getData3[i1]+='@';
						}
						if(this.lastStart==6){
							getData3[i1]+='@';
						}
						if(this.lastStart==5){
							if(getData3[i1].charAt(getData3[i1].length()-1)>20 && (getData3[i1].charAt(getData3[i1].length()-1)<58 || getData3[i1].charAt(getData3[i1].length()-1)>87)){
								if(getData3[i1].charAt(getData3[i1].length()-1)==56){
								getData3[i1]+='G';
							}else{
								getData3[i1]+='M';
							}
							}
							
							getData3[i1]+='8';
						}
						if(this.lastStart==4){
						getData3[i1]+='G';
								getData3[i1]+='8';
						}
						if(this.lastStart==3){
							getData3[i1]+='8';
						}
						if(this.lastStart==2){
							getData3[i1]+='8';
						}
							getData3[i1] = convertFont(getData3[i1],istr);
						if (!(resultSet.containsValue(getData3[i1])))
						{
							resultSet.put(index++, getData3[i1]);
						}
					}
				}
				
				if (index < resultCount)
				{
					int extraCounto = resultCount - index;
					String results[]=null;
					FileLoader f = fileLoader;
					TrieMap extraMap = f.getMap(2,this.mode);
					
					if(extraMap !=null) 
						results = searchTransliterations(extraMap,inputString, extraCounto, 0);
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
				rem = new StringBuilder(String.valueOf(rem)).append(inputString.charAt(i++)).toString();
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
			test = "";
		}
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
				tmp = new StringBuilder(String.valueOf(tmp)).append((char)(baseChar + '\u002c')).toString();
			}
			else
			{
				tmp = new StringBuilder(String.valueOf(tmp)).append((char)(baseChar + results.charAt(j))).toString();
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
				tmp = new StringBuilder(String.valueOf(tmp)).append((char)(baseChar + '\u002c')).toString();
			}
			else
			{
				tmp = new StringBuilder(String.valueOf(tmp)).append((char)(baseChar + results.charAt(j))).toString();
			}
		}
		if (f)
		{
			// & 127 gives the offset inside a 128-code block, such as the one starting at U+0900.
			// The appended 'M' has offset 77, which lies outside the ranges, so the second check
			// cannot add it twice.
			if ((tmp.charAt(tmp.length() - 1) & 127) >= 21 && (tmp.charAt(tmp.length() - 1) & 127) <= 57 || (tmp.charAt(tmp.length() -  1) & 127) >= 88 && (tmp.charAt(tmp.length() - 1) & 127) <= 95 || (tmp.charAt(tmp.length() - 1) & 127) == 60)
			{
				tmp = new StringBuilder(String.valueOf(tmp)).append((char)(baseChar + 'M')).toString();
			}
		}
		// This applies to scripts 3 to 6 whenever the input does not end in 'a'.
		if (input.length() > 0 && input.charAt(input.length() - 1) != 'a' && tmp.length() > 0)
		{
			if ((this.mode == 4 || this.mode == 3 || this.mode == 6 || this.mode == 5) && ((tmp.charAt(tmp.length() - 1) & 127) >= 21 && (tmp.charAt(tmp.length() - 1) & 127) <= 57 || (tmp.charAt(tmp.length() - 1) &  127) >= 88 && (tmp.charAt(tmp.length() - 1) & 127) <= 95 || (tmp.charAt(tmp.length() - 1) & 127) == 60))
			{
				tmp = new StringBuilder(String.valueOf(tmp)).append((char)(baseChar + 'M')).toString();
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
							newStr = new StringBuilder(String.valueOf(newStr)).append('\u0a71').toString();
							newStr = new StringBuilder(String.valueOf(newStr)).append(tmp.charAt(j)).toString();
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
									newStr = new StringBuilder(String.valueOf(newStr)).append(tmp.charAt(j)).toString();
									newStr = new StringBuilder(String.valueOf(newStr)).append('\u0a3f').toString();
									newStr = new StringBuilder(String.valueOf(newStr)).append((char)(tmp.charAt(j + 3) -  56)).toString();
									j += 3;
									continue;
								}
								else
								{
									newStr = new StringBuilder(String.valueOf(newStr)).append(tmp.charAt(j)).toString();
									newStr = new StringBuilder(String.valueOf(newStr)).append('\u0a3f').toString();
									newStr = new StringBuilder(String.valueOf(newStr)).append('\u0a06').toString();
									j += 2;
									continue;
								}
							}
							else
							{
								newStr = new StringBuilder(String.valueOf(newStr)).append(tmp.charAt(j)).toString();
								newStr = new StringBuilder(String.valueOf(newStr)).append(tmp.charAt(j + 2)).toString();
								j += 2;
								continue;
							}
						}
					}
					else
					{
						newStr = new StringBuilder(String.valueOf(newStr)).append(tmp.charAt(j)).toString();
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
}
