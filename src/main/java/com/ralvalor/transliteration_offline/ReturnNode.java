/*
 * One node of the LinkedList trie. next links siblings on the same level, childList holds the next
 * level, and isComplete marks the end of an inserted string.
 */
package com.ralvalor.transliteration_offline;

public class ReturnNode {

    private ReturnNode next;
    public  LinkedList childList;
    public char data;
    public boolean isComplete;

    /**
     * Leaves childList null; only the two-argument constructor creates one.
     */
    public ReturnNode(char data)
    {
        this.next = null;
        this.data = data;
        this.isComplete = false;
    }

    public ReturnNode(char data, ReturnNode next)
    {
        this.next = next;
        this.data = data;
        this.childList = new LinkedList();
        this.isComplete = false;
    }

    public char getData()
    {
        return this.data;
    }

    public void setData(char data)
    {
        this.data = data;
    }

    public ReturnNode getNext()
    {
        return this.next;
    }

    public ReturnNode setNext(ReturnNode next)
    {
        this.next = next;
        return next;
    }

}
