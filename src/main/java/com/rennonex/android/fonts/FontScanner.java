/*
 * Walks a fixed list of font directories and asks one shared FontNameReader for each file's name.
 * It maps each file's absolute path to that name and returns null rather than an empty map when
 * nothing was read.
 */
package com.rennonex.android.fonts;

import java.io.File;
import java.util.HashMap;

public class FontScanner {

    public static HashMap<String, String> scanSystemFonts() {
        String dirs[] = {
                "/system/fonts",
                "/system/font",
                "/data/fonts"
        };

        HashMap<String, String> result = new HashMap<String, String>();
        FontNameReader reader = new FontNameReader();

        for (String systemFontDir : dirs) {
            File dir = new File(systemFontDir);
            if (!dir.exists()) continue;
            File[] files = dir.listFiles();
            // listFiles returns null when the path is not a readable directory, so such entries
            // are skipped.
            if (files == null) continue;
            for (File file : files) {
                String name = reader.readFamilyName(file.getAbsolutePath());
                if (name == null) {
                    continue;
                }
                result.put(file.getAbsolutePath(), name);
            }
        }

        return result.isEmpty() ? null : result;
    }

}
