/*
 * Keeps a character trie in chains of ReturnNode. Each level is a singly linked sibling list, and
 * each node's childList holds the next level down. addDistinct inserts whole strings, reuses any
 * prefix already stored, and sets isComplete on the last node of each string. The indexed add and
 * get count head as position zero, so position 1 is head's successor.
 */
package com.ralvalor.transliteration_offline;

public class LinkedList {

    public ReturnNode head = null;

    public void add(char data)
    {
        ReturnNode newNode = new ReturnNode(data);
        ReturnNode n = head;

        while(n.getNext() != null)
        {
            n = n.getNext();
        }
        n.setNext(newNode);
    }


    /**
     * Expects a non-empty string. Example: after "ab" is stored, adding "ac" matches 'a' and
     * descends to its child 'b'. It finds no 'c' on that level, so it appends 'c' as a sibling of
     * 'b' and marks it complete. Adding "ab" again creates no nodes.
     */
    public void addDistinct(String data)
    {
        int data_index = 0;
        ReturnNode n = head;
        Boolean found = false;
        ReturnNode parent = null;
        if (head == null) //If empty linked list
        {
            data_index++;
            head = new ReturnNode(data.charAt(0), null);
            n = head.childList.head;
            found = true;
            parent = head;

        }
        else
        {
            parent = head;
            n = head;
        }

        // Descends one level for each matching character. On a miss, parent is the last sibling
        // scanned, so the new node goes at the end of that level and the loop stops.
        while(data_index < data.length()){

            while( n!= null)
            {

                if(n.data == data.charAt(data_index ))
                {
                    found = true;
                    break;
                }
                else {
                    found = false;
                    parent = n;

                }
                n = n.getNext();
            }
            if(found && n != null)
            {
                parent = n;
                n = n.childList.head;
                data_index++;
                continue;
            }
            if((!found || n != null) && n == null)
            {
                parent.setNext(new ReturnNode(data.charAt(data_index++ ), null));
                parent = parent.getNext();
            }
            break;
        }

        // No nodes exist yet for the remaining characters, so each one becomes the only child of
        // the node before it.
        while(data_index< data.length())
        {
            parent.childList.head = new ReturnNode(data.charAt(data_index++ ), null);
            parent = parent.childList.head;
        }
        if(!parent.isComplete)
            parent.isComplete = true;
    }

    /**
     * An index of 3 on head→A→B walks to B and inserts after it, so get(3) then returns the new
     * value. An index past the end appends.
     */
    public void add(char data, int index)
    {
        ReturnNode newNode = new ReturnNode(data);
        //walk to the node before index, stopping at the last node
        ReturnNode tempNode = head;
        for(int i=1; i<index; i++)
        {
            if(tempNode.getNext() == null)
                break;
            tempNode = tempNode.getNext();
        }

        newNode.setNext(tempNode.getNext());
        tempNode.setNext(newNode);
    }

    /**
     * Returns '\0' when the index is not positive or goes past the last node. The head value
     * itself is never returned.
     */
    public char get(int index){
        if(index <= 0)
            return '\0';

        int count = 1;
        ReturnNode tmpNode = head.getNext();
        if(tmpNode == null)
            return '\0';
        while (count < index){
            if(tmpNode.getNext() == null)
                return '\0';
            tmpNode = tmpNode.getNext();
            count++;
        }

        return tmpNode.getData();
    }

}
