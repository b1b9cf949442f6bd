/*
 * Turns a response string into a UTF-8 Reader that the web-service parse methods hand to Gson, and
 * holds a static Gson field.
 */
package com.rennonex.android.controller;

import com.google.gson.Gson;
import com.rennonex.android.utils.AppUtils2;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** Holds a shared Gson instance and turns response strings into readers. */
public class GSON {

    public static Gson gson;

    /**
     * A null string throws inside the try, so the exception goes to AppUtils2.logException and the
     * caller gets null instead of a reader.
     */
    public static Reader toReader(String s) {

        try {
            ByteArrayInputStream inputStream;
            // Both branches yield the same UTF-8 bytes; the check only chooses between the
            // StandardCharsets constant and the charset name.
            if (AppUtils2.hasStandardCharsets()) {
                inputStream = new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
            } else {
                inputStream = new ByteArrayInputStream(s.getBytes("UTF-8"));
            }

            return new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppUtils2.logException(e);
            return null;
        }
    }
}
