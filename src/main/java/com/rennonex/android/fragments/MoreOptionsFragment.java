/*
 * Builds a fixed menu of six tools whose rows each launch a separate activity, inside a screen
 * with a custom top bar. onCreateView does all the setup: it wires the top-bar buttons, tints the
 * progress bar, reads a stored customer profile and fills the list adapter. The list's text order
 * and the position switch in the item listener must stay in step, because row position alone picks
 * the activity to start. One instance is shared through getInstance, so state such as the items
 * list survives between view creations. The ApiCallbacks listener methods are implemented with
 * empty bodies.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityAdmissionChecker;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityDocumentAuthentication;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityFctubebDownloads;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityReceiptCheck;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityResultCheck;
import com.rennonex.android.fctubebnew.presentation.activities.ActivityTagScan;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionsFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener{

    /**
     * Holds the single shared instance handed out by getInstance; it is created lazily on the
     * first call and never reset.
     */
    private static MoreOptionsFragment objMoreOptionsFragment;
    private Context context;
    private View rootView;
    private ListView listView;
    private ProgressBar progressBar;
    //================================================ Top Header ===============================================
    public TextView titleView;
    private ImageView toggleButton;
    private ImageView iconButton;
    private ImageView settingsButton;
    public TextView noDataView;
    public CustomerInfo customerInfo;
    /**
     * Row labels for the list adapter; the index of each label is the position the click switch
     * below maps to an activity.
     */
    private List<String> items = new ArrayList<>();
    /**
     * The first call creates the fragment and every later call returns that same object, so its
     * fields outlive any one view.
     */
    public static MoreOptionsFragment getInstance(){
        if (objMoreOptionsFragment == null)
            objMoreOptionsFragment = new MoreOptionsFragment();
        return objMoreOptionsFragment;
    }
    public MoreOptionsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the layout is inflated unattached and the returned view becomes
        // the fragment's whole UI.
        rootView = inflater.inflate(R.layout.activity_moreoptions, null);
        context = getActivity();
        // Any exception during setup is logged and the partly built rootView is still returned, so
        // the screen shows whatever was wired before the failure.
        try {
            //===========================================================================================================================================
            //========================================= Toptitle Bar
            toggleButton = (ImageView)rootView.findViewById(R.id.img_btn_ictoggle);
            iconButton = (ImageView)rootView.findViewById(R.id.img_btn_icicon);
            settingsButton = (ImageView)rootView.findViewById(R.id.img_btn_icsetting);
            //========================= Title Text
            titleView = (TextView)rootView.findViewById(R.id.txt_title);
            titleView.setVisibility(View.VISIBLE);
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
            // Registered after the fragment-wide listener, so this is the one that runs for the
            // toggle button: a tap sends a back press to the host activity.
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            //================================================ Progress bar color
            progressBar = (ProgressBar)rootView.findViewById(R.id.progress);
            // The theme colour is applied with MULTIPLY, so it tints the spinner drawable rather
            // than replacing it.
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);

            // The profile is stored as JSON under this key; an empty string means no profile, and
            // customerInfo then stays null.
            String strProfileStored=Preferences.getString(context, "PROVEAM_PROFILE","");
            if(strProfileStored!=null && !TextUtils.isEmpty(strProfileStored)){
                AppUtils2.logDebug("Profile : ", "Profile : "+strProfileStored);
                Gson gson=new Gson();
                customerInfo=gson.fromJson(strProfileStored, CustomerInfo.class);
            }
            listView = (ListView) rootView.findViewById(R.id.listView);
            // Clearing first matters because the shared instance can create its view again, and
            // without it the six labels would be appended a second time.
            items.clear();
            // Labels mix string resources and fixed English text; the order here is the contract
            // with the switch cases 0 to 5.
            items.add(getActivity().getResources().getString(R.string.check_result));
            items.add("Check receipt");
            items.add("Scan Student tag");
            items.add(getActivity().getResources().getString(R.string.admission_checker));
            items.add(getActivity().getResources().getString(R.string.doc_authentication));
            items.add("Download Documents");

            // Each row uses cell_title_item and writes its label into the TextView with id
            // txtTitle.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.cell_title_item,R.id.txtTitle , items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position maps straight to an activity: 0 results, 1 receipt, 2 tag scan, 3
                    // admission, 4 document authentication, 5 downloads.
                    switch(position){
                        case 0:
                            startActivity(new Intent(getActivity(), ActivityResultCheck.class));
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), ActivityReceiptCheck.class));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), ActivityTagScan.class));
                            break;
                        case 3:
                            startActivity(new Intent(getActivity(), ActivityAdmissionChecker.class));
                            break;
                        case 4:
                            startActivity(new Intent(getActivity(), ActivityDocumentAuthentication.class));
                            break;
                        case 5:
                            startActivity(new Intent(getActivity(), ActivityFctubebDownloads.class));
                            break;
                        default:
                            AppUtils2.showToast(getActivity(),"Coming soon...");
                            break;
                    }
                }
            });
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
                    // The cast throws if the host is not a DrawerActivity; that exception is
                    // caught below and only logged.
                    DrawerActivity drawerActivity = ((DrawerActivity) getActivity());
                    drawerActivity.toggleDrawer();
                    // The drawer state flag is flipped by hand after toggleDrawer, and the drawer
                    // icon is restored only on the open-to-closed path.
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
                    // Any popup already on screen is closed first, so only one menu popup, held in
                    // SampleListFragment's shared static field, is shown at a time.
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
    @Override
    public void onResponseReceived(IModel model, int index) {

    }

    @Override
    public void onRequestFailed(ApiError error) {

    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onRequestFinished() {

    }
}
