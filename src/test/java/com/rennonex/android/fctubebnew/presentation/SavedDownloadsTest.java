/*
 * Seeds the AppDatabase singleton with one TermResult and opens ActivityFctubebDownloads. The test
 * checks that the row shows the result's total, then deletes it through the row's delete icon. The
 * @After step closes and clears the singleton so the next test does not see this database.
 */
package com.rennonex.android.fctubebnew.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.fctubebnew.model.TermResult;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityFctubebDownloads;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import gov.fctubeb.fctubeb.R;

/** Saved downloads: a saved term result is listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SavedDownloadsTest {

    @After
    public void closeDatabase() throws Exception {
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).close();
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void savedTermIsListedAndDeleted() {
        AppDatabase db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // The row is inserted before the activity is built, so it is already there when the list
        // loads.
        db.getFctubeDao().addRecord(new Gson().fromJson(
                "{\"result_id\":\"FP001-T1\",\"result_term\":\"1\",\"result_total\":\"712\",\"pdfurl\":\"/r.pdf\"}", TermResult.class));

        ActivityFctubebDownloads downloads = Robolectric.buildActivity(ActivityFctubebDownloads.class).setup().get();
        // Idling lets the list's posted loading and layout run before the first row is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) downloads.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // tvScore shows result_total, so 712 from the seeded JSON.
        assertEquals("712", ((TextView) row.findViewById(R.id.tvScore)).getText().toString());

        row.findViewById(R.id.ivDelete).performClick();
        // The record is gone immediately after the click, with no looper idle needed.
        assertTrue(db.getFctubeDao().getRecords().isEmpty());
        // tvNoData is found in the list's parent, and it turns visible once the last row is
        // removed.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.tvNoData).getVisibility());
    }
}
