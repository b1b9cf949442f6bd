/*
 * Hosts the login and register pages as child fragments inside content_frame, with two tab buttons
 * to switch between them. onCreateView reads the arguments once into a field and picks the first
 * page from "forWhat". showPage removes the current child and adds the next one, copying selected
 * arguments into it. currentFragment and the fromThreeDot flag carry state from one showPage call
 * to the next.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;

import gov.fctubeb.fctubeb.R;

public class LoginRegisterFragment extends Fragment implements OnClickListener {

    // Fragment Variables
    private View rootView;
    private Context context;
    private ImageView toggleButton, iconButton, settingButton;
    public TextView titleText;
    boolean fromThreeDot;
    public TextView loginTab, registerTab;
    public LinearLayout loginTabLayout, registerTabLayout;
    public Fragment currentFragment;
    /**
     * Taken from getArguments on the first onCreateView and reused by every showPage call after
     * that.
     */
    private Bundle arguments;
    public ViewPager viewPager;
    /**
     * Tab captions, written to the two tab views when the view is built.
     */
    public static String[] tabTitles = {"LOGIN", "REGISTER"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_login_register, null);
        context = getActivity();
        // Action Bar Button
        toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
        iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
        settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
        titleText = (TextView) rootView.findViewById(R.id.txt_title);
        toggleButton.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        // All three action bar buttons start hidden.
        toggleButton.setVisibility(View.GONE);
        iconButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        titleText.setText("");
        toggleButton.setImageResource(R.drawable.back);
        // Replaces the listener set above; this button goes back rather than reaching onClick.
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        loginTab = (TextView) rootView.findViewById(R.id.txt_tab_1);
        registerTab = (TextView) rootView.findViewById(R.id.txt_tab_2);
        loginTabLayout = (LinearLayout) rootView.findViewById(R.id.lay_tab_1);
        registerTabLayout = (LinearLayout) rootView.findViewById(R.id.lay_tab_2);
        loginTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);

        loginTab.setText(tabTitles[0]);
        registerTab.setText(tabTitles[1]);
        if (arguments == null)
            arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("isFrom3Dot")) {
                fromThreeDot = arguments.getBoolean("isFrom3Dot");
            }
        }
        // Arguments without a non-empty "forWhat" value show no page; only a null bundle defaults
        // to login.
        if (arguments != null) {
            String forWhat = arguments.getString("forWhat");
            if (forWhat != null && !TextUtils.isEmpty(forWhat)) {
                // Any non-empty value other than "register" opens login.
                if (forWhat.equals("register")) {
                    showPage("register", "", "", null);
                } else {
                    showPage("login", "", "", null);
                }
            }
        } else {
            showPage("login", "", "", null);
        }
        return rootView;
    }

    /**
     * The titleText parameter shadows the field, hence this.titleText below.
     */
    public void showPage(String which, String titleText, String profileStatus, Bundle bundle) {
        // A non-empty child back stack means a page was added earlier, so currentFragment is
        // removed and the removal is run at once, before the next page is chosen.
        if (getChildFragmentManager().getBackStackEntryCount() != 0) {
            getChildFragmentManager().beginTransaction().remove(currentFragment).commit();
            getChildFragmentManager().executePendingTransactions();
        }
        if (which != null && which.equals("login")) {
            currentFragment = new LoginFragment();
            this.titleText.setText("Login");
        } else if (which != null && which.equals("register")) {
            // When opened from the three-dot menu and no page is shown yet, the first register
            // request only clears the flag. currentFragment stays null then, so nothing is added
            // that time.
            if (fromThreeDot && currentFragment == null) {
                fromThreeDot = false;
            } else {
                fromThreeDot = false;
                currentFragment = new RegisterFragment();
            }
            this.titleText.setText("Register");
        } else if (which != null && which.equals("register_selection")) {
            this.titleText.setText("Register");
        }

        String profileType = "";

        // Only agnt_regcode, ProfileType and AccountType reach the child; AccountType is the
        // profileStatus argument and is set only when ProfileType is non-empty.
        Bundle childArgs = new Bundle();
        if (arguments != null && arguments.containsKey("ProfileType"))
            profileType = arguments.getString("ProfileType");
        if (arguments != null && arguments.containsKey("agnt_regcode"))
            childArgs.putString("agnt_regcode", arguments.getString("agnt_regcode"));
        if (!TextUtils.isEmpty(profileType)) {
            childArgs.putString("ProfileType", profileType);
            childArgs.putString("AccountType", profileStatus);
        }

        if (currentFragment != null) {
            currentFragment.setArguments(childArgs);
            // Each page is added with a back stack entry named after its class, which makes the
            // count check above non-zero on the next call; executePendingTransactions applies the
            // change immediately.
            getChildFragmentManager().beginTransaction().addToBackStack(currentFragment.getClass().getName()).add(R.id.content_frame, currentFragment).commit();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_btn_icsetting:
                // Creates the shared popup and shows it below the settings button.
                SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
                break;
            case R.id.img_btn_ictoggle:
                ((DrawerActivity) getActivity()).toggleDrawer();

                // Drawer state is flipped by hand after toggling; when it was open, the button
                // switches to the drawer icon.
                if (((DrawerActivity) getActivity()).drawerState.isOpen) {
                    ((DrawerActivity) getActivity()).drawerState.isOpen = false;
                    toggleButton.setImageResource(R.drawable.nav_drawer);
                } else {
                    ((DrawerActivity) getActivity()).drawerState.isOpen = true;
                }
                break;

            // Tab taps restyle both tabs and their containers to mark the chosen one, then switch
            // the page.
            case R.id.txt_tab_1:
                loginTab.setBackgroundColor(getResources().getColor(R.color.snowWhite));
                registerTab.setBackgroundColor(getResources().getColor(R.color.white));
                loginTabLayout.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
                registerTabLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                showPage("login", "", "", null);
                break;

            case R.id.txt_tab_2:
                loginTab.setBackgroundColor(getResources().getColor(R.color.white));
                registerTab.setBackgroundColor(getResources().getColor(R.color.snowWhite));
                loginTabLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                registerTabLayout.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
                showPage("register", "", "", null);
                break;
        }
    }
}
