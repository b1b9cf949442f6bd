/*
 * Shows an agent screen with a header bar and an email field, and registers a new device for the
 * entered email. When the new-device button is pressed with a non-empty email, submitEmail builds
 * a request body and hands it to ApiManager with this fragment as the ResponseListener. The
 * progress bar is shown when the request starts and hidden when a response or failure arrives. The
 * raw response is read as JSON and its "Message" shown in a dialog; confirming that dialog goes
 * back a screen only when "Status" is true.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks.ResponseListener;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import org.json.JSONObject;

public class AgentLoginInstanceFragment extends Fragment implements OnClickListener, ResponseListener {

    private Context context;
    private View rootView;
    private ImageView toggleButton, iconButton, settingButton;
    public TextView titleView;
    /**
     * Filled from the JSON stored under "PROVEAM_PROFILE_LOCATIONUPDATE"; stays null when nothing
     * is stored.
     */
    public CustomerInfo customerInfo;
    private ProgressBar progressBar;
    private EditText emailInput;

    private Button newDeviceButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is returned unattached and the fragment manager
        // attaches it.
        rootView = inflater.inflate(R.layout.activity_login_instance_agent,
                null);
        context = getActivity();

        // Any exception here is logged and skips the rest of the setup, and the view is still
        // returned with only the steps that ran before it.
        try {
            toggleButton = rootView.findViewById(R.id.img_btn_ictoggle);
            iconButton = rootView.findViewById(R.id.img_btn_icicon);
            settingButton = rootView.findViewById(R.id.img_btn_icsetting);
            titleView = rootView.findViewById(R.id.txt_title);
            titleView.setVisibility(View.VISIBLE);

            toggleButton.setOnClickListener(this);
            iconButton.setOnClickListener(this);
            settingButton.setOnClickListener(this);

            // The toggle and settings buttons are visible and the icon button is hidden, so in
            // practice onClick only receives presses from the first two.
            toggleButton.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);

            titleView.setText(context.getResources().getString(R.string.app_name));

            progressBar = rootView.findViewById(R.id.progress);
            // Tints the spinner's indeterminate drawable with colorPrimary using MULTIPLY
            // blending.
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);

            String userProfile = Preferences.getString(context, "PROVEAM_PROFILE_LOCATIONUPDATE", "");
            // Parsing is skipped when the preference is empty, which is also the default, so
            // customerInfo stays null.
            if (userProfile != null && !TextUtils.isEmpty(userProfile)) {
                AppUtils2.logDebug("Profile : ", "Profile : " + userProfile);
                // Malformed JSON throws here and is handled by the outer catch; only a null
                // result, for example from a stored "null", reaches the toast below.
                customerInfo = new Gson().fromJson(userProfile, CustomerInfo.class);

                if (customerInfo == null) {
                    AppUtils2.showToast(context, "Something went wrong.");
                }
            }

            newDeviceButton = rootView.findViewById(R.id.btn_login_agent_newdevice);
            emailInput = rootView.findViewById(R.id.edt_login_email);

            newDeviceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read at press time, so whatever is typed last is sent;
                    // TextUtils.isEmpty only rejects length 0, so " " passes and is submitted.
                    String email = emailInput.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        AppUtils2.showToast(context, "Enter email");
                        return;
                    }
                    submitEmail(email);
                }
            });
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
                    // Any earlier popup is dismissed first, because the new one replaces it in
                    // SampleListFragment's static popupWindow field, which is what the next press
                    // dismisses.
                    SampleListFragment.dismissPopup();
                    SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                    // Drops the popup below the settings button, shifted 5 pixels to the left.
                    SampleListFragment.popupWindow.showAsDropDown(view, -5, 0);
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }
                break;
            default:
                break;
        }
    }

    private void setProgressVisible(boolean visible) {
        // progressBar is null if setup failed before it was looked up, so callbacks can still
        // arrive without crashing.
        if (progressBar == null) {
            return;
        }
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden spinner also gives up its layout space.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseReceived(IModel model, int requestCode) {
        setProgressVisible(false);
        // Only a NoParsing model is handled; it carries the raw response text that is parsed
        // below.
        if (model != null && model instanceof NoParsing) {
            NoParsing parsing = (NoParsing) model;

            try {
                // Declared final so the dialog callback can read Status after the user confirms.
                final JSONObject jsonObject = new JSONObject(parsing.getResponse());
                // optString returns an empty string when "Message" is absent, so the dialog can
                // appear with no text.
                AppUtils2.showMessage(context, jsonObject.optString("Message"), new DialogCallback() {
                    @Override
                    public void onPositive(String input) {
                        try {
                            // The dialog is read from a static field on AppUtils2, so this relies
                            // on showMessage having stored the current one there.
                            AppUtils2.dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Status is accepted as a JSON boolean or as the string "true"; any other
                        // value just closes the dialog and stays on this screen.
                        if (jsonObject.optBoolean("Status") || jsonObject.optString("Status").equals("true")) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } catch (Exception e) {
                AppUtils2.logException(e);
            }
        }
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onRequestStarted() {
        setProgressVisible(true);
    }

    @Override
    public void onRequestFailed(ApiError error) {
        // Only hides the spinner; the user sees no message on failure.
        setProgressVisible(false);
    }

    private void submitEmail(String email) {
        try {
            // Passing this as the listener routes the request's callbacks to onRequestStarted,
            // onResponseReceived and onRequestFailed above.
            new ApiManager(getActivity()).registerDevice(CustomRequestBodyBuilder.buildRegisterDeviceBody(email), this);
        } catch (Exception e) {
            AppUtils2.logException(e);
        }

    }
}
