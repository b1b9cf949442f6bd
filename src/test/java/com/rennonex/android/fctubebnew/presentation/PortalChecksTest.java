/*
 * Drives receipt check, admission check and document authentication against the stub portal that
 * PortalTestBase starts. Each test fills the form fields and clicks btnCheckResult. It then
 * follows the activity that was started via next(), or watches for dialogs and toasts. waitFor
 * covers replies that arrive asynchronously. A download counts as finished when downloaded() finds
 * the DownloadProgressDialog showing its completion message.
 */
package com.rennonex.android.fctubebnew.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.fctubebnew.PortalTestBase;
import com.rennonex.android.fctubebnew.dao.PrefsHelper;
import com.rennonex.android.fctubebnew.model.Receipt;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityAdmissionCheckResult;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityAdmissionChecker;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityDocumentAuthentication;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityReceiptCheck;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityReceiptResult;
import com.rennonex.android.fctubebnew.presentation.dialogs.DownloadProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import android.support.v7.app.AppCompatActivity;
import gov.fctubeb.fctubeb.R;

/** Receipt check, admission check and document authentication against the portal. */
public class PortalChecksTest extends PortalTestBase {

    /**
     * Returns true only when the progress dialog fragment exists, has a view, and its tvMessage
     * reads "Download completed". The null checks let waitFor poll this before the dialog appears.
     */
    private static boolean downloaded(AppCompatActivity activity) {
        DownloadProgressDialog dialog = (DownloadProgressDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        return dialog != null && dialog.getView() != null
                && "Download completed".equals(((TextView) dialog.getView().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void receiptIsListedAndItsPdfSaved() throws Exception {
        ActivityReceiptCheck check = Robolectric.buildActivity(ActivityReceiptCheck.class).setup().get();
        ((EditText) check.findViewById(R.id.edtFpsn)).setText("FP001");
        ((EditText) check.findViewById(R.id.edtPin)).setText("1111");
        check.findViewById(R.id.btnCheckResult).performClick();

        // The receipt screen is launched from the intent the check screen started.
        final ActivityReceiptResult result = next(check, ActivityReceiptResult.class);
        final RecyclerView list = (RecyclerView) result.findViewById(R.id.recyclerView);
        // The first row exists only after the reply arrives and the adapter binds it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("R-0001", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvReceipt)).getText().toString());
        // Tapping the row's PDF icon downloads the receipt PDF and saves the receipt as a header.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPdf).performClick();

        final AppDatabase db = AppDatabase.getDatabase(result);
        // The test waits until exactly one header is stored, then checks its receipt number and
        // saved file.
        waitFor(() -> db.getFctubeDao().getHeaders().size() == 1);
        Receipt saved = db.getFctubeDao().getHeaders().get(0);
        assertEquals("R-0001", saved.getActivationReceiptno());
        // urlpdfFilePath holds the local file, and a non-zero length shows the PDF bytes were
        // written.
        assertTrue(new File(saved.getUrlpdfFilePath()).length() > 0);
    }

    @Test
    public void approvedAdmissionShowsTheCardAndDownloadsTheLetter() throws Exception {
        ActivityAdmissionChecker checker = Robolectric.buildActivity(ActivityAdmissionChecker.class).setup().get();
        ((EditText) checker.findViewById(R.id.edtFpsn)).setText("AR-1001");
        checker.findViewById(R.id.btnCheckResult).performClick();

        final ActivityAdmissionCheckResult result = next(checker, ActivityAdmissionCheckResult.class);
        // cvContent turns visible once the approved reply has been bound.
        waitFor(() -> result.findViewById(R.id.cvContent).getVisibility() == View.VISIBLE);
        assertEquals("Amina Bello", ((TextView) result.findViewById(R.id.tvProfileName)).getText().toString());
        // This button starts the admission letter download. Completion is read from the progress
        // dialog.
        result.findViewById(R.id.btnDownloadStatus).performClick();
        waitFor(() -> downloaded(result));
    }

    @Test
    public void rejectedAdmissionShowsTheReasonAndCloses() throws Exception {
        ActivityAdmissionChecker checker = Robolectric.buildActivity(ActivityAdmissionChecker.class).setup().get();
        ((EditText) checker.findViewById(R.id.edtFpsn)).setText("AR-1002");
        checker.findViewById(R.id.btnCheckResult).performClick();

        final ActivityAdmissionCheckResult result = next(checker, ActivityAdmissionCheckResult.class);
        // A rejection is shown as an AlertDialog whose message carries the reason from the reply.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("The birth certificate is missing."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work queued by the button click runs before finishing is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(result.isFinishing());
    }

    @Test
    public void documentCodeShowsTheDocumentAndDownloadsIt() throws Exception {
        final ActivityDocumentAuthentication auth = Robolectric.buildActivity(ActivityDocumentAuthentication.class).setup().get();
        ((Spinner) auth.findViewById(R.id.spCodeType)).setSelection(3);
        ((EditText) auth.findViewById(R.id.edtFpsn)).setText("CB-0001");
        auth.findViewById(R.id.btnCheckResult).performClick();

        // The authenticated document is shown in a plain Dialog, not in a new activity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tvViewHtml is hidden for this document, and the PDF link is the action tested.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvViewHtml).getVisibility());
        // The download's progress dialog is hosted by the authentication activity, so downloaded()
        // checks auth.
        dialog.findViewById(R.id.tvDownloadPdf).performClick();
        waitFor(() -> downloaded(auth));
    }

    @Test
    public void unknownDocumentCodeOrNoPortalKeySaysNoResult() throws Exception {
        ActivityDocumentAuthentication auth = Robolectric.buildActivity(ActivityDocumentAuthentication.class).setup().get();
        ((EditText) auth.findViewById(R.id.edtFpsn)).setText("NO-SUCH-CODE");
        auth.findViewById(R.id.btnCheckResult).performClick();
        // An unknown code produces the "No result found" toast.
        waitFor(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));

        // without the key that the start saves, the portal refuses even a known code
        new PrefsHelper(auth).saveValue(auth, "api_key", "");
        // Clearing toasts keeps the wait below from matching the toast left by the first check.
        ShadowToast.reset();
        // A new activity retries CB-0001, the code that succeeds in
        // documentCodeShowsTheDocumentAndDownloadsIt.
        auth = Robolectric.buildActivity(ActivityDocumentAuthentication.class).setup().get();
        ((Spinner) auth.findViewById(R.id.spCodeType)).setSelection(3);
        ((EditText) auth.findViewById(R.id.edtFpsn)).setText("CB-0001");
        auth.findViewById(R.id.btnCheckResult).performClick();
        waitFor(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
