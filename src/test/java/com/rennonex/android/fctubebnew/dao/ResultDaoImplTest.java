/*
 * Exercises DataCache on a new in-memory AppDatabase for each test. Adding a TermResult with a
 * result_id already stored replaces that row. Receipts get their own generated ids, so adding the
 * same receipt twice stores two rows. Each test adds, reads back and removes through the DAO, then
 * checks what remains.
 */
package com.rennonex.android.fctubebnew.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;

import com.google.gson.Gson;
import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.fctubebnew.model.Receipt;
import com.rennonex.android.fctubebnew.model.TermResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The saved downloads' store: a result is replaced by its id, a receipt gets its own id. */
@RunWith(RobolectricTestRunner.class)
public class ResultDaoImplTest {

    private AppDatabase db;
    private DataCache dao;

    @Before
    public void open() {
        // An in-memory database keeps nothing between tests and does not touch the AppDatabase
        // singleton. allowMainThreadQueries lets the test call the DAO directly, because Room
        // otherwise rejects queries on the main thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class).allowMainThreadQueries().build();
        dao = db.getFctubeDao();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void termIsReplacedByItsIdAndDeleted() {
        Gson gson = new Gson();
        // Both records share result_id T1. The second one's total 612 and pdfurl /b.pdf are
        // expected to win, leaving one row.
        dao.addRecord(gson.fromJson("{\"result_id\":\"T1\",\"result_total\":\"500\",\"pdfurl\":\"/a.pdf\"}", TermResult.class));
        dao.addRecord(gson.fromJson("{\"result_id\":\"T1\",\"result_total\":\"612\",\"pdfurl\":\"/b.pdf\"}", TermResult.class));
        List<TermResult> terms = dao.getRecords();
        assertEquals(1, terms.size());
        assertEquals("612", terms.get(0).getResultTotal());
        assertEquals("/b.pdf", terms.get(0).getPdfurl());

        // Removing the single row that was read back leaves the table empty.
        dao.removeRecord(terms.get(0));
        assertTrue(dao.getRecords().isEmpty());
    }

    @Test
    public void receiptsWithoutIdAreKeptApartAndDeletedOneByOne() {
        // The JSON has no id field, so the receipt's id comes from the database on insert.
        String json = "{\"name\":\"Amina\",\"img\":\"\",\"activation_id\":\"1\",\"activation_excel\":\"\",\"activation_fpsn\":\"FP1\","
                + "\"activation_ayear\":\"2025\",\"activation_ip\":\"\",\"activation_date\":\"2026-01-01\",\"activation_ubeb\":\"\","
                + "\"activation_code\":\"\",\"activation_receiptno\":\"R-1\",\"url\":\"\",\"urlpdf\":\"\",\"urlpdf_file\":\"http://h/r.pdf\"}";
        Receipt receipt = new Gson().fromJson(json, Receipt.class);
        // The local file path is set after parsing. The assertion below shows that it is stored
        // with the header.
        receipt.setUrlpdfFilePath("/r.pdf");
        dao.addHeader(receipt);
        // The same object is added twice and two rows come back, so each insert gets a new id
        // rather than replacing.
        dao.addHeader(receipt);
        List<Receipt> receipts = dao.getHeaders();
        assertEquals(2, receipts.size());
        assertEquals("/r.pdf", receipts.get(0).getUrlpdfFilePath());

        dao.removeHeader(receipts.get(0));
        // After the first row is deleted, the row left is the second one by id, so the delete
        // removed exactly one row.
        assertEquals(receipts.get(1).getId(), dao.getHeaders().get(0).getId());
    }
}
