/*
 * Builds a character trie of rules, each key carrying up to three lists of strings, and finds the
 * longest rule matching a text at a given position. loadRules and loadRulesAvailable each read a
 * whole stream in their own record syntax, gather the three lists into arrays and pass them with
 * their counts to insert. The same arrays are refilled for every record, so only the first count
 * entries of each belong to the current key. matchLongest then walks the trie from root one
 * character at a time.
 */
package com.ralvalor.transliteration_offline;

import java.io.InputStream;

/** 
* Stores string sets as rule map in trie data structure
* **/
class TrieMap
{

	private MapNode root;
	protected TrieMap()
	{
		root = new MapNode(' ');
	}
	
	/**
	 * Here childCount is the fill index and childCapacity the array size; the array grows once
	 * they are equal. Only lists with a nonzero count are allocated on the last node, each sized
	 * to its count.
	 */
	private void insert(String key, String[] p_strings, String[] s_strings, String[] t_strings,byte p_count, byte s_count, byte t_count)
	{
		MapNode t = root;
		if(key.length() == 0)
		{
			t.isTerminal = true;
		}
		
		for(int i = 0; i < key.length();i++)
		{
			MapNode c; 
			if((c = t.getChild(key.charAt(i))) != null)
				t = c;
			else
			{
				if(t.childCapacity == 0)
				{    
					t.allocateChildren();
					t.children[t.childCount++] = new MapNode(key.charAt(i));
				}
				else if(t.childCount == t.childCapacity)
				{
					t.growChildren();
					t.children[t.childCount++] = new MapNode(key.charAt(i));
				}
				else
					t.children[t.childCount++] = new MapNode(key.charAt(i));
				
				t = t.getChild(key.charAt(i));
			}
			if(i == key.length()-1)
			{
				t.isTerminal = true;
				if(p_count != 0)
				{
					t.allocatePrimaryStrings(p_count);
					t.setPrimaryStrings(p_strings);
				}
				if(s_count != 0)
				{
					t.allocateSecondaryStrings(s_count);
					t.setSecondaryStrings(s_strings);
				}
					
				if(t_count != 0)
				{
					t.allocateTertiaryStrings(t_count);
					t.setTertiaryStrings(t_strings);
				}
					
			}
				
		}
	}
	
	protected final void loadRules(InputStream f)
	{
		String key = new String();
		String pattern;
		byte lcnt1=0, lcnt2=0, lcnt3=0;
		// Twelve slots per list; a rule with more items in one list throws, and the exception is
		// caught below.
		String[] p_strings = new String[12];
		String[] s_strings = new String[12];
		String[] t_strings = new String[12];
		int length=0;
		byte[] buffer=null;
		byte input[] = new byte[6000];
                // The whole stream is buffered first, re-copying into a combined array after each
                // 6000-byte read.
                try
                {
                        int read = f.read(input);
			while (read != -1) 
			{
				byte[] b = new byte[length + read];
				for(int i = 0; i < length; i++)
					b[i] = buffer[i];
				for(int i = 0; i < read;i++)
					b[i+length] = input[i];
				length += read;
				buffer = b;
				read = f.read(input);
			}
                        // A record is key\primary]secondary]tertiarye, items split by '^'. For
                        // example k\a^b]c]de gives key "k" with primary [a, b], secondary [c] and
                        // tertiary [d].
                        int i=0;
                        while(i < length)
                        {
                                key+=((char)buffer[i++]);
                                byte tmp;
                                while((tmp=buffer[i++]) != '\\'){key+=((char)tmp);}
                                pattern = "";

                                // tmp is one byte of look-ahead: it now holds the list's first
                                // character, and each inner loop leaves it on a separator or
                                // closing mark.
                                tmp=buffer[i++];//Store the last character read here

                                while(tmp!=']')
                                {

                                        while(tmp!='^' && tmp!=']'){ pattern+=((char)tmp); tmp=buffer[i++];}//pattern

                                        if(tmp!=']') tmp=buffer[i++];

                                        if(pattern!=null){p_strings[lcnt1++]=new String(pattern);}

                                        pattern="";
                                        if(tmp==']')break;
                                }

                               tmp=buffer[i++];//Store the last character read here

                                while(tmp!=']')
                                {
                                        while(tmp!='^' && tmp!=']'){ pattern+=((char)tmp); tmp=buffer[i++];}//pattern

                                        if(tmp!=']') tmp=buffer[i++];

                                        if(pattern!="") s_strings[lcnt2++]=new String(pattern);

                                        pattern="";
                                        if(tmp==']')break;
                                }

			   	tmp=buffer[i++];

                                while(tmp!='e')
                                {
                                        while(tmp!='^' && tmp!='e'){ pattern+=((char)tmp); tmp=buffer[i++];}//pattern
                                        if(tmp!='e') tmp=buffer[i++];

                                        if(pattern!=null)t_strings[lcnt3++]=new String(pattern);
                                        pattern="";
                                        if(tmp=='e')break;
                                }

                                // Counts are reset after insert because the same arrays receive
                                // the next record's lists.
                                this.insert(key,p_strings,s_strings,t_strings, lcnt1, lcnt2, lcnt3);

                                key="";
                                lcnt1=0;
                                lcnt3=0;
                                lcnt2=0;

                                // A record ending exactly at the buffer's end stops parsing;
                                // otherwise the byte after 'e' is skipped, and a following LF as
                                // well, which covers both LF and CR LF endings.
                                if(i==length)break;
                                //For Lines in the file with \r\n as line breaks
                                i++;

                                //comparing with 10 i.e \n
                                if(buffer[i]==10)i++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}    
	
	protected final void loadRulesAvailable(InputStream f)
	{
		String key = new String();
		String pattern;
		byte lcnt1=0, lcnt2=0, lcnt3=0;
		byte[] buffer = null;
		String[] p_strings = new String[15];
		String[] s_strings = new String[15];
		String[] t_strings = new String[15];
		try
		{
			int n = 0;
			int buffer_pos = 0;
			// The first buffer is sized by available(); if that reports 0, the first read asks for
			// zero bytes and returns 0, so nothing is parsed.
			byte[] buf = new byte[n = f.available()];
			byte temp[] = new byte[n];
			while ((n = f.read(buf, 0, buf.length)) > 0)
			{
				// The collected array grows by exactly the shortfall whenever a read would
				// overflow it.
				if(temp.length < buffer_pos + n)
				{
					int inc = buffer_pos + n - temp.length;
					byte[] t = temp;
					temp = new byte[t.length];
					System.arraycopy(t, 0, temp, 0, t.length);
					t = new byte[temp.length + inc];
					System.arraycopy(temp, 0, t, 0, temp.length);
					temp = t;
				}
				System.arraycopy(buf, 0, temp, buffer_pos, n);
				buffer_pos += n;
			}
			int length = buffer_pos;
			buffer = temp;
			// Same three-list layout as loadRules, but the key ends at '{', items are split by
			// '|', the first two lists end at '~' and the third at 'e', with up to 15 items per
			// list.
			int i=0;
			byte tmp;
			while(i < length)
			{	
					
				key += ((char)buffer[i++]);  
				while((tmp=buffer[i++]) != '{'){key+=((char)tmp);}
				pattern = "";

				tmp=buffer[i++];//Store the last character read here

				while(tmp!='~')
				{

					while(tmp!='|' && tmp!='~'){ pattern+=((char)tmp); tmp=buffer[i++];}//pattern


					if(tmp!='~') tmp=buffer[i++];

					if(pattern!=null){p_strings[lcnt1++]=new String(pattern);}

					pattern="";
					if(tmp=='~')break;

				}

				tmp=buffer[i++];//Store the last character read here

				while(tmp!='~')
				{

					while(tmp!='|' && tmp!='~'){ pattern+=((char)tmp); tmp=buffer[i++];}//pattern

					if(tmp!='~') tmp=buffer[i++];

					if(pattern!="") s_strings[lcnt2++]=new String(pattern);

					pattern="";
					if(tmp=='~')break;
	
				}

				tmp=buffer[i++];

				while(tmp!='e')
				{
					while(tmp!='|' && tmp!='e'){ pattern+=((char)tmp); tmp=buffer[i++];}//pattern
					if(tmp!='e') tmp=buffer[i++];

					if(pattern!=null)t_strings[lcnt3++]=new String(pattern);
					pattern="";
					if(tmp=='e')break;
				}
				//For Lines in the file with \r\n as line breaks
				if(i < length) tmp=buffer[i++];
				// A single LF after 'e' is consumed by the read above, and a last 'e' needs none.
				// Only CR LF needs the extra skip.
				if(tmp==13 && buffer[i]==10)i++;
				this.insert(key,p_strings,s_strings,t_strings, lcnt1, lcnt2, lcnt3);
				key="";
				lcnt1=0;
				lcnt2=0;
				lcnt3=0;
				
			}
		}
		catch(Exception e)
		{
			System.out.println("ERROR::::::::::::::::::::::::::::::::::::::::::");
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns the deepest terminal node on the path starting at pos with its match length, or null
	 * if none is found. With rules k and kh, "kha" from 0 gives the kh node with length 2, since
	 * kh has no child 'a'.
	 */
	protected final MapResult matchLongest(String s_string, int pos)
	{
		MapResult best;
		best = null;
		MapNode t = root;
		for(int i = pos; i < s_string.length();i++)
		{
			t = t.getChild(s_string.charAt(i));
			if(t != null && t.isTerminal)
			{
				best = new MapResult(t, i - pos + 1);
			}
			if(t == null)
				return best;
		}
		return best;
	}
}
