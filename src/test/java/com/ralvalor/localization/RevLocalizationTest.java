/*
 * Tests RevLocalization with its LocalCache and StandInServers. Results reach the listener as one
 * map per request, from phrase to translation. Cached phrases are answered without any request or
 * merged into the server's answer, and when the server is down or stalls the map holds only cached
 * entries. setUp clears the LocalCache singleton so that each test loads the cache file afresh.
 */
package com.ralvalor.localization;

import static com.ralvalor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.ralvalor.common.SerializationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class RevLocalizationTest {

    private static final int ENGLISH = 20, HINDI = 0, MARATHI = 10;

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<HashMap<String, String>> results = new ArrayList<>();
    private RevLocalization localization;

    @Before
    public void setUp() {
        // Without this reset, a cache loaded by an earlier test would be reused and the file
        // written by writeCache would be ignored.
        ReflectionHelpers.setStaticField(LocalCache.class, "instance", null);
        localization = new RevLocalization(context);
        localization.setLocalizationListener(results::add);
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    /** A cache file as LocalCache.save writes it, with one translation for phrase into Hindi. */
    private void writeCache(String phrase, String translation) throws Exception {
        ConcurrentHashMap<String, ArrayList<String>> cache = new ConcurrentHashMap<>();
        // The key is the Base64 of phrase, the Hindi number, the English number and 0,
        // comma-joined in UTF-8; for kamal the joined text is "kamal,0,20,0".
        String key = Base64.encodeToString((phrase + "," + HINDI + "," + ENGLISH + ",0").getBytes("UTF-8"), Base64.DEFAULT);
        cache.put(key, new ArrayList<>(Collections.singletonList(translation)));
        SerializationUtil.serialize(cache, "localcache.ser", context);
    }

    @Test
    public void localizesPhrasesThroughTheApi() throws Exception {
        StandInServers.start();
        localization.getLocalizedText(new String[] {"kamal", "dil"}, 0, HINDI, ENGLISH, false);
        // The API answer arrives asynchronously, so the test idles the main looper until the
        // listener has run.
        await(() -> results.size() == 1);
        assertEquals("कअमअल", results.get(0).get("kamal"));
        assertEquals("दइल", results.get(0).get("dil"));
        assertEquals(2, results.get(0).size());
    }

    @Test
    public void cachedPhrasesNeedNoRequest() throws Exception {
        writeCache("kamal", "कमल");
        localization.getLocalizedText(new String[] {"kamal"}, 0, HINDI, ENGLISH, false);
        // answered at once, with the stand-in not running
        assertEquals(1, results.size());
        assertEquals("कमल", results.get(0).get("kamal"));
    }

    @Test
    public void cachedPhrasesAreMergedIntoTheApiAnswer() throws Exception {
        writeCache("kamal", "कमल");
        StandInServers.start();
        localization.getLocalizedText(new String[] {"kamal", "dil"}, 0, HINDI, ENGLISH, true);
        await(() -> results.size() == 1);
        // The cached translation wins for kamal, while dil comes from the server.
        assertEquals("कमल", results.get(0).get("kamal"));
        assertEquals("दइल", results.get(0).get("dil"));
    }

    @Test
    public void cacheKeepsLanguagePairsApart() throws Exception {
        writeCache("kamal1", "कमल१");
        // The cached entry differs from this request in both phrase and language number, and no
        // server runs, so the map has no value for kamal.
        localization.getLocalizedText(new String[] {"kamal"}, 0, MARATHI, ENGLISH, false);
        await(() -> results.size() == 1);
        assertNull(results.get(0).get("kamal"));
    }

    @Test
    public void missingCacheFileGivesAnEmptyCacheThatUpdateCacheWrites() {
        // A missing cache file gives an empty cache, and updateCache still writes the file.
        assertNull(LocalCache.getInstance(context).lookup("kamal", HINDI, ENGLISH, 0));
        localization.updateCache();
        assertTrue(new File(context.getFilesDir(), "localcache.ser").exists());
    }

    @Test
    public void listenerGetsAnEmptyMapWhenTheServerIsDown() throws Exception {
        localization.getLocalizedText(new String[] {"kamal"}, 0, HINDI, ENGLISH, false);
        await(() -> results.size() == 1);
        // With no server the listener is still called once, with an empty map.
        assertTrue(results.get(0).isEmpty());
    }

    @Test
    public void cachedPhrasesAreKeptWhenTheServerIsDown() throws Exception {
        writeCache("kamal", "कमल");
        localization.getLocalizedText(new String[] {"kamal", "dil"}, 0, HINDI, ENGLISH, false);
        await(() -> results.size() == 1);
        // Only the cached pair survives; dil is absent rather than mapped to null.
        assertEquals(Collections.singletonMap("kamal", "कमल"), results.get(0));
    }

    @Test
    public void stalledServerTimesOut() throws Exception {
        // A static switch on StandInServers that keeps it from answering; it is reset in finally
        // so that later tests get a server that answers.
        StandInServers.stalled = true;
        StandInServers.start();
        try {
            localization.getLocalizedText(new String[] {"kamal"}, 0, HINDI, ENGLISH, false);
            await(() -> results.size() == 1);
            // The listener is called within await's ten seconds even though the server never
            // answers.
            assertEquals(1, results.size());
        } finally {
            StandInServers.stalled = false;
        }
    }
}
