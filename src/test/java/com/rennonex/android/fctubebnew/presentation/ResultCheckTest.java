/*
 * Tests the result check against the stub portal: the ActivityResultCheck form,
 * ActivityStudentResult, ActivityTagScan, and the term PDF download. open() starts the result
 * screen directly with a number and PIN, bypassing the form. termList finds the term list nested
 * inside viewPager. scan() runs the QR scanner end to end: it renders a real QR image, points
 * QrScannerActivity at the image through a system property, and delivers the scanner's result back
 * to the calling activity.
 */
package com.rennonex.android.fctubebnew.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.fctubebnew.PortalTestBase;
import com.rennonex.android.fctubebnew.model.TermResult;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityResultCheck;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityStudentResult;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityTagScan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import gov.fctubeb.fctubeb.R;
import me.ydcool.lib.qrmodule.activity.QrScannerActivity;

/** Result check: the form, the student's results and the result PDF. */
public class ResultCheckTest extends PortalTestBase {

    private static ActivityStudentResult open(String fpsn, String pin) {
        // The number and PIN go in the extra_fpsn and extra_pin extras.
        Intent intent = new Intent().putExtra("extra_fpsn", fpsn).putExtra("extra_pin", pin);
        return Robolectric.buildActivity(ActivityStudentResult.class, intent).setup().get();
    }

    private static RecyclerView termList(Activity activity) {
        // findViewById returns null while the pager has no page with that id, so callers check for
        // null before using the list.
        return (RecyclerView) activity.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
    }

    @Test
    public void typedNumberAndPinShowTheStudentsResults() throws Exception {
        final ActivityResultCheck check = Robolectric.buildActivity(ActivityResultCheck.class).setup().get();
        // The title is waited for instead of read once, so the form is set up before the fields
        // are filled.
        waitFor(() -> "Check your result".equals(((TextView) check.findViewById(R.id.tvScreenTitle)).getText().toString()));
        ((EditText) check.findViewById(R.id.edtFpsn)).setText("FP001");
        ((EditText) check.findViewById(R.id.edtPin)).setText("1111");
        check.findViewById(R.id.btnCheckResult).performClick();

        final ActivityStudentResult result = next(check, ActivityStudentResult.class);
        // The stub returns two terms for FP001 with PIN 1111.
        waitFor(() -> termList(result) != null && termList(result).getAdapter().getItemCount() == 2);
        assertEquals("Amina Bello", ((TextView) result.findViewById(R.id.tvProfileName)).getText().toString());
    }

    @Test
    public void missingPinAsksForIt() {
        ActivityResultCheck check = Robolectric.buildActivity(ActivityResultCheck.class).setup().get();
        ((EditText) check.findViewById(R.id.edtFpsn)).setText("FP001");
        check.findViewById(R.id.btnCheckResult).performClick();
        // Without a PIN a dialog shows and no activity is started, so no request goes out.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void wrongPinShowsNoResult() throws Exception {
        final ActivityStudentResult result = open("FP001", "9999");
        // A wrong PIN shows tvNoData and keeps llContent hidden.
        waitFor(() -> result.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, result.findViewById(R.id.llContent).getVisibility());
    }

    /** Taps the scan icon; the scanner reads a QR code of the text and the result comes back. */
    private static void scan(Activity activity, int icon, String text) throws Exception {
        // The 120 by 120 BitMatrix is copied pixel by pixel into a bitmap of the same size: set
        // modules become opaque black (0xff000000) and the rest opaque white (0xffffffff).
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File image = File.createTempFile("qrcode", ".png");
        FileOutputStream out = new FileOutputStream(image);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // QrScannerActivity reads its image from the path held in this property.
        System.setProperty(QrScannerActivity.IMAGE_SETTING, image.getPath());

        activity.findViewById(icon).performClick();
        // The icon starts the scanner for a result. Reusing that intent below both builds the
        // scanner and matches the result to its request.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, scan).create().get();
        // The scanner's result code and data are delivered to the calling activity's
        // onActivityResult.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scannedQrCodeFillsTheNumber() throws Exception {
        ActivityResultCheck check = Robolectric.buildActivity(ActivityResultCheck.class).setup().get();
        scan(check, R.id.ivScanFpsn, "FP001");
        assertEquals("FP001", ((EditText) check.findViewById(R.id.edtFpsn)).getText().toString());
    }

    @Test
    public void typedTagIsGroupedAndScannedTagFindsTheStudent() throws Exception {
        ActivityTagScan scan = Robolectric.buildActivity(ActivityTagScan.class).setup().get();
        EditText tag = (EditText) scan.findViewById(R.id.edtFpsn);
        tag.setText("FCT1");
        // Typing FCT1 and then 0001 yields FCT1-0001-, because a dash is added after each group of
        // four characters.
        tag.append("0001");
        assertEquals("FCT1-0001-", tag.getText().toString());
        // Deleting the trailing dash at index 9 leaves FCT1-0001, and deleting does not add the
        // dash back.
        tag.getText().delete(9, 10);
        assertEquals("FCT1-0001", tag.getText().toString());

        // a PIN scan first, then the tag scan: the scanned tag is kept as read
        tag.setText("");
        scan(scan, R.id.ivScanPin, "1111");
        scan(scan, R.id.ivScanFpsn, "FCT1-0001");
        assertEquals("FCT1-0001", tag.getText().toString());
        // Both fields were filled by the scans, so the click starts the result screen.
        scan.findViewById(R.id.btnCheckResult).performClick();

        final ActivityStudentResult result = next(scan, ActivityStudentResult.class);
        waitFor(() -> result.findViewById(R.id.llContent).getVisibility() == View.VISIBLE);
        assertEquals("Amina Bello", ((TextView) result.findViewById(R.id.tvProfileName)).getText().toString());
    }

    @Test
    public void termPdfIsDownloadedSavedAndOpened() throws Exception {
        final ActivityStudentResult result = open("FP001", "1111");
        waitFor(() -> termList(result) != null && termList(result).findViewHolderForAdapterPosition(0) != null);
        termList(result).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPdf).performClick();

        final AppDatabase db = AppDatabase.getDatabase(result);
        // Tapping the PDF icon saves one TermResult. Its term is "1" and its pdfurl points to the
        // downloaded file.
        waitFor(() -> db.getFctubeDao().getRecords().size() == 1);
        List<TermResult> saved = db.getFctubeDao().getRecords();
        assertEquals("1", saved.get(0).getResultTerm());
        assertTrue(new File(saved.get(0).getPdfurl()).length() > 0);

        // The progress dialog is looked up by tag once the download has finished.
        waitFor(() -> result.getSupportFragmentManager().findFragmentByTag("") != null);
        View dialog = result.getSupportFragmentManager().findFragmentByTag("").getView();
        assertEquals("Download completed", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // The open button starts an ACTION_VIEW intent with the application/pdf type.
        dialog.findViewById(R.id.btnOpen).performClick();
        Intent view = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }
}
