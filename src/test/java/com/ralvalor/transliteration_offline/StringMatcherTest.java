/*
 * Checks StringMatcher's fuzzy comparisons: a Latin word against a script word, two script words
 * across Hindi and Gujarati, and its letter-by-letter reverse transliteration.
 */
package com.ralvalor.transliteration_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringMatcherTest {

    private final StringMatcher matcher = new StringMatcher(RuntimeEnvironment.getApplication());

    @Test
    public void latinMatchesItsScriptForm() {
        assertTrue(matcher.stringMatchEngInd("namaste", "नमस्ते"));
        assertFalse(matcher.stringMatchEngInd("kamal", "नमस्ते"));
        // An empty Latin string matches nothing.
        assertFalse(matcher.stringMatchEngInd("", "नमस्ते"));
        // longer than every suggestion once the virama is left out
        assertFalse(matcher.stringMatchEngInd("namaste", "नमसतेइ"));
    }

    @Test
    public void onlyLikeVowelsAreInterchangeable() {
        // "u" gives उ: it stands for ऊ, not for ऐ
        assertTrue(matcher.stringMatchEngInd("u", "ऊ"));
        assertFalse(matcher.stringMatchEngInd("u", "ऐ"));
    }

    @Test
    public void indicTextMatchesAcrossScripts() {
        assertTrue(matcher.stringMatchIndInd("नमस्ते", "નમસ્તે"));
        // The long and short u vowel signs are treated as equal, so these two spellings match.
        assertTrue(matcher.stringMatchIndInd("कूल", "कुल"));
        assertFalse(matcher.stringMatchIndInd("नमस्ते", "कमल"));
    }

    @Test
    public void reverseTransliterationSpellsEachLetter() {
        // Each letter is spelled out in full, so two identical letters give the same group twice.
        // In the second case the nukta is dropped, leaving only h.
        assertEquals("chhachh", matcher.reversetrans("छछ", 2));
        assertEquals("h", matcher.reversetrans("ह़", 2));
    }
}
