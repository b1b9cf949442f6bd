/*
 * Robolectric tests for the content screens of SlidingContent: paged and searchable article grids,
 * categories, article detail, notification targets, PDF downloads and customer registration. They
 * also cover the panels of Activity_SettingAll and the about screen. The stub server starts once
 * per class. A fresh activity is built before each test. top() reads views of the last fragment
 * added to the activity, that is, the screen just opened. Server replies are awaited with a
 * waitFor that only runs tasks already due, without moving the looper clock. Some tests clear the
 * static SubmenuFragment.categoryItems and wait for it to be set again, which marks the end of a
 * load.
 */
package com.rennonex.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.downloads.DownloadManager;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.NewParserGlobal;
import com.rennonex.android.model.NewParserGlobal_Pdf;
import com.rennonex.android.utils.Preferences;

import com.google.gson.Gson;

import gov.fctubeb.fctubeb.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The content screens' jobs through SlidingContent and the settings screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    /**
     * Used both as act and as MenuId; the articles and the notification target share this menu.
     */
    private static final String MENU_ID = "1";

    private static StubServer server;
    /**
     * Rebuilt in openApp before every test, so no screen stack carries over between tests.
     */
    private SlidingContent activity;

    @BeforeClass
    public static void startServer() {
        // Port 0 picks a free port, and the static server URL is set before any activity exists.
        server = StubServer.start(0);
        ApiCallbacks.serverUrl = server.contentUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openApp() {
        // setup() runs the activity up to resumed; the idle runs work posted during startup.
        activity = Robolectric.buildActivity(SlidingContent.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the replies from the server thread have arrived. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms sleeps, about 10 s. idle() runs only tasks already due and
        // never advances the looper clock, so delayed posts are not run by this loop.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** A view of the screen on top, the last fragment added to SlidingContent. */
    private View top(int id) {
        // The last fragment in the manager's list is taken as the screen on top; a fragment
        // without a view there makes getView() null and the lookup throws.
        List<Fragment> screens = activity.getSupportFragmentManager().getFragments();
        return screens.get(screens.size() - 1).getView().findViewById(id);
    }

    private GridView openArticles() throws Exception {
        Bundle args = new Bundle();
        // "direct" and "forWhatSubMenu" choose the article grid of screen 3, and
        // DoShowSearchOption shows the search box the paging test types into.
        args.putString("direct", "yes");
        args.putString("forWhatSubMenu", "Articles");
        args.putString("act", MENU_ID);
        args.putString("MenuId", MENU_ID);
        args.putString("SectionType", "1");
        args.putBoolean("DoShowSearchOption", true);
        activity.openFragment(args, 3);
        // The grid is looked up straight after openFragment, before any idle, so its view must
        // already be attached by then.
        final GridView grid = (GridView) top(R.id.grid_clist_menu);
        // Waiting for any rows means the first page has arrived; later pages are checked by count.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void articlesOfAMenuPageOnScroll() throws Exception {
        final GridView grid = openArticles();
        // The first page holds 10 articles.
        assertEquals(10, grid.getAdapter().getCount());
        // A search typed before page 2 arrives: the page joins the searched rows, filtered.
        SubmenuFragment.categoryItems = null;
        ((EditText) top(R.id.edt_clist_search)).setText("circular");
        // categoryItems was cleared just before, so it turning non-null marks the end of the
        // search's load.
        waitFor(() -> SubmenuFragment.categoryItems != null);
        assertEquals(1, grid.getAdapter().getCount());
        ((EditText) top(R.id.edt_clist_search)).setText("");
        // Clearing the search shows both pages, 10 + 2 = 12 rows; the twelfth row, index 11, is
        // article "13".
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("13", ((NewParserGlobal) grid.getAdapter().getItem(11)).getArticleId());

        // The search runs over both pages, and the row it finds opens its own category.
        ((EditText) top(R.id.edt_clist_search)).setText("bulletin");
        // "bulletin" matches 8 rows taken from both pages, not just the first.
        assertEquals(8, grid.getAdapter().getCount());
        ((EditText) top(R.id.edt_clist_search)).setText("circular");
        // A null view is enough for performItemClick; position 0 is the single "circular" row,
        // whose category is "2".
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", activity.currentFragment.getArguments().getString("catid"));
    }

    /** A tap on an article of a category opens the category's articles (seed: category "1" holds six). */
    private GridView openCategory() throws Exception {
        GridView grid = openArticles();
        // The first article's category is "1", so tapping it loads that category.
        assertEquals("1", SubmenuFragment.submenuItems.get(0).getCategoryId());
        // Cleared again so the wait below only ends when the category's own items arrive.
        SubmenuFragment.categoryItems = null;
        grid.performItemClick(null, 0, 0);
        waitFor(() -> SubmenuFragment.categoryItems != null);
        return (GridView) top(R.id.grid_clist_menu);
    }

    @Test
    public void articleOpensItsCategory() throws Exception {
        openCategory();
        // The category holds six articles, and each must carry category "1".
        assertEquals(6, SubmenuFragment.categoryItems.size());
        for (int i = 0; i < SubmenuFragment.categoryItems.size(); i++) {
            assertEquals("1", SubmenuFragment.categoryItems.get(i).getCategoryId());
        }
    }

    @Test
    public void categoryArticleOpensItsDetail() throws Exception {
        GridView grid = openCategory();
        // Tapping the first article of the category opens its detail, whose title must match that
        // article's title.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) top(R.id.txt_lay_detail_title);
        assertEquals(SubmenuFragment.categoryItems.get(0).getTitle(), title.getText().toString());
        // The description and the view_list part are both shown for an article with full text.
        assertEquals(View.VISIBLE, top(R.id.txt_lay_detail_description).getVisibility());
        assertEquals("Schools resume in January: the full text of the article.",
                ((TextView) top(R.id.txt_lay_detail_description)).getText().toString());
        assertEquals(View.VISIBLE, top(R.id.view_list).getVisibility());
    }

    /** An article banner, push or notification row opens the article itself. */
    @Test
    public void articleBannerOpensTheArticle() throws Exception {
        // The detail screen is polled for rather than idled for once, since it may open only after
        // a server round trip.
        activity.openNotificationTarget("1", "1", MENU_ID, "0", "0", "", "", "", "", "", "", "", "");
        waitFor(() -> activity.currentFragment instanceof ContentDetailFragment);
        assertEquals("Schools resume in January", ((TextView) top(R.id.txt_lay_detail_title)).getText().toString());
    }

    @Test
    public void pdfOfAnAlbumIsDownloadedOnTap() {
        Bundle args = new Bundle();
        args.putString("title", "Documents");
        // The PDF list is passed ready-made as a serializable array; its file URL points at the
        // stub server's port so the download would reach it.
        args.putSerializable("object", new Gson().fromJson("[{\"FileId\":\"1\",\"Title\":\"School calendar\",\"FileName\":\"http://127.0.0.1:"
                + server.getPort() + "/files/calendar.pdf\"}]", NewParserGlobal_Pdf[].class));
        activity.openFragment(args, 53);
        shadowOf(Looper.getMainLooper()).idle();
        ListView pdfs = (ListView) top(R.id.llPhotoVideo);
        // A click on a row view inflated for the call starts the download as a service rather than
        // an activity.
        pdfs.getAdapter().getView(0, null, pdfs).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadManager.class.getName(), download.getComponent().getClassName());
        // The service gets the URLs as a serializable array; one row means one URL.
        assertEquals(1, ((Object[]) download.getSerializableExtra("download_urls")).length);
    }

    /**
     * Takes the latest dialog as the picker; rows are compared with equals against a String, so
     * the picker's items must be Strings.
     */
    private void pick(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_advancesearch);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // A null view is enough; the first matching row is chosen and the search stops
                // there.
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // Thrown when the name is not offered, so a wrong list fails here instead of at a later
        // check.
        throw new AssertionError(name + " not offered");
    }

    private void type(int id, String text) {
        ((EditText) top(id)).setText(text);
    }

    @Test
    public void registerWithCountryAndCity() throws Exception {
        Bundle args = new Bundle();
        args.putString("forWhat", "register");
        args.putString("ProfileType", "CUSTOMER");
        // Screen 11 with ProfileType "CUSTOMER" opens the registration form.
        activity.openFragment(args, 11);
        shadowOf(Looper.getMainLooper()).idle();

        // Dialogs are compared by identity: the picker has opened once the latest dialog is a
        // different object.
        final Dialog before = ShadowDialog.getLatestDialog();
        top(R.id.edt_register_country).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        pick("Nigeria");
        View city = top(R.id.edt_register_city);
        // The city field only shows once a country is picked.
        assertEquals(View.VISIBLE, city.getVisibility());

        final Dialog countries = ShadowDialog.getLatestDialog();
        city.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != countries);
        pick("Abuja");

        type(R.id.edt_register_firstname, "Chidi");
        type(R.id.edt_register_lastname, "Eze");
        type(R.id.edt_register_email, "ada@example.com");
        type(R.id.edt_register_repeatemail, "ada@example.com");
        type(R.id.edt_register_phone, "0801234567");
        type(R.id.edt_register_phone2, "0801234567");
        type(R.id.edt_register_password, "secret1");
        type(R.id.edt_register_repeatpassword, "secret1");
        top(R.id.btn_register).performClick();
        // The first email is already registered: the server's toast arrives and no profile is
        // stored.
        waitFor(() -> "This email is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Preferences.getString(activity, "PROVEAM_PROFILE", ""));

        type(R.id.edt_register_email, "chidi@example.org");
        type(R.id.edt_register_repeatemail, "chidi@example.org");
        // The city picker is the latest dialog now, so the success alert is known by being a new
        // dialog.
        final Dialog cityPicker = ShadowDialog.getLatestDialog();
        top(R.id.btn_register).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != cityPicker);

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String profile = Preferences.getString(activity, "PROVEAM_PROFILE", "");
        CustomerInfo customer = new Gson().fromJson(profile, CustomerInfo.class);
        assertEquals("chidi@example.org", customer.getEmail());
        assertTrue(customer.getToken().length() > 0);
    }

    private Activity_SettingAll openSetting(int position) {
        // "position" picks which settings panel the activity shows.
        Intent intent = new Intent(activity, Activity_SettingAll.class).putExtra("position", position).putExtra("title", "Settings");
        Activity_SettingAll settings = Robolectric.buildActivity(Activity_SettingAll.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void settingsSaveTheStreamChoice() {
        Activity_SettingAll settings = openSetting(1);
        settings.findViewById(R.id.rbPlayFromStream).performClick();
        settings.findViewById(R.id.btn_setting_save).performClick();
        // The default passed is true, so the assertion fails both when the save stores true and
        // when it stores nothing.
        assertEquals(false, Preferences.getBoolean(settings, "pref_video_download", true));
    }

    @Test
    public void fontPanelKeepsTheSavedTextSize() {
        Activity_SettingAll settings = openSetting(3);
        ((android.widget.SeekBar) settings.findViewById(R.id.setting_seekbar)).setProgress(20);
        settings.findViewById(R.id.btn_setting_save).performClick();
        // Saving the panel at position 2 must not overwrite the size saved before; it is kept as
        // the string "20.0" under MyVariable, opened in private mode (0).
        settings = openSetting(2);
        settings.findViewById(R.id.btn_setting_save).performClick();
        assertEquals("20.0", settings.getSharedPreferences("MyVariable", 0).getString("setting_fontsize", null));
    }

    @Test
    public void settingsRegisterTheNotificationChoice() throws Exception {
        Activity_SettingAll settings = openSetting(6);
        ListView options = (ListView) settings.findViewById(R.id.list_setting_notification);
        // Row 1's checkbox is in a row view inflated for the call, so the choice must reach the
        // adapter's state to be saved.
        View row = options.getAdapter().getView(1, null, options);
        row.findViewById(R.id.checkbox).performClick();
        final Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.btn_setting_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // Default 100 makes the check fail if nothing was written; option 1 is row 1.
        assertEquals(1, Preferences.getInt(settings, "notification_option", 100));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutShowsTheVersion() {
        // Screen 13 gets an empty Bundle; the version name and code are read from the shown text
        // views.
        activity.openFragment(new Bundle(), 13);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0", ((TextView) top(R.id.txt_splash_version)).getText().toString());
        assertEquals("1", ((TextView) top(R.id.txt_splash_versioncode)).getText().toString());
    }

    @Test
    public void locationShowsTheCoordinates() {
        Activity_SettingAll settings = openSetting(0);
        // Unlike waitFor, idleFor advances the looper clock 3 s so delayed location work can run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        TextView latitude = (TextView) settings.findViewById(R.id.txt_lat_value);
        assertNotNull(latitude);
        // parseDouble throws NumberFormatException on text that is not a number, which is the
        // assertion here.
        Double.parseDouble(latitude.getText().toString());
        Double.parseDouble(((TextView) settings.findViewById(R.id.txt_long_value)).getText().toString());
    }
}
