/*
 * Wraps a LinkedList trie. count rises on every addNode call, even when the string was already
 * stored.
 */
package com.ralvalor.transliteration_offline;

public class ReturnObject {
    public LinkedList list = new LinkedList();
    public int count = 0;

    public void addNode(String data)
    {
        list.addDistinct(data);
        count++;
    }
}
