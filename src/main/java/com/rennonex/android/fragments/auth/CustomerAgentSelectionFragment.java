/*
 * Asks the user to pick a customer or an agent account, either for login or for registration, and
 * opens the matching next screen. Which of the two it is comes from the "loginorregister"
 * argument, which sets the heading and is forwarded as "forWhat". Each choice builds a Bundle with
 * ProfileType and forWhat and hands it to SlidingContent.openFragment. A customer always goes to
 * screen id 11; an agent goes to 11 for login and to 33 otherwise. The header bar matches the
 * other auth screens, with its toggle acting as a back button. Although the class implements
 * ResponseListener, it sends no requests and its callbacks are empty.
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

public class CustomerAgentSelectionFragment extends Fragment implements OnClickListener, ResponseListener {

    private Context context;
    private View rootView;
    private ImageView toggleButton, iconButton, settingButton;
    public TextView titleView, noDataView;
    public CustomerInfo customerInfo;
    private ProgressBar progressBar;
    /**
     * Heading whose text depends on whether this screen is used for login or registration.
     */
    private TextView titleValue;

    private TextView customerButton, agentButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_customer_agent_selection, null);
        context = getActivity();

        try {
            // Read once and declared final so the click listeners below can use it; any value
            // other than "login" is treated as registration.
            final String loginOrRegister = getArguments().getString("loginorregister");
            customerButton = rootView.findViewById(R.id.txt_guest_customer);
            customerButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileType", UserType.CUSTOMER.toString());
                    // forWhat is passed on unchanged, so the next screen knows whether it is
                    // logging in or registering.
                    bundle.putString("forWhat", loginOrRegister);
                    ((SlidingContent) getActivity()).openFragment(bundle, 11);
                }
            });

            agentButton = rootView.findViewById(R.id.txt_guest_agent);
            agentButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileType", UserType.AGENT.toString());
                    bundle.putString("forWhat", loginOrRegister);
                    // Agent login shares screen id 11 with customers, while agent registration
                    // uses id 33.
                    if (loginOrRegister.equals("login")){
                        ((SlidingContent) getActivity()).openFragment(bundle, 11);
                    }else {
                        ((SlidingContent) getActivity()).openFragment(bundle, 33);
                    }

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
            // above, so a press goes back.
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

            // The stored profile is parsed into customerInfo whenever "PROVEAM_PROFILE" is
            // non-empty.
            String userProfile = Preferences.getString(context, "PROVEAM_PROFILE", "");
            if (userProfile != null && !TextUtils.isEmpty(userProfile)) {
                AppUtils2.logDebug("Profile : ", "Profile : " + userProfile);
                customerInfo = new Gson().fromJson(userProfile, CustomerInfo.class);
            }

            titleValue = rootView.findViewById(R.id.txttitlevalue);
            // For example, "register" gives the Registration heading, and only the exact string
            // "login" gives the Login heading.
            if (loginOrRegister.equals("login")){
                titleValue.setText("Select an Account for Login:");
            }else {
                titleValue.setText("Select an Account for Registration:");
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
                    // An open popup is dismissed before a new one replaces it in
                    // SampleListFragment's static field.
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
