/*
 * Checks that Utility maps language numbers to names and back: each listed number survives name,
 * lowercasing and lookup; 0 is named Hindi, "english" gives 20, 15 has the name "" and unknown
 * names give -1.
 */
package com.ralvalor.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilityTest {

    @Test
    public void languageNumbersAndNamesRoundTrip() {
        for (int lang : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20}) {
            assertEquals(lang, Utility.getLangCode(Utility.getLanguageName(lang).toLowerCase()));
        }
        assertEquals("Hindi", Utility.getLanguageName(0));
        assertEquals(20, Utility.getLangCode("english"));
    }

    @Test
    public void unknownLanguagesHaveNoNameOrNumber() {
        assertEquals("", Utility.getLanguageName(15));
        assertEquals(-1, Utility.getLangCode(""));
        assertEquals(-1, Utility.getLangCode("latin"));
    }
}
