/*
 * Builds the home screen from two server lists, menus and banners, and keeps both in static fields
 * so a later instance can show them without asking again. reload starts both requests and sets a
 * counter to two. onResponseReceived stores each reply, and onRequestFinished counts down and
 * calls showData once both are done. A grid tap becomes a Bundle plus a screen number from
 * screenFor, which the host opens. createPopup builds entries that open screens the same way or
 * act through negative markers, and dismissPopup keeps only one popup alive; the host must be a
 * SlidingContent, since every route casts to it.
 */
package com.rennonex.android.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.adapters.BannerPagerAdapter;
import com.rennonex.android.adapters.RecordListAdapter;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.fragments.Activity_MasterPin;
import com.rennonex.android.fragments.ProfileFragment;
import com.rennonex.android.model.BannerItem;
import com.rennonex.android.model.BannerListing;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.Languege;
import com.rennonex.android.model.MenuListing;
import com.rennonex.android.model.Records;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The home screen: the banners (banner-list) over the grid of main menus (m-menu-list). A tap on a
 * menu opens its screen by SectionType with the same arguments the notification routing of
 * SlidingContent passes. Also holds the one settings popup that every title bar opens and the
 * store of favourite profiles.
 */
public class SampleListFragment extends Fragment implements ApiCallbacks.ResponseListener, View.OnClickListener {

    /** The settings popup that is open, if any; there is only one for the whole app. */
    public static PopupWindow popupWindow;
    /** Set by the profile screen before it opens the popup: whether the shown profile is a favourite. */
    public static boolean isFavoriteProfile;

    /** The menus and banners last loaded; kept while the app runs, cleared by restartApp. */
    public static ArrayList<Records> cachedItems;
    /**
     * True once a menu reply has been stored; banner replies do not set it, so the cache counts as
     * loaded even when no banner has arrived.
     */
    public static boolean loaded;
    /** The language mode the cached menus were loaded in; another mode loads them again. */
    public static String cachedLanguageMode;
    /**
     * Banners of the last banner reply; null or empty hides the pager in showData.
     */
    private static BannerItem[] cachedBanners;
    /**
     * Negative markers placed in the popup's screen list for entries it handles itself; being
     * negative, they never equal the positive screen numbers stored beside them, such as 2, 5, 8,
     * 13, 19 and 59.
     */
    private static final int FAVOURITE_TOGGLE = -1;
    private static final int LOGOUT = -2;
    private static final int LANGUAGE = -3;
    private static final int MASTER_PIN_CHANGE = -4;

    private GridView menuGrid;
    private ViewPager bannerPager;
    private TextView emptyView;
    private ProgressBar progressBar;
    /**
     * Requests of the current reload not yet finished; reload sets it to 2, and showData waits
     * until onRequestFinished has brought it to 0.
     */
    private int pendingRequests;

    public static SampleListFragment newInstance() {
        return new SampleListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);

        // The home title bar shows only the title and the settings button, which opens the shared
        // popup through onClick.
        view.findViewById(R.id.img_btn_ictoggle).setVisibility(View.GONE);
        view.findViewById(R.id.img_btn_icicon).setVisibility(View.GONE);
        view.findViewById(R.id.img_btn_icsetting).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.app_name));

        menuGrid = (GridView) view.findViewById(R.id.home_menu_grid);
        bannerPager = (ViewPager) view.findViewById(R.id.home_banner_pager);
        emptyView = (TextView) view.findViewById(R.id.home_empty);
        progressBar = (ProgressBar) view.findViewById(R.id.home_progress);

        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position maps straight into cachedItems because showData builds the grid's
                // adapter from that same list.
                openMenu(cachedItems.get(position));
            }
        });

        // Not forced, so a cache loaded in the current language mode is shown at once with no
        // request.
        reload(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_btn_icsetting) {
            // Any popup left open, from this or another title bar, is closed first so the static
            // field tracks only the new one.
            dismissPopup();
            popupWindow = createPopup(getActivity());
            popupWindow.showAsDropDown(v, -5, 0);
        }
    }

    /**
     * Shows the cached menus and banners, or asks the server for them when there are none yet,
     * when they were loaded in another language, or when forced.
     */
    public void reload(boolean force) {
        // The cache is reused only when a menu reply has arrived and the language mode is
        // unchanged; after a switch of mode the equals fails and both lists are fetched again.
        if (!force && loaded && LocalizedStrings.getLanguageMode().equals(cachedLanguageMode)) {
            showData();
            return;
        }
        ApiManager apiManager = new ApiManager(getActivity());
        // Set before either request goes out, so the count is in place when the first callback
        // decrements it.
        pendingRequests = 2;
        apiManager.getMenuListing(CustomRequestBodyBuilder.buildMenuListBody(), this);
        apiManager.getBanners(CustomRequestBodyBuilder.buildBannerListBody(), this);
    }

    private void showData() {
        // Replies can arrive before onCreateView has bound the views or after the fragment has
        // left its activity, when getActivity would give null; nothing is drawn then.
        if (menuGrid == null || !isAdded())
            return;
        menuGrid.setAdapter(new RecordListAdapter(getActivity(), cachedItems, true, 3));
        // An empty menu reply becomes an empty list in onResponseReceived, so this shows the empty
        // text rather than a blank grid.
        emptyView.setVisibility(cachedItems == null || cachedItems.isEmpty() ? View.VISIBLE : View.GONE);

        // The pager is shown only with at least one banner, and it also receives the menus when
        // they are loaded.
        if (cachedBanners != null && cachedBanners.length > 0) {
            BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(getActivity(), cachedBanners);
            if (cachedItems != null)
                bannerAdapter.setRecords(cachedItems);
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setVisibility(View.VISIBLE);
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    /**
     * Articles ("1", and the category lists "0" or any other) open the submenu list, albums of
     * photos, videos, audio and files ("2", "21", "3", "31", "12", "13", "14", "15") the album list,
     * which opens the album by the same type, and events ("10", "11") the event categories. As in a
     * profile's menus, "5" is the settings and "6" a list of companies.
     */
    static int screenFor(String sectionType) {
        // A missing SectionType opens like the default, screen 3, and openMenu stores "0" for it;
        // for example "13" gives 51, "6" gives 2, and an unknown "7" gives 3.
        if (sectionType == null)
            return 3;
        switch (sectionType) {
            case "5":
                return 5;
            case "6":
                return 2;
            case "2":
            case "21":
            case "3":
            case "31":
            case "12":
            case "13":
            case "14":
            case "15":
                return 51;
            case "10":
            case "11":
                return 60;
            default:
                return 3;
        }
    }

    private void openMenu(Records record) {
        String title = LocalizedStrings.chooseText(record.getTitle(), record.getTitle2());
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("direct", "yes");
        // An empty title falls back to the app name for the submenu heading, while title itself
        // stays empty.
        bundle.putString("forWhatSubMenu", TextUtils.isEmpty(title) ? getResources().getString(R.string.app_name) : title);
        bundle.putString("act", record.getMenuId());
        bundle.putString("MenuId", record.getMenuId());
        bundle.putBoolean("DoAllowLikesAndComments", record.isDoAllowLikesAndComments());
        bundle.putBoolean("DoShowSearchOption", record.isDoShowSearchOption());
        bundle.putBoolean("DoShowOneListing", record.isDoShowOneListing());
        // A null SectionType is stored as "0", which screenFor treats like its null case, so the
        // opened screen sees a value that matches how it was chosen.
        bundle.putString("SectionType", record.getSectionType() == null ? "0" : record.getSectionType());
        int screen = screenFor(record.getSectionType());
        // Screen 2, reached by SectionType "6", also gets the forWhat that the popup's companies
        // entry passes, so both routes open the company list alike.
        if (screen == 2)
            bundle.putString("forWhat", "companylist");
        ((SlidingContent) getActivity()).openFragment(bundle, screen);
    }

    @Override
    public void onResponseReceived(IModel model, int apiCode) {
        // Each reply replaces its cache whole; the menu array is copied into a new list, and a
        // null array becomes an empty list so a finished load never leaves cachedItems null.
        if (model instanceof MenuListing) {
            Records[] records = ((MenuListing) model).getRecords();
            cachedItems = records == null ? new ArrayList<Records>() : new ArrayList<>(Arrays.asList(records));
            loaded = true;
            // The mode recorded is the one current when the reply arrives, and reload compares
            // against it later.
            cachedLanguageMode = LocalizedStrings.getLanguageMode();
        } else if (model instanceof BannerListing) {
            // May be null; showData then hides the banner pager.
            cachedBanners = ((BannerListing) model).getRecords();
        }
    }

    @Override
    public void onRequestStarted() {
        // reload is public, so a request can start before onCreateView has set the progress bar.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFinished() {
        // Worked through: reload sets 2, the first finished request leaves 1 and returns, and the
        // second leaves 0, hides the progress bar and shows both lists together.
        pendingRequests--;
        if (pendingRequests > 0)
            return;
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        showData();
    }

    @Override
    public void onRequestFailed(ApiError error) {
    }

    /**
     * The settings popup of the title bars. Its entries open the screens that no list leads to:
     * the profile and logout (when logged in), favourite and all companies, settings, contact us
     * and about, then the languages the start loaded. Opened on a profile, it first offers to add
     * that profile to the favourites or remove it. A logged-in agent also gets the change of the
     * master PIN (Activity_MasterPin).
     */
    public static PopupWindow createPopup(final Activity activity) {
        // Parallel lists: entry i shows labels[i] and its tap acts on screens[i], so both must
        // always grow together and in the same order.
        final ArrayList<String> labels = new ArrayList<>();
        final ArrayList<Integer> screens = new ArrayList<>();
        // On a profile the popup also adds it to or removes it from the favourites; the profile
        // screen listens for that broadcast.
        if (((SlidingContent) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileFragment) {
            // The label is chosen from isFavoriteProfile when the popup is built; the tap reads
            // the flag again to pick the broadcast's word.
            labels.add(activity.getString(isFavoriteProfile ? R.string.popup_remove_favourite : R.string.popup_add_favourite));
            screens.add(FAVOURITE_TOGGLE);
        }
        // A non-null customer info is what counts as logged in here.
        if (((SlidingContent) activity).getCustomerInfo() != null) {
            labels.add(activity.getString(R.string.popup_profile));
            screens.add(19);
            labels.add(activity.getString(R.string.popup_logout));
            screens.add(LOGOUT);
        }
        // The master PIN entry needs both a login and a profileType equal to the AGENT name.
        if (((SlidingContent) activity).getCustomerInfo() != null && DrawerActivity.UserType.AGENT.toString().equals(((SlidingContent) activity).profileType)) {
            labels.add(activity.getString(R.string.str_masterpin_change));
            screens.add(MASTER_PIN_CHANGE);
        }
        labels.add(activity.getString(R.string.popup_favourites));
        screens.add(8);
        labels.add(activity.getString(R.string.popup_companies));
        screens.add(2);
        labels.add(activity.getString(R.string.popup_settings));
        screens.add(5);
        labels.add(activity.getString(R.string.popup_contactus));
        screens.add(59);
        labels.add(activity.getString(R.string.popup_about));
        screens.add(13);
        final ArrayList<Languege> languages = LocalizedStrings.getLanguages();
        // Languages go last and side by side, which the LANGUAGE branch below relies on to find
        // the picked one by offset.
        for (Languege language : languages) {
            labels.add(LocalizedStrings.chooseText(language.getTitle(), language.getTitle2()));
            screens.add(LANGUAGE);
        }

        ListView list = (ListView) LayoutInflater.from(activity).inflate(R.layout.popup_settings, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before any action, so no entry leaves it open over the next
                // screen or dialog.
                popup.dismiss();
                if (screens.get(position) == FAVOURITE_TOGGLE) {
                    // The broadcast is limited to this app's package and says Add or Remove from
                    // the flag's value at tap time.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MAIN).setPackage(activity.getPackageName())
                            .putExtra("some_msg", isFavoriteProfile ? "Remove" : "Add"));
                    return;
                }
                if (screens.get(position) == MASTER_PIN_CHANGE) {
                    // The extra key is spelt MaterPin_Change, and the opened activity must read it
                    // under that spelling.
                    activity.startActivity(new Intent(activity, Activity_MasterPin.class).putExtra("MaterPin_Change", true));
                    return;
                }
                if (screens.get(position) == LOGOUT) {
                    ((SlidingContent) activity).showLogoutDialog();
                    return;
                }
                // A language pick is kept for the next start, which loads the words in it.
                if (screens.get(position) == LANGUAGE) {
                    // Position minus the first LANGUAGE index is the index in languages; logged
                    // out and off a profile, the five fixed entries fill 0 to 4, so a tap on 6
                    // gives 6 - 5 = 1, the second language.
                    String languageId = languages.get(position - screens.indexOf(LANGUAGE)).getLanguageId();
                    Preferences.putString(activity, "user_language", languageId);
                    // The mode is set in memory as well as in preferences before restartApp runs.
                    LocalizedStrings.setLanguageMode(languageId);
                    ((SlidingContent) activity).restartApp();
                    return;
                }
                // Every other entry is a positive screen number opened with the entry's label as
                // title; 8 is marked bookmark and 2 companylist, as openMenu marks 2.
                Bundle bundle = new Bundle();
                bundle.putString("title", labels.get(position));
                int screen = screens.get(position);
                if (screen == 8)
                    bundle.putString("forWhat", "bookmark");
                else if (screen == 2)
                    bundle.putString("forWhat", "companylist");
                ((SlidingContent) activity).openFragment(bundle, screen);
            }
        });
        return popup;
    }

    public static void dismissPopup() {
        // Only a popup still showing is closed; a dismiss that throws is logged, not passed on.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                AppUtils2.logException(e);
            }
        }
        // Cleared in every case, so the next onClick starts with no popup.
        popupWindow = null;
    }

    /**
     * The favourite profiles as the company list and the profile screen save them: a JSON array of
     * string maps under "My_map" in the "MyVariables" preferences. Null when none are stored.
     */
    public static ArrayList<HashMap<String, String>> loadFavorites(Context context) {
        // Read through the application context, so the same preferences are found from any
        // activity.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        String json = prefs.getString("My_map", null);
        // Null when nothing was ever stored; a stored empty array gives an empty list instead.
        if (json == null)
            return null;
        ArrayList<HashMap<String, String>> favorites = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString stores each value as text, so a number 7 becomes "7".
                    map.put(key, object.optString(key));
                }
                favorites.add(map);
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
            // A parse failure also returns null, so callers cannot tell it from no favourites
            // stored.
            return null;
        }
        return favorites;
    }
}
