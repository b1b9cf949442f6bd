/*
 * Runs the DownloadManager service under Robolectric against a local StubServer and reads back
 * what it recorded in the shared AppDatabase. Each test goes through download(), which builds a
 * two-entry PDF batch as JSON, hands it to the service in the start intent, and polls the DAO
 * until records appear. The @After step stops the server, then closes and clears the database
 * singleton, so records from one test do not carry into the next.
 */
package com.rennonex.android.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.rennonex.android.model.NewParserGlobal_Pdf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import stubs.server.StubServer;

/** The download service fetches each file of a batch and records each one once. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Port 0 lets the stub take any free port. download() reads the actual port back with
     * getPort() when it builds the file URLs.
     */
    private final StubServer server = StubServer.start(0);

    @After
    public void stop() throws Exception {
        server.stop();
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).close();
        // AppDatabase keeps its instance in a static field. Nulling that field by reflection after
        // the close above keeps the next test from being handed the closed database.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void pdfBatchIsStoredAndRecordedOnce() throws Exception {
        List<Media> media = download("document_CB-0001.pdf");
        // The batch has two entries, so two records mean both files were fetched. The first record
        // keeps the title Guide, which is the batch's input order.
        assertEquals(2, media.size());
        assertEquals("Guide", media.get(0).getTitle());
        // FileName holds a local path after the download, and a non-zero length shows that bytes
        // were written there.
        assertTrue(new File(media.get(1).getFileName()).length() > 0);
    }

    @Test
    public void aFileThatFailsIsSkippedAndTheRestRecorded() throws Exception {
        List<Media> media = download("missing.pdf");
        // Only the Letter entry is recorded, so the failed first fetch is skipped and does not
        // stop the rest of the batch.
        assertEquals(1, media.size());
        assertEquals("Letter", media.get(0).getTitle());
    }

    /** Downloads the PDF of that name as "Guide", then noa_AR-1001.pdf as "Letter", and returns the records. */
    private List<Media> download(String first) throws Exception {
        String files = "http://127.0.0.1:" + server.getPort() + "/files/";
        // Gson maps FileId, Title and FileName onto NewParserGlobal_Pdf. The first URL uses the
        // name passed in, and the second is always noa_AR-1001.pdf on the same stub.
        NewParserGlobal_Pdf[] pdfs = new Gson().fromJson("[{\"FileId\":\"7\",\"Title\":\"Guide\",\"FileName\":\"" + files
                + first + "\"},{\"FileId\":\"8\",\"Title\":\"Letter\",\"FileName\":\"" + files + "noa_AR-1001.pdf\"}]",
                NewParserGlobal_Pdf[].class);
        // The batch travels in the download_urls extra, and the album id travels as the string
        // extra download_album_id.
        Intent intent = new Intent().putExtra("download_urls", pdfs).putExtra("download_album_id", "3");
        // startCommand passes flags 0 and start id 1. The records are awaited below rather than
        // assumed to exist when this call returns.
        Robolectric.buildService(DownloadManager.class, intent).create().startCommand(0, 1);

        MediaDao dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).getDownloadDao();
        long end = System.currentTimeMillis() + 10000;
        // The loop ends as soon as any record with media type 3 exists. Each round drains the main
        // looper so posted work runs, then pauses 20 ms. The loop fails after 10 seconds.
        while (dao.getByMediaType(3).isEmpty()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return dao.getByMediaType(3);
    }
}
