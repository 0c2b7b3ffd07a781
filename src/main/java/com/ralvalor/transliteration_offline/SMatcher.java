/*
 * Checks whether Indic text matches a romanized word or another Indic string, and romanizes Indic
 * text, by reducing Unicode Indic characters to ISCII-style codes in asciiToIscii. Only the low
 * seven bits of a non-Latin character are used, so letters at the same offset in different Indic
 * blocks become the same code. stringMatchEngInd asks FreeTyping for suggestions of the romanized
 * word and compares them with the Indic text offset by offset. stringMatchIndInd and reversetrans
 * compare or romanize the converted codes. asciiToIscii and reversetrans write the shared length
 * field, which callers read right afterwards, so calls on one instance must not overlap.
 */
package com.ralvalor.transliteration_offline;

import android.content.Context;

class SMatcher
{

    /**
     * Row counts of the charGroup and byteGroup tables; their lookup loops scan exactly this many
     * rows, so a row added to a table needs these raised too.
     */
    private final static int charGroupSize = 16;
    private final static int byteGroupSize = 16;

    /**
     * Count of codes produced by the last asciiToIscii call, or of characters produced by
     * reversetrans, excluding the terminating 0.
     */
    private int length = 0;

    /**
     * Created lazily on the first stringMatchEngInd call and reused after that.
     */
    private com.ralvalor.transliteration_offline.FreeTyping transliterator;
    private Context context;



    /**
     * Code that asciiToIscii emits for block offset 0x3C and appends after precomposed letters.
     * Matching strips it, and reversetrans leaves the consonant state untouched for it and uses it
     * to rewrite the preceding letters.
     */
    private static final char middleDot = 0xE9;
    /**
     * Code that asciiToIscii emits for block offset 0x4D. stringMatchIndInd strips it, and in
     * reversetrans it ends a consonant run so no inherent 'a' is inserted.
     */
    private static final char anuZwr = 0xE8;


    protected SMatcher(Context context) {
        this.context = context;
    }

    /**
     * True when some FreeTyping suggestion for engVal, with offsets 0x3C and 0x4D removed, starts
     * with telVal reduced the same way, letter by letter or through a shared byteGroup.
     */
    protected boolean stringMatchEngInd(String engVal, String telVal)
    {
        boolean isMatch;
        // A null or empty argument is never a match, so the later temp[0] read always has a
        // character.
        if (engVal == null || telVal == null || telVal.length() == 0 || engVal.length() == 0 )
            return false;

        // Lowercasing makes the lookup ignore case, so "Ram" and "ram" get the same suggestions.
        engVal = engVal.toLowerCase();

        char[] temp = new char[telVal.length()];

        for(int i =0; i < telVal.length();i++)
            temp[i] = telVal.charAt(i);

        // Only telVal's first character picks the script. Plain ASCII falls back to 0, the
        // Devanagari code, and any other block yields 0xFFFF, which is passed on to getSuggestions
        // unchanged.
        int scriptCode;
        //obtaining script code
        if (temp [ 0 ] >= 0x900 && temp [ 0 ] <= 0x97f)	/* Devanagari Unicode block */
            scriptCode = 0;
        else if (temp [ 0 ] >= 0xa80 && temp [ 0 ] <= 0xaff)	/* Gujarathi Unicode block */
            scriptCode = 1;
        else if (temp [ 0 ] >= 0xa00 && temp [ 0 ] <= 0xa7f)	/* Gurmukhi Unicode block */
            scriptCode = 2;
        else if ((temp [ 0 ] >= 0xd00 && temp [ 0 ] <= 0xd7f))	/* Malayalam block */
            scriptCode = 3;
        else if ((temp [ 0 ] >= 0xb80 && temp [ 0 ] <= 0xbff))	/* Tamil block */
            scriptCode = 4;
        else if ((temp [ 0 ] >= 0xc00 && temp [ 0 ] <= 0xc7f))	/* Telugu block */
            scriptCode = 5;
        else if ((temp [ 0 ] >= 0xc80 && temp [ 0 ] <= 0xcff))	/* Kannada block */
            scriptCode = 6;
        else if ((temp [ 0 ] >= 0x980 && temp [ 0 ] <= 0x9ff))	/* Bengali */
            scriptCode = 8;
        else if(temp[0] <= 0x7f)
            scriptCode = 0;
        else
            scriptCode = 0xFFFF;



        if(transliterator == null)
            transliterator = com.ralvalor.transliteration_offline.FreeTyping.getInstance(context);

        // A null result from FreeTyping means no match at all.
        String s[]  = transliterator.getSuggestions(engVal, scriptCode);

        if(s != null)
        {

            // Label lets the inner comparison loops skip straight to the next suggestion on the
            // first mismatch.
            suggestions:
            for(int i=0; i < s.length ; i++)
            {
                char temp2[] = s[i].toCharArray();

                //Check for the matra matching here itself


                if(temp.length <= temp2.length )
                {
                    // v and w count the characters kept in jt1 and jt2 after the 0x3C and 0x4D
                    // offsets are dropped.
                    int v=0,w=0;
                    char jt1[],jt2[];
                    // Sized to the whole suggestion, though only the first v slots get filled.
                    jt1 = new char[temp2.length];
                    for(int j=0;j<temp2.length;j++)
                    {
                        if((temp2[j]&0x7f)!= 0x4d && (temp2[j]&0x7f)!=0x3c){
                            jt1[v++]=temp2[j];
                        }

                    }

                    jt2 = new char[temp.length];
                    for(int j=0;j<temp.length;j++)
                    {
                        if((temp[j]&0x7f)!= 0x4d && (temp[j]&0x7f)!=0x3c){
                            jt2[w++]=temp[j];
                        }

                    }
                    // The length test above uses unreduced lengths; the reduced counts v and w are
                    // checked separately below.
                    byte b1,b2;
                    // Only the w reduced characters of telVal are compared, so this is a prefix
                    // test; a suggestion that reduces to fewer than w cannot hold it.
                    if(v < w)
                        continue suggestions;
                    for(int j =0;j<w;j++)
                    {
                        // Masking to seven bits drops the Unicode block, so U+0915 and U+0C15 both
                        // give 0x15 and compare equal.
                        b1 =(byte) (jt1[j] & 0x7f) ;
                        b2 =(byte) (jt2[j] & 0x7f) ;

                        // Exact offset equality first. Otherwise two offsets in the same byteGroup
                        // row, such as 31 and 36, still count as equal.
                        isMatch = b1 == b2;

                        //Check for similar characters, if still not found then check for similar matras
                        if(!isMatch)
                            isMatch = byteGroup(b1) == byteGroup(b2) && byteGroup(b1) != -1;



                        if(isMatch)
                            continue;
                        else
                        {
                            continue suggestions;
                        }
                    }
                    // The first suggestion whose reduced prefix matches ends the search; later
                    // suggestions are not examined.
                    return true;
                }
            }

            //Returning false if matching is not found when suggestions are valid
            return false;

        }else{
            return false;
        }


    }

    /**
     * True when every reduced ISCII code of ind2 equals the code at the same index of ind1, or
     * shares a charGroup with it. An empty ind2 therefore matches any non-null ind1.
     */
    protected boolean stringMatchIndInd(String ind1, String ind2)
    {
        boolean isMatch;
        if (ind1 == null || ind2 == null)
            return false;

        // One extra slot holds the 0 terminator, because asciiToIscii stops at the first 0 rather
        // than at the array end.
        char[] temp = new char[ind1.length()+1];
        int c = 0;
        for(;c < ind1.length();c++)
            temp[c] = ind1.charAt(c);

        temp[c] = 0;
        // c now counts the terminator too, which is the size asciiToIscii expects.
        c++;

        char[] temp2 = new char[ind2.length()+1];

        int d = 0;
        for(;d < ind2.length();d++)
            temp2[d] = ind2.charAt(d);

        temp2[d] = 0;
        d++;

        // asciiToIscii sets length. tempA must be sized from it here, before the second conversion
        // overwrites it.
        char temp3[] = asciiToIscii(temp,c);
        char tempA[] = new char[length];

        int k=0;

        // Drops the 0x3C and 0x4D codes, so forms that differ only in those marks compare equal.
        for (int i = 0; i < length ; i++)
            if(temp3[i] != middleDot && temp3[i] != anuZwr){
                tempA[k++]=temp3[i];
            }

        // length now describes temp4, and tempB is sized from this new value.
        char temp4[] = asciiToIscii(temp2,d);
        char tempB[] = new char[length];
        int f=0;

        for (int i = 0; i < length ; i++)
            if(temp4[i] != middleDot && temp4[i] != anuZwr){
                tempB[f++] = temp4[i];
            }

        // Prefix rule: ind1 may be longer than ind2 but not shorter once both are reduced.
        if(k < f)
            return false;

        for (int i = 0; i < f; i++)
        {

            // Works like stringMatchEngInd but on ISCII codes. charGroup rows are the converted
            // byteGroup rows, so both methods treat the same letters as alike.
            isMatch = tempA[i] == tempB[i];

            //Check for similar characters, if still not found then check for similar matras
            if(!isMatch)
                isMatch = charGroup(tempA[i]) == charGroup(tempB[i]) && charGroup(tempA[i]) != -1;

            if(isMatch)
                continue;
            else
                return false;
        }

        return true;

    }


    // to Transliterate  Iscii to romanized form
    protected String reversetrans(String charArr1, int n)
    {

        // Only the first n characters of charArr1 are used; n greater than its length throws
        // StringIndexOutOfBoundsException.
        char[] charArr = new char[n+1];
        for(int i=0; i < n; i++)
            charArr[i] = charArr1.charAt(i);


        charArr[n] = '\0';

        // The terminator goes in as the n-th character, so n plus one is the exact size
        // asciiToIscii needs.
        char[] charRArr = asciiToIscii(charArr,n+1);

        boolean consonent=false;
        // romanize the ISCII characters
        if(length!=0){

            // At most four output characters per input code, an inherent 'a' plus "chh", plus room
            // for the terminator.
            char[] tmparr=new char[length*4+1];
            char c;
            int p=0,s=0;

            while(s<length)
            {

                // Codes above 127 are converted ISCII letters; codes of 127 or below pass through
                // unchanged and end any consonant run.
                if((c=charRArr[s])>127)
                {

                    // inherent 'a' between two consecutive consonants
                    if(c>178&&c<217)
                    {
                        // Inherent 'a' goes only between consonants. U+0915 U+092E become 0xB3
                        // 0xCC, giving "kam", while a 0xE8 between them gives "km", and a final
                        // consonant gets none.
                        if(consonent)
                        {
                            tmparr[p++]='a';
                        }
                        consonent=true;
                    }
                    // inherent 'a' before a candrabindu, anusvara or visarga that follows a consonant
                    else if(c==161||c==162||c==163)
                    {
                        if(consonent)
                        {
                            tmparr[p++]='a';
                        }
                        consonent=false;
                    }
                    else if(c!=middleDot)
                        consonent=false;

                    // Pairs of cases map codes from the converted groups to the same Latin
                    // letters, for example 0xBD and 0xC2 both to 't'.
                    switch(c)
                    {
                        case 0xb3: tmparr[p++]='k';break;
                        case 0xb4: tmparr[p++]='k';tmparr[p++]='h';break;
                        case 0xb5: tmparr[p++] = 'g';break;
                        case 0xb6: tmparr[p++] = 'g';tmparr[p++] = 'h';break;
                        case 0xb7: tmparr[p++] = 'n';break;
                        case 0xb8: tmparr[p++] = 'c';tmparr[p++] = 'h';break;
                        case 0xb9: tmparr[p++] = 'c';tmparr[p++] = 'h';tmparr[p++] = 'h';break;
                        case 0xba: tmparr[p++] = 'j';break;
                        case 0xbb: tmparr[p++] = 'j';tmparr[p++] = 'h';break;
                        case 0xbc: tmparr[p++] = 'n';tmparr[p++] = 'y';break;
                        case 0xbd:
                        case 0xc2: tmparr[p++] = 't';break;
                        case 0xbe:
                        case 0xc3: tmparr[p++] = 't';tmparr[p++] = 'h';break;
                        case 0xbf:
                        case 0xc4: tmparr[p++] = 'd';break;
                        case 0xc0:
                        case 0xc5: tmparr[p++] = 'd';tmparr[p++] = 'h';break;
                        case 0xc1:
                        case 0xc6:
                        case 0xc7: tmparr[p++] = 'n';break;
                        case 0xc8: tmparr[p++] = 'p';break;
                        case 0xc9: tmparr[p++] = 'p';tmparr[p++] = 'h';break;
                        case 0xca: tmparr[p++] = 'b';break;
                        case 0xcb: tmparr[p++] = 'b';tmparr[p++] = 'h';break;
                        case 0xcc: tmparr[p++] = 'm';break;
                        case 0xcd: tmparr[p++] = 'y';break;
                        case 0xce: tmparr[p++] = 'j';break;
                        case 0xcf:
                        case 0xd0 : tmparr[p++] = 'r';break;
                        case 0xd1 :
                        case 0xd2 : tmparr[p++] = 'l';break;
                        case 0xd4 : tmparr[p++] = 'w';break;
                        case 0xd5 : tmparr[p++] = 's';tmparr[p++] = 'h';break;
                        case 0xd6 : tmparr[p++] = 's';tmparr[p++] = 'h';break;
                        case 0xd7 : tmparr[p++] = 's';break;
                        case 0xd8 : tmparr[p++] = 'h';break;
                        case 0xd3 : tmparr[p++] = 'z';tmparr[p++] = 'h';break;

                        case 0xa4 :
                        case 0xa5 :
                        case 0xda : tmparr[p++] = 'a';break;
                        case 0xa6 :
                        case 0xdb : tmparr[p++] = 'i';break;
                        case 0xa7 : tmparr[p++] = 'i';break;
                        case 0xa8 :
                        case 0xdd : tmparr[p++] = 'u';break;
                        case 0xa9 :
                        case 0xde : tmparr[p++] = 'o';tmparr[p++] = 'o';break;
                        case 0xae :
                        case 0xe3 : tmparr[p++] = 'a';tmparr[p++] = 'i';break;
                        case 0xaf :
                        case 0xe4 : tmparr[p++] = 'o';break;
                        case 0xb0 :
                        case 0xe5 : tmparr[p++] = 'o';break;
                        case 0xb1 :
                        case 0xe6 : tmparr[p++] = 'a';tmparr[p++] = 'u';break;
                        case 0xb2 :
                        case 0xe7 : tmparr[p++] = 'a';break;
                        case 0xa1 :
                        case 0xa2 : tmparr[p++] = 'n';break;
                        case 0xac :
                            // Looks ahead one code: "e" if the next code is ISCII, otherwise "ye".
                            // At the end of the word the next code is the 0 terminator, which
                            // gives "ye".
                            if(charRArr[s+1]>=127)
                            {
                                tmparr[p++] = 'e';
                            }
                            else
                            {
                                tmparr[p++] = 'y';tmparr[p++] = 'e';
                            }
                            break;

                        case 0xad :
                        case 0xe2 : tmparr[p++] = 'a';tmparr[p++] = 'i';break;
                        case 0xab :
                            if(charRArr[s+1]>=127)
                            {
                                tmparr[p++] = 'e';
                            }
                            else
                            {
                                tmparr[p++] = 'y';tmparr[p++] = 'e';
                            }
                            break;
                        case 0xaa :
                        case 0xdf : tmparr[p++] = 'r';tmparr[p++] = 'i';break;
                        // nukta is handled after the switch
                        case 0xe9 : break;
                        // danda
                        case 0xea : tmparr[p++] = '.';break;
                        case 0xe0 :
                        case 0xe1 : tmparr[p++] = 'e';break;

                        case 0xdc : {
                            // Followed by a Latin character or the terminator it becomes "i";
                            // followed by another ISCII code it becomes "ee".
                            if(charRArr[s+1] < 127)
                                tmparr [p++] = 'i';
                            else{
                                tmparr[p++] = 'e';
                                tmparr[p++] = 'e';
                            }
                        };break;

                        default :if(charRArr[s]<=127){tmparr[p++]=charRArr[s];}
                    }

                    // nukta forms: k -> q, j -> z, ph -> f
                    if(c==0xe9&&p>0){
                        if(tmparr[p-1]=='k'){tmparr[p-1]='q';}
                        if(tmparr[p-1]=='j'){tmparr[p-1]='z';}
                        // Collapsing "ph" to "f" writes one character in place of two, so p steps
                        // back.
                        if(p>1&&tmparr[p-1]=='h'&&tmparr[p-2]=='p'){tmparr[p-1]=0;tmparr[p-2]='f';--p;}
                    }

                }else{if(charRArr[s]<=127){consonent=false;tmparr[p++]=charRArr[s];}}

                // Each step consumes exactly one input code, while p may grow by zero to four.
                ++s;
            }
            // From here length holds the romanized length, not the ISCII count, and the returned
            // String is cut to it.
            tmparr[p] = 0;
            length = p;
            charRArr = tmparr;
        }else{
            // Input that converts to nothing, such as n of 0, romanizes to a single space.
            charRArr = new char[2];charRArr[0]=' ';charRArr[1]=0;length=1;
        }

        return new String(charRArr, 0, length);
    }

    // groups of characters treated as equivalent when matching; unused slots hold 0
    private  static int charGroup(char c)
    {
        // Each row is asciiToIscii's image of the same byteGroup row; offsets 31 and 36 become
        // 0xBD and 0xC2. Returns the row index, or -1 when c is in no row.
        char  charGroupDefinition[][] = {
                {0xA6, 0xA7, 0},
                {0xA8, 0xA9, 0},
                {0xAC, 0xAD, 0},
                {0xB0, 0xB1, 0},
                {0xBD, 0xC2, 0},
                {0xBE, 0xC3, 0},
                {0xBF, 0xC4, 0},
                {0xC0, 0xC5, 0},
                {0xC1, 0xC6, 0},
                {0xCF, 0xD0, 0},
                {0xD1, 0xD2, 0},
                {0xD5, 0xD6, 0xD7},
                {0xDB, 0xDC, 0},
                {0xDD, 0xDE, 0},
                {0xE1, 0xE2, 0},
                {0xE5, 0xE6, 0}

        };

        // Linear scan of all 16 rows times 3 slots; the first row containing c wins.
        for(int i =0; i< charGroupSize; i++)
            for(int j =0; j< 3; j++)
                if(c == charGroupDefinition[i][j])
                    return i;

        return -1;
    }

    // groups of Unicode block offsets treated as equivalent when matching; unused slots hold 0
    private static int byteGroup(byte b)
    {
        // Rows list seven-bit offsets within a Unicode Indic block. Two offsets in the same row
        // are treated as the same letter by stringMatchEngInd, and -1 means no group.
        byte byteGroupDefinition[][] = {
                {7, 8, 0},
                {9, 10, 0},
                {15, 16, 0},
                {19, 20, 0},
                {31, 36, 0},
                {32, 37, 0},
                {33, 38, 0},
                {34, 39, 0},
                {35, 40, 0},
                {48, 49, 0},
                {50, 51, 0},
                {54, 55, 56},
                {63, 64, 0},
                {65, 66, 0},
                {71, 72, 0},
                {75, 76, 0}};

        for(int i =0; i< byteGroupSize; i++)
            for(int j =0; j< 3; j++)
                if(b == byteGroupDefinition[i][j])
                    return i;

        return -1;
    }

    //Convert from Unicode Indic text to ISCII
    private char[] asciiToIscii(char arr[], int size){

        // Each input code yields at most two outputs, so twice size always leaves room for the
        // terminator.
        char[] out = new char[size<<1];

        char c;
        int s=0,p=0;
        // Reads until the first 0. The caller must place one within arr, and size only sizes the
        // output.
        while(arr[s]!=0)
        {
            // Only the low seven bits are kept, so every Indic block maps through the same table.
            c=(char)(arr[s]&0x007F);

            // Characters up to 255, including ASCII and Latin-1, are copied unchanged rather than
            // converted.
            if(arr[s]<=255)	{out[p++]=arr[s];}

            else if(c>0&&c<=3){out[p++]=(char)(0xA1+(c-1));}

            else if(c>=5&&c<=0xB){out[p++]=(char)(0xA4+(c-5));}

            else if(c>=0xE&&c<=0x10){out[p++]=(char)(0xAB+(c-0xE));}

            else if(c==0xD) {out[p++]=0xAE;}

            else if(c>=0x12&&c<=0x14){out[p++]=(char)(0xAF+(c-0x12));}

            else if(c==0x11){out[p++]=0xB2;}

            else if(c>=0x15&&c<=0x2F){out[p++]=(char)(0xB3+(c-0x15));}

            else if(c>=0x30&&c<=0x39){out[p++]=(char)(0xCF+(c-0x30));}

            else if(c==0x3C){out[p++]=(char)0xE9;}

            else if(c>=0x3E&&c<=0x43){out[p++]=(char)(0xDA+(c-0x3E));}

            else if(c>=0x46&&c<=0x48){out[p++]=(char)(0xE0+(c-0x46));}

            else if(c==0x45){out[p++]=0xE3;}

            else if(c>=0x4A&&c<=0x4C){out[p++]=(char)(0xE4+(c-0x4A));}

            else if(c==0x49){out[p++]=0xE7;}

            else if(c==0x4D){out[p++]=(char)0xE8;}

            else if(c>=0x66&&c<=0x6F){out[p++]=(char)(0x30+(c-0x66));}

            else
            {
                // Offsets not covered above either emit two codes, a base letter followed by 0xE9
                // (for example 0x58 gives 0xB3 0xE9), or emit nothing at all.
                switch(c)
                {
                    case 0x3D:{out[p++]=(char)0xEA;out[p++]=(char)0xE9;};break;
                    case 0x50:{out[p++]=(char)0xA1;out[p++]=(char)0xE9;};break;
                    case 0x58:{out[p++]=(char)0xB3;out[p++]=(char)0xE9;};break;
                    case 0x59:{out[p++]=(char)0xB4;out[p++]=(char)0xE9;};break;
                    case 0x5A:{out[p++]=(char)0xB5;out[p++]=(char)0xE9;};break;
                    case 0x5B:{out[p++]=(char)0xBA;out[p++]=(char)0xE9;};break;
                    case 0x5C:{out[p++]=(char)0xBF;out[p++]=(char)0xE9;};break;
                    case 0x5D:{out[p++]=(char)0xC0;out[p++]=(char)0xE9;};break;
                    case 0x5E:{out[p++]=(char)0xC9;out[p++]=(char)0xE9;};break;
                    case 0x5F:{out[p++]=(char)0xCD;out[p++]=(char)0xE9;};break;
                    case 0x64 : out[p++]=(char)0xEA; break;
                }
            }

            ++s;
        }

        // out is terminated, and length excludes the terminator, matching the loop bounds the
        // callers use.
        out[p]=0;
        length=p;
        return out;
    }

}
