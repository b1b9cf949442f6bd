/*
 * Classifies a path or URL by its extension. A query string is cut off, the last dot before the
 * query must come after the last slash, and the lowercased extension is matched against fixed
 * lists, with PDF checked first.
 */
package com.rennonex.android.utils;

import java.util.Locale;

/**
 * Tells the kind of an attachment from the extension of its path or URL.
 */
public class FileResolver {

    public enum FileType {
        IMAGE, VIDEO, AUDIO, PDF
    }

    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO = {"mp4", "3gp", "mkv", "webm", "avi", "mov"};
    private static final String[] AUDIO = {"mp3", "wav", "ogg", "m4a", "aac", "amr"};

    /** The kind of the file, or null when its extension is none of the known ones. */
    public static FileType getFileType(String path) {
        if (path == null)
            return null;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0)
            end = query;
        int dot = path.lastIndexOf('.', end);
        // A dot only in a directory name, as in "/a.b/file", gives null, since the last slash
        // comes after it.
        if (dot < 0 || path.lastIndexOf('/', end) > dot)
            return null;
        String extension = path.substring(dot + 1, end).toLowerCase(Locale.US);
        if (extension.equals("pdf"))
            return FileType.PDF;
        if (contains(IMAGE, extension))
            return FileType.IMAGE;
        if (contains(VIDEO, extension))
            return FileType.VIDEO;
        if (contains(AUDIO, extension))
            return FileType.AUDIO;
        return null;
    }

    private static boolean contains(String[] extensions, String extension) {
        for (String e : extensions) {
            if (e.equals(extension))
                return true;
        }
        return false;
    }
}
