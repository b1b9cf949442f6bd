/*
 * Entry screen offering customer registration, customer login and administration, which is an
 * agent login. Each choice puts "forWhat" and "ProfileType" into a Bundle and opens screen id 11
 * through SlidingContent. After that it records the chosen profile type on the host
 * DrawerActivity. The header bar works like the other auth screens, with its toggle acting as a
 * back button. The ResponseListener callbacks are empty because the screen sends no request.
 */
package com.rennonex.android.fragments.auth;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks.ResponseListener;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.DrawerActivity.UserType;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

public class LoginRegisterSelectionFragment extends Fragment implements OnClickListener, ResponseListener {

    private Context context;
    private View rootView;
    private ImageView toggleButton, iconButton, settingButton;
    public TextView titleView, noDataView;
    public CustomerInfo customerInfo;
    private ProgressBar progressBar;

    /**
     * Three choices; each leads to screen 11 with a different pair of forWhat and ProfileType
     * values.
     */
    private TextView registrationButton, loginButton, administrationButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle s) {
        rootView = inflater.inflate(R.layout.activity_login_register_selection, null);
        context = getActivity();

        try {
            registrationButton = rootView.findViewById(R.id.txt_guest_registration);
            registrationButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("forWhat", "register");
                    // The host activity is cast to SlidingContent to open the screen and then to
                    // DrawerActivity; profileType is set only after openFragment returns.
                    bundle.putString("ProfileType", UserType.CUSTOMER.toString());
                    ((SlidingContent) getActivity()).openFragment(bundle, 11);
                    ((DrawerActivity) getActivity()).profileType = UserType.CUSTOMER.toString();

                }
            });

            loginButton = rootView.findViewById(R.id.txt_guest_login);
            loginButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Login is always sent as a customer login; agents reach login through the
                    // administration choice below.
                    bundle.putString("forWhat", "login");
                    bundle.putString("ProfileType", UserType.CUSTOMER.toString());
                    ((SlidingContent) getActivity()).openFragment(bundle, 11);
                    ((DrawerActivity) getActivity()).profileType = UserType.CUSTOMER.toString();
                }
            });

            administrationButton = rootView.findViewById(R.id.txt_administration);
            administrationButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Administration skips the customer/agent choice and goes straight to an agent
                    // login.
                    bundle.putString("forWhat", "login");
                    bundle.putString("ProfileType", UserType.AGENT.toString());
                    ((SlidingContent) getActivity()).openFragment(bundle, 11);
                    ((DrawerActivity) getActivity()).profileType = UserType.AGENT.toString();
                }
            });

            // Sets up the same header bar as the other auth screens.
            toggleButton = rootView.findViewById(R.id.img_btn_ictoggle);
            iconButton = rootView.findViewById(R.id.img_btn_icicon);
            settingButton = rootView.findViewById(R.id.img_btn_icsetting);
            titleView = rootView.findViewById(R.id.txt_title);
            titleView.setVisibility(View.VISIBLE);
            noDataView = rootView.findViewById(R.id.txt_clist_nodata);

            toggleButton.setOnClickListener(this);
            iconButton.setOnClickListener(this);
            settingButton.setOnClickListener(this);

            toggleButton.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);

            titleView.setText("");
            // The toggle is shown as a back arrow, and this listener replaces the one set on it
            // above, so a press goes back rather than opening the drawer.
            toggleButton.setImageResource(R.drawable.back);
            toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            progressBar = rootView.findViewById(R.id.progress);
            // Tints the spinner with the progress color using MULTIPLY blending.
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);

            // The stored profile under "PROVEAM_PROFILE" is parsed into customerInfo when present;
            // a parse error is handled by the outer catch.
            String userProfile = Preferences.getString(context, "PROVEAM_PROFILE", "");
            if (userProfile != null && !TextUtils.isEmpty(userProfile)) {
                AppUtils2.logDebug("Profile : ", "Profile : " + userProfile);
                customerInfo = new Gson().fromJson(userProfile, CustomerInfo.class);
            }

        } catch (Exception e) {
            AppUtils2.logException(e);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.img_btn_ictoggle:
	        try {
	            ((DrawerActivity) getActivity()).toggleDrawer();
	
	            if (((DrawerActivity) getActivity()).drawerState.isOpen) {
	                ((DrawerActivity) getActivity()).drawerState.isOpen = false;
	                toggleButton.setImageResource(R.drawable.nav_drawer);
	            } else {
	                ((DrawerActivity) getActivity()).drawerState.isOpen = true;
	            }
	        } catch (Exception e) {
	            AppUtils2.logException(e);
	        }
	        break;
	    case R.id.img_btn_icsetting:
	        try {
	            // An open popup is dismissed before a new one replaces it in SampleListFragment's
	            // static field.
	            SampleListFragment.dismissPopup();
	            SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
	            SampleListFragment.popupWindow.showAsDropDown(view, -5, 0);
	        } catch (Exception e) {
	            AppUtils2.logException(e);
	        }
	        break;
	    default:
	
		}
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onResponseReceived(IModel model, int requestCode) {
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onRequestFailed(ApiError error) {

    }


}
