/*
 * Runs the Android-facing helpers inside Robolectric and checks what each one hands back to its
 * caller. A recording DialogCallback captures dialog choices. A LoadCallback captures image loads,
 * awaited by polling while the main looper is idled. File opening is read from the chooser intent
 * an Activity started, and the device id from two reads. AppSession is checked against a simulated
 * GPS fix, with and without the location permission.
 */
package com.rennonex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.rennonex.android.session.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Dialogs, images, opening files, the device id and the location session as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class UtilsAndroidTest {

    /**
     * JUnit builds a new instance for each test, so this list starts empty in each one.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Each callback is recorded as a word plus the button title, so one string comparison checks
     * both the order of calls and the title each one received.
     */
    private final DialogCallback recorder = new DialogCallback() {
        @Override
        public void onPositive(String buttonTitle) {
            calls.add("positive " + buttonTitle);
        }

        @Override
        public void onNegative(String buttonTitle) {
            calls.add("negative " + buttonTitle);
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    @Test
    public void dialogsHandTheChoiceToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The confirm dialog's negative button is clicked, and the dialog must close afterwards.
        AppUtils2.showConfirmDialog(activity, "Do you want to delete?", recorder);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks are delivered through a main-looper message, so idling runs
        // the callback before the next dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());

        AppUtils2.showConfirmDialog(activity, "Do you want to delete?", recorder);
        // Cancelling rather than clicking must reach onCancel, which takes no button title.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        AppUtils2.showMessage(activity, "Saved", recorder);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[negative Cancel, cancel, positive OK]", calls.toString());
    }

    @Test
    public void imagesLoadSampledOrReportFailure() throws Exception {
        File file = File.createTempFile("photo", ".png");
        // A real 80 by 40 PNG on disk gives the loader something it can decode.
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        final List<String> results = new ArrayList<String>();
        ImageLoader.LoadCallback callback = new ImageLoader.LoadCallback() {
            @Override
            public void onResourceReady() {
                results.add("ready");
            }

            @Override
            public void onLoadFailed() {
                results.add("failed");
            }
        };
        // Both sides shrink by a factor of four, 80 to 20 and 40 to 10, so one sample size fits
        // width and height alike.
        ImageLoader.loadImageWithCallbackSized(RuntimeEnvironment.getApplication(), file.getPath(), view, 20, 10, callback);
        awaitResults(results, 1);
        assertEquals("ready", results.get(0));
        // 80x40 asked at 20x10 is decoded at a quarter
        assertEquals(20, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        // The suffix makes the path miss, so the same callback must now report failure as its
        // second result.
        ImageLoader.loadImageWithCallback(RuntimeEnvironment.getApplication(), file.getPath() + ".gone", view, callback);
        awaitResults(results, 2);
        assertEquals("failed", results.get(1));
    }

    /**
     * Polls every ten milliseconds for up to five seconds, idling the main looper each time so
     * results posted there reach the list. On timeout it simply returns, and the assertion that
     * follows reports the missing result.
     */
    private static void awaitResults(List<String> results, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadedPdfOpensThroughTheFileProvider() throws Exception {
        // The cache is cleared first so the provider resolves its roots against this test's
        // storage.
        clearFileProviderRoots();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A file under external storage is expected to be reachable through the provider, so its
        // URI must use the content scheme.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Result.pdf");
        pdf.getParentFile().mkdirs();
        pdf.createNewFile();

        AppUtils.openPdf(pdf, "Result", activity);
        // openPdf starts a chooser, and the real view intent rides inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());
        assertEquals(activity.getPackageName() + ".provider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());

        // a file the provider's paths do not cover still opens, by its path
        File inner = new File(activity.getFilesDir(), "Song.mp3");
        inner.createNewFile();
        AppUtils.openAudio(activity, inner);
        // getNextStartedActivity removes the intent it returns, so this call gets the audio
        // chooser rather than the PDF one.
        view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(inner), view.getData());
        clearFileProviderRoots();
    }

    /** FileProvider keeps the storage root of the first test that used it; each test has its own. */
    private static void clearFileProviderRoots() throws Exception {
        // sCache is a private static field. If a support-library change renamed it,
        // getDeclaredField would throw and fail the test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void deviceIdIsNeverEmptyAndStable() {
        // Two reads within one app must agree, and neither may be empty.
        String id = DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication());
        assertFalse(id.isEmpty());
        assertEquals(id, DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void sessionTakesTheLastFixOnlyWithPermission() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.05);
        fix.setLongitude(7.49);
        fix.setTime(System.currentTimeMillis());
        // GPS is enabled and a fresh fix is simulated, so the permission is the only thing that
        // differs between the two sessions.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);

        // Without ACCESS_FINE_LOCATION the session must report no location, even though a fix
        // exists.
        assertFalse(new AppSession(app).locationAvailable);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A new session is built after the grant, and both flags must be set along with the fix's
        // coordinates.
        AppSession session = new AppSession(app);
        assertTrue(session.locationAvailable && session.geoSearchEnabled);
        assertEquals(9.05, session.getLatitude(), 1e-9);
        assertEquals(7.49, session.getLongitude(), 1e-9);
    }
}
