/*
 * Runs RevSearch against the local servers from StandInServers and records every list the search
 * listener receives in results, which each test checks once await sees the list grow. setUp clears
 * the SearchCache singleton by reflection before building the search, so nothing cached by an
 * earlier test is reused. tearDown stops the servers after each test, and stopping does nothing
 * when a test never started them.
 */
package com.ralvalor.search;

import static com.ralvalor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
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
public class RevSearchTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<List<String>> results = new ArrayList<>();
    private RevSearch search;

    @Before
    public void setUp() {
        // ReflectionHelpers writes the private static field directly, and it must run before the
        // RevSearch on the next line is built so that search never sees the old cache.
        ReflectionHelpers.setStaticField(SearchCache.class, "instance", null);
        search = new RevSearch(context);
        search.setSearchListener(results::add);
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    @Test
    public void searchGivesLookedUpThenReverseString() throws Exception {
        StandInServers.start();
        search.getSearchedText("कमल", 1);
        await(() -> results.size() == 1);
        assertEquals(Arrays.asList("કમલ", "kml"), results.get(0));
    }

    @Test
    public void updateCacheWritesItsFile() {
        search.updateCache();
        assertTrue(new File(context.getFilesDir(), "searchcache.ser").exists());
    }

    @Test
    public void listenerGetsAnEmptyListWhenTheServerIsDown() throws Exception {
        // No server is started here, so the request cannot succeed, yet the listener is still
        // called once, with an empty list rather than nothing.
        search.getSearchedText("kamal", 0);
        await(() -> results.size() == 1);
        assertTrue(results.get(0).isEmpty());
    }

    @Test
    public void stalledServerTimesOut() throws Exception {
        // stalled is set before start so the very first request is held. It is cleared in finally
        // because it is static and would otherwise hold every later request in the run. The test
        // passes once the listener is called exactly once, meaning the search gives up instead of
        // waiting forever.
        StandInServers.stalled = true;
        StandInServers.start();
        try {
            search.getSearchedText("kamal", 0);
            await(() -> results.size() == 1);
            assertEquals(1, results.size());
        } finally {
            StandInServers.stalled = false;
        }
    }
}
