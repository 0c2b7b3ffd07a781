package com.ralvalor.transliteration_offline;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

class DicTrie {

    protected DicNode root;
    private byte[] buffer;

    protected DicTrie() {
        buffer = new byte[10000];
        root = new DicNode(' ');
    }


    protected static DicNode findNode(String key, DicNode rt) {
        DicNode tmp = rt;
        if (rt == null)
            return (null);
        for (int i = 0; i < key.length(); i++) {
            if (tmp.IsPresent(key.charAt(i)) != null) {
                tmp = tmp.IsPresent(key.charAt(i));
            } else {
                return (null);
            }
        }
        return (tmp);
    }

    private static byte[] resize(byte[] array, int extra) {
        if (array == null) {
            return new byte[extra];
        }
        int length = array.length;
        byte[] grown = new byte[length + extra];
        System.arraycopy(array, 0, grown, 0, length);
        return grown;
    }

    protected final boolean loadTrie(DicNode rt, InputStream inputStream) {

        byte[] temp;
        int len;

        try {
            int size = inputStream.available();
            temp = new byte[size];
            int offset = 0;

            while ((len = inputStream.read(temp, 0, size)) > 0) {
                if (buffer.length < offset + len) {
                    buffer = resize(buffer, offset + len - buffer.length);
                }

                System.arraycopy(temp, 0, buffer, offset, len);
                offset += len;
            }

            DicNode t;
            DicNode x;
            char ch = ' ';
            t = rt;
            int bytePointer = 0;

            // Each entry is a child-count byte followed by a letter byte; a 0 or -1 byte
            // climbs back to the nearest ancestor that still has room for children.
            int bufferLen = buffer.length;
            while (bytePointer < bufferLen) {
                byte tempByte;
                if ((tempByte = buffer[bytePointer++]) == 0 || tempByte == -1) {
                    if (t.sibling == null) {
                        continue;
                    }
                    t = t.sibling;
                    while (t.childCount >= t.childCapacity && t.sibling != null) {
                        t = t.sibling;
                    }

                    if (t.childCount == t.childCapacity) {
                        continue;
                    }
                }

                if (bytePointer == bufferLen) {
                    break;
                }

                byte charByte;
                ch = (char) (charByte = buffer[bytePointer++]);
                if (charByte < 0) {
                    ch += 256;
                }
                x = new DicNode(ch);
                if (ch - 128 < 0) {
                    DicNode node = t;
                    if (node.childCapacity == 0) {
                        node.createChild(tempByte);
                    } else if (node.childCount == node.childCapacity) {
                        node.ResizeChild();
                    }

                    node.children[node.childCount++] = x;
                    x.sibling = t;
                } else {
                    // letters with the high bit set end a word
                    x.letter -= 128;
                    x.marker = true;
                    DicNode node = t;
                    if (node.childCapacity == 0) {
                        node.createChild(tempByte);
                    } else if (node.childCount == node.childCapacity) {
                        node.ResizeChild();
                    }

                    node.children[node.childCount++] = x;
                    x.sibling = t;
                }
                t = t.IndexOf(x);
            }

            buffer = null;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private DicNode nodeFor(String string) {
        DicNode n = root;

        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) != ':') {
                DicNode n_i = null;
                if ((n_i = n.IsPresent(string.charAt(i))) != null) {
                    n = n_i;
                } else {
                    return null;
                }
            }
        }
        return n;
    }

    public final int wordStatus(String key) {

        DicNode runner = root;

        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) != ':') {
                DicNode run_i = null;
                if ((run_i = runner.IsPresent(key.charAt(i))) != null) {
                    runner = run_i;
                } else {

                    return 0;
                }
            }
        }

        if (runner.marker) {
            return 2;
        } else {
            return 1;
        }

    }

    private String[] completions(String key) {
        DicNode tmp;
        if ((tmp = nodeFor(key)) != null && tmp.children != null) {
            int size = tmp.childCount > 10 ? 10 : tmp.childCount;
            String str[] = new String[size];
            for (int i = 0; i < size; i++) {
                str[i] = key;
            }
            for (int i = 0; i < size; i++) {
                DicNode t = tmp.children[i];
                str[i] += tmp.children[i].letter;
                while (!t.marker) {
                    str[i] += t.children[0].letter;
                    t = t.children[0];
                }
            }

            return str;
        } else {
            return null;
        }
    }

    public final String[] allCompletions(String key) {
        DicNode tmp;
        String str[];
        int size, cnt = 0;
        if ((tmp = nodeFor(key)) != null && tmp.children != null) {
            size = tmp.childCount;
            str = new String[size];
            String temp_str[][] = new String[size][];
            for (int i = 0; i < size; i++) {
                str[i] = key;
            }
            for (int i = 0; i < size; i++) {
                str[i] += tmp.children[i].letter;
                if (tmp.children[i].marker) {
                    cnt++;
                } else {
                    temp_str[i] = completions(str[i]);
                    if (temp_str[i] != null) {
                        cnt += temp_str[i].length;
                    } else {
                        cnt++;
                    }
                }


            }

            String[] result = new String[cnt];
            int index = 0;
            for (int i = 0; i < size; i++) {
                if (!tmp.children[i].marker && temp_str[i] != null) {
                    for (int j = 0; j < temp_str[i].length; j++) {
                        result[index++] = temp_str[i][j];

                    }
                } else {
                    result[index++] = str[i];
                }
            }


            return result;
        } else {
            return null;
        }

    }

    public final String findMatchingWord(DicNode node, String str, String source, int lang) {
        DicNode n = node;
        String normalizedSrc = "";
        for (int i = 0; i < source.length(); i++) {
            char ch = (char) (source.charAt(i) - scriptOffset(lang));
            normalizedSrc += ch;
        }
        Queue<tnode> queue = new LinkedList<tnode>();
        queue.add(new tnode(n, str));
        while (!queue.isEmpty()) {
            tnode curr = queue.remove();
            if (curr.text.length() == source.length()) {
                continue;
            }

            if (curr == null || curr.node == null || curr.node.children == null || curr.node.children.length == 0) {
                continue;
            }

            for (DicNode child : curr.node.children) {
                if (child.marker) {
                    String currStr = curr.text + child.letter;
                    if (isMatch(currStr, source, lang)) {
                        return currStr;
                    }
                }
                queue.add(new tnode(child, curr.text + child.letter));
            }
        }

        return null;
    }

    public static boolean containsMatch(DicNode node, String prefix, String source, int lang) {
        DicNode n = node;
        String srcStr = prefix;
        String newSource = "";
        for (int i = 0; i < source.length(); i++) {
            char ch = (char) (source.charAt(i) - scriptOffset(lang));
            newSource += ch;
        }
        Queue<tnode> queue = new LinkedList<tnode>();
        queue.add(new tnode(n, srcStr));
        while (!queue.isEmpty()) {
            tnode curr = queue.remove();
            if (curr == null || curr.node == null || curr.node.children == null || curr.node.children.length == 0) {
                continue;
            }
            for (DicNode child : curr.node.children) {
                if (child.marker) {
                    String currStr = curr.text + child.letter;
                    if (currStr.equals(newSource)) {
                        return true;
                    }
                }
                queue.add(new tnode(child, curr.text + child.letter));
            }
        }

        return false;
    }

    private boolean isMatch(String str1, String str2, int lang) {
        String tmpSrc = "";
        for (int i = 0; i < str2.length(); i++) {
            char ch1 = str2.charAt(i);
            // the sign right after the script block's start is ignored
            int offset = 0;
            switch (lang) {
                case 0:
                    offset = 0x901;
                    break;
                case 1:
                    offset = 0xA81;
                    break;
                case 2:
                    offset = 0xA01;
                    break;
                case 3:
                    offset = 0xD01;
                    break;
                case 4:
                    offset = 0xB81;
                    break;
                case 5:
                    offset = 0xC01;
                    break;
                case 6:
                    offset = 0xC81;
                    break;
                case 7:
                    offset = 0xB01;
                    break;
                case 8:
                    offset = 0x981;
                    break;
                case 9:
                    offset = 0x981;
                    break;
                case 10:
                    offset = 0x901;
                    break;
                default:
                    offset = 0x901;
                    break;
            }
            if (ch1 != offset) {
                tmpSrc += str2.charAt(i);
            }
        }
        String newSource = tmpSrc;
        String tmpStr1 = "";

        for (int i = 0; i < str1.length(); i++) {
            if (str1.charAt(i) != '\u0001') {
                tmpStr1 += str1.charAt(i);
            }
        }
        String string = tmpStr1;
        if (string.length() != newSource.length()) {
            return false;
        }
        for (int i = 0; i < string.length(); i++) {
            char ch2 = (char) (string.charAt(i) + scriptOffset(lang));
            if (ch2 != newSource.charAt(i) && !isSameGroup(ch2, newSource.charAt(i), lang)) {
                return false;
            }
        }

        return true;
    }

    public final String[] limitedCompletions(String key, int limit) {
        DicNode tmp;
        int size = limit, cnt = 0;
        String str[];
        if ((tmp = nodeFor(key)) != null && tmp.children != null) {
            str = new String[tmp.childCount];
            String temp_str[][] = new String[str.length][];
            for (int i = 0; i < str.length; i++) {
                str[i] = key;
            }
            String[] result = new String[size];
            int index = 0;
            for (int i = 0; i < str.length; i++) {
                if (cnt < size) {
                    if (tmp.children[i].marker) {
                        result[index++] = key + tmp.children[i].letter;
                        cnt++;
                    }
                } else {
                    break;
                }
            }
            index = cnt;
            for (int i = 0; i < str.length; i++) {
                if (cnt < size) {
                    if (!tmp.children[i].marker) {
                        str[i] += tmp.children[i].letter;
                        temp_str[i] = completions(str[i]);
                        if (temp_str[i] != null) {
                            cnt += temp_str[i].length;
                        }
                    }
                } else {
                    break;
                }
            }

            for (int i = 0; i < str.length; i++) {
                if (index < size) {
                    if (!tmp.children[i].marker && temp_str[i] != null) {
                        for (int j = 0; j < temp_str[i].length; j++) {
                            if (index < size) {
                                result[index++] = temp_str[i][j];
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    break;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    public final int lastWordEnd(String key, int earSpaces) {                     //Returns the index where the last dictionary word in key ends, or -1
        DicNode runner = root;
        int res = -1;

        for (int i = 0; i < key.length() - 1; i++) {
            DicNode run_i = null;
            if ((run_i = runner.IsPresent(key.charAt(i))) != null) {
                runner = run_i;
            } else {

                return res;
            }
            if (runner.marker && i >= earSpaces) {
                res = i;
            }
        }
        return res;
    }


    static int scriptOffset(int script) {
        switch (script) {
            case 0:
                return 0x900;

            case 1:
                return 0xA80;

            case 2:
                return 0xA00;

            case 3:
                return 0xD00;

            case 4:
                return 0xB80;

            case 5:
                return 0xC00;

            case 6:
                return 0xC80;

            case 7:
                return 0xB00;

            case 8:
                return 0x980;

            case 9:
                return 0x980;

            case 10:
                return 0x900;

            default:
                return 0x900;
        }
    }

    private static boolean isSameGroup(char a1, char a2, int lang) {    // Returns true if both characters belong to the same group of interchangeable letters

        if (lang == 0 || lang == 10) {
            char list[][] = {
                    {0x0907, 0x0908, 0},
                    {0x0909, 0x090A, 0},
                    {0x090F, 0x0910, 0},
                    {0x0913, 0x0914, 0},
                    {0x091F, 0x0924, 0},
                    {0x0920, 0x0925, 0},
                    {0x0921, 0x0926, 0},
                    {0x0922, 0x0927, 0},
                    {0x0923, 0x0928, 0},
                    {0x0930, 0x0931, 0},
                    {0x0932, 0x0933, 0},
                    {0x0936, 0x0937, 0x0938},
                    {0x093F, 0x0940, 0},
                    {0x0941, 0x0942, 0},
                    {0x0947, 0x0948, 0},
                    {0x094B, 0x094C, 0},
                    {0x0915, 0x0958, 0},
                    {0x0916, 0x0959, 0},
                    {0x0917, 0x095A, 0},
                    {0x091C, 0x095B, 0},
                    {0x0921, 0x095C, 0},
                    {0x0922, 0x095D, 0},
                    {0x092B, 0x095E, 0},
                    {0x092F, 0x095F, 0},

            };
            boolean f1 = false, f2 = false;
            for (int i = 0; i < 24; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }

        if (lang == 1) {
            char list[][] = {
                    {0x0A87, 0x0A88, 0},
                    {0x0A89, 0x0A8A, 0},
                    {0x0A8F, 0x0A90, 0},
                    {0x0A93, 0x0A94, 0},
                    {0x0A9F, 0x0AA4, 0},
                    {0x0AA0, 0x0AA5, 0},
                    {0x0AA1, 0x0AA6, 0},
                    {0x0AA2, 0x0AA7, 0},
                    {0x0AA3, 0x0AA8, 0},
                    {0x0AB2, 0x0AB3, 0},
                    {0x0AB6, 0x0AB7, 0x0AB8},
                    {0x0ABF, 0x0AC0, 0},
                    {0x0AC1, 0x0AC2, 0},
                    {0x0AC7, 0x0AC8, 0},
                    {0x0ACB, 0x0ACC, 0},

            };
            boolean f1 = false, f2 = false;
            for (int i = 0; i < 15; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }


        if (lang == 4) {
            char list[][] = {
                    {0x0B87, 0x0B88, 0},
                    {0x0B89, 0x0B8A, 0},
                    {0x0B8F, 0x0B90, 0},
                    {0x0B93, 0x0B94, 0},
                    {0x0B9F, 0x0Ba4, 0},
                    {0x0Ba3, 0x0BA8, 0},
                    {0x0BB0, 0x0BB1, 0},
                    {0x0BB2, 0x0BB3, 0},
                    {0x0BB6, 0x0BB7, 0x0BB8},
                    {0x0BBF, 0x0BC0, 0},
                    {0x0BC1, 0x0BC2, 0},
                    {0x0BC7, 0x0BC8, 0},
                    {0x0BCB, 0x0BCC, 0},

            };
            boolean f1 = false, f2 = false;
            for (int i = 0; i < 13; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }

        if (lang == 5) {
            char list[][] = {
                    {0x0C07, 0x0C08, 0},
                    {0x0C09, 0x0C0A, 0},
                    {0x0C0F, 0x0C10, 0},
                    {0x0C13, 0x0C14, 0},
                    {0x0C1F, 0x0C24, 0},
                    {0x0C20, 0x0C25, 0},
                    {0x0C21, 0x0C26, 0},
                    {0x0C22, 0x0C27, 0},
                    {0x0C23, 0x0C28, 0},
                    {0x0C30, 0x0C31, 0},
                    {0x0C32, 0x0C33, 0},
                    {0x0C36, 0x0C37, 0x0C38},
                    {0x0C3F, 0x0C40, 0},
                    {0x0C41, 0x0C42, 0},
                    {0x0C47, 0x0C48, 0},
                    {0x0C4B, 0x0C4C, 0},
                    {0x0C15, 0x0C58, 0},
                    {0x0C16, 0x0C59, 0},

            };
            boolean f1 = false, f2 = false;
            for (int i = 0; i < 18; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }

        if (lang == 6) {
            char list[][] = {
                    {0x0C87, 0x0C88, 0},
                    {0x0C89, 0x0C8A, 0},
                    {0x0C8F, 0x0C90, 0},
                    {0x0C93, 0x0C94, 0},
                    {0x0C9F, 0x0Ca4, 0},
                    {0x0Ca0, 0x0CA5, 0},
                    {0x0Ca1, 0x0CA6, 0},
                    {0x0Ca2, 0x0CA7, 0},
                    {0x0Ca3, 0x0CA8, 0},
                    {0x0Cb0, 0x0CB1, 0},
                    {0x0Cb2, 0x0CB3, 0},
                    {0x0Cb6, 0x0CB7, 0x0CB8},
                    {0x0CBF, 0x0CC0, 0},
                    {0x0CC1, 0x0CC2, 0},
                    {0x0CC7, 0x0CC8, 0},
                    {0x0CCB, 0x0CCC, 0},
                    {0x0Cab, 0x0CDE, 0},

            };
            boolean f1 = false, f2 = false;
            for (int i = 0; i < 17; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }


        if (lang == 7) {
            char list[][] = {
                    {0x0B07, 0x0B08, 0},
                    {0x0B09, 0x0B0A, 0},
                    {0x0B0F, 0x0B10, 0},
                    {0x0B13, 0x0B14, 0},
                    {0x0B1F, 0x0B24, 0},
                    {0x0B20, 0x0B25, 0},
                    {0x0B21, 0x0B26, 0},
                    {0x0B22, 0x0B27, 0},
                    {0x0B23, 0x0B28, 0},
                    {0x0B30, 0x0B31, 0},
                    {0x0B32, 0x0B33, 0},
                    {0x0B36, 0x0B37, 0x0B38},
                    {0x0B3F, 0x0B40, 0},
                    {0x0B41, 0x0B42, 0},
                    {0x0B47, 0x0B48, 0},
                    {0x0B4B, 0x0B4C, 0},
                    {0x0B15, 0x0B58, 0},
                    {0x0B16, 0x0B59, 0},
                    {0x0B17, 0x0B5A, 0},
                    {0x0B1C, 0x0B5B, 0},
                    {0x0B21, 0x0B5C, 0},
                    {0x0B22, 0x0B5D, 0},
                    {0x0B2B, 0x0B5E, 0},
                    {0x0B2F, 0x0B5F, 0},

            };
            boolean f1 = false, f2 = false;
            for (int i = 0; i < 24; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }

        if (lang == 8) {
            char list[][] = {
                    {0x0987, 0x0988, 0},
                    {0x0989, 0x098A, 0},
                    {0x099F, 0x09A4, 0},
                    {0x09A0, 0x09A5, 0},
                    {0x09A1, 0x09A6, 0},
                    {0x09A2, 0x09A7, 0},
                    {0x09A3, 0x09A8, 0},
                    {0x09B6, 0x09B7, 0x09B8},
                    {0x09BF, 0x09C0, 0},
                    {0x09C1, 0x09C2, 0},
                    {0x09A1, 0x09DC, 0},
                    {0x09A2, 0x09DD, 0},
                    {0x09AF, 0x099C, 0},
            };

            boolean f1 = false, f2 = false;

            for (int i = 0; i < 13; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }

        if (lang == 9) {
            char list[][] = {
                    {0x0987, 0x0988, 0},
                    {0x0989, 0x098A, 0},
                    {0x099F, 0x09A4, 0},
                    {0x09A0, 0x09A5, 0},
                    {0x09A1, 0x09A6, 0},
                    {0x09A2, 0x09A7, 0},
                    {0x09A3, 0x09A8, 0},
                    {0x09B6, 0x09B7, 0x09B8},
                    {0x09BF, 0x09C0, 0},
                    {0x09C1, 0x09C2, 0},
                    {0x09A1, 0x09DC, 0},
                    {0x09A2, 0x09DD, 0},
                    {0x09AF, 0x099C, 0},
            };

            boolean f1 = false, f2 = false;

            for (int i = 0; i < 13; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }


        if (lang == 3) {
            char list[][] = {
                    {0x0D07, 0x0D08, 0},
                    {0x0D09, 0x0D0A, 0},
                    {0x0D0F, 0x0D10, 0},
                    {0x0D13, 0x0D14, 0},
                    {0x0D1F, 0x0D24, 0},
                    {0x0D20, 0x0D25, 0},
                    {0x0D21, 0x0D26, 0},
                    {0x0D22, 0x0D27, 0},
                    {0x0D23, 0x0D28, 0},
                    {0x0D30, 0x0D31, 0},
                    {0x0D32, 0x0D33, 0},
                    {0x0D36, 0x0D37, 0x0D38},
                    {0x0D3F, 0x0D40, 0},
                    {0x0D41, 0x0D42, 0},
                    {0x0D47, 0x0D48, 0},
                    {0x0D4B, 0x0D4C, 0},

            };
            boolean f1 = false, f2 = false;
            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }

        if (lang == 2) {
            char list[][] = {
                    {0x0A07, 0x0A08, 0},
                    {0x0A09, 0x0A0A, 0},
                    {0x0A0F, 0x0A10, 0},
                    {0x0A13, 0x0A14, 0},
                    {0x0A1F, 0x0A24, 0},
                    {0x0A20, 0x0A25, 0},
                    {0x0A21, 0x0A26, 0},
                    {0x0A22, 0x0A27, 0},
                    {0x0A23, 0x0A28, 0},
                    {0x0A32, 0x0A33, 0},
                    {0x0A36, 0x0A38, 0},
                    {0x0A3F, 0x0A40, 0},
                    {0x0A41, 0x0A42, 0},
                    {0x0A47, 0x0A48, 0},
                    {0x0A4B, 0x0A4C, 0},
                    {0x0A16, 0x0A59, 0},
                    {0x0A17, 0x0A5A, 0},
                    {0x0A1C, 0x0A5B, 0},
                    {0x0A21, 0x0A5C, 0},
                    {0x0A2B, 0x0A5E, 0},
            };


            boolean f1 = false, f2 = false;
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 3; j++) {
                    if (a1 == list[i][j]) {
                        f1 = true;
                    }
                    if (a2 == list[i][j]) {
                        f2 = true;
                    }
                }
                if (f1 == true && f2 == true) {
                    return true;
                } else {
                    f1 = false;
                    f2 = false;
                }
            }
            return false;
        }


        return false;
    }
}
