/*
 * Exercises RevTransliteration_offline directly. It covers Latin-to-script candidates,
 * suggestions, dictionary-node lookups, English correction and completion, and prediction. One
 * test gets a remote fallback from StandInServers. setUp clears the DataCache_off singleton by
 * reflection and loads only the Hindi dictionary, so any test working in another script calls
 * loadDict for that script first. Scripts are passed as the engine's integer codes held in the
 * constants.
 */
package com.ralvalor.transliteration_offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class RevTransliterationOfflineTest {

    private static final int HINDI = 0, GUJARATI = 1, TAMIL = 4;

    private final Context context = RuntimeEnvironment.getApplication();
    private RevTransliteration_offline offline;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(DataCache_off.class, "instance", null);
        offline = new RevTransliteration_offline(context);
        offline.loadDict(HINDI);
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    /**
     * Calls getSuggestedText with mode 0 and 6 as the last argument, then wraps the array in a
     * list so tests can use contains and get.
     */
    private List<String> suggested(String input, int script) {
        return Arrays.asList(offline.getSuggestedText(input, script, 0, 6));
    }

    @Test
    public void latinWordGivesScriptCandidates() {
        assertEquals("नमस्ते", offline.getTransWords("namaste", HINDI, 0, 0)[0]);
        assertEquals("कमल", new String(offline.getTransliteratedWords("kamal", HINDI, 0, 0)[0]));
        assertTrue(suggested("bharat", HINDI).contains("भारत"));
        // setUp loaded only the Hindi dictionary, so the Gujarati one is loaded before any
        // Gujarati word is asked for.
        offline.loadDict(GUJARATI);
        assertEquals("નમસ્તે", offline.getTransWords("namaste", GUJARATI, 0, 0)[0]);
        assertTrue(suggested("kem", GUJARATI).contains("કેમ"));
        // Tamil's map is read by loadRules; it writes d with the letters Tamil has
        offline.loadDict(TAMIL);
        assertEquals("தில", suggested("dil", TAMIL).get(0));
    }

    @Test
    public void scriptExceptionsAreReadForTheScriptInUse() {
        assertEquals("में", suggested("main", HINDI).get(0));
    }

    @Test
    public void lastMapRuleNeedsNoLineBreak() {
        // The rule text ends without a line break. An expected index of 2 covers both characters
        // of "ka", which only holds if the final rule was loaded.
        TrieMap map = new TrieMap();
        map.loadRulesAvailable(new ByteArrayInputStream("ka{k~k~ke".getBytes()));
        assertEquals(2, map.matchLongest("ka", 0).index);
    }

    @Test
    public void mixedInputGivesOneRow() {
        // Latin and Devanagari words mixed with punctuation come back as a single Gujarati string,
        // one row in all, not one row per word.
        assertArrayEquals(new String[] {"નમસ્તે ભારત!"}, offline.getTransWords("namaste भारत!", GUJARATI, 0, 0));
    }

    @Test
    public void capitalsAndSingleLettersAreSpelledInTheScript() {
        // Capitals are spelled as letter names, so "USA" gives three spelled letters in the
        // script. A lone "k" is likewise spelled out.
        assertEquals("यूएसए", suggested("USA", HINDI).get(0));
        offline.loadDict(GUJARATI);
        assertEquals("યૂએસએ", suggested("USA", GUJARATI).get(0));
        assertEquals("કે", suggested("k", GUJARATI).get(0));
    }

    @Test
    public void inflectionSuffixesAreStrippedAndWrittenBack() {
        assertTrue(suggested("stopped", HINDI).contains("स्टोप्ड"));
        assertTrue(suggested("hotels", HINDI).contains("होटेल्स"));
        assertEquals("हेलो", suggested("hello", HINDI).get(0));
    }

    @Test
    public void emptyInputGivesNothing() {
        // Empty input yields an empty array, not null.
        assertEquals(0, offline.getSuggestedText("", HINDI, 0, 6).length);
    }

    @Test
    public void suggestionAndLookAheadCompleteAPrefix() {
        assertArrayEquals(new String[] {"नमस्ते"}, offline.getSuggestion("नम", 0, HINDI, 5));
        // lookAhead returns an array of exactly the requested size, 3. Slots it has no completion
        // for stay null, and here only one completion is found.
        assertArrayEquals(new String[] {"नमस्ते", null, null}, offline.lookAhead("नम", 3));
        // the array form works on the engine's own text
        assertArrayEquals(new String[] {"(.8M$G"}, offline.lookAhead(new String[] {"(."}, 3));
    }

    @Test
    public void dictionaryNodeFindsPresentWordsAndCorrectsVowels() {
        // searchofNode and getAutocorrect work on the engine's internal encoding, not Unicode,
        // while isPresent takes the Unicode word alongside the same key and node.
        DicNode node = offline.searchofNode("&");
        assertTrue(offline.isPresent(node, "&", "दिल", HINDI));
        assertFalse(offline.isPresent(node, "&", "दाल", HINDI));
        assertEquals("&?2", offline.getAutocorrect(node, "&", "दील", HINDI));
    }

    @Test
    public void englishWordsAreFoundCorrectedAndCompleted() {
        // English lookups need loadEngInEng first. "Hello" being found shows isPresent_Eng ignores
        // case. lookAheadEng pads its 4-slot array with null after three completions.
        offline.loadEngInEng();
        assertTrue(offline.isPresent_Eng("Hello"));
        assertFalse(offline.isPresent_Eng("helo"));
        assertEquals("hello", new String(offline.getAutocorrectEnglish("hellp")));
        assertEquals(Arrays.asList("help", "hello", "helmet", null), Arrays.asList(offline.lookAheadEng("hel", 4)));
    }

    @Test
    public void predictCompletesLatinInput() {
        assertEquals("kamal", offline.predict("kam", HINDI, 3)[0]);
        assertEquals(Arrays.asList("help", "hello", "helmet"), Arrays.asList(offline.predict("hel", HINDI, 3)));
    }

    @Test
    public void wordWithoutCandidateIsAskedRemotelyAndCached() throws Exception {
        StandInServers.start();
        // the mode (4) is the cache entry's version and how many remote suggestions are kept
        assertFalse(Arrays.asList(offline.getSuggestedText("bobo", HINDI, 4, 6)).contains("बओबओ"));
        // The first call cannot yet offer the remote candidate. The loop polls DataCache_off up to
        // 100 times, 50 ms apart (about 5 seconds), until an entry for the word, script and mode 4
        // appears. After that the same call lists the remote candidate first.
        for (int i = 0; i < 100 && DataCache_off.getInstance(context).get("bobo", HINDI, 4, 0) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("बओबओ", offline.getSuggestedText("bobo", HINDI, 4, 6)[0]);
        // saveCache writes dictcache.ser into the app's files directory, where the next line looks
        // for it.
        offline.saveCache();
        assertTrue(new File(context.getFilesDir(), "dictcache.ser").exists());
    }
}
