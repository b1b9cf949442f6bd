/*
 * Hosts the profile screen as three swipeable tabs: main info, password and image, with a tab
 * strip above them. onCreateView builds the localized tab titles into the static tabTitles, sets
 * up the header buttons, loads the stored profile into customer, then calls setupPager. setupPager
 * attaches a ProfilePagerAdapter to the ViewPager and links the strip to it. The adapter's page
 * count and titles are read from tabTitles, so that array must be filled before setupPager runs.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.PagerSlidingTabStrip;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

public class ProfileTabsFragment extends Fragment implements View.OnClickListener {

    private ImageView menuButton, settingsButton, iconButton;
    public TextView titleView, emptyListView;
    private Context context;
    private View rootView;
    private ProgressBar progressBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ProfilePagerAdapter pagerAdapter;
    /**
     * Static, so its value is shared by every instance; the adapter takes both its page count and
     * its titles from it.
     */
    public static String[] tabTitles;
    public CustomerInfo customer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_profile_tab, null);
        context = getActivity();

        try {
            // The title order must match the positions in getItem: 0 main info, 1 password, 2
            // image.
            String[] str = new String[] {
                          LocalizedStrings.chooseText(context.getResources().getString(R.string.str_pro_tab_maininfo), context.getResources().getString(R.string.str_pro_tab_maininfo_kh)),
                          LocalizedStrings.chooseText(context.getResources().getString(R.string.str_pro_tab_pass), context.getResources().getString(R.string.str_pro_tab_pass_kh)),
                          LocalizedStrings.chooseText(context.getResources().getString(R.string.str_pro_tab_image), context.getResources().getString(R.string.str_pro_tab_image_kh))
            };

            tabTitles = str;

                menuButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
                iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
            settingsButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
                 titleView = (TextView) rootView.findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
         emptyListView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
            menuButton.setOnClickListener(this);
            iconButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
            menuButton.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.VISIBLE);
             titleView.setText("");
        menuButton.setImageResource(R.drawable.back);
        // This replaces the listener set above, so a tap on this button goes back through the
        // activity rather than reaching onClick.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

            //initiate progress bar
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);
            tabStrip = ((PagerSlidingTabStrip) rootView.findViewById(R.id.tabs));
            viewPager = ((ViewPager) rootView.findViewById(R.id.container));

            // Uses the same preference key as ProfilePasswordFragment; when the value is missing
            // or empty, customer stays null.
            String profileJson = Preferences.getString(context, "PROVEAM_PROFILE", "");
            if (profileJson != null && !TextUtils.isEmpty(profileJson)) {
                AppUtils2.logDebug("Profile : ", "Profile : " + profileJson);
                customer = new Gson().fromJson(profileJson, CustomerInfo.class);
            }

            // This call is inside the try block, so if any earlier step throws, the pager is never
            // set up and the error is only logged.
            setupPager();
        } catch (Exception e) {
            AppUtils2.logException(e);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the drawer and then flips the shared drawerState.isOpen flag; the nav_drawer
            // icon is set only on the open-to-closed change.
            case R.id.img_btn_ictoggle:
                try {
                    ((DrawerActivity)getActivity()).toggleDrawer();

                    if (((DrawerActivity)getActivity()).drawerState.isOpen) {
                        ((DrawerActivity)getActivity()).drawerState.isOpen = false;
                        menuButton.setImageResource(R.drawable.nav_drawer);
                    } else
                        ((DrawerActivity)getActivity()).drawerState.isOpen = true;
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }
                break;
            case R.id.img_btn_icsetting:
                try {
                    // The existing popup is dismissed before a new one replaces the static field;
                    // any error is only logged.
                    SampleListFragment.dismissPopup();
                    SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                    SampleListFragment.popupWindow.showAsDropDown(v,  -5, 0);
                }catch (Exception e){
                    AppUtils2.logException(e);
                }
                break;
        }
    }

    //pager adapter
    public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ProfileInfoFragment.newInstance();
                case 1:
                    return ProfilePasswordFragment.newInstance();
                case 2:
                    return ProfileImageFragment.newInstance();
                // Positions past 2 return null; getCount keeps the pager within the three titles.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    private void setupPager() {
        // The child fragment manager nests the tab fragments inside this fragment rather than in
        // the activity.
        pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every tab alive once created, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabStrip.setViewPager(viewPager);
    }
}
