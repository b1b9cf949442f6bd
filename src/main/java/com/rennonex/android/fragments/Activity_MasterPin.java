/*
 * Shows a master PIN screen in one of two modes, chosen from the launching intent's extras. When
 * the "MaterPin_Change" extra is present, it shows an old/new PIN form and checks the old PIN
 * against the master PIN in the customer profile, which is read from preferences as JSON.
 * Otherwise it shows five PIN fields that hand focus forward as each one fills. On submit it sends
 * them with the "agnt_id" extra through ApiManager, with this activity as the response listener.
 * The progress bar stays visible while a request is out. A response's "msg" appears in a dialog
 * whose positive button closes the screen.
 */
package com.rennonex.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import org.json.JSONObject;

public class Activity_MasterPin extends Activity implements View.OnClickListener, ApiCallbacks.ResponseListener {
    private Context context;
    private ProgressBar progressBar;
    /**
     * Copied from the "AccountUsedFor_Register_Login" extra in the five-field mode and handed back
     * unchanged in the result when the back icon is tapped.
     */
    String accountType;
    private ImageView toggleIcon, iconView, settingsIcon;
    public TextView titleView;
    private Button submitButton;
    private LinearLayout changePinLayout, setPinLayout;
    private EditText oldPinInput, newPinInput;
    private Button changeSubmitButton;
    /**
     * Read in order pin1 to pin5 and passed in that same order to buildAgentPinFormData, so
     * swapping the field ids changes the digit order that is sent.
     */
    EditText pin1Input, pin2Input, pin3Input, pin4Input, pin5Input;
    /**
     * Stays null unless a non-empty profile string is stored, and in that case the change-mode
     * comparison with the old PIN is skipped.
     */
    public CustomerInfo customerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_masterpin);
        context = this;

        progressBar = findViewById(R.id.progress);
        // MULTIPLY blends the spinner drawable with the primary colour rather than replacing it
        // outright.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        pin1Input = findViewById(R.id.edt_pin_1);
        pin2Input = findViewById(R.id.edt_pin_2);
        pin3Input = findViewById(R.id.edt_pin_3);
        pin4Input = findViewById(R.id.edt_pin_4);
        pin5Input = findViewById(R.id.edt_pin_5);

        // Each digit field moves the focus on to the next one once it holds a digit
        pin1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged runs on every edit, so focus jumps as soon as the field holds any
                // text; clearing it to empty leaves focus where it is.
                if (pin1Input.getText().toString().length() > 0) {
                    pin2Input.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pin2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (pin2Input.getText().toString().length() > 0) {
                    pin3Input.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pin3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (pin3Input.getText().toString().length() > 0) {
                    pin4Input.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pin4Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (pin4Input.getText().toString().length() > 0) {
                    pin5Input.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pin5Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                pin5Input.getText().toString().length();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Null when the activity was started without extras; the mode check below tests for null
        // before reading a key.
        final Bundle extras = getIntent().getExtras();
        // Any exception thrown while wiring the views is only logged, and listeners set before the
        // failing step stay in place.
        try {


            changePinLayout = findViewById(R.id.ll_changemaster_pin);
            setPinLayout = findViewById(R.id.ll_setmaster_pin);

            oldPinInput = findViewById(R.id.edt_change_master_pin_old);
            newPinInput = findViewById(R.id.edt_change_master_pin_new);
            changeSubmitButton = findViewById(R.id.btn_change_masterpin_submit);



            // A missing profile comes back as the "" default, which the check below treats the
            // same as no profile.
            String profileJson = Preferences.getString(context, "PROVEAM_PROFILE", "");

            if (profileJson != null && !TextUtils.isEmpty(profileJson)) {
                Gson gson = new Gson();
                customerInfo = gson.fromJson(profileJson, CustomerInfo.class);
            }

            // Only the presence of the key selects change mode; its value is never read.
            if(extras != null && extras.containsKey("MaterPin_Change")){
                // Change mode: only the old/new master PIN form is shown
                changePinLayout.setVisibility(View.VISIBLE);
                setPinLayout.setVisibility(View.GONE);
                changeSubmitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String oldPin = oldPinInput.getText().toString();
                        String newPin = newPinInput.getText().toString();
                        // The checks run in order and only the first failure is shown; for
                        // example, old "1234" with an empty new PIN gives "Enter New Master PIN".
                        if (TextUtils.isEmpty(oldPin)) {
                            AppUtils2.showMessage(context, "Enter Old Master PIN");
                        } else if (TextUtils.isEmpty(newPin)) {
                            AppUtils2.showMessage(context, "Enter New Master PIN");
                        }  else if(customerInfo != null && !(customerInfo.getMasterPin().equals(oldPin))){
                            AppUtils2.showMessage(context, "Enter Correct Old Master PIN");
                        }

                    }
                });

            }else {
                // Read into a field so the back-icon listener below can return it after onCreate
                // has finished.
                accountType = extras.getString("AccountUsedFor_Register_Login");
                toggleIcon = findViewById(R.id.img_btn_ictoggle);
                iconView = findViewById(R.id.img_btn_icicon);
                settingsIcon = findViewById(R.id.img_btn_icsetting);
                titleView = findViewById(R.id.txt_title);
                titleView.setVisibility(View.VISIBLE);
                toggleIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result is set before finish so that the caller receives RESULT_OK
                        // together with the account type it passed in.
                        Intent resultIntent = new Intent();
                        Bundle data = new Bundle();

                        data.putString("AccountUsedFor_Register_Login", accountType);
                        resultIntent.putExtras(data);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                });
                // Both icons route to this activity's onClick and are hidden a few lines below.
                iconView.setOnClickListener(this);
                settingsIcon.setOnClickListener(this);
                toggleIcon.setVisibility(View.VISIBLE);
                toggleIcon.setImageResource(R.drawable.back);
                iconView.setVisibility(View.GONE);
                settingsIcon.setVisibility(View.GONE);
                titleView.setText("Master Pin");
                submitButton = findViewById(R.id.btn_masterpin_submit);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        String pin1 = pin1Input.getText().toString();
                        String pin2 = pin2Input.getText().toString();
                        String pin3 = pin3Input.getText().toString();
                        String pin4 = pin4Input.getText().toString();
                        String pin5 = pin5Input.getText().toString();

                        // Fields are checked from first to last, and every empty field gives the
                        // same "Enter Pin" text, so the message does not say which digit is
                        // missing.
                        if (TextUtils.isEmpty(pin1)) {
                            AppUtils2.showMessage(context, "Enter Pin");
                        } else if (TextUtils.isEmpty(pin2)) {
                            AppUtils2.showMessage(context, "Enter Pin");
                        } else if (TextUtils.isEmpty(pin3)) {
                            AppUtils2.showMessage(context, "Enter Pin");
                        } else if (TextUtils.isEmpty(pin4)) {
                            AppUtils2.showMessage(context, "Enter Pin");
                        } else if (TextUtils.isEmpty(pin5)) {
                            AppUtils2.showMessage(context, "Enter Pin");
                        } else {
                            // Without a connection it returns before building the request, and the
                            // progress bar stays hidden.
                            if (!AppUtils2.checkConnection(context)) {
                                return;
                            }
                            // extras is the final Bundle captured from onCreate, so "agnt_id" is
                            // read at click time from the launching intent.
                            String data = CustomRequestBodyBuilder.buildAgentPinFormData(extras.getString ("agnt_id"), pin1, pin2, pin3, pin4, pin5);

                            ApiManager apiManager = new ApiManager(Activity_MasterPin.this);
                            // Passing this activity as the listener routes the outcome to
                            // onRequestStarted, onResponseReceived and onRequestFailed below.
                            apiManager.sendRequest(data,Activity_MasterPin.this);
                            // onRequestStarted also shows the bar; showing it twice only sets the
                            // same visibility again.
                            setProgressVisible(true);
                        }
                    }
                });

            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * Guards against calls made before onCreate has found the bar.
     */
    private void setProgressVisible(boolean visible) {
        if (progressBar == null)
            return;

        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResponseReceived(IModel iModel, int requestId) {
        // The bar is hidden first, so it ends up hidden even when the model is null or the body
        // fails to parse.
        setProgressVisible(false);

        if (iModel == null)
            return;

        // The cast sits outside the try, so a model of any other type throws here instead of being
        // logged; requestId is not consulted.
        NoParsing commonResponse = (NoParsing) iModel;
        try {

            // optString returns "" when "msg" is absent, so the dialog can open with empty text.
            JSONObject regResponse = new JSONObject(commonResponse.getResponse());

            String msg = regResponse.optString("msg");
            AppUtils2.showMessage(context, msg, new DialogCallback() {
                @Override
                public void onPositive(String msg) {
                    try {
                        // The dismiss is wrapped so that a failure there still lets finish run.
                        AppUtils2.dialog.dismiss();
                    } catch (Exception e) {
                        AppUtils2.logException(e);
                    }

                    // The screen closes once the user acknowledges, whatever the message says,
                    // because the response status is never checked.
                    finish();

                }

                @Override
                public void onNegative(String msg) {

                }
            });

        } catch (Exception e) {
            AppUtils2.logException(e);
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
    public void onRequestFailed(ApiError apiError) {
        // A failure only hides the bar; no message is shown and the fields keep their values, so
        // the user can submit again.
        setProgressVisible(false);
    }
}
