/*
 * Keeps app-wide localization state in static fields: the language mode, two translation lists,
 * language and region names, the language list, a common message and the portal credentials.
 * Callers load the lists through the setters first; the lookup methods then scan them in order and
 * return "" while a list is still null. Mode "1" picks a record's primary word, and any other mode
 * prefers its secondary word when that is non-empty.
 */
package com.rennonex.android;

import android.text.TextUtils;

import com.rennonex.android.model.CommonMessage;
import com.rennonex.android.model.Languege;
import com.rennonex.android.model.NoccSportsCategory;
import com.rennonex.android.model.Records;
import com.rennonex.android.model.TranslateWordList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own, since every field is static, so all instances share the same values.
 */
public class LocalizedStrings {

    private static LocalizedStrings instance = null;
    /**
     * Mode "1" is the default, so the primary words are used until setLanguageMode is called.
     */
    private static String languageMode = "1";
    private static TranslateWordList wordList;
    private static CommonMessage commonMessage;
    private static String languageName;
    private static String regionName;
    private static List<NoccSportsCategory> sportsCategories;
    /**
     * Starts as an empty list, so getLanguages does not return null before setLanguages is called.
     */
    private static ArrayList<Languege> languages = new ArrayList<>();

    private static TranslateWordList recordList;
    /**
     * The portal's key and password, sent by the *FormData request builders.
     */
    private static String apiKey = "";
    private static String apiPassword = "";

    public static LocalizedStrings getInstance() {
        if (instance == null) {
            instance = new LocalizedStrings();
        }
        return instance;
    }

    /**
     * text2 is returned as the text itself, not looked up. It is used only outside mode "1" and
     * only when non-empty.
     */
    public static String chooseText(String defaultText, String text2) {
        return (getLanguageMode().equals("1") || TextUtils.isEmpty(text2)) ? defaultText : text2;
    }

    public static void setLanguageMode(String localizeid) {
        languageMode = localizeid;
    }

    public static String getLanguageMode() {
        return languageMode;
    }

    public static void setWordList(TranslateWordList wl) {
        wordList = wl;
    }

    public static void setCommonMessage(CommonMessage message) {
        commonMessage = message;
    }

    public static CommonMessage getCommonMessage() {
        return commonMessage;
    }

    public static String getLanguageName() {
        return languageName;
    }

    public static void setLanguageName(String langName) {
        languageName = langName;
    }

    public static String getRegionName() {
        return regionName;
    }

    public static void setRegionName(String regName) {
        regionName = regName;
    }

    public static void setSportsCategories(List<NoccSportsCategory> sportsCategories) {
        LocalizedStrings.sportsCategories = sportsCategories;
    }

    public static void setLanguages(ArrayList<Languege> array) {
        languages = array;
    }

    public static ArrayList<Languege> getLanguages() {
        return languages;
    }

    /**
     * Matches on the record's word id and stops at the first match. For example, in mode "2" a
     * matched record with an empty secondary word returns its primary word. With no match, or
     * before setRecordList is called, the result is "".
     */
    public static String lookupRecordText(String wordId) {
        String result = "";
        if (recordList != null) {
            for (Records record : recordList.getRecords()) {
                if (record.getWordId().equals(wordId)) {
                    // Only mode "1" ignores the secondary word.
                    if (getLanguageMode().equals("1")) {
                        result = record.getWord();
                    } else {
                        String word2 = record.getWord2();
                        result = TextUtils.isEmpty(word2) ? record.getWord() : word2;
                    }
                    break;
                }
            }
        }
        return result;
    }

    // Falls back to the given text when the list has entries but none matches.
    public static String lookupWordText(String word) {
        String result = "";
        if (wordList != null) {
            for (Records record : wordList.getRecords()) {
                if (record.getWord().equals(word)) {
                    String word2 = record.getWord2();
                    return TextUtils.isEmpty(word2) ? record.getWord() : word2;
                }
                result = word;
            }
        }
        return result;
    }

    public static void setRecordList(TranslateWordList records) {
        recordList = records;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static String getApiPassword() {
        return apiPassword;
    }

    public static void setApiPassword(String password) {
        apiPassword = password;
    }
}
