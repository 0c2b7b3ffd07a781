/*
 * Public entry point that exposes the protected RTrans operations outside the package, mostly by
 * forwarding each call unchanged. Constructing one replaces the engine that RTrans keeps in a
 * static field, so every instance uses the most recently created engine.
 */
package com.ralvalor.transliteration_offline;

import android.content.Context;

public class RevTransliteration_offline extends RTrans {
	
	public RevTransliteration_offline(Context context)
	{
		super(context);
	}
	public static String HIT;
	
	
	/**
	 * Fixes mcValue at 2, the same as RTrans's four-argument form.
	 */
	public char[][] getTransliteratedWords(String input,int scriptNo,int mode, int mc_suggestion)
	{
		return super.getTransliteratedWords(input, scriptNo, 2, mode,mc_suggestion);
	}
	
	/**
	 * isFont is passed on in the mcValue position.
	 */
	public char[][] getTransliteratedWords(String input,int scriptNo,int isFont,int mode, int mc_suggestion) 
	{
		return super.getTransliteratedWords(input,scriptNo,isFont,mode,mc_suggestion);
	}
	
	public String[] getSuggestion(String input, int flag, int back, int mode)
	{
		return super.getSuggestion(input,flag,back, mode);
	}
	
	/**
	 * Null and empty candidates are removed from the result.
	 */
	public String[] getTransWords(String input,int scriptNo, int mode, int mc_suggestion)
	{
		return super.getTransWords(input,scriptNo, mode,mc_suggestion);
	}	
	
	/**
	 * Passes 0 as mc_suggestion and back as mcValue, so the value of back sets the mcValue used
	 * for transliteration.
	 */
	public String[] getSuggestedText(String input,int scriptNo, int mode, int back)
	{
		return super.getTransWords(input,scriptNo, mode, 0,back);
	}
	
	public String[] getTransWords(String input,int scriptNo,int mode,int mc_suggestion, int mcValue)
	{
		return super.getTransWords(input,scriptNo,mode,mc_suggestion,mcValue);
	}
	
	//------------------------------------Update cache--------------------------------------//
	
	//Update cache method
	public void saveCache()
	{
		// Writes the DataCache_off singleton for this instance's context.
		super.upadateCache();
	}

	//-------------------------------------------------------------------------------------//
	// Look Ahead scripts

	public String[] lookAhead(String input [],int langSelected)
	{
		return	super.lookAhead(input, langSelected);	
	}
	
	public String[] lookAhead(String input, int langSelected)
	{
		return	super.lookAhead(input, langSelected);	
	}

	// Look Ahead scripts END
	//-------------------------------------------------------------------------------------//
	

	public void loadDict(int scriptNo)
	{
		super.loadDict(scriptNo);
	}

	public boolean isPresent_Eng(String input)
	{
		return super.isPresent_Eng(input);
	}

	public DicNode searchofNode(String input)
	{
		return super.searchofNode(input);
	}

	public boolean isPresent(DicNode node, String input, String prAutoc, int script)
	{
		return super.isPresent(node, input,prAutoc,script);
	}

	public String getAutocorrect(DicNode node, String input, String prAutoc, int script)
	{
		return super.getAutocorrect(node, input, prAutoc, script);
	}

	//-------------------------------------------------------------------------------------//
	
	
	public char[] getAutocorrectEnglish(String input)
	{
		return super.getAutocorrectEnglish(input);
	}
	public String[] lookAheadEng(String input, int langSelected)
	{
		return	super.lookAheadEng(input, langSelected);	
	}
	
	
}
