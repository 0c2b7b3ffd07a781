/*
 * Drives the SDK the way an app would and prints each outcome with an EXAMPLE prefix. It registers
 * the licence, transliterates offline after loading each language's dictionary, then starts five
 * asynchronous requests: online transliteration, online suggestions, product transliteration,
 * localization and search. Every listener raises answers once, and run waits for all five before
 * stopping StandInServers in a finally block.
 */
package com.ralvalor.example;

import static com.ralvalor.TestSupport.await;

import android.content.Context;

import com.ralvalor.lm.LM;
import com.ralvalor.localization.RevLocalization;
import com.ralvalor.search.RevSearch;
import com.ralvalor.transliteration_offline.RevTransliteration_offline;
import com.ralvalor.transliteration_online.EcommProductItems;
import com.ralvalor.transliteration_online.RevTransliteration_online;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

/**
 * What an app does with the SDK, run under Robolectric with the stand-in servers; not a test.
 * mvn -B -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Language numbers as the SDK uses them; UtilityTest checks that 0 is Hindi and 20 is English.
     */
    private static final int HINDI = 0, GUJARATI = 1, ENGLISH = 20;
    /**
     * Counts listener callbacks; they arrive on the main looper that await idles, so the test
     * thread reads it between idles.
     */
    private int answers;

    private void print(String label, Object value) {
        System.out.println("EXAMPLE " + label + ": " + value);
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandInServers.start();
        try {
            print("licence status", new LM(app).RegisterSDK("example-sdk-id"));

            RevTransliteration_offline offline = new RevTransliteration_offline(app);
            // A language's dictionary is loaded before getSuggestedText asks for that language;
            // Gujarati is loaded separately further down.
            offline.loadDict(HINDI);
            print("offline namaste in Hindi", Arrays.toString(offline.getSuggestedText("namaste", HINDI, 0, 4)));
            print("offline lookAhead of नम", Arrays.toString(offline.lookAhead("नम", 2)));
            offline.loadDict(GUJARATI);
            print("offline namaste in Gujarati", Arrays.toString(offline.getSuggestedText("namaste", GUJARATI, 0, 4)));

            RevTransliteration_online online = new RevTransliteration_online(app);
            online.setTransliterationListener(result -> answer("online transliteration", result));
            online.setSuggestionListener((word, result) -> answer("online suggestions for " + word, result));
            // The product listener prints every item's Hindi attribute and value and counts once
            // per callback, not once per item.
            online.setProductTransliterationListener(result -> {
                for (EcommProductItems item : result) {
                    print("product " + item.getAttribute(), item.getAttributeLocal(HINDI) + " = " + item.getValueLocal(HINDI));
                }
                answers++;
            });
            online.getTransliteratedText(new String[] {"kamal", "dil"}, ENGLISH, HINDI, 0);
            online.getSuggestedText("namaste", ENGLISH, HINDI, 0);
            ArrayList<EcommProductItems> items = new ArrayList<>();
            items.add(new EcommProductItems.EcommProductItemBuilder().attribute("color").value("red").build());
            online.getProductTransliteratedText(items, ENGLISH, HINDI);

            RevLocalization localization = new RevLocalization(app);
            localization.setLocalizationListener(result -> answer("localization", result));
            localization.getLocalizedText(new String[] {"welcome"}, 0, HINDI, ENGLISH, false);

            RevSearch search = new RevSearch(app);
            search.setSearchListener(result -> answer("search", result));
            search.getSearchedText("ghar", GUJARATI);

            // await returns quietly after 200 rounds of 50 ms even if fewer than five answers
            // came, so a slow service shows up only as missing lines.
            await(() -> answers == 5);
        } finally {
            // StandInServers stops even if registration or a request throws.
            StandInServers.stop();
        }
    }

    private void answer(String label, Object result) {
        print(label, result);
        answers++;
    }
}
