/*
 * Holds key-to-value string pairs in a character trie read from a byte stream, then answers exact
 * lookups and prefix completions. load buffers the whole stream, splits it into records and passes
 * each to insert, which adds one node per character and stores the value on the key's last node.
 * lookup, complete and collectWords all walk down from the same root, and complete calls
 * collectWords to extend children that carry no value.
 */
package com.ralvalor.transliteration_offline;

import java.io.InputStream;

/** 
 * Stores string sets in trie data structure
 * **/
class TrieException
{
	private ExceptionNode root;
	protected TrieException()
	{
		this.root = new ExceptionNode(' ');
	}
	/**
	 * A duplicate key reaches the same last node, so the later value replaces the earlier one.
	 * Here childCapacity serves as the count of filled slots and the next free index, and the
	 * array grows when it equals childCount.
	 */
	private void insert(String key,String value)
	{
		ExceptionNode t = root;
		if(key.length() == 0)
			t.terminal = true;
		for(int i = 0; i < key.length();i++)
		{
			ExceptionNode c;
			if((c = t.getChild(key.charAt(i))) != null)
				t = c;
			else
			{
				if(t.childCount == 0)
				{	
					t.initChildren();
					t.children[t.childCapacity++] = new ExceptionNode(key.charAt(i));
				}
				else if(t.childCapacity == t.childCount)
				{
					t.growChildren();
					t.children[t.childCapacity++] = new ExceptionNode(key.charAt(i));
				}
				else
					t.children[t.childCapacity++] = new ExceptionNode(key.charAt(i));
				
				t = t.getChild(key.charAt(i));
			}
			// Only the last character's node is marked, so nodes passed on the way, including a
			// shorter key stored earlier, keep their state.
			if(i == key.length()-1)
			{
				t.terminal = true;
				t.value = new String(value);
			}
					
		}
	}
	protected final void load(InputStream f)
	{
		if(f!=null)
		{
			String str1 = new String();
			String str2;
			int length=0;
			byte[] buffer=null;
			// Each 6000-byte read is appended by copying the whole buffer so far into a new array
			// of the combined length.
			byte input[] = new byte[6000];
			
		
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
				// A record is key{value followed by 'e' and a line break; each byte is cast to one
				// char with no charset decoding.
				int i=0;
				while(i < length)
				{
					// The key's first byte is taken before the '{' search, so it is never treated
					// as the terminator.
					i++;				
					str1+=((char)buffer[i-1]);
					byte tmp;
					// key runs up to '{'
					while((tmp=buffer[i++]) != '{'){str1+=((char)tmp);}
					str2 = "";
					if(str1.equals("entertainment"))
					{
						str2 = "";
					}
					// value runs up to 'e'
					while((tmp=buffer[i++]) != 'e')
					{
						str2+=((char)tmp);
					}
					//For Lines in the file with \r\n as line breaks
					tmp=buffer[i++];
					if(tmp==13 && buffer[i]==10)
						i++;
					
						this.insert(str1,str2);
						str1="";
				}
				
			}
			catch(Exception e)
			{
				// Records inserted before the failure stay in the trie.
				e.printStackTrace();
			}
		}
	}   
	
	/**
	 * Returns null both when the path breaks off and when it ends on a node that only prefixes
	 * longer keys. An empty string yields the root's value.
	 */
	protected final String lookup(String str)
	{
		ExceptionNode t = root;
		for(int i = 0; i < str.length();i++)
		{
			ExceptionNode c;
			if((c=t.getChild(str.charAt(i))) != null)
				t = c;
			else
				return null;
		}
		return t.value;	
	}
	
	/**
	 * Returns exactly limit slots with unused ones null, or null if the prefix is absent or has no
	 * children. For prefix "ab" with child c (valued), child d (valueless, collecting ["abdx"])
	 * and limit 3, the result is ["abc", "abdx", null].
	 */
	public final String[] complete(String str,int limit)
	{
		ExceptionNode t = root;
		for(int i = 0; i < str.length();i++)
		{
			ExceptionNode c;
			if((c=t.getChild(str.charAt(i))) != null)
				t = c;
			else
				return null;
		}
		if(t == null || t.children == null)
			return null;
		else
		{
			String[] b = new String[t.childCapacity];
			String[][] c = new String[t.childCapacity][];
			for(int i = 0; i < t.childCapacity;i++)
				b[i] = str;
			String res[] = new String[limit];
			int cnt1 = 0;
			for(int i = 0; i < t.childCapacity && cnt1 < limit; i++)
				if(t.children[i].value != null)
				{
					res[cnt1++] = str +t.children[i].letter;
				}
				// k keeps the count of direct completions so the copy pass can restart there after
				// the counting pass advanced cnt1.
				int k = cnt1;
			for(int i = 0; i < t.childCapacity && cnt1 < limit; i++)
				if(t.children[i].value == null)
				{
					b[i] += t.children[i].letter;
					c[i] = collectWords(b[i]);
					if(c[i]!=null)
						cnt1 += c[i].length;
				}
				
				cnt1 = k;
				for(int i = 0; i < t.childCapacity && cnt1 < limit; i++)
				{			
 					if(t.children[i].value == null && c[i]!=null)
 					{
 						for(int j = 0; j < c[i].length && cnt1 < limit; j++)
 							res[cnt1++] = c[i][j]; 
 					}
				}
				
				return res;
		}
		
	}
	
	/**
	 * Colons are skipped while walking but kept in the returned strings. At most the first 10
	 * children are extended, each by following first children down to the nearest node with a
	 * value.
	 */
	private String[] collectWords(String str)
	{
		ExceptionNode t = root;
		for(int i = 0; i < str.length();i++)
		{
			if(str.charAt(i) != ':')
			{
				ExceptionNode c;
				if((c=t.getChild(str.charAt(i))) != null)
					t = c;
				else
					return null;
			}
		}
		if(t == null || t.children == null)
			return null;
		else
		{
			int max;
			if(t.childCapacity > 10) max = 10; else max = t.childCapacity;
			String[] b = new String[max];
			for(int i = 0; i < max;i++)
				b[i] = str;
			for(int j = 0; j < max; j++)
			{
				ExceptionNode temp = t.children[j];
				b[j] += t.children[j].letter;
				// follow the first child until a node with a value is reached
				while(temp.value == null)
				{
					b[j] += temp.children[0].letter;
					temp = temp.children[0];
					if(temp.value != null)
						break;
				}
			}
			return b;
		}
		
	}
	
}
