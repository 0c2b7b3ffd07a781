/*
 * Wraps a TransLitration engine and turns its results into char and String arrays for script and
 * English lookups. The engine is held in a static field, so each construction replaces it for
 * every instance. A RevTransUtil singleton converts Indic characters. getTransliteratedWords is
 * the core path. Input made only of Latin letters goes through getFreeTyping and returns every
 * candidate. Mixed input is split into runs that are converted separately and joined into one row.
 * getTransWords and getTransList build on that path, and most other methods forward straight to
 * the engine.
 */
package com.ralvalor.transliteration_offline;

import android.content.Context;

import com.ralvalor.common.Utility;

class RTrans {
	// Variables
	public final static	int Total_Languages 					= 11;  //Total Scripts to be used
	/**
	 * Static, so all instances share it and each constructor call replaces it.
	 */
	private static		TransLitration 			transliterator 	= null;
	private				RevTransUtil 			util 			= null;
	private				Context 				context 		= null;
	
	protected RTrans(Context context)
	{
		transliterator = new TransLitration(context);
		util = RevTransUtil.getInstance();
		this.context = context;
		new Utility(context);
	}
	public void loadEngInEng() {
		transliterator.loadEnglishTrie();
	}

	protected void loadDict(int scriptNo)
	{
		if(scriptNo <= 0 && scriptNo > Total_Languages)
			return;
		transliterator.setScript(scriptNo);
	}
	
	protected String[] lookAhead(String[] list, int flag) {
		return transliterator.lookupAll(list, flag);
	}
	protected String[] lookAhead(String word, int flag) {
		return transliterator.lookupAscii(word, flag);
	}

	protected char[][] getTransliteratedWords(String input,int scriptNo,int mode, int mc_suggestion)
	{
		if(scriptNo <= 0 && scriptNo > Total_Languages)
			return null;
		
		return getTransliteratedWords(input, scriptNo, 2, mode,mc_suggestion);
	}
	
	/**
	 * For a null array, returns a fresh array of the given size. Otherwise returns a new array of
	 * length plus size that holds the first length characters. Example: length 10 and size 12 give
	 * 22 slots with 10 filled.
	 */
	private static char[] growCharArray(char[] oldCharArray, int length, int size) 
	{
		if(oldCharArray == null)
		{
			oldCharArray = new char[size];
			return oldCharArray;
		}
		
		char oldCharCopy[];
		char newCharCopy[];
		
		oldCharCopy = new char[length];
		System.arraycopy(oldCharArray, 0,oldCharCopy,0,length);
		newCharCopy = new char[length + size];
		System.arraycopy(oldCharCopy, 0, newCharCopy, 0, length);
		return newCharCopy;
	}
	
	protected char[][] getTransliteratedWords(String input,int scriptNo,int mcValue, int mode, int mc_suggestion) 
	{
		String inp = input;
		int inLength = inp.length();
		// Input made only of ASCII letters, including the empty string, takes the candidate
		// branch. Any other character selects the run-splitting branch.
		boolean engInput = true;
		
		for(int i=0;i<inp.length();i++)
		{
			if(((inp.charAt(i)>='a') && (inp.charAt(i)<='z')) || ((inp.charAt(i)>='A') && (inp.charAt(i)<='Z')) )
				continue;
			engInput = false;
			break;
		}
		
		if(!engInput)
		{
			// latinBuffer and charBuffer hold at most inLength characters plus a zero terminator.
			// prevCharBuffer starts at four times the input length and grows when a converted run
			// would not fit.
			byte[] latinBuffer=new byte[2*inLength];
			char[] charBuffer=new char[2 * inLength];
			char[] prevCharBuffer = new char[4 * inLength];
			int prevLength = 4*inLength;
			char[] buffer=null;
			int latinIndex=0;
			int charIndex=0;
			int tempIndex=0;
			char[][] bilingualChar=null;
			char[][] latinChar=null;
			char latinStore[] = null;
			// Each Latin letter flushes a pending Indic run, and each character from U+0900 to
			// U+0D7F flushes a pending Latin run, so at most one run is pending at a time. Any
			// other character flushes the pending run and is then copied through unchanged.
			// Example: for "ab,", "ab" goes to getFreeTyping, its first candidate is copied, and
			// then ',' is appended.
			for(int i=0;i<input.length();i++)
			{
				if(((input.charAt(i)>='a') && (input.charAt(i)<='z')) || ((input.charAt(i)>='A') && (input.charAt(i)<='Z')))
				{
					// Masking with 127 keeps the seven-bit value, which leaves ASCII letters
					// unchanged.
					latinBuffer[latinIndex++]=(byte)(input.charAt(i)&127);
					if(charIndex>0)
					{
						charBuffer[charIndex]=0;//'\0';
						buffer= util.convertIndicChars(charBuffer,scriptNo,charIndex);
						
						// The new capacity is the characters written so far plus the current
						// capacity. When nothing has been written, a tempIndex of 0 is replaced by
						// the current capacity.
						if((prevLength) < (tempIndex+buffer.length))
						{
							prevCharBuffer = growCharArray(prevCharBuffer,((tempIndex == 0)?prevLength:tempIndex),prevLength);
							prevLength = prevCharBuffer.length;
						}
						
						for(int k=0;k<buffer.length;k++)
							prevCharBuffer[tempIndex++]=buffer[k];
						charIndex=0;
					}
				}
				else if((input.charAt(i)>='\u0900') && (input.charAt(i)<='\u0d7f'))
				{
					charBuffer[charIndex++]=input.charAt(i);
					if(latinIndex>0)
					{
						latinBuffer[latinIndex] = 0;//'\0';
						// The byte overload reads only up to the zero written just above. Only the
						// first candidate row is copied.
						bilingualChar = getFreeTyping(latinBuffer, mcValue, scriptNo, mode, mc_suggestion);
						buffer = bilingualChar[0];

						if((prevLength) < (tempIndex+buffer.length))
						{
							prevCharBuffer = growCharArray(prevCharBuffer,((tempIndex == 0)?prevLength:tempIndex),prevLength);
							prevLength = prevCharBuffer.length;
						}
						for(int k=0;k<buffer.length;k++)
							prevCharBuffer[tempIndex++]=buffer[k];
						latinIndex=0;
					}
				}
				else
				{
					if(latinIndex>0)
					{
						latinBuffer[latinIndex] = 0;//'\0';
						bilingualChar = getFreeTyping(latinBuffer, mcValue, scriptNo, mode, mc_suggestion);
						buffer = bilingualChar[0];
						
						if((prevLength) < (tempIndex+buffer.length))
						{
							prevCharBuffer = growCharArray(prevCharBuffer,((tempIndex == 0)?prevLength:tempIndex),prevLength);
							prevLength = prevCharBuffer.length;
						}
						
						for(int k=0;k<buffer.length;k++)
							prevCharBuffer[tempIndex++]=buffer[k];
						latinIndex=0;
					}
					if(charIndex>0)
					{
						charBuffer[charIndex]=0;//'\0';
						buffer= util.convertIndicChars(charBuffer,scriptNo,charIndex);
						
						if((prevLength) < (tempIndex+buffer.length))
						{
							prevCharBuffer = growCharArray(prevCharBuffer,((tempIndex == 0)?prevLength:tempIndex),prevLength);
							prevLength = prevCharBuffer.length;
						}
						
						for(int k=0;k<buffer.length;k++)
							prevCharBuffer[tempIndex++]=buffer[k];
						charIndex=0;
					}
					prevCharBuffer[tempIndex++]=input.charAt(i);
				}
			}
			// Flushes the run still pending when the input ends.
			if(latinIndex>0)
			{
				latinBuffer[latinIndex] = 0;//'\0';
				bilingualChar = getFreeTyping(latinBuffer, mcValue, scriptNo, mode, mc_suggestion);
				buffer = bilingualChar[0];
				
				if((prevLength) < (tempIndex+buffer.length))
				{
					prevCharBuffer = growCharArray(prevCharBuffer,((tempIndex == 0)?prevLength:tempIndex),prevLength);
					prevLength = prevCharBuffer.length;
				}
				
				for(int k=0;k<buffer.length;k++)
					prevCharBuffer[tempIndex++]=buffer[k];
			}
			if(charIndex>0)
			{
				charBuffer[charIndex]=0;//'\0';
				buffer= util.convertIndicChars(charBuffer,scriptNo,charIndex);
				
				if((prevLength) < (tempIndex+buffer.length))
				{
					prevCharBuffer = growCharArray(prevCharBuffer,((tempIndex == 0)?prevLength:tempIndex),prevLength);
					prevLength = prevCharBuffer.length;
				}
				
				for(int k=0;k<buffer.length;k++)
					prevCharBuffer[tempIndex++]=buffer[k];
			}
			// Keeps only the tempIndex characters actually written and returns them as the only
			// row.
			latinStore = new char[tempIndex];
			
			for(int i=0;i<tempIndex;i++)
			{
				latinStore[i] = prevCharBuffer[i];
			}
			latinChar = new char[1][];
			latinChar[0] = latinStore;
			return latinChar;
		}
		else
		{
			char input2[][]=null;
			
			try{
				
				// Each result row is one candidate. Copying stops at the first null candidate, and
				// the rows after it stay null.
				String word[] = getFreeTyping( inp,mcValue,scriptNo,mode, mc_suggestion);
				
				if(word!=null)
				{
					input2 = new char[word.length][];
					for(int i=0;i<word.length;i++)
					{
						if(word[i]!= null)
						{
							input2[i]=word[i].toCharArray();
						}
						else
						{
							break;
						}
					}
				}
				
				return input2;
			}
			catch(Exception e)
			{
				// Any exception is printed and the method returns null.
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Converts each non-empty entry and keeps its first result, or keeps the entry itself when
	 * conversion yields null. Null and empty entries are copied unchanged. A script number outside
	 * 0 to 10 returns the same array.
	 */
	protected String[] getTransList(String[] list, int scriptNo)
	{
		String charChar;
		String[] buffer;
		char[][] charac;
		
		if(scriptNo >= 0 && scriptNo < Total_Languages)
		{
			buffer = new String[list.length];
			
			for(int i=0;i<list.length;i++)
			{			
				if(list[i]!=null && list[i].length()!=0)
				{
					// This call binds to the (input, scriptNo, mode, mc_suggestion) overload, so
					// mode is 2, mc_suggestion is 0 and mcValue is 2.
					charac=getTransliteratedWords(list[i],scriptNo,2, 0);
					if(charac != null)
						charChar=new String(charac[0]);
					else
						charChar = list[i];
				}
				else
					charChar = list[i];
				buffer[i]=charChar;
			}
			
			return buffer;
		}
		
		return list;
	}
	
	/**
	 * Reduces each character to its low seven bits before the lookup.
	 */
	protected String[] getSuggestion(String input, int flag, int back, int mode)  
	{
		String charChar="";
		for(int i=0;i<input.length();i++)
		{
			charChar+=(char)(input.charAt(i)&127);
		}
		return transliterator.lookupCandidates(charChar,flag,back, mode);
	}

	/**
	 * Drops null and empty rows and packs the rest to the front. Rows {"x", null, "y"} give {"x",
	 * "y"}. A shorter array is returned only when some row was dropped.
	 */
	protected String[] getTransWords(String input,int scriptNo,int mode, int mc_suggestion)
	{
		String buffer[] = null;
		char transliteratedWords[][] = getTransliteratedWords(input,scriptNo,2,mode,mc_suggestion);
		
		// A null result is passed through as null, as in the form below.
		if(transliteratedWords == null)
			return null;
		buffer = new String[transliteratedWords.length];
		int index = 0;
		if(transliteratedWords!=null)
		{
			for(int i=0;i<transliteratedWords.length;i++)
			{
				if(transliteratedWords[i]!=null && transliteratedWords[i].length>0)
					buffer[index++] = new String(transliteratedWords[i]);
			}
		}
		if(index < transliteratedWords.length)
		{
			String trimmed[] = new String[index];
			for(int i=0;i<index;i++)
				trimmed[i] = buffer[i];
			return trimmed;
		}
		return buffer;
	}

	/**
	 * Same as the overload above, except that it uses the caller's mcValue in place of 2.
	 */
	protected String[] getTransWords(String input,int scriptNo,int mode, int mc_suggestion,int mcValue)
	{
		String buffer[] = null;
		char transliteratedWords[][] = getTransliteratedWords(input,scriptNo,mcValue,mode,mc_suggestion);
		
		if(transliteratedWords == null)
			return null;
		
		buffer = new String[transliteratedWords.length];
		int index = 0;
		if(transliteratedWords!=null)
		{
			for(int i=0;i<transliteratedWords.length;i++)
			{
				if(transliteratedWords[i]!=null && transliteratedWords[i].length>0)
					buffer[index++] = new String(transliteratedWords[i]);
			}
		}
		if(index < transliteratedWords.length)
		{
			String trimmed[] = new String[index];
			for(int i=0;i<index;i++)
				trimmed[i] = buffer[i];
			return trimmed;
		}
		return buffer;
	}
	
	public String[] predict(String input, int languageID, int noOfPredicton) {
		return transliterator.transliterateTopK(input, languageID, noOfPredicton);
		
	}
	
	protected boolean isPresent_Eng(String input)
	{
		return transliterator.isEnglishWord(input);
	}
	
	protected DicNode searchofNode(String input)
	{
		return transliterator.lookupNode(input);
	}
	
	protected boolean isPresent(DicNode node,String input,String prAutoc,int script)
	{
		return transliterator.matchNode(node,input,prAutoc, script);
	}
	
	protected String getAutocorrect(DicNode node,String input,String prAutoc,int script)
	{
		return transliterator.transliterateNode(node,input,prAutoc,script);
	}
	
	/**
	 * Saves the DataCache_off instance obtained for the stored context.
	 */
	protected void upadateCache()
	{
		
		DataCache_off dc = DataCache_off.getInstance(context);
		dc.save(context);
	}
	
	protected char[] getAutocorrectEnglish(String input)
	{
		return transliterator.toEnglishChars(input);
	}
	protected String[] lookAheadEng(String word, int flag)
	{
		return transliterator.englishLookup(word, flag);
	}

	/**
	 * Reads bytes up to the first zero, which must be present, and decodes them with the platform
	 * default charset for the String overload. Candidates are copied into char rows until the
	 * first null.
	 */
	protected char[][] getFreeTyping(byte input[],int mcValue,int scriptNo, int mode, int mc_suggestion)
	{
		
		String word[];
		if(input == null)
		{
			return null;
		}
		int i=0;
		for(i=0;input[i]!=0;i++);
		// Arguments bind by position, so mcValue reaches the engine as languageID, scriptNo as
		// mode, and mode as option.
		word=getFreeTyping(new String(input,0,i),mcValue,scriptNo, mode, mc_suggestion);
		char[][] input2 = null;
		
		if(word!=null)
		{
			
			input2 = new char[word.length][];
			for(int k=0;k<word.length;k++)
			{
				if(word[k]!= null)
				{
					input2[k]=word[k].toCharArray();
				}
				else
				{
					break;
				}
			}
			
		}
		return input2;
	}
	
	protected String[] getFreeTyping(String input, int languageID, int mode, int option, int suggestion_flag)
	{
		return transliterator.transliterate(input, languageID, mode, option, suggestion_flag);
	}
}
