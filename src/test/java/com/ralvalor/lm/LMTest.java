/*
 * Tests LM's licence registration and its stats readers. LM keeps its state in statics such as
 * isValid and getSDKId and caches a licence as the thirteen-line LC_config.txt in the app's files
 * directory. Cases cover refusal from StandInServers, an unreachable server giving a temporary
 * licence, an unexpired cached licence used without a request, and expired or truncated caches
 * that cause a fresh request.
 */
package com.ralvalor.lm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class LMTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopStandIn() {
        // Runs after every test, so a server started in one test does not answer requests in the
        // next.
        StandInServers.stop();
    }

    private File config() {
        return new File(context.getFilesDir(), "LC_config.txt");
    }

    private static String day(int fromToday) {
        // Formats today plus the given number of days as yyyy-MM-dd, at 86400000 ms a day; day(-1)
        // is yesterday and day(3) three days ahead.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** A licence as LM.saveConfig leaves it after a server granted one. */
    private void writeLicence(int status, String expDate) throws Exception {
        // Thirteen lines, with the expiry date at index 9 and the status at index 11, the index
        // the refusal test reads; the list hindi,tamil on index 3 is what getLangList later
        // returns as {0, 4}.
        String lines = "1\n0\nkey\nhindi,tamil\n1\n1\n" + day(-30) + "\n3\nok\n" + expDate + "\n0\n" + status + "\n" + day(0);
        Files.write(config().toPath(), lines.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void refusedLicenceIsCachedAndInvalid() throws Exception {
        StandInServers.start();
        assertEquals(LM.REV_LM_INVALID_API_KEY, new LM(context).RegisterSDK("some id"));
        assertFalse(LM.isValid());
        assertEquals("some id", LM.getSDKId());
        List<String> cached = Files.readAllLines(config().toPath());
        // A refusal is still cached, as thirteen lines with status -1 at index 11.
        assertEquals(13, cached.size());
        assertEquals("-1", cached.get(11));
    }

    @Test
    public void unreachableServerGivesTemporaryLicence() {
        // With no server running the request cannot complete, and LM falls back to a temporary
        // licence that is valid for a fixed list lacking 20 and 22.
        assertEquals(LM.REV_LM_TMP_API_KEY, new LM(context).RegisterSDK("some id"));
        assertTrue(LM.isValid());
        assertTrue(LM.isAvail(0));
        assertFalse(LM.isAvail(20));
        assertFalse(LM.isAvail(22));
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 8, 10}, LM.getLangList());
    }

    @Test
    public void cachedLicenceExpiringInThreeDaysIsValidWithoutRequest() throws Exception {
        // The expiry three days ahead is accepted from the cache alone.
        writeLicence(1, day(3));
        // the stand-in is not running: a request would end in the temporary licence
        assertEquals(LM.REV_LM_VALID_API_KEY, new LM(context).RegisterSDK("some id"));
        assertTrue(LM.isValid());
        assertArrayEquals(new int[] {0, 4}, LM.getLangList());
        // Unregistering clears both the validity flag and the stored SDK id.
        new LM(context).unRegisterSDK();
        assertFalse(LM.isValid());
        assertNull(LM.getSDKId());
    }

    @Test
    public void expiredLicenceIsRequestedAgainAndRefused() throws Exception {
        StandInServers.start();
        // An expiry of yesterday makes LM ask the server again, which refuses.
        writeLicence(1, day(-1));
        assertEquals(LM.REV_LM_INVALID_API_KEY, new LM(context).RegisterSDK("some id"));
        assertFalse(LM.isValid());
    }

    @Test
    public void corruptedLicenceIsDeletedAndRequestedAgain() throws Exception {
        StandInServers.start();
        // A three-line cache counts as corrupt and is replaced by the thirteen-line refusal.
        Files.write(config().toPath(), "1\n0\nkey\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(LM.REV_LM_INVALID_API_KEY, new LM(context).RegisterSDK("some id"));
        assertEquals(13, Files.readAllLines(config().toPath()).size());
    }

    @Test
    public void statsFilesAreReadAndMissingOnesGiveNothing() throws Exception {
        new LM(context);
        assertNull(LM.getLangData());
        assertNull(LM.getUsageStats());
        // A missing loading-stats file gives "" while the other two readers give null.
        assertEquals("", LM.getLoadData());
        Files.write(new File(context.getFilesDir(), "languageStats.txt").toPath(), "3,0,7".getBytes());
        Files.write(new File(context.getFilesDir(), "usageStats.txt").toPath(), "1,2\n4,5,6".getBytes());
        Files.write(new File(context.getFilesDir(), "loadingStats.txt").toPath(), "2019".getBytes());
        assertArrayEquals(new int[] {3, 0, 7}, LM.getLangData());
        assertArrayEquals(new int[] {4, 5, 6}, LM.getUsageStats());
        assertEquals("2019", LM.getLoadData());
    }
}
