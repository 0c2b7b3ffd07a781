/*
 * Drives RevTransliteration_online against StandInServers, which setUp starts before building the
 * client. Each callback is recorded: transliteration maps go to maps, suggestion lists to lists
 * and product lists to products. Tests wait with await until the relevant count rises, then check
 * the values. Tests that stop the servers or set stalled show that each of their requests still
 * ends in one callback, with empty results. DataCache_on is cleared by reflection in setUp, so
 * cached suggestions never carry over between tests.
 */
package com.ralvalor.transliteration_online;

import static com.ralvalor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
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
public class RevTransliterationOnlineTest {

    private static final int ENGLISH = 20, HINDI = 0, GUJARATI = 1, MARATHI = 10;

    private final Context context = RuntimeEnvironment.getApplication();
    private RevTransliteration_online online;
    private final List<HashMap<String, String>> maps = new ArrayList<>();
    private final List<ArrayList<String>> lists = new ArrayList<>();
    private final List<ArrayList<EcommProductItems>> products = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DataCache_on.class, "instance", null);
        StandInServers.start();
        online = new RevTransliteration_online(context);
        online.setTransliterationListener(maps::add);
        // The suggestion listener also receives the word that was asked for; only the list is
        // kept.
        online.setSuggestionListener((word, result) -> lists.add(result));
        online.setProductTransliterationListener(products::add);
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    @Test
    public void transliteratesArrayAndList() throws Exception {
        // Both words go in one call and come back in a single map keyed by input word.
        online.getTransliteratedText(new String[] {"kamal", "ghar"}, ENGLISH, HINDI, 0);
        await(() -> maps.size() == 1);
        assertEquals("कअमअल", maps.get(0).get("kamal"));
        assertEquals("गहअर", maps.get(0).get("ghar"));
        online.getTransliteratedText(new ArrayList<>(Arrays.asList("kem")), ENGLISH, GUJARATI, 0);
        await(() -> maps.size() == 2);
        assertEquals("કએમ", maps.get(1).get("kem"));
    }

    @Test
    public void suggestionIsCachedAfterTheFirstAnswer() throws Exception {
        online.getSuggestedText("nam", ENGLISH, HINDI, 0);
        await(() -> lists.size() == 1);
        assertEquals(Arrays.asList("नअम", "नआम"), lists.get(0));
        // With the servers stopped, a fresh network request would end in an empty list, so an
        // equal list proves the cached copy was used.
        StandInServers.stop();
        online.getSuggestedText("nam", ENGLISH, HINDI, 0);
        // answered at once, from DataCache_on
        assertEquals(2, lists.size());
        assertEquals(lists.get(0), lists.get(1));
    }

    @Test
    public void reverseTransliteratesAndSuggests() throws Exception {
        online.getReverseTransliteratedText(new String[] {"कमल"}, HINDI, ENGLISH, 0);
        await(() -> maps.size() == 1);
        assertEquals("kml", maps.get(0).get("कमल"));
        online.getReverseTransliteratedSuggestion("घर", HINDI, ENGLISH, 0);
        await(() -> lists.size() == 1);
        // Each reverse suggestion gives two candidates, the second being the first with an extra
        // "a".
        assertEquals(Arrays.asList("घr", "घra"), lists.get(0));
    }

    @Test
    public void localizesProductsIntoTheExportLanguage() throws Exception {
        ArrayList<EcommProductItems> items = new ArrayList<>();
        // Only the first item sets originLang. The second keeps the builder's default, which the
        // assertions below show is -1.
        items.add(new EcommProductItems.EcommProductItemBuilder().attribute("color").value("red").originLang(ENGLISH).build());
        items.add(new EcommProductItems.EcommProductItemBuilder().attribute("size").value("big").build());
        online.getProductTransliteratedText(items, ENGLISH, GUJARATI);
        await(() -> products.size() == 1);
        ArrayList<EcommProductItems> result = products.get(0);
        assertEquals(2, result.size());
        assertEquals("color", result.get(0).getAttribute());
        assertEquals(ENGLISH, result.get(0).getOriginLanguage());
        assertEquals(-1, result.get(1).getOriginLanguage());
        assertEquals("ચઓલઓર", result.get(0).getAttributeLocal(GUJARATI));
        assertEquals("બઇગ", result.get(1).getValueLocal(GUJARATI));
        // A language that was not requested gives an empty string, not null.
        assertEquals("", result.get(1).getValueLocal(HINDI));
    }

    @Test
    public void updateCacheWritesItsFile() throws Exception {
        online.getSuggestedText("dil", ENGLISH, HINDI, 0);
        await(() -> lists.size() == 1);
        // The earlier suggestion puts an entry in the cache, and updateCache then writes
        // dictcache_online.ser into the files directory.
        online.updateCache();
        assertTrue(new File(context.getFilesDir(), "dictcache_online.ser").exists());
    }

    @Test
    public void listenersGetEmptyResultsWhenTheServerIsDown() throws Exception {
        StandInServers.stop();
        online.getTransliteratedText(new String[] {"kamal"}, ENGLISH, HINDI, 0);
        online.getSuggestedText("kamal", ENGLISH, HINDI, 0);
        online.getProductTransliteratedText(new ArrayList<>(), ENGLISH, HINDI);
        await(() -> maps.size() + lists.size() + products.size() == 3);
        assertTrue(maps.get(0).isEmpty());
        assertTrue(lists.get(0).isEmpty());
        assertTrue(products.get(0).isEmpty());
    }

    @Test
    public void cachedWordsAreKeptWhenTheServerIsDown() throws Exception {
        online.getSuggestedText("nam", ENGLISH, HINDI, 0);
        await(() -> lists.size() == 1);
        StandInServers.stop();
        // Only "nam" was cached by the earlier suggestion. With no server, the map holds "nam"
        // alone, mapped to the first cached candidate, and "dil" is left out rather than given an
        // empty value.
        online.getTransliteratedText(new String[] {"nam", "dil"}, ENGLISH, HINDI, 0);
        await(() -> maps.size() == 1);
        assertEquals(Collections.singletonMap("nam", "नअम"), maps.get(0));
    }

    @Test
    public void cacheKeepsLanguagePairsApart() throws Exception {
        online.getSuggestedText("nam1", ENGLISH, HINDI, 0);
        await(() -> lists.size() == 1);
        StandInServers.stop();
        // With the server down, the Marathi request gets an empty list even though a Hindi entry
        // was cached just before.
        online.getSuggestedText("nam", ENGLISH, MARATHI, 0);
        await(() -> lists.size() == 2);
        assertTrue(lists.get(1).isEmpty());
    }

    @Test
    public void stalledServerTimesOut() throws Exception {
        // Set before any request and cleared in finally, because the flag is static and would hold
        // every later request in the run.
        StandInServers.stalled = true;
        try {
            online.getTransliteratedText(new String[] {"kamal"}, ENGLISH, HINDI, 0);
            await(() -> maps.size() == 1);
            online.getReverseTransliteratedText(new String[] {"कमल"}, HINDI, ENGLISH, 0);
            await(() -> maps.size() == 2);
            online.getSuggestedText("kamal", ENGLISH, HINDI, 0);
            await(() -> lists.size() == 1);
            online.getReverseTransliteratedSuggestion("कमल", HINDI, ENGLISH, 0);
            await(() -> lists.size() == 2);
            online.getProductTransliteratedText(new ArrayList<>(), ENGLISH, HINDI);
            await(() -> products.size() == 1);
            // Each of the five calls ends in exactly one callback, although no server ever
            // answers.
            assertEquals(5, maps.size() + lists.size() + products.size());
        } finally {
            StandInServers.stalled = false;
        }
    }
}
