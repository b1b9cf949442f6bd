/*
 * Tests the static language state in LocalizedStrings. chooseText picks a text by language mode,
 * lookupRecordText finds a record by WordId, and lookupWordText finds an entry by its Word. Mode
 * "1" gives the first text and mode "2" the second, and an empty second text falls back to the
 * first. With a list loaded, an unknown id gives "" but an unmatched word comes back unchanged.
 */
package com.rennonex.android;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.rennonex.android.model.TranslateWordList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text rules that every screen's labels rest on. */
@RunWith(RobolectricTestRunner.class)
public class LocalizedStringsTest {

    /**
     * Wraps the given Records array in a Status envelope and parses it with Gson, so each test
     * writes only the records.
     */
    private static TranslateWordList words(String json) {
        return new Gson().fromJson("{\"Status\":\"true\",\"Records\":" + json + "}", TranslateWordList.class);
    }

    @After
    public void reset() {
        // The state is static, so after every test the mode goes back to "1" and both lists are
        // cleared; later tests then start from the same point.
        LocalizedStrings.setLanguageMode("1");
        LocalizedStrings.setRecordList(null);
        LocalizedStrings.setWordList(null);
    }

    @Test
    public void chooseTextFollowsLanguageMode() {
        assertEquals("Home", LocalizedStrings.chooseText("Home", "Accueil"));
        LocalizedStrings.setLanguageMode("2");
        assertEquals("Accueil", LocalizedStrings.chooseText("Home", "Accueil"));
        assertEquals("Home", LocalizedStrings.chooseText("Home", ""));
    }

    @Test
    public void lookupRecordTextByMode() {
        LocalizedStrings.setRecordList(words("[{\"WordId\":\"7\",\"Word\":\"Save\",\"Word2\":\"Sauver\"},"
                + "{\"WordId\":\"8\",\"Word\":\"Send\",\"Word2\":\"\"}]"));
        assertEquals("Save", LocalizedStrings.lookupRecordText("7"));
        LocalizedStrings.setLanguageMode("2");
        assertEquals("Sauver", LocalizedStrings.lookupRecordText("7"));
        assertEquals("Send", LocalizedStrings.lookupRecordText("8"));
        assertEquals("", LocalizedStrings.lookupRecordText("9"));
    }

    @Test
    public void lookupWordTextMatchesTheWord() {
        // With no word list set, even a known word gives "", unlike the unmatched word further
        // down, which comes back as itself.
        assertEquals("", LocalizedStrings.lookupWordText("Save"));
        LocalizedStrings.setWordList(words("[{\"WordId\":\"7\",\"Word\":\"Save\",\"Word2\":\"Sauver\"}]"));
        assertEquals("Sauver", LocalizedStrings.lookupWordText("Save"));
        assertEquals("Quit", LocalizedStrings.lookupWordText("Quit"));
    }
}
