/*
 * Drives the main activity, SlidingContent, under Robolectric. The tests cover the start-up data
 * load, the bottom tabs, openFragment routing, push notification routing, the settings popup, the
 * update and quit dialogs, logout, the language switch, and a few side activities: the permission
 * gate, the contact form and the policy web page. Most tests build the shell through open or
 * AppStart.launch and then idle the main looper in shown or opened before reading the fragment
 * manager, because fragment transactions and posted replies only take effect once the looper runs.
 * Steps that wait on the server poll with AppStart.waitFor instead of asserting at once, since the
 * replies arrive asynchronously.
 */
package com.rennonex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.fragments.AboutFragment;
import com.rennonex.android.fragments.AlbumListFragment;
import com.rennonex.android.fragments.DownloadedMediaFragment;
import com.rennonex.android.fragments.MoreOptionsFragment;
import com.rennonex.android.fragments.PhotoVideoFragment2;
import com.rennonex.android.fragments.ProfileFragment2;
import com.rennonex.android.fragments.SubmenuFragment;
import com.rennonex.android.fragments.auth.LoginRegisterSelectionFragment;
import com.rennonex.android.fragments.content.EventDatesFragment;
import com.rennonex.android.fragments.messages.NotificationListFragment;
import com.rennonex.android.model.CommonMessage;
import com.rennonex.android.model.NotificationItem;
import com.rennonex.android.utils.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gov.fctubeb.fctubeb.R;

import java.util.concurrent.Callable;

/** The start, the bottom tabs and the routing of the shell (SlidingContent, SampleListFragment). */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /** What the launcher loaded stays in static fields: leave none of it to the next test class. */
    @After
    public void forgetTheStartData() {
        // Every static value that LocalizedStrings received from a launch goes back to null or
        // empty, so a later test never reads a common message, word list, records or credentials
        // loaded here. The language list becomes an empty list rather than null, and the language
        // mode goes back to "1".
        LocalizedStrings.setCommonMessage(null);
        LocalizedStrings.setWordList(null);
        LocalizedStrings.setRecordList(null);
        LocalizedStrings.setApiKey("");
        LocalizedStrings.setApiPassword("");
        LocalizedStrings.setLanguages(new java.util.ArrayList<com.rennonex.android.model.Languege>());
        LocalizedStrings.setLanguageMode("1");
    }

    private static SlidingContent open(Intent intent) {
        // AppStart.server() runs before the activity is built, so the shared server the tests use
        // already exists when setup makes its first requests. setup() takes the activity through
        // create, start and resume, and intent may be null for a plain start.
        AppStart.server();
        return Robolectric.buildActivity(SlidingContent.class, intent).setup().get();
    }

    private static Fragment shown(SlidingContent activity) {
        // Pending fragment transactions only commit once the looper is idled; without this,
        // findFragmentById could still return the fragment that was in content_frame before.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The screen of that class that was opened last; a screen may open another over itself at once. */
    private static Fragment opened(SlidingContent activity, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment found = null;
        // The loop has no break, so a later match overwrites an earlier one. When nothing matches,
        // the assertion fails with the screen's simple name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (screen.isInstance(fragment))
                found = fragment;
        assertNotNull(screen.getSimpleName() + " not opened", found);
        return found;
    }

    private static void tapPositive() {
        // This takes whichever alert dialog was shown last, so it has to be called after the
        // expected dialog appears. Idling afterwards runs whatever the click posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment tab(SlidingContent activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        // setSelectedItemId fires the navigation listener the way a user tap would, and shown then
        // reports the fragment the tab put into content_frame.
        return shown(activity);
    }

    @Test
    public void launcherLoadsTheStartDataAndShowsTheServersMenus() throws Exception {
        // launch goes through the launcher, unlike open. The wait polls until SampleListFragment's
        // static loaded flag is set and the home grid has an adapter.
        final SlidingContent home = AppStart.launch(null);
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SampleListFragment.loaded && ((GridView) home.findViewById(R.id.home_menu_grid)).getAdapter() != null;
            }
        });
        assertNotNull(LocalizedStrings.getCommonMessage());
        assertTrue(shown(home) instanceof SampleListFragment);
        // The first cached menu comes back titled "News", and the grid count must equal the cached
        // list size, so each cached menu gets one cell.
        assertEquals("News", SampleListFragment.cachedItems.get(0).getTitle());
        assertEquals(SampleListFragment.cachedItems.size(), ((GridView) home.findViewById(R.id.home_menu_grid)).getAdapter().getCount());
    }

    @Test
    public void homeMenuOpensItsScreenBySectionType() throws Exception {
        SlidingContent home = AppStart.launch(null);
        final GridView menus = (GridView) home.findViewById(R.id.home_menu_grid);
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menus.getAdapter() != null && menus.getAdapter().getCount() > 1;
            }
        });
        menus.performItemClick(null, 1, 0); // "Photos", SectionType 2
        Fragment album = opened(home, AlbumListFragment.class);
        // Both values arrive in the fragment arguments as strings, not numbers.
        assertEquals("2", album.getArguments().getString("MenuId"));
        assertEquals("2", album.getArguments().getString("SectionType"));
    }

    @Test
    public void loginTabShowsTheChoiceLoggedOutAndTheProfileLoggedIn() {
        SlidingContent activity = open(null);
        assertTrue(tab(activity, R.id.bottom_nav_login) instanceof LoginRegisterSelectionFragment);
        // A stored profile JSON with an id and a token is enough to count as logged in. The test
        // leaves the tab and selects it again so that the login tab is built anew after the
        // profile exists.
        Preferences.putString(activity, "PROVEAM_PROFILE", "{\"CustomerId\":\"1\",\"Token\":\"t\"}");
        assertTrue(tab(activity, R.id.bottom_nav_home) instanceof SampleListFragment);
        assertTrue(tab(activity, R.id.bottom_nav_login) instanceof ProfileFragment2);
    }

    @Test
    public void customerLogsInFromTheLoginTab() throws Exception {
        final SlidingContent activity = open(null);
        // The guest login link is on the choice screen. The login form it opens is the first child
        // fragment of currentFragment rather than the fragment in content_frame.
        tab(activity, R.id.bottom_nav_login).getView().findViewById(R.id.txt_guest_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment login = activity.currentFragment.getChildFragmentManager().getFragments().get(0);
        ((EditText) login.getView().findViewById(R.id.edt_login_email)).setText("ada@example.com");
        ((EditText) login.getView().findViewById(R.id.edt_login_password)).setText("secret9");
        login.getView().findViewById(R.id.btn_login).performClick();
        // The first attempt with a wrong password must bring up an alert carrying the server's
        // error text and must leave PROVEAM_PROFILE empty.
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Wrong email or password.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("", Preferences.getString(activity, "PROVEAM_PROFILE", ""));
        ((EditText) login.getView().findViewById(R.id.edt_login_password)).setText("secret1");
        // With the right password the profile screen takes over and the stored profile type
        // becomes CUSTOMER.
        login.getView().findViewById(R.id.btn_login).performClick();
        AppStart.waitFor(() -> shown(activity) instanceof ProfileFragment2);
        assertEquals("CUSTOMER", Preferences.getString(activity, "PROVEAM_PROFILE_TYPE", ""));
    }

    @Test
    public void downloadTabShowsTheDownloadedMedia() {
        assertTrue(tab(open(null), R.id.bottom_nav_download) instanceof DownloadedMediaFragment);
    }

    @Test
    public void notificationTabShowsTheNotifications() {
        assertTrue(tab(open(null), R.id.bottom_nav_notification) instanceof NotificationListFragment);
    }

    @Test
    public void moreTabShowsTheMoreOptionsAndBackReturnsHome() {
        SlidingContent activity = open(null);
        assertTrue(tab(activity, R.id.bottom_nav_more) instanceof MoreOptionsFragment);
        // Back from a tab returns to the home list instead of closing the activity.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof SampleListFragment);
    }

    @Test
    public void openFragmentAddsScreensOnTheBackStackAndTypeZeroReplacesTheContent() {
        SlidingContent activity = open(null);
        // Type 13 pushes AboutFragment as one back stack entry that back then pops. Type 0
        // replaces the content with the home list and adds no entry, so the count stays 0.
        activity.openFragment(new Bundle(), 13);
        assertTrue(shown(activity) instanceof AboutFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.openFragment(new Bundle(), 0);
        assertTrue(shown(activity) instanceof SampleListFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private static Intent push(String payload) {
        // Gson fills NotificationItem from a data object holding title, message and the given
        // payload. The payload is spliced in raw, so it must itself be valid JSON. The item
        // travels in the object_notification extra that the shell reads on start.
        NotificationItem item = new Gson().fromJson("{\"data\":{\"title\":\"t\",\"message\":\"m\",\"payload\":" + payload + "}}", NotificationItem.class);
        return new Intent().putExtra("object_notification", item);
    }

    @Test
    public void trayNotificationOpensItsTarget() {
        // A payload with PAlbumId opens PhotoVideoFragment2 with the album id as banner_object and
        // SectionType "21". A payload with EventId opens EventDatesFragment, and one with
        // ArticleId opens SubmenuFragment with SectionType "1". Each case builds a fresh shell.
        Fragment album = opened(open(push("{\"PAlbumId\":\"1\",\"MenuId\":\"2\"}")), PhotoVideoFragment2.class);
        assertEquals("1", album.getArguments().getString("banner_object"));
        assertEquals("21", album.getArguments().getString("SectionType"));

        opened(open(push("{\"EventId\":\"1\",\"PAlbumId\":\"0\",\"MenuId\":\"6\"}")), EventDatesFragment.class);
        Fragment article = opened(open(push("{\"ArticleId\":\"1\",\"MenuId\":\"1\"}")), SubmenuFragment.class);
        assertEquals("1", article.getArguments().getString("SectionType"));
    }

    @Test
    public void settingsPopupOpensTheScreensNoListLeadsTo() {
        SlidingContent activity = open(null);
        // shown idles the looper so that the home list is in place before the settings button is
        // tapped.
        shown(activity);
        activity.findViewById(R.id.img_btn_icsetting).performClick();
        // The popup is kept in a static field of SampleListFragment, and its content view is the
        // list of entries.
        ListView entries = (ListView) SampleListFragment.popupWindow.getContentView();
        assertEquals(5, entries.getAdapter().getCount()); // no profile entry while logged out
        // Position 4 is the last of the five logged-out entries, and it opens AboutFragment in the
        // content frame.
        entries.performItemClick(null, 4, 0);
        assertTrue(shown(activity) instanceof AboutFragment);
    }

    @Test
    public void updatePromptShowsWhenTheServerNamesANewerVersion() {
        // The common message is set before the activity starts so that the version check on create
        // sees "2.0". The latest dialog must be showing and must contain the txt_update view.
        LocalizedStrings.setCommonMessage(new Gson().fromJson("{\"AndroidAppCurrentVersion\":\"2.0\"}", CommonMessage.class));
        open(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.txt_update));
    }

    @Test
    public void backOnHomeAsksToQuitAndYesCloses() {
        SlidingContent activity = open(null);
        // Back on the home screen shows an alert instead of finishing at once, and its positive
        // button finishes the activity.
        activity.onBackPressed();
        tapPositive();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndRestartsLoggedOut() throws Exception {
        // A user of its own: logging out clears the token on the shared server.
        okhttp3.Response reply = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(AppStart.server().contentUrl())
                .post(new okhttp3.FormBody.Builder().add("act", "customer-register").add("Email", "leaver@example.com")
                        .add("Password", "secret").add("FirstName", "Leaver").build()).build()).execute();
        // The registration is a form POST straight to contentUrl, and the token is read from the
        // Token field of the JSON reply.
        String token = new com.google.gson.JsonParser().parse(reply.body().string()).getAsJsonObject().get("Token").getAsString();
        final SlidingContent activity = open(null);
        // A profile holding only this token counts as logged in, which adds the logout entry to
        // the popup.
        Preferences.putString(activity, "PROVEAM_PROFILE", "{\"Token\":\"" + token + "\"}");
        shown(activity);
        activity.findViewById(R.id.img_btn_icsetting).performClick();
        ListView entries = (ListView) SampleListFragment.popupWindow.getContentView();
        // While logged in, position 1 of the popup is the logout entry.
        assertEquals(activity.getString(R.string.popup_logout), entries.getAdapter().getItem(1));
        entries.performItemClick(null, 1, 0);
        // The first positive tap confirms the logout. The wait then skips any progress dialog and
        // stops at the next alert that is showing, and the second tap closes it.
        tapPositive();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
            }
        });
        tapPositive();
        // Afterwards the stored profile is empty, the splash activity is the next one started, and
        // the shell finishes.
        assertEquals("", Preferences.getString(activity, "PROVEAM_PROFILE", ""));
        assertEquals(Activity_Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languagePickedInThePopupRestartsTheAppWithItsTabWords() throws Exception {
        SlidingContent home = AppStart.launch(null);
        // A full launch in the default language gives the home tab the word "Home".
        assertEquals("Home", homeTabTitle(home));
        shown(home);
        home.findViewById(R.id.img_btn_icsetting).performClick();
        ListView entries = (ListView) SampleListFragment.popupWindow.getContentView();
        assertEquals("Hausa", entries.getAdapter().getItem(6)); // after the five screens and English
        // Position 6 is the language entry; tapping it restarts the app through an intent the
        // shell starts rather than switching in place.
        entries.performItemClick(null, 6, 0);

        // The app starts again from the launcher that restartApp started, without the permission gate.
        final Activity splash = Robolectric.buildActivity(Activity_Splash.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The splash finishing shows that it has started its next activity. That intent builds a
        // new shell whose home tab must now read "Gida".
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertEquals("Gida", homeTabTitle(Robolectric.buildActivity(SlidingContent.class, shadowOf(splash).getNextStartedActivity()).setup().get()));
    }

    private static String homeTabTitle(SlidingContent activity) {
        // The title comes from the bottom navigation menu, whose words follow the active language.
        return ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu().findItem(R.id.bottom_nav_home).getTitle().toString();
    }

    @Test
    public void permissionRequestEndedWithoutAnswersIsNotGranted() {
        Activity_Permission_Privacy gate = Robolectric.buildActivity(Activity_Permission_Privacy.class).setup().get();
        // Empty permission and result arrays stand for a request that ended without any answer.
        // The result intent must carry IS_GRANTED false, and the default of true given to
        // getBooleanExtra makes a missing extra fail the check as well.
        gate.onRequestPermissionsResult(2221, new String[0], new int[0]);
        assertFalse(shadowOf(gate).getResultIntent().getBooleanExtra("IS_GRANTED", true));
    }

    @Test
    public void companyContactFormClosesItsLoadingDialog() {
        // The company map carries only a title. After setup the latest dialog must no longer be
        // showing, so the loading dialog is dismissed on this path too.
        java.util.HashMap<String, String> company = new java.util.HashMap<>();
        company.put("Title", "Model Primary School Garki");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Activity_ContactUs.class)
                .putExtra("forWhat", "company").putExtra("companydata", company);
        Robolectric.buildActivity(Activity_ContactUs.class, intent).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionGateLinksOpenTheirPage() {
        Activity_Permission_Privacy gate = Robolectric.buildActivity(Activity_Permission_Privacy.class).setup().get();
        // The privacy link starts the web activity with the link string as its url extra. Building
        // that activity from the same intent must show the privacy title string.
        gate.findViewById(R.id.txt_privacypolicy).performClick();
        Intent page = shadowOf(gate).getNextStartedActivity();
        assertEquals(gate.getString(R.string.str_url_privacy_link), page.getStringExtra("url"));
        Activity_Permission_Privacy_Webview web = Robolectric.buildActivity(Activity_Permission_Privacy_Webview.class, page).setup().get();
        assertEquals(gate.getString(R.string.str_url_privacy), ((android.widget.TextView) web.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void pushWhileInFrontAsksBeforeOpeningItsTarget() {
        SlidingContent activity = open(null);
        // A pushNotification broadcast while the shell is in front leaves the home list shown and
        // asks first. Only the positive tap opens the album screen.
        android.support.v4.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(push("{\"PAlbumId\":\"1\"}").setAction("pushNotification"));
        assertTrue(shown(activity) instanceof SampleListFragment);
        tapPositive();
        opened(activity, PhotoVideoFragment2.class);
    }
}
