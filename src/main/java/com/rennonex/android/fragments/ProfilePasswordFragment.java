/*
 * Shows a password-change form inside the profile screen and sends it to the server. onCreateView
 * sets up the header buttons, loads the stored profile JSON from preferences into customer, and
 * wires the submit button to a validation chain. Valid input goes to submitPassword, which builds
 * a request with the customer's token, the device id and the host activity's profileType and
 * passes it to ApiManager with this fragment as the listener. The reply comes back through the
 * ResponseListener callbacks, which toggle the spinner, show the server's Message and clear all
 * three password fields.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ProfilePasswordFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

    private View rootView;
    private Context context;
    private ProgressBar progressBar;
    private EditText oldPassInput, newPassInput, repeatPassInput;
    private TextView oldPassLabel, newPassLabel, repeatPassLabel;
    public CustomerInfo customer;
    private Button submitButton;
    private ImageView backButton, secondaryIcon, settingsButton;
    public TextView titleView, emptyListView;

    public ProfilePasswordFragment() {}

    public static ProfilePasswordFragment newInstance() {
        ProfilePasswordFragment fragment = new ProfilePasswordFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view; this view is returned at the end as the fragment's view.
        rootView = inflater.inflate(R.layout.activity_profile_tab_password, null);
        // Kept so that later callbacks such as onResponseReceived can show dialogs against the
        // host activity.
        context = getActivity();

        backButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
        secondaryIcon = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
        settingsButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
        titleView = (TextView) rootView.findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        emptyListView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
        backButton.setOnClickListener(this);
        secondaryIcon.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        secondaryIcon.setVisibility(View.GONE);
        settingsButton.setVisibility(View.VISIBLE);
        titleView.setText("");
        backButton.setImageResource(R.drawable.back);
        // This replaces the listener set a few lines above, so a tap on this button goes back
        // through the activity and never reaches onClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Any exception while wiring the form is only logged, so a failure here leaves the form
        // partly set up and the fragment still returns its view.
        try {
            //initiate progress bar
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);

            // If the stored profile is missing or empty, customer stays null, and a later submit
            // is ignored by submitPassword.
            String stringObj = Preferences.getString(context, "PROVEAM_PROFILE", "");
            if (stringObj != null && !TextUtils.isEmpty(stringObj))
                customer = new Gson().fromJson(stringObj, CustomerInfo.class);



            oldPassLabel = (TextView) rootView.findViewById(R.id.txt_pro_oldpass);
            newPassLabel = (TextView) rootView.findViewById(R.id.txt_pro_newpass);
            repeatPassLabel = (TextView) rootView.findViewById(R.id.txt_pro_repeat_newpass);
            oldPassInput = (EditText) rootView.findViewById(R.id.txt_pro_oldpass_v);
            newPassInput = (EditText) rootView.findViewById(R.id.txt_pro_newpass_v);
            repeatPassInput = (EditText) rootView.findViewById(R.id.txt_pro_repeat_newpass_v);

            // Each label's text is picked by LocalizedStrings.chooseText from a pair of string
            // resources.
            oldPassLabel.setText(LocalizedStrings.chooseText(context.getResources().getString(R.string.str_profile_pass_old), context.getResources().getString(R.string.str_profile_pass_old_kh)));
            newPassLabel.setText(LocalizedStrings.chooseText(context.getResources().getString(R.string.str_profile_pass), context.getResources().getString(R.string.str_profile_pass_kh)));
            repeatPassLabel.setText(LocalizedStrings.chooseText(context.getResources().getString(R.string.str_profile_repeat_pass), context.getResources().getString(R.string.str_profile_repeat_pass_kh)));

            submitButton = (Button) rootView.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String oldPass = oldPassInput.getText().toString();
                    String newPass = newPassInput.getText().toString();
                    String newRepeatPass = repeatPassInput.getText().toString();

                    // Checks run in order: old password present, new password at least 6
                    // characters, then the repeat field.
                    if (TextUtils.isEmpty(oldPass)) {
                        AppUtils2.showMessage(getActivity(), "Enter password");
                    } else if (newPass.length() < 6){
                        AppUtils2.showMessage(getActivity(), getActivity().getResources().getString(R.string.err_msg_minimum_password));
                    } else if (!TextUtils.isEmpty(newRepeatPass)) {
                        if (!TextUtils.isEmpty(newRepeatPass) && newPass.equals(newRepeatPass)) {
                          submitPassword(oldPass, newPass);
                        } else {
                            AppUtils2.showMessage(getActivity(), "Please correct your Password");
                        }
                    } else {
                      submitPassword(oldPass, newPass);
                    }
                }
            });
        } catch (Exception e) {
            AppUtils2.logException(e);
        }

        return rootView;
    }

    /**
     * Does nothing while customer is not loaded. Needs the host activity to be a DrawerActivity
     * for the session token; otherwise the cast throws.
     */
    private void submitPassword(String oldPass, String newPass) {
        if (customer == null)
            return;
        // The request body carries the session token, the device id, both passwords and the
        // profileType field of the host DrawerActivity.
        RequestBody body = CustomRequestBodyBuilder.buildChangePasswordBody(customer.getToken(), DeviceUtils.getDeviceId(context), oldPass, newPass, ((DrawerActivity)getActivity()).profileType);
        // ApiManager reports progress and the result back through this fragment's ResponseListener
        // methods.
        new ApiManager(getActivity()).changePassword(body, this);
        // The keyboard is hidden as soon as the request is sent, whatever its outcome.
        AppUtils2.hideKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_icsetting:
                // Any popup already open is dismissed before the static
                // SampleListFragment.popupWindow field is overwritten with a new one.
                SampleListFragment.dismissPopup();
                SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                // The popup is anchored below the tapped icon, shifted 5 pixels to the left.
                SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
                break;
            default:
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Progress spin handling \\////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    private void showProgress(boolean show) {
        // The callbacks may arrive while progressBar is still unset, and this returns silently in
        // that case.
        if (progressBar == null)
            return;
        if (show)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // API calls \\/////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestStarted() {
        showProgress(true);
    }

    @Override
    public void onResponseReceived(IModel response, int id) {
        showProgress(false);
        // Only NoParsing replies are read for a message; other response types just get the fields
        // cleared below.
        if (response != null && response instanceof NoParsing) {
            NoParsing jsonResponse = (NoParsing) response;
            String rawResponse = jsonResponse.getResponse();

            try {
                AppUtils2.logDebug("ProfileApp", "Change Pass : " + rawResponse);

                JSONObject json = new JSONObject(rawResponse);
                // optString does not throw when Message is missing, so the dialog is still shown
                // in that case.
                String message = json.optString("Message");

                // Pressing the dialog's positive button closes the shared AppUtils2.dialog and
                // leaves this screen.
                AppUtils2.showMessage(context, message, new DialogCallback() {
                    @Override
                    public void onPositive(String content) {

                        try {
                            // A failed dismiss is ignored, so the back navigation below still
                            // runs.
                            AppUtils2.dialog.dismiss();
                        } catch (Exception e) {

                        }
                        getActivity().onBackPressed();
                    }
                });

            } catch (Exception e) {
                // A reply that is not a JSON object is only logged; no dialog appears, but the
                // fields are still cleared.
                AppUtils2.logException(e);
            }
        }

        // The fields are cleared after every reply, including replies that are not NoParsing.
        oldPassInput.setText("");
        newPassInput.setText("");
        repeatPassInput.setText("");
    }

    @Override
    public void onRequestFailed(ApiError error) {
        showProgress(false);

        // On failure the spinner is hidden and the fields are cleared, but no message is shown
        // here.
        oldPassInput.setText("");
        newPassInput.setText("");
        repeatPassInput.setText("");
    }

    @Override
    public void onRequestFinished() {

    }
}
