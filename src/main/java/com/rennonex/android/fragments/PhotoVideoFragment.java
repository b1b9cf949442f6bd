/*
 * Loads one page of albums for the section and category passed in the fragment arguments, lists
 * each album with its file count, and opens a detail fragment when a row is tapped. onCreateView
 * reads the arguments and calls loadPage, which builds a request body and hands it to ApiManager
 * with this fragment as the listener. The callbacks drive the screen: onRequestStarted shows the
 * progress bar, onResponseReceived replaces submenuItems with the received records and calls
 * showItems, and onRequestFailed hides the progress bar. The inner adapter has no list of its own;
 * it reads the fragment's submenuItems field directly, so replacing that field changes what the
 * list shows. When the arguments carry a banner id, the matching album is opened as soon as the
 * first data arrives.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal_Pdf;
import com.rennonex.android.model.SubmenuPdfDetail;
import com.rennonex.android.model.SubmenuPdfDetailListing;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PhotoVideoFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener{

    private Context context;
    private View rootView;
    private ListView listView;
    private ProgressBar progressBar;
    private PhotoVideoAdapter adapter;
    //================================================ Top Header ===============================================
    public TextView titleView,screenTitleView;
    private ImageView toggleButton;
    private ImageView iconButton;
    private ImageView settingsButton;
    public TextView noDataView;
    public CustomerInfo customerInfo;
    //====================================== Received Values
    private ArrayList<SubmenuPdfDetail> submenuItems;
    private String actType,sectionType;
    String menuId;
    String filterText = "";
    /**
     * The page counter decides the request shape in loadPage: page 1 gets an unpaged body, any
     * other page a paged body.
     */
    int pageSize = 10;
    int page = 1;
    private boolean loading = false;
    /**
     * Set to true by loadPage only when the section type is "2" or "21".
     */
    boolean isSpecialSection = false;

    public PhotoVideoFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_menu_photovideo, null);
        context = getActivity();
        try {
            //===========================================================================================================================================
            //========================================= Toptitle Bar
            toggleButton = (ImageView)rootView.findViewById(R.id.img_btn_ictoggle);
            iconButton = (ImageView)rootView.findViewById(R.id.img_btn_icicon);
            settingsButton = (ImageView)rootView.findViewById(R.id.img_btn_icsetting);
            //========================= Title Text
            titleView = (TextView)rootView.findViewById(R.id.txt_title);
            titleView.setVisibility(View.VISIBLE);
            screenTitleView = (TextView)rootView.findViewById(R.id.txtScreenTitle);
            noDataView = (TextView)rootView.findViewById(R.id.txt_clist_nodata);
            //====================================== Top Title Button Listeners
            toggleButton.setOnClickListener(this);
            iconButton.setOnClickListener(this);
            settingsButton.setOnClickListener(this);

            //===================================== Hide extra Title icons
            toggleButton.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.VISIBLE);
            //===================================== Header Title
            titleView.setText("");
            toggleButton.setImageResource(R.drawable.back);
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            //================================================ Progress bar color
            progressBar = (ProgressBar)rootView.findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);
            listView = (ListView) rootView.findViewById(R.id.llPhotoVideo);
            String strProfileStored=Preferences.getString(context, "PROVEAM_PROFILE","");
            if(strProfileStored!=null && !TextUtils.isEmpty(strProfileStored)){
                AppUtils2.logDebug("Profile : ", "Profile : "+strProfileStored);
                Gson gson=new Gson();
                customerInfo=gson.fromJson(strProfileStored, CustomerInfo.class);
            }
            // Without arguments this throws before any request is made; the catch below logs it
            // and the screen stays empty.
            actType = getArguments().getString("act");
            menuId = getArguments().getString("MenuId");
            sectionType = getArguments().getString("SectionType");
            String str_title = getArguments().getString("title");
            // A colon is appended to the passed title, so "Gallery" is shown as "Gallery:".
            screenTitleView.setText(str_title+":");
            loadPage();

        } catch (Exception e) {
            AppUtils2.logException(e);
        }
        return rootView;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_ictoggle:
                try{
                    DrawerActivity drawerActivity = ((DrawerActivity) getActivity());
                    drawerActivity.toggleDrawer();
                    if (drawerActivity.drawerState.isOpen == true)
                    {
                        drawerActivity.drawerState.isOpen = false;
                        toggleButton.setImageResource(R.drawable.nav_drawer);
                    } else
                    {
                        drawerActivity.drawerState.isOpen = true;
                    }
                }catch(Exception e){
                    AppUtils2.logException(e);
                }
                break;
            case R.id.img_btn_icicon:
                break;
            case R.id.img_btn_icsetting:
                try {
                    SampleListFragment.dismissPopup();
                    SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                    // Menu popup layout opening right align to button.
                    SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }
                break;
            default:
                break;
        }
    }
    //=========================================================== Show / Hide Progressbar
    private void setProgressVisible(boolean visible)
    {
        if(progressBar == null)
        {
            return;
        }else if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }
    //============================================================================= No Data - Manage list view
    private void showNoData(){
        setProgressVisible(false);
        noDataView.setText(LocalizedStrings.lookupRecordText("15"));
        noDataView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    //======================================== Request the list for the section and category; the first page is requested without pagination
    private void loadPage(){
        // These locals shadow the field of the same name and default to empty when the argument
        // key is absent, so the equals checks below run on a non-null value.
        String sectionType = "", categoryId = "";

        if (getArguments() != null && getArguments().containsKey("SectionType"))
        {
            sectionType = getArguments().getString("SectionType");
        }
        if (getArguments() != null && getArguments().containsKey("CategoryId"))
        {
            categoryId = getArguments().getString("CategoryId");
        }
        if(sectionType.equals("2") || sectionType.equals("21"))
            isSpecialSection = true;

        okhttp3.RequestBody requestBody;

        // Worked case: with page 1 the filtered builder gets two empty trailing strings and no
        // page number; with page 3 the paged builder receives "3" as the page argument.
        if (page == 1) {
            requestBody = CustomRequestBodyBuilder.buildMenuTypeFilteredListBody(actType, sectionType, categoryId, "", "");
            AppUtils2.logDebug("Custom", "WithOut pagination");
        }
        else {
            requestBody = CustomRequestBodyBuilder.buildMenuTypePagedFilteredListBody(actType, sectionType, categoryId, page+"", "", "");
            AppUtils2.logDebug("Custom", "With pagination : "+page);
        }
        AppUtils2.logDebug("Request ", "Request : " + requestBody.toString());
        ApiManager api=new ApiManager(getActivity());
        // Results come back through onResponseReceived, onRequestFailed and the loading callbacks on this
        // fragment.
        api.getSubmenuPdfDetails(requestBody, PhotoVideoFragment.this);
    }
    //======================================== Receive success response and show items in list view
    @Override
    public void onResponseReceived(IModel model, int index) {
        // A null model is ignored entirely, so the progress bar then stays in whatever state it
        // was.
        if(model != null){
            try {
                setProgressVisible(false);
                AppUtils2.logDebug("Fctubeb", "Alex Sample Audio >>>> ");
                // Only a SubmenuPdfDetailListing is handled; other model types leave the current
                // list untouched.
                if(model != null && model instanceof SubmenuPdfDetailListing){
                    SubmenuPdfDetailListing submenuPdfDetailListing = (SubmenuPdfDetailListing)model;
                    // The records array is copied into a new mutable list, replacing the previous
                    // records rather than adding to them.
                    submenuItems = new ArrayList<>(Arrays.asList(submenuPdfDetailListing.getRecords()));
                    showItems();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    //======================================== Show all items in list view
    private void showItems(){
         // With no records and no adapter yet, the no-data view replaces the list; in every empty
         // case the method returns before any adapter work.
         if(submenuItems == null || submenuItems.size() == 0){
             if(adapter == null){
                 showNoData();
             }else if(adapter !=null){
                 if (adapter.getCount() > 10)
                     AppUtils2.showToast(context, "No More data found.");
             }
            return;
        }

        // An adapter is built on the first data, or again if the list view holds a different
        // adapter; otherwise the existing adapter already reads the new submenuItems.
        if(adapter == null || listView.getAdapter() != adapter){
            Bundle args = getArguments();
            // The banner check runs only before the first adapter exists, so a banner id opens its
            // album once, on the first response.
            if (adapter == null && args != null && args.containsKey("banner_object")) {
                String bannerText = args.getString("banner_object");
                if(!TextUtils.isEmpty(bannerText)){
                    // The first record whose album id equals the banner text is opened and the
                    // search stops; the list is still built underneath it.
                    for (int i = 0; i < submenuItems.size(); i++) {
                        SubmenuPdfDetail detail = submenuItems.get(i);

                        if(detail.getFAlbumId()!=null && detail.getFAlbumId().equals(bannerText)){
                            openDetail(detail);
                            break;
                        }
                    }
                }
            }
            adapter = new PhotoVideoAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows are looked up by position in the adapter, which is the same index into
                    // submenuItems.
                    SubmenuPdfDetail detail = (SubmenuPdfDetail) adapter.getItem(position);
                    openDetail(detail);
                }
            });
            noDataView.setVisibility(View.GONE);
        }else{
            AppUtils2.logDebug("Pagination", "Data set for Page : " + page);
            if(adapter !=null) {
                // no more loading.
                loading = false;
            }
        }
    }

    private void openDetail(SubmenuPdfDetail detail){
        if (detail != null) {
            // The detail fragment gets the act and menu id of this screen plus the tapped album's
            // title.
            Bundle args = new Bundle();
            args.putString("act", actType);
            args.putString("MenuId", menuId);
            args.putString("title", detail.getTitle());
            if (getArguments() != null && getArguments().containsKey("DoAllowLikesAndComments"))
            {
                args.putBoolean("DoAllowLikesAndComments", getArguments().getBoolean("DoAllowLikesAndComments"));
            }
            // A CommentId key forces likes and comments on, overwriting any false value copied
            // just above; for example DoAllowLikesAndComments false plus CommentId gives true.
            if (getArguments() != null && getArguments().containsKey("CommentId"))
            {
                args.putBoolean("DoAllowLikesAndComments", true);
            }
            // getFiles() returns an array, which is Serializable, so it can go into the Bundle as
            // is.
            args.putSerializable("object", detail.getFiles());
            // The whole record goes in as well, which compiles only because SubmenuPdfDetail is
            // Serializable.
            args.putSerializable("object2", detail);
            ((SlidingContent) getActivity()).openFragment(args, 53);
        }
    }


    @Override
    public void onRequestFailed(ApiError error) {
        // Only the spinner is hidden; the list or no-data view keeps its previous state after a
        // failed request.
        setProgressVisible(false);
    }

    @Override
    public void onRequestStarted() {
        setProgressVisible(true);
    }

    @Override
    public void onRequestFinished() {

    }
    /**
     * A view over the outer fragment's submenuItems; count, items and rows all read that field at
     * call time.
     */
    public class PhotoVideoAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private int imageSize;

        public PhotoVideoAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The density value from the splash activity is used as both width and height of the
            // row image.
            imageSize = Activity_Splash.getDensity(this.context);
        }

        @Override
        public int getCount() {
            // This throws if submenuItems is null, which cannot happen once showItems has built
            // the adapter.
            return submenuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return submenuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handling relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is filled on every call, and only the row view itself is reused
            // through convertView.
            ViewHolder holder = new ViewHolder();
            View view = convertView;
            if (convertView == null) {
                 view = inflater.inflate(R.layout.cell_photovideo_submenu_item, null);
            }
            holder.titleView = (TextView) view.findViewById(R.id.txtTitle);
            holder.subTitleView = (TextView) view.findViewById(R.id.txtSubTitle);
            holder.photoView = (ImageView) view.findViewById(R.id.imgPhoto);

            SubmenuPdfDetail detail = submenuItems.get(position);
            NewParserGlobal_Pdf[] pdfFiles = detail.getFiles();
            String title = detail.getTitle();

            String pdfs = "0";
            // With one or more files the launcher icon is loaded resized and the count becomes the
            // subtitle, so 3 files shows "3 Pdfs"; with none the icon is set directly and the
            // subtitle reads "0 Pdfs".
            if(pdfFiles != null && pdfFiles.length > 0) {
                ImageLoader.loadResourceImageResized(context, R.mipmap.ic_launcher, holder.photoView, R.mipmap.ic_launcher, imageSize, imageSize);
                pdfs = pdfFiles.length+"";
            }else{
                holder.photoView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_launcher));
            }
            holder.titleView.setText(title);
            holder.subTitleView.setText(pdfs + " Pdfs");
            return view;
        }

        public class ViewHolder {
            TextView titleView;TextView subTitleView;
            ImageView photoView;
        }
    }
}
