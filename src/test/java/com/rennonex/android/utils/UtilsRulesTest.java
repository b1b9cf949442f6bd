/*
 * Plain JUnit checks with no Android runtime. They cover how FileResolver maps a path or URL to a
 * file type, how BatchGenerator lays out grid cells for a photo count, and how AppUtils shifts and
 * reformats date strings.
 */
package com.rennonex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** Rules the attachment, photo grid and events screens rest on. */
public class UtilsRulesTest {

    @Test
    public void fileTypeFromTheExtension() {
        // The extension's case does not matter, and a query string after it is ignored.
        assertEquals(FileResolver.FileType.PDF, FileResolver.getFileType("/sdcard/Report.PDF"));
        assertEquals(FileResolver.FileType.IMAGE, FileResolver.getFileType("http://h.example/m/p.jpg?w=2"));
        assertEquals(FileResolver.FileType.AUDIO, FileResolver.getFileType("song.mp3"));
        assertEquals(FileResolver.FileType.VIDEO, FileResolver.getFileType("clip.mp4"));
        // An unknown extension yields null rather than a default type.
        assertNull(FileResolver.getFileType("notes.txt"));
        // The only dot is in a directory segment, not the last segment, so there is no extension
        // and the result is null.
        assertNull(FileResolver.getFileType("http://h.example/v1.2/file"));
    }

    @Test
    public void gridCellsFitTheColumns() {
        // For seven photos, the first cell is a two-by-two block, the second is a single column,
        // and the last spans two rows.
        List<Item> cells = new BatchGenerator().generate(7);
        assertEquals(7, cells.size());
        assertEquals(2, cells.get(0).getColumnSpan());
        assertEquals(2, cells.get(0).getRowSpan());
        assertEquals(1, cells.get(1).getColumnSpan());
        assertEquals(2, cells.get(6).getRowSpan());
        // fewer than three photos make a grid of that many columns: single cells only
        for (Item cell : new BatchGenerator().generate(2))
            assertTrue(cell.getColumnSpan() == 1 && cell.getRowSpan() == 1);
    }

    @Test
    public void eventDates() throws Exception {
        // Day shifts must cross a leap day into the next month, and back across a year boundary.
        assertEquals("2024-03-01", AppUtils.nextDay("2024-02-29"));
        assertEquals("2023-12-31", AppUtils.previousDay("2024-01-01"));
        assertEquals("01/03/2024", AppUtils.toSlashDate("2024-03-01"));
        // the calendar marks a date by parsing back what toDisplayDate made
        assertEquals(AppUtils.isoDateFormat.parse("2024-03-01"),
                AppUtils.displayDateFormat.parse(AppUtils.toDisplayDate("2024-03-01")));
        // Twenty-four-hour input becomes a twelve-hour time with PM. Text that is not a date
        // passes through unchanged.
        assertEquals("01 Mar 2024, 02:05 PM", AppUtils.toReadableDateTime("2024-03-01 14:05:00"));
        assertEquals("today", AppUtils.toReadableDateTime("today"));
    }
}
