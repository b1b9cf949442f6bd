/*
 * Lets an agent enter a registration code and, once the server validates it, moves on to the next
 * screen with that code. Pressing submit with at least six characters sends form data through
 * ApiManager's validateRegistrationCode, with this fragment as listener. If the JSON reply has
 * Status true, a Bundle with ProfileType AGENT, the "forWhat" value received in this fragment's
 * own arguments and the code as "agnt_regcode" is passed to SlidingContent.openFragment with id
 * 11. Otherwise the reply's "msg" is shown as a toast. The header's toggle button acts as a back
 * button here.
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
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks.ResponseListener;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.DrawerActivity.UserType;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import org.json.JSONObject;

public class AgentRegistrationCodeFragment extends Fragment implements OnClickListener, ResponseListener{

    private Context context;
    private View rootView;
    private ImageView toggleButton, iconButton, settingButton;
    public TextView titleView, noDataView;
    public CustomerInfo customerInfo;
    private ProgressBar progressBar;
    /**
     * Holds the code as typed; it is read again only when submit is pressed.
     */
    private EditText codeInput;
    private Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_agent_registrationcode,
                null);
        context = getActivity();

        try {
            codeInput = rootView.findViewById(R.id.edt_registation_code);
            submitButton = rootView.findViewById(R.id.btn_registercode_submit);
            // The submit button goes through the shared onClick below, under the
            // btn_registercode_submit case.
            submitButton.setOnClickListener(this);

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
            // above, so a press goes back rather than reaching the drawer branch of onClick.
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

            // Reads the "PROVEAM_PROFILE" key; an empty value skips parsing, and a Gson parse
            // error is handled by the outer catch.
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
                    SampleListFragment.dismissPopup();
                    SampleListFragment.popupWindow = SampleListFragment.createPopup(
                            getActivity());
                    SampleListFragment.popupWindow.showAsDropDown(view, -5, 0);
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }
                break;
            case R.id.btn_registercode_submit:
                try {
                    // Stored in a field because onResponseReceived needs the same code later to
                    // pass it on as agnt_regcode.
                    code = codeInput.getText().toString();
                    // Only the length is checked: "12345" is rejected with a toast and "123456" is
                    // sent; there is no upper limit and no check on which characters are used.
                    if (code.length() < 6) {
                        AppUtils2.showToast(context, "Please enter correct code.");
                        return;
                    }
                    submitRegistrationCode(code);
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }
                break;
        }
    }

    private String code;

    private void setProgressVisible(boolean visible) {
        if (progressBar == null) {
            return;
        }
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the form body, logs it and sends it, with this fragment receiving the callbacks.
     */
    private void submitRegistrationCode(String code) {
        String data = CustomRequestBodyBuilder.buildValidateRegCodeFormData(code);
        AppUtils2.logDebug("APi data", "API data : " + data);
        new ApiManager(getActivity()).validateRegistrationCode(data, this);
    }

    @Override
    public void onRequestStarted() {
        setProgressVisible(true);
    }

    @Override
    public void onResponseReceived(IModel model, int requestCode) {
        setProgressVisible(false);
        // The reply is expected to be a NoParsing model; a null model passes this cast, and the
        // failure on getResponse is caught and logged below.
        NoParsing parsing = (NoParsing) model;

        try {
            JSONObject jsonObject = new JSONObject(parsing.getResponse());
            // optBoolean yields false when Status is missing, so such a reply takes the toast
            // path.
            if (jsonObject.optBoolean("Status")) {
                // getArguments must be set by whoever opened this screen; if it is not, the
                // exception is logged and no screen opens.
                String forWhat = getArguments().getString("forWhat");
                Bundle bundle = new Bundle();
                // The bundle uses the same keys and screen id 11 as the selection screens, plus
                // the validated code under "agnt_regcode".
                bundle.putString("ProfileType", UserType.AGENT.toString());
                bundle.putString("forWhat", forWhat);
                bundle.putString("agnt_regcode", code);
                ((SlidingContent) getActivity()).openFragment(bundle, 11);
            } else {
                // The error text is read from "msg"; an absent key gives an empty toast.
                AppUtils2.showToast(context, jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onRequestFailed(ApiError error) {
        setProgressVisible(false);
    }
}
