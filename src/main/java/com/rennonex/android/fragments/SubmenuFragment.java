/*
 * Shows a one-column grid of menu entries fetched from the server, lets the user filter them,
 * loads further pages on scroll and opens the tapped entry. onCreateView reads the arguments to
 * pick one of three sources: a company menu (loadSubmenu), a direct submenu or video album
 * (loadSubmenuPage) or a category listing (loadCategorySubmenu). Replies come back through the
 * ResponseListener callbacks; the first non-empty reply builds the adapter and arms scroll paging,
 * and later replies append to it. The item lists and the selected position are public static, so
 * they outlive the fragment and other screens can read them, while openItem passes the rest of the
 * context on in a Bundle.
 */
package com.rennonex.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.adapters.MenuListAdapter;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CreditDetail;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal;
import com.rennonex.android.model.NewParserGlobal_VideoFileURLs;
import com.rennonex.android.model.NewParserGlobal_VideoURLs;
import com.rennonex.android.model.ParseCompanyMenu;
import com.rennonex.android.model.SubmenuCatDDListing;
import com.rennonex.android.model.SubmenuListing;
import com.rennonex.android.utils.AppUtils2;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Serves as both the click listener for the header buttons and the API callback for every request
 * it starts, so all replies arrive at the same onResponseReceived whatever request produced them.
 */
public class SubmenuFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

    /**
     * Records of the first submenu reply, in server order; openItem reads them by index and uses
     * indexOf to map a filtered row back to them. Being static, a list left by an earlier instance
     * stays until the next submenu reply replaces it.
     */
    public static ArrayList<NewParserGlobal> submenuItems;
    /**
     * Records of a category reply. The first page fills it, and each later page replaces it with
     * only that page's records, while the adapter keeps every row it has been given.
     */
    public static ArrayList<NewParserGlobal> categoryItems;

    /**
     * Position of the last tapped row. openItem first stores the adapter position, then for plain
     * article rows swaps in the row's index within submenuItems.
     */
    public static int selectedPosition;
    /**
     * Value of the "forWhatSubMenu" argument, handed to every adapter this class builds.
     */
    private String subMenuType;
    public EditText searchEdit;
    private TextView noDataText;
    private RelativeLayout searchLayout;
    /**
     * Filled only when the screen shows a video album; openItem tries these YouTube entries before
     * videoFileUrls and indexes either array directly by the tapped position.
     */
    public NewParserGlobal_VideoURLs[] videoUrls;
    public NewParserGlobal_VideoFileURLs[] videoFileUrls;
    public TextView titleText;
    private Context context;
    private HashMap<String, String> companyMap;
    private ParseCompanyMenu companyMenu;
    private List<HashMap<String, HashMap<String, String>>> menuData;
    private MenuListAdapter adapter;
    private ProgressBar progressBar;
    private ProgressDialog loadingDialog;
    private GridView gridView;
    public ImageView searchIcon;
    private ImageView toggleButton;
    private ImageView iconButton;
    private ImageView settingButton;
    private boolean showSearch = false;
    /**
     * Becomes "submenu" once loadSubmenu or the non-album branch of loadSubmenuPage runs; it stays
     * empty on the category path, which sends the first reply into categoryItems instead.
     */
    String listType = "";
    /**
     * Set from the company menu on the non-direct path and forwarded as "act" to the detail
     * screen; nothing assigns it on the direct path, so it is forwarded as null there.
     */
    private String act;
    /**
     * The page size isn't sent with any request. Scroll paging is armed only when the first page
     * holds exactly pageSize items, as checked in attachScrollPaging.
     */
    int pageSize = 10;
    /**
     * One-based page number. The scroll listener raises it before a request and onRequestFailed
     * lowers it again, so after a failure it names the last page that loaded.
     */
    int currentPage = 1;
    /**
     * Guard against firing a second page request while one is still in flight. It is cleared when
     * a non-empty page is appended in onResponseReceived or when a request fails.
     */
    private boolean loadingMore = false;
    boolean hasMore = false;
    String pendingTag;
    int totalItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied;
        // the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.activity_companylistsubmenu, null);
        context = getActivity();

        menuData = new ArrayList<HashMap<String, HashMap<String, String>>>();
        // Arguments are required: this line and the loading branch below dereference
        // getArguments() without a null check.
        subMenuType = getArguments().getString("forWhatSubMenu");

        toggleButton = (ImageView) view.findViewById(R.id.img_btn_ictoggle);
        iconButton = (ImageView) view.findViewById(R.id.img_btn_icicon);
        settingButton = (ImageView) view.findViewById(R.id.img_btn_icsetting);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        AppUtils2.applyFont(getActivity(), titleText);
        toggleButton.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        toggleButton.setVisibility(View.VISIBLE);
        iconButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.VISIBLE);
        toggleButton.setImageResource(R.drawable.back);
        // Replaces the fragment-level listener set above, so tapping this back arrow goes back
        // rather than reaching the toggle case in onClick.
        toggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().onBackPressed();
            }
        });

        noDataText = (TextView) view.findViewById(R.id.txt_clist_nodata);
        gridView = (GridView) view.findViewById(R.id.grid_clist_menu);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position_, long arg3) {
                try {
                    // Exceptions thrown while navigating, such as a failed cast of the host
                    // activity, are logged here so a tap doesn't crash the screen.
                    openItem(position_);

                } catch (Exception e) {
                    AppUtils2.logException(e);
                }

            }

        });
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // Tints the spinner with the app's progress colour; MULTIPLY keeps the drawable's own
        // transparency.
        progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
        // The dialog can't be cancelled, so it must be hidden explicitly. onResponseReceived and the
        // error callback call hideDialog, but the finish callback only hides the progress bar.
        loadingDialog = new ProgressDialog(getActivity(), R.style.ProgressDialog);
        // Window features have to be requested before the dialog is first shown, which is why this
        // happens at setup.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading content..");

        final Bundle bundle = getArguments();

        searchLayout = (RelativeLayout) view.findViewById(R.id.lay_search);

        // Without the key the search row keeps its layout-defined visibility, and searchIcon and
        // searchEdit stay null.
        if (bundle != null && bundle.containsKey("DoShowSearchOption")) {
            showSearch = bundle.getBoolean("DoShowSearchOption");

            if (showSearch) {

                searchLayout.setVisibility(View.VISIBLE);

                searchIcon = (ImageView) view.findViewById(R.id.iv_list_search);
                searchIcon.setOnClickListener(this);

                searchEdit = (EditText) view.findViewById(R.id.edt_clist_search);
                // Setting focusable-in-touch-mode to true makes the field focusable again, so it
                // can take focus from a touch, while the keyboard stays closed on entry.
                searchEdit.setFocusable(false);
                searchEdit.setFocusableInTouchMode(true);

                // This setting applies to the whole activity window, not just this fragment's
                // views.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        // The search key reapplies the current text as a filter, though the
                        // watcher below has already filtered on each keystroke. Returning true
                        // consumes every editor action, so the keyboard's default handling never
                        // runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            String search = searchEdit.getText().toString();
                            if (adapter != null) {
                                adapter.filterItems(search);
                            }
                        }
                        return true;
                    }
                });

                // Filters as the text changes; clearing the field passes an empty string to
                // filterItems.
                searchEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (adapter != null) {
                            adapter.filterItems(s.toString());
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            } else {
                searchLayout.setVisibility(View.GONE);
            }
        }

        // Loading submenu items
        if (getArguments().getString("direct") != null) {
            if (!getArguments().getString("forWhatSubMenu").equals("")) {
                loadSubmenuPage(getArguments().getString("forWhatSubMenu"));
            } else if (getArguments().getString("catdd") != null && getArguments().getString("catid") != null) {
                loadCategorySubmenu(getArguments().getString("catid"), getArguments().getString("MenuId"));
            } else if (getArguments().getString("catdd") != null) {
                getArguments().getString("catid");
            }
        } else {
            // The company path needs the nested "CompanyMenuHashmap" bundle, since readCompanyMenu
            // dereferences it. "CompanyHashmap" may be absent, in which case the menu id comes
            // from the plain arguments and the title falls back to the app name.
            companyMap = (HashMap<String, String>) getArguments().getSerializable("CompanyHashmap");
            companyMenu = readCompanyMenu();
            act = companyMenu.getAct();

            if (companyMap != null)
                loadSubmenu(companyMap.get("MenuId"));
            else {

                titleText.setText(getResources().getString(R.string.app_name));

                loadSubmenu(getArguments().getString("MenuId"));
            }
        }

        // The credit row appears only when both id and title are non-empty; tapping it opens the
        // credit URL with ACTION_VIEW and logs any failure, such as a URL no app can handle.
        if (bundle != null && bundle.containsKey("object2")) {
            final CreditDetail creditDetail = (CreditDetail) bundle.getSerializable("object2");
            if (!TextUtils.isEmpty(creditDetail.getCreditId()) && !TextUtils.isEmpty(creditDetail.getCreditTitle())) {
                LinearLayout llCredit = (LinearLayout) view.findViewById(R.id.llCredit);
                llCredit.setVisibility(View.VISIBLE);
                TextView txtCreditBy = (TextView) view.findViewById(R.id.txtCreditBy);
                txtCreditBy.setText(creditDetail.getCreditTitle() + " - " + creditDetail.getCreditCompany());
                txtCreditBy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(creditDetail.getCreditURL())));
                        } catch (Exception e) {
                            AppUtils2.logException(e);
                        }
                    }
                });
            }
        }

        return view;
    }

    @Override
    public void onResponseReceived(IModel model, int transactionId) {

        // A null model returns without touching the progress bar or the dialog.
        if (model != null) {
            try {
                setProgressVisible(false);

                AppUtils2.logDebug("Brightpath", "Alex Sample SubSubSubmenu >>>> ");

                hideDialog();
                if (model != null) {
                    // Replies of any other model type only hide the progress indicators.
                    if (model instanceof SubmenuListing || model instanceof SubmenuCatDDListing) {

                        NewParserGlobal[] records;

                        if (model instanceof SubmenuListing) {

                            records = ((SubmenuListing) model).getRecords();

                        } else {

                            records = ((SubmenuCatDDListing) model).getRecords();
                        }

                        // Null or empty records go to the no-data branch below.
                        if (records != null && records.length != 0) {
                            // A null adapter marks the first page of this screen; every later page
                            // takes the append branch.
                            if (adapter == null) {
                                // The row style for the whole list is chosen from the first record
                                // alone: a category id gives "category", a non-empty URL array
                                // gives "listvideo", anything else "photo". For example, a first
                                // record with category id "7" makes every row a category row, even
                                // if later records carry videos.
                                if (listType.equals("submenu")) {

                                    submenuItems = new ArrayList<NewParserGlobal>();
                                    for (NewParserGlobal newParserGlobal : records) {
                                        submenuItems.add(newParserGlobal);
                                    }

                                    if (submenuItems != null && submenuItems.size() > 0
                                                    && !TextUtils.isEmpty(submenuItems.get(0).getCategoryId())) {
                                        adapter = new MenuListAdapter(context, submenuItems, "category", subMenuType,
                                                        showSearch);
                                    } else {

                                        if (submenuItems.size() > 0 && submenuItems.get(0).getURLs() != null
                                                        && submenuItems.get(0).getURLs().length > 0) {

                                            adapter = new MenuListAdapter(context, submenuItems, "listvideo",
                                                            subMenuType, showSearch);
                                        } else {
                                            adapter = new MenuListAdapter(context, submenuItems, "photo", subMenuType,
                                                            showSearch);
                                        }
                                    }

                                } else {

                                    // Category replies use the same first-record test but have no
                                    // "category" style, only "listvideo" or "photo".
                                    categoryItems = new ArrayList<NewParserGlobal>();
                                    for (NewParserGlobal newParserGlobal : records) {

                                        categoryItems.add(newParserGlobal);

                                    }

                                    if (categoryItems.size() > 0 && categoryItems.get(0).getURLs() != null
                                                    && categoryItems.get(0).getURLs().length > 0) {

                                        adapter = new MenuListAdapter(context, categoryItems, "listvideo", subMenuType,
                                                        showSearch);
                                    } else {

                                        adapter = new MenuListAdapter(context, categoryItems, "photo", subMenuType,
                                                        showSearch);
                                    }

                                }

                                if (adapter != null) {
                                    gridView.setAdapter(adapter);
                                    gridView.setNumColumns(1);
                                    // Paging is armed once, from the first page's size; the
                                    // listener then stays on the grid.
                                    attachScrollPaging();
                                }
                                // Runs only for the first page, so a banner article that arrives
                                // on a later page is not opened.
                                openBannerItem(records);

                            } else {

                                // Later pages: the adapter receives only the new records and keeps
                                // what it already holds.
                                AppUtils2.logDebug("Pagination", "Data set for Page : " + currentPage);
                                if (adapter != null) {
                                    List<NewParserGlobal> pageItems = new ArrayList<NewParserGlobal>();
                                    categoryItems = new ArrayList<NewParserGlobal>();
                                    for (NewParserGlobal newParserGlobal : records) {

                                        categoryItems.add(newParserGlobal);
                                        pageItems.add(newParserGlobal);

                                    }

                                    adapter.appendItems(pageItems);

                                    hideDialog();
                                    // Cleared after a non-empty page or a failed request. An empty
                                    // page leaves it true, which stops further scroll loads.
                                    loadingMore = false;
                                }
                            }

                        } else {
                            // An empty first reply shows the no-data text. An empty later page
                            // shows a toast only when more than ten rows are already listed: after
                            // one full page of 10 the count is 10 and no toast appears, and after
                            // two pages it is 20 and one does.
                            if (adapter == null) {
                                showNoData();

                            } else {
                                if (adapter != null && adapter.getCount() > 10) {
                                    AppUtils2.showToast(context, "No More data found.");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while building the list is printed and the grid keeps what it had;
                // the dialog was already hidden above.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRequestStarted() {
        // Shows the inline spinner only; the modal dialog is shown by the scroll listener for page
        // loads.
        setProgressVisible(true);

    }

    @Override
    public void onRequestFailed(ApiError error) {
        // A failed page load gives back its page number and clears the guard, so the next scroll
        // to the bottom asks for the same page again. For example, if page 3 fails, currentPage
        // returns to 2 and the next scroll requests 3. A failed first request leaves currentPage
        // at 1.
        setProgressVisible(false);
        hideDialog();
        if (loadingMore) {
            currentPage = currentPage - 1;
            loadingMore = false;
        }

    }

    @Override
    public void onRequestFinished() {
        // Hides only the spinner; the dialog is left to onResponseReceived and onRequestFailed.
        setProgressVisible(false);

    }

    /**
     * The null check covers calls made before onCreateView has built the dialog.
     */
    public void showDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so repeated calls from the reply and error paths do
     * nothing extra.
     */
    public void hideDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds a new popup on each tap, stores it in SampleListFragment's static field, then
            // drops it just below the button, shifted 5 pixels left.
            case R.id.img_btn_icsetting:
                SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
                break;
            // Requires the host to be a DrawerActivity. The shared drawerState flag is flipped by
            // hand after toggleDrawer, and the icon changes to the drawer icon only on the closing
            // branch.
            case R.id.img_btn_ictoggle:
                ((DrawerActivity) getActivity()).toggleDrawer();
                if (((DrawerActivity) getActivity()).drawerState.isOpen == true) {

                    ((DrawerActivity) getActivity()).drawerState.isOpen = false;
                    toggleButton.setImageResource(R.drawable.nav_drawer);

                } else {
                    ((DrawerActivity) getActivity()).drawerState.isOpen = true;
                }
                break;
        }
    }

    /**
     * Sends the menu and category ids; currentPage is only logged and isn't part of the body.
     * listType is left as it is, so a first reply fills categoryItems.
     */
    public void loadCategorySubmenu(String catid, String MenuId) {
        AppUtils2.logDebug("Brightpath", "Submenu for What menu : " + MenuId);

        AppUtils2.logDebug("Pagination", "Current Page : " + currentPage);

        RequestBody postBody = CustomRequestBodyBuilder.buildArticleListByCategoryBody(MenuId, catid);

        ApiManager objApiManager = new ApiManager(getActivity());

        objApiManager.requestCategorySubmenu(postBody, this);
    }

    /**
     * @param menuId
     *            : menuid
     */
    public void loadSubmenu(String menuId) {
        listType = "submenu";
        act = companyMenu.getAct();

        String sectionCode = "";
        if (getArguments() != null && getArguments().containsKey("SectionType")) {
            sectionCode = getArguments().getString("SectionType");
        }

        RequestBody postBody = CustomRequestBodyBuilder.buildMenuTypeListBody(menuId, sectionCode);
        ApiManager objApiManager = new ApiManager(getActivity());
        objApiManager.requestSubmenu(postBody, this);

    }

    /**
     * For a video album it builds the adapter straight from the "videoalbumdata" array without a
     * request and returns, so that screen never pages. Otherwise it sends the submenu request for
     * currentPage, which the scroll listener raises before calling it again.
     */
    public void loadSubmenuPage(String forWhatSubMenu) {

        NewParserGlobal_VideoURLs[] albumVideoUrls;
        NewParserGlobal_VideoFileURLs[] albumVideoFiles;
        pendingTag = "";
        String actType = "";
        // On the direct path the menu id comes from "act"; a company menu pages with the menu id
        // that loadSubmenu used for page 1.
        if (companyMenu == null) {
            actType = getArguments().getString("act");
            actType = getArguments().getString("act");
        } else {
            actType = companyMap != null ? companyMap.get("MenuId") : getArguments().getString("MenuId");
        }

        if (getArguments() != null && getArguments().getString("videoalbum") != null
                        && getArguments().getString("videoalbum").equals("yes")) {
            try {

                // Album data is either YouTube entries or file entries; anything not of the first
                // kind is cast to the second, and a failed cast is printed and leaves no adapter
                // set.
                if (getArguments().getSerializable("videoalbumdata") instanceof NewParserGlobal_VideoURLs[]) {
                    albumVideoUrls = (NewParserGlobal_VideoURLs[]) getArguments().getSerializable("videoalbumdata");
                    videoUrls = albumVideoUrls;
                    adapter = new MenuListAdapter(context, albumVideoUrls, "video", forWhatSubMenu);

                } else {
                    albumVideoFiles = (NewParserGlobal_VideoFileURLs[]) getArguments().getSerializable("videoalbumdata");
                    videoFileUrls = albumVideoFiles;
                    adapter = new MenuListAdapter(context, albumVideoFiles, "video", forWhatSubMenu);
                }

                // No callback will hide the spinner on this branch, since no request is made.
                progressBar.setVisibility(View.GONE);

                if (adapter != null) {
                    gridView.setAdapter(adapter);
                    gridView.setNumColumns(1);
                }

                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            listType = "submenu";

            String sectionCode = "";
            if (getArguments() != null && getArguments().containsKey("SectionType")) {
                sectionCode = getArguments().getString("SectionType");
            }

            RequestBody postBody;
            // Page 1 uses the unpaged body; later pages add currentPage as a decimal string, so
            // page 2 sends "2".
            if (currentPage == 1) {
                postBody = CustomRequestBodyBuilder.buildMenuTypeListBody(actType, sectionCode);
                AppUtils2.logDebug("Custom", "WithOut pagination");

            } else {
                postBody = CustomRequestBodyBuilder.buildMenuTypePagedListBody(actType, sectionCode, "" + currentPage);
                AppUtils2.logDebug("Custom", "With pagination : " + currentPage);
            }

            ApiManager objApiManager = new ApiManager(getActivity());

            objApiManager.requestSubmenu(postBody, this);
        }

        AppUtils2.logDebug("Brightpath", "Submenu for What : " + forWhatSubMenu);
    }

    /**
     * Copies six string entries from the nested "CompanyMenuHashmap" bundle into a new model; the
     * bundle must be present, and a missing entry is stored as null.
     */
    public ParseCompanyMenu readCompanyMenu() {
        Bundle companyMenuBundle = new Bundle();
        companyMenuBundle = getArguments().getBundle("CompanyMenuHashmap");
        ParseCompanyMenu companyMenu = new ParseCompanyMenu();
        companyMenu.setAct(companyMenuBundle.getString("Act"));
        companyMenu.setFileName(companyMenuBundle.getString("FileName"));
        companyMenu.setUnreadArticleCount(companyMenuBundle.getString("UnreadArticleCount"));
        companyMenu.setRegisterFlag(companyMenuBundle.getString("RegisterFlag"));
        companyMenu.setMenuId(companyMenuBundle.getString("MenuId"));
        companyMenu.setTitle(companyMenuBundle.getString("Title"));
        return companyMenu;
    }

    private void showNoData() {
        // Text and colour are set on every call, so this only needs the view to exist.
        if (noDataText != null) {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(LocalizedStrings.lookupRecordText("15"));
            noDataText.setTextColor(context.getResources().getColor(R.color.leftmenu_item_textcolor));
        }
    }

    // Scrollable pagination

    private void attachScrollPaging() {

        try {
            if (adapter != null) {
                // A first page of exactly 10 records arms paging; 9 or 11 records leave the grid
                // without a scroll listener.
                if ((categoryItems != null && categoryItems.size() == pageSize)
                                || (submenuItems != null && submenuItems.size() == pageSize)) {
                    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                        int totalItemCount) {

                            // Fires when the last row is visible. The category branch needs
                            // totalItems above the list size, and totalItems stays 0 here. Only a
                            // submenu listing pages through loadSubmenuPage.
                            if ((firstVisibleItem + visibleItemCount == totalItemCount) && !loadingMore
                                            && categoryItems != null && totalItems > categoryItems.size()) {

                                // Marks the request as in flight before sending it, so further
                                // onScroll calls while the last row stays visible don't send
                                // duplicates.
                                loadingMore = true;
                                currentPage = currentPage + 1;
                                loadCategorySubmenu(getArguments().getString("catid"),
                                                getArguments().getString("MenuId"));
                                showDialog();

                            } else if ((firstVisibleItem + visibleItemCount == totalItemCount) && !loadingMore
                                            && submenuItems != null && listType.equals("submenu")) {
                                loadingMore = true;
                                currentPage = currentPage + 1;
                                // Reads the same arguments that chose the first page; the raised
                                // currentPage makes loadSubmenuPage send the paged body.
                                loadSubmenuPage(getArguments().getString("forWhatSubMenu"));
                                showDialog();

                            } else {
                                AppUtils2.logDebug("Brightpath", "No More data");
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    private void setProgressVisible(boolean visible) {
        // Guards against calls that arrive before onCreateView has found the bar.
        if (progressBar == null)
            return;
        if (visible == true) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void openItem(int position) {
        // Stored before any branch so detail screens opened below can read it; the article
        // branches may later replace it with the row's index in submenuItems.
        SubmenuFragment.selectedPosition = position;

        Bundle bundle = new Bundle();

        // Section type and the likes-and-comments flag are carried forward to whichever screen
        // opens next.
        if (getArguments().containsKey("SectionType")) {
            bundle.putString("SectionType", getArguments().getString("SectionType"));
        }
        // Add param for like and comment
        if (getArguments().containsKey("DoAllowLikesAndComments")) {
            bundle.putBoolean("DoAllowLikesAndComments", getArguments().getBoolean("DoAllowLikesAndComments"));
        }
        if (getArguments().getString("direct") != null) {
            if (!getArguments().getString("forWhatSubMenu").equals("")) {

                // When the submenu isn't "Videos", "SectionType" must be present, since equals is
                // called on it directly.
                if (getArguments().getString("forWhatSubMenu").equals("Videos")
                                || getArguments().getString("SectionType").equals("3")) {

                    final boolean inAlbum = getArguments().getString("videoalbum") != null
                                    && getArguments().getString("videoalbum").equals("yes");
                    // In an album the static submenuItems is never read, because these checks
                    // short-circuit on inAlbum.
                    if (inAlbum || submenuItems.size() > 0) {

                        if (inAlbum || submenuItems.get(position).getURLs() != null) {

                            if (getArguments().getString("videoalbum") != null
                                            && getArguments().getString("videoalbum").equals("yes")) {
                                try {

                                    if (videoUrls != null) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(videoUrls[position].getYouTubeUrl())));
                                    } else if (videoFileUrls != null) {

                                        String fileName = videoFileUrls[position].getFileName();
                                        String title = videoFileUrls[position].getTitle();

                                        AppUtils2.logDebug("Download", "File Download > " + fileName);

                                        ((SlidingContent) getActivity()).openVideo(fileName, title,
                                                        videoFileUrls[position]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // A row with videos opens this screen again in album mode, passing
                                // its URL array and credit details; the new instance lists those
                                // videos without a request. A row whose URL array is empty opens
                                // nothing.
                                NewParserGlobal_VideoURLs[] mVideoUrls = submenuItems.get(position).getURLs();

                                if (mVideoUrls != null && mVideoUrls.length > 0) {

                                    List<NewParserGlobal_VideoURLs> videoList = new ArrayList<NewParserGlobal_VideoURLs>();

                                    for (NewParserGlobal_VideoURLs newParserGlobal_VideoURLs : mVideoUrls) {
                                        videoList.add(newParserGlobal_VideoURLs);
                                    }

                                    try {

                                        CreditDetail creditDetail = new CreditDetail();
                                        creditDetail.setCreditId(submenuItems.get(position).getCreditId());
                                        creditDetail.setCreditCompany(submenuItems.get(position).getCreditCompany());
                                        creditDetail.setCreditTitle(submenuItems.get(position).getCreditTitle());
                                        creditDetail.setCreditURL(submenuItems.get(position).getCreditURL());

                                        bundle.putString("direct", "yes");
                                        bundle.putString("videoalbum", "yes");
                                        bundle.putSerializable("videoalbumdata", mVideoUrls);
                                        bundle.putString("forWhatSubMenu", getArguments().getString("forWhatSubMenu"));
                                        bundle.putString("act", getArguments().getString("act"));
                                        bundle.putSerializable("object2", creditDetail);
                                        ((SlidingContent) getActivity()).openFragment(bundle, 3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else {

                            // A row without a URL array opens the detail screen, with the tapped
                            // position sent as "gridclick".
                            bundle.putString("gridclick", String.valueOf(selectedPosition));
                            bundle.putString("title", getArguments().getString("forWhatSubMenu"));
                            bundle.putString("from", getArguments().getString("forWhatSubMenu"));
                            bundle.putString("act", act);
                            ((SlidingContent) getActivity()).openFragment(bundle, 4);

                        }
                    }

                } else if (!getArguments().getString("forWhatSubMenu").equals("Nearby")) {

                    // Read from the adapter, whose rows are the search's results while a search is
                    // shown.
                    final NewParserGlobal model = (NewParserGlobal) adapter.getItem(selectedPosition);

                    bundle.putString("gridclick", String.valueOf(selectedPosition));
                    bundle.putString("title", getArguments().getString("forWhatSubMenu"));
                    bundle.putString("from", getArguments().getString("forWhatSubMenu"));
                    bundle.putString("act", act);

                    // An item with a category id opens another instance of this screen as a
                    // category listing, which opens the banner's article in turn. Other items
                    // open the detail screen, type 4.
                    if (!TextUtils.isEmpty(model.getCategoryId())) {
                        bundle.putString("title", getArguments().getString("forWhatSubMenu"));
                        bundle.putString("from", getArguments().getString("forWhatSubMenu"));
                        bundle.putString("forWhatSubMenu", "");
                        bundle.putString("direct", "yes");
                        bundle.putString("catid", model.getCategoryId());
                        bundle.putString("banner_object", getArguments().getString("banner_object"));
                        if (!TextUtils.isEmpty(getArguments().getString("SectionType"))) {
                            bundle.putString("SectionType", getArguments().getString("SectionType"));
                        }
                        bundle.putString("MenuId", getArguments().getString("MenuId"));
                        bundle.putString("catdd", "yes");
                        ((SlidingContent) getActivity()).openFragment(bundle, 3);
                    } else {
                        if (submenuItems.indexOf(model) >= 0)
                            SubmenuFragment.selectedPosition = submenuItems.indexOf(model);
                        ((SlidingContent) getActivity()).openFragment(bundle, 4);
                    }

                }
            } else {
                // A category listing, reached with an empty "forWhatSubMenu", opens the detail
                // screen titled by the tapped record in categoryItems and flagged with "catdd".
                bundle.putString("title", categoryItems.get(position).getTitle());
                bundle.putString("from", getArguments().getString("forWhatSubMenu"));
                bundle.putString("catdd", "yes");
                bundle.putString("act", act);
                ((SlidingContent) getActivity()).openFragment(bundle, 4);
            }

        } else {
            // On the company menu path the detail screen is titled with the company menu's title.
            bundle.putString("gridclick", String.valueOf(selectedPosition));
            bundle.putString("title", companyMenu.getTitle());
            bundle.putString("from", getArguments().getString("forWhatSubMenu"));

            // With no submenu records loaded, a tap does nothing.
            if (submenuItems.size() > 0) {

                final NewParserGlobal tapped = (NewParserGlobal) adapter.getItem(position);
                if (tapped.getURLs() != null && tapped.getURLs().length > 0) {

                    NewParserGlobal_VideoURLs[] mVideoUrls = tapped.getURLs();

                    // Only the first URL is opened. An item with an empty URL array opens the
                    // detail screen instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mVideoUrls[0].getYouTubeUrl())));

                } else {

                    // The detail screen reads submenuItems at selectedPosition, so the tapped
                    // row's index there replaces its filtered position.
                    if (submenuItems.indexOf(tapped) >= 0)
                        SubmenuFragment.selectedPosition = submenuItems.indexOf(tapped);
                    bundle.putString("from", getArguments().getString("forWhatSubMenu"));
                    bundle.putString("act", act);
                    ((SlidingContent) getActivity()).openFragment(bundle, 4);

                }

            }
        }
    }

    /**
     * Opens the article named by the "banner_object" argument as if its row had been tapped, using
     * the loop index as the tap position; this is called right after the adapter is built from the
     * same array, so the two orders agree. For example, a banner id equal to the fourth record's
     * article id calls openItem(3). Only the first match opens.
     */
    private void openBannerItem(NewParserGlobal[] items) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("banner_object")) {
            String id = bundle.getString("banner_object");
            if (!TextUtils.isEmpty(id)) {
                for (int i = 0; i < items.length; i++) {
                    NewParserGlobal model = items[i];
                    if (!TextUtils.isEmpty(model.getArticleId())) {
                        if (model.getArticleId().equals(id)) {
                            openItem(i);
                            break;
                        }
                    }
                }
            }
        }
    }
}
