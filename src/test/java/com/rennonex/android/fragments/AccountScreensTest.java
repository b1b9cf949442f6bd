/*
 * Robolectric tests that drive the account screens of SlidingContent through openFragment(args,
 * screen), against one StubServer started per class on a free port. Each test builds a fresh
 * activity with app(). For a signed-in run, app() first stores a customer profile in Preferences.
 * The test then opens a screen by its number and clicks or types into its views. Server replies
 * arrive off the main thread, so waitFor polls until a list has its rows, a dialog shows or a
 * preference changes. Only then are the next fragment, its arguments, database rows, files or
 * started intents checked. The helpers share the static server and the main looper. After every
 * click the looper is idled so posted work runs before anything is read.
 */
package com.rennonex.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.gson.Gson;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.downloads.DownloadManager;
import com.rennonex.android.downloads.Media;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityResultCheck;
import com.rennonex.android.fragments.messages.NewMessageFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The account screens' jobs through SlidingContent, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Shared by every test in the class; it is created in startServer before the first test and
     * stopped once after the last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the stub server bind any free port. ApiCallbacks.serverUrl is static, so it
        // is set here, before any activity is built, and every screen in this class sends its
        // requests to this server.
        server = StubServer.start(0);
        ApiCallbacks.serverUrl = server.contentUrl();
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once for the class, so any test that left requests running shares the server
        // until here.
        server.stop();
    }

    /** The home activity, signed in as the seed's customer Ada when asked. */
    private static SlidingContent app(boolean signedIn) {
        // When signedIn is false nothing is written, and the activity starts with whatever profile
        // the test's preferences already hold.
        if (signedIn) {
            // The profile is parsed into CustomerInfo and serialized back with the same Gson, so
            // the stored string has exactly the shape CustomerInfo produces; the later tests read
            // the name, email and token from it.
            CustomerInfo ada = new Gson().fromJson("{\"AccountId\":\"101\",\"Email\":\"ada@example.com\",\"FirstName\":\"Ada\","
                    + "\"LastName\":\"Obi\",\"Phone\":\"08010000001\",\"City\":\"Abuja\",\"Country\":\"Nigeria\",\"Token\":\"token-ada\"}", CustomerInfo.class);
            Preferences.putString(RuntimeEnvironment.getApplication(), "PROVEAM_PROFILE", new Gson().toJson(ada));
            // The profile type is stored beside the profile; the agent login test expects "AGENT"
            // in the same key after its own sign-in.
            Preferences.putString(RuntimeEnvironment.getApplication(), "PROVEAM_PROFILE_TYPE", "CUSTOMER");
        }
        // setup() takes the activity through create, start, resume and visible, and the idle then
        // runs whatever was posted during startup before the caller touches views.
        SlidingContent activity = Robolectric.buildActivity(SlidingContent.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment open(SlidingContent activity, Bundle args, int screen) {
        // Idling after openFragment lets any transaction or callback it posted run before
        // currentFragment is read, so the returned fragment is the screen just opened.
        activity.openFragment(args, screen);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.currentFragment;
    }

    /** Runs the main looper (and its frames) until the server's replies have arrived. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds, each advancing the looper clock 20 ms (so delayed posts and frames
        // run) and sleeping 20 ms of real time so server threads can answer: about 500 × 20 ms =
        // 10 s of real waiting before the timeout.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked right after idling, so results the server thread posted to
            // the looper are already applied when it runs.
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the condition never held within the 500 rounds; the test then fails
        // here rather than at a later assertion.
        throw new AssertionError("timed out");
    }

    private static Callable<Boolean> dialogSays(final String message) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // There may be no alert yet (null) or an older, dismissed one, so the dialog must
                // both exist and be showing. String.valueOf turns a null message into "null"
                // instead of throwing.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
            }
        };
    }

    private static Callable<Boolean> hasRows(final AdapterView<?> list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null adapter means the screen has had no data yet; the count must match
                // exactly, so a screen that shows more rows than expected keeps waiting and times
                // out.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        };
    }

    private static void tap(AdapterView<?> list, int position) {
        // The row view passed in is inflated just for this call rather than taken from the screen;
        // position doubles as the row and the id is always 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // Any fragment opened by the click is committed here, so callers can read
        // activity.currentFragment straight after tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T view(Fragment fragment, int id) {
        // The cast is unchecked: the type the caller assigns to decides T, so a view of another
        // type fails with ClassCastException at that assignment.
        return (T) fragment.getView().findViewById(id);
    }

    @Test
    public void profileShowsItsMenusAndASectionOpensItsCompanies() throws Exception {
        // Signed out: the profile screen and the company list are reachable without an account.
        SlidingContent activity = app(false);
        // The company arrives as a serializable HashMap under CompanyHashmap, with the ProfileId
        // the screen's requests use.
        HashMap<String, String> school = new HashMap<String, String>();
        school.put("ProfileId", "1");
        school.put("Title", "Model Primary School Garki");
        Bundle args = new Bundle();
        args.putSerializable("CompanyHashmap", school);
        args.putString("forWhat", "companylist");
        Fragment profile = open(activity, args, 1);

        // Three menus: the first stands alone above the grid of the other two.
        GridView grid = view(profile, R.id.grid_clist_menu);
        // Exactly two rows are in the grid, since the first of the three menus is shown apart in
        // txt_gridfirst.
        waitFor(hasRows(grid, 2));
        assertEquals("Chat with us", ((TextView) view(profile, R.id.txt_gridfirst)).getText().toString());

        // Grid position 1 is the third menu overall; the expected MenuId "12" is the one the
        // server returns for it.
        tap(grid, 1);
        assertTrue(activity.currentFragment instanceof CompanyListFragment);
        assertEquals("12", activity.currentFragment.getArguments().getString("MenuId"));
    }

    @Test
    public void companyListShowsTheMenusSchoolsAndOpensOne() throws Exception {
        SlidingContent activity = app(false);
        Bundle args = new Bundle();
        args.putString("title", "Schools");
        args.putString("forWhat", "companylist");
        args.putString("MenuId", "7");
        // Screen 2 gets MenuId "7", which the test expects to come back inside the company map of
        // the opened profile.
        final CompanyListFragment list = (CompanyListFragment) open(activity, args, 2);

        // The company rows live in a child fragment that is added after opening, so the test waits
        // until the child fragment manager holds one before looking up its list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.getChildFragmentManager().getFragments().isEmpty();
            }
        });
        ListView companies = view(list.getChildFragmentManager().getFragments().get(0), R.id.list);
        waitFor(hasRows(companies, 2));

        // Tapping the first company replaces the list with a ProfileFragment; the menu id given to
        // the list travels along inside its CompanyHashmap.
        tap(companies, 0);
        assertTrue(activity.currentFragment instanceof ProfileFragment);
        HashMap<?, ?> company = (HashMap<?, ?>) activity.currentFragment.getArguments().getSerializable("CompanyHashmap");
        assertEquals("7", company.get("MenuId"));
    }

    @Test
    public void changePasswordSendsTheNewOneAndShowsTheAnswer() throws Exception {
        // Screen 36 needs the signed-in profile; it is opened with null arguments.
        Fragment screen = open(app(true), null, 36);
        ((EditText) view(screen, R.id.txt_pro_oldpass_v)).setText("secret1");
        ((EditText) view(screen, R.id.txt_pro_newpass_v)).setText("secret9");
        ((EditText) view(screen, R.id.txt_pro_repeat_newpass_v)).setText("secret9");
        view(screen, R.id.btn_submit).performClick();

        // Success is read from the alert text only after the server has answered; the cleared
        // old-password field then shows the form was reset.
        waitFor(dialogSays("Your password was changed."));
        assertEquals("", ((EditText) view(screen, R.id.txt_pro_oldpass_v)).getText().toString());
    }

    @Test
    public void reportProfileSendsTheChosenReason() throws Exception {
        Bundle args = new Bundle();
        args.putString("title", "Model Primary School Garki");
        args.putString("ProfileId", "1");
        // Screen 10 gets the profile's title and ProfileId; the reasons list is filled from the
        // server, hence the wait for two rows.
        Fragment screen = open(app(false), args, 10);
        ListView reasons = view(screen, R.id.list_report_profile);
        waitFor(hasRows(reasons, 2));

        // The checkbox belongs to a row view inflated just for this call, so the click has to
        // reach the adapter's own state for the submit button to see the chosen reason.
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.checkbox).performClick();
        view(screen, R.id.btn_reportprofile_submit).performClick();
        waitFor(dialogSays("Thank you, your report was sent."));
    }

    @Test
    public void contactUsOpensANewMessageForASignedInCustomer() {
        SlidingContent activity = app(true);
        Fragment screen = open(activity, null, 59);
        view(screen, R.id.txtContactUsGeneral).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof NewMessageFragment);
    }

    @Test
    public void downloadsListOpensAndDeletesADownloadedPdf() throws Exception {
        // An empty temporary file is enough: the list and the open intent need only its path, and
        // the stream is closed at once so the file exists with length 0.
        File pdf = File.createTempFile("form", ".pdf");
        new FileOutputStream(pdf).close();
        Media media = new Media();
        media.setFileName(pdf.getAbsolutePath());
        media.setTitle("Forms");
        media.setRecordId(1);
        // The record is stored with media type 3, the same value the final query uses to check
        // that the record is gone.
        media.setMediaType(3);
        media.setEntryDateTime("14 Dec 2026, 11:00 AM");
        // The row is inserted before the activity opens, and the count is asserted with no
        // waitFor, so the list must be filled from the database by the time open() has idled.
        AppDatabase db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        db.getDownloadDao().insert(media);

        Bundle args = new Bundle();
        args.putString("tabmode", DownloadManager.DownloadType.PDF.toString());
        SlidingContent activity = app(false);
        Fragment screen = open(activity, args, 22);
        ListView list = view(screen, R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        tap(list, 0);
        // The started intent carries the real viewing intent in EXTRA_INTENT, as a chooser does;
        // that inner intent must have the PDF MIME type.
        Intent opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", opened.getType());

        // Deleting goes through a confirmation alert; only after its positive button and an idle
        // are the database row and the file expected to be gone.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_clist_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.getDownloadDao().getByMediaType(3).isEmpty());
        assertFalse(pdf.exists());
    }

    /** Opens a menu's album list (screen 51), its first entry's albums, then the first album. */
    private static void openFirstAlbum(SlidingContent activity, String menuId, String sectionType) throws Exception {
        // act and MenuId both get the menu id; screen 51 lists the menu's entries in llPhotoVideo,
        // one row each.
        Bundle args = new Bundle();
        args.putString("act", menuId);
        args.putString("MenuId", menuId);
        args.putString("SectionType", sectionType);
        args.putString("title", "Albums");
        Fragment categories = open(activity, args, 51);
        ListView list = view(categories, R.id.llPhotoVideo);
        waitFor(hasRows(list, 1));

        // The first entry opens PhotoVideoFragment2 with its albums; the second tap opens the
        // first album and leaves it as currentFragment for the caller.
        tap(list, 0);
        Fragment albums = activity.currentFragment;
        assertTrue(albums instanceof PhotoVideoFragment2);
        ListView albumList = view(albums, R.id.llPhotoVideo);
        waitFor(hasRows(albumList, 1));
        tap(albumList, 0);
    }

    @Test
    public void videoDownloadIsSavedAndListed() throws Exception {
        SlidingContent activity = app(false);
        // Menu "3" with section type "3"; tapping the album's first item starts a download whose
        // end is shown in an alert.
        openFirstAlbum(activity, "3", "3");
        tap((ListView) view(activity.currentFragment, R.id.llPhotoVideo), 0);
        waitFor(dialogSays("Successfully Download"));

        // The downloaded record is only checked after the alert is confirmed and the looper idled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The video is found under media type 0. Its record id 21 comes from the server's data,
        // and a non-empty file shows that bytes were written, not just a row.
        Media saved = AppDatabase.getDatabase(activity).getDownloadDao().getByMediaType(0).get(0);
        assertEquals(21, saved.getRecordId());
        assertTrue(new File(saved.getFileName()).length() > 0);
    }

    @Test
    public void albumsOpenTheirPhotosInTheViewer() throws Exception {
        SlidingContent activity = app(false);
        // Menu "2" and section type "2" lead to the photo detail screen instead of the video list.
        openFirstAlbum(activity, "2", "2");
        assertTrue(activity.currentFragment instanceof PhotoDetailFragment);
        AdapterView<?> photos = view(activity.currentFragment, R.id.as_listView);
        // The list's adapter is a wrapper, so the wrapped adapter is taken to count only the two
        // photos, not any header or footer rows.
        ListAdapter gallery = ((WrapperListAdapter) photos.getAdapter()).getWrappedAdapter();
        assertEquals(2, gallery.getCount());

        // A tap opens the photo in the viewer, where a pinch to three times the fingers' spacing zooms it.
        gallery.getView(0, null, photos).findViewById(R.id.iv_dialog).performClick();
        // The viewer loads its image asynchronously, so the test waits for both the iv_vp view and
        // its drawable before touching it.
        final Dialog viewer = ShadowDialog.getLatestDialog();
        waitFor(() -> viewer.findViewById(R.id.iv_vp) != null && ((ImageView) viewer.findViewById(R.id.iv_vp)).getDrawable() != null);
        ImageView photo = (ImageView) viewer.findViewById(R.id.iv_vp);
        // Worked pinch: fingers go down at x 100 and 200 (spacing 100), then move to 0 and 300
        // (spacing 300); 300 / 100 = 3, the scale expected in the image matrix.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second finger's index, 1, is shifted into the action's pointer-index bits so
        // ACTION_POINTER_DOWN names it as the finger going down.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 300));
        float[] matrix = new float[9];
        photo.getImageMatrix().getValues(matrix);
        // MSCALE_X is the horizontal scale entry of the 3×3 matrix; a tolerance of 0.01 allows
        // float rounding in the zoom math.
        assertEquals(3f, matrix[Matrix.MSCALE_X], 0.01f);
    }

    /** A touch with one finger at each x, all at y 100. */
    private static MotionEvent touch(int action, float... xs) {
        // Each pointer's id is its index, so the same finger keeps the same id across the down,
        // pointer-down and move events.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 100;
        }
        // Down and event times are 0, x and y precision 1, and meta state, buttons, device, edge
        // flags, source and flags all 0; only the action, pointer count and positions vary.
        return MotionEvent.obtain(0, 0, action, xs.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void moreOptionsOpenTheSchoolChecks() {
        // Choosing the "more" item in the bottom navigation shows the options screen; the idle
        // commits it before the list is read.
        SlidingContent activity = app(false);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.bottom_nav_more);
        shadowOf(Looper.getMainLooper()).idle();

        // The options fragment is reached through its static getInstance, not through
        // currentFragment.
        ListView options = view(MoreOptionsFragment.getInstance(), R.id.listView);
        tap(options, 0);
        // The first option starts an activity rather than a fragment, so the check is on the
        // component of the next started intent.
        assertEquals(ActivityResultCheck.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInProfileShowsConversationCountsAndItsDetails() throws Exception {
        SlidingContent activity = app(true);
        // Screen 26 needs the signed-in profile; its list fills with three count rows from the
        // server.
        Fragment landing = open(activity, null, 26);
        ListView counts = view(landing, R.id.list);
        waitFor(hasRows(counts, 3));

        view(landing, R.id.ll_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The details screen shows first and last name joined with a space, taken from the stored
        // profile.
        assertEquals("Ada Obi", ((TextView) view(activity.currentFragment, R.id.txt_pro_name_v)).getText().toString());
    }

    @Test
    public void profileTabsHoldTheInfoPasswordAndImagePages() throws Exception {
        // Screen 19 adds its three pages as child fragments, so the test waits until all three
        // exist before reading the first.
        final Fragment tabs = open(app(true), null, 19);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getChildFragmentManager().getFragments().size() == 3;
            }
        });
        Fragment info = tabs.getChildFragmentManager().getFragments().get(0);
        assertTrue(info instanceof ProfileInfoFragment);
        // The email shown comes from the stored profile written by app(true).
        assertEquals("ada@example.com", ((TextView) view(info, R.id.txt_pro_email_v)).getText().toString());
    }

    @Test
    public void agentRegistersWithACodeAndLogsInThroughThePinStep() throws Exception {
        // Signed out: the login screen is reached from the bottom navigation and then the
        // administration link; the login form is the first child of the host fragment.
        final SlidingContent activity = app(false);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.bottom_nav_login);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.txt_administration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment host = activity.currentFragment;
        final Fragment login = host.getChildFragmentManager().getFragments().get(0);

        // Registration: the agent's code is checked by the server before the register page opens.
        view(login, R.id.btn_login_agent_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(activity.currentFragment, R.id.txt_guest_agent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment code = activity.currentFragment;
        ((EditText) view(code, R.id.edt_registation_code)).setText("RC-1");
        // The first code is rejected with a toast read at once, with no waiting, so that check
        // happens without a server reply.
        view(code, R.id.btn_registercode_submit).performClick();
        assertEquals("Please enter correct code.", ShadowToast.getTextOfLatestToast());
        ((EditText) view(code, R.id.edt_registation_code)).setText("RC-1999");
        view(code, R.id.btn_registercode_submit).performClick();
        // This code is well formed but unknown to the server, so its toast arrives only after the
        // reply.
        waitFor(() -> "This registration code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(code, R.id.edt_registation_code)).setText("RC-2026");
        view(code, R.id.btn_registercode_submit).performClick();
        // An accepted code opens a new LoginRegisterFragment, told apart from the first by
        // identity with host; its first child is the register page holding the code.
        waitFor(() -> activity.currentFragment instanceof LoginRegisterFragment && activity.currentFragment != host);
        Fragment register = activity.currentFragment.getChildFragmentManager().getFragments().get(0);
        assertTrue(register instanceof RegisterFragment);
        assertEquals("RC-2026", register.getArguments().getString("agnt_regcode"));

        // Login: an agent with a master PIN is signed in only once the PIN is right.
        ((EditText) view(login, R.id.edt_login_email)).setText("agent@example.com");
        ((EditText) view(login, R.id.edt_login_password)).setText("agent123");
        // The login fields still belong to the login fragment captured at the start, not to the
        // one opened for registration.
        view(login, R.id.btn_login).performClick();
        // The first press reveals the PIN field instead of signing in, and no profile is stored
        // yet.
        waitFor(() -> view(login, R.id.edt_login_pin).getVisibility() == View.VISIBLE);
        assertEquals("", Preferences.getString(activity, "PROVEAM_PROFILE", ""));
        ((EditText) view(login, R.id.edt_login_pin)).setText("12345");
        view(login, R.id.btn_login).performClick();
        // Only the second press, with the PIN, stores a profile; the activity then reports the
        // agent's email and the profile type becomes "AGENT".
        waitFor(() -> !"".equals(Preferences.getString(activity, "PROVEAM_PROFILE", "")));
        assertEquals("agent@example.com", activity.getCustomerInfo().getEmail());
        assertEquals("AGENT", Preferences.getString(activity, "PROVEAM_PROFILE_TYPE", ""));
    }

    @Test
    public void masterPinIsSetForTheAgent() throws Exception {
        // The master PIN activity is started directly with the agent id and account type extras
        // rather than through the login flow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_MasterPin.class);
        intent.putExtra("agnt_id", "201");
        intent.putExtra("AccountUsedFor_Register_Login", "AGENT");
        Activity_MasterPin screen = Robolectric.buildActivity(Activity_MasterPin.class, intent).setup().get();
        int[] pins = { R.id.edt_pin_1, R.id.edt_pin_2, R.id.edt_pin_3, R.id.edt_pin_4, R.id.edt_pin_5 };
        // The five PIN fields get the digits 1 to 5 in order before submitting.
        for (int i = 0; i < pins.length; i++) {
            ((EditText) screen.findViewById(pins[i])).setText(String.valueOf(i + 1));
        }
        screen.findViewById(R.id.btn_masterpin_submit).performClick();
        waitFor(dialogSays("Your master PIN is set."));
    }
}
