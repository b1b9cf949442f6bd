/*
 * Runs sign-in as a two-step exchange. onClick sends e-mail and password, and onResponseReceived
 * then does one of three things: shows the server's message, switches to PIN mode, or stores the
 * profile and tells the shell. The pinToken field is the shared state: once a reply sets it, every
 * later tap of the login button sends the five PIN characters with that token instead of the
 * credentials. profileType, from the arguments, decides whether the agent buttons show and is
 * saved with the profile.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.LoginInfoParser;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

/**
 * Login page of LoginRegisterFragment: e-mail and password are sent, and on success the profile is
 * stored as RegisterFragment stores it ("PROVEAM_PROFILE", "PROVEAM_PROFILE_TYPE") before the shell
 * shows the signed-in screen. Reads the "ProfileType" argument (CUSTOMER when absent).
 * When the reply asks for PIN validation, the PIN is asked for and sent with the reply's PinToken
 * first. An agent also gets the registration-code and device-registration screens, and the master
 * PIN screen when the account has no master PIN yet.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

	private Context context;
	private View rootView;
	private EditText emailInput, passwordInput, pinInput;
	private String pinToken;
	private ProgressBar progressBar;
	/**
	 * Kept unless a non-empty "ProfileType" argument replaces it; an empty string counts as
	 * absent.
	 */
	private String profileType = DrawerActivity.UserType.CUSTOMER.toString();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_login, null);
		context = getActivity();
		emailInput = (EditText) rootView.findViewById(R.id.edt_login_email);
		passwordInput = (EditText) rootView.findViewById(R.id.edt_login_password);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		pinInput = (EditText) rootView.findViewById(R.id.edt_login_pin);
		((Button) rootView.findViewById(R.id.btn_login)).setOnClickListener(this);
		rootView.findViewById(R.id.btn_login_agent_register).setOnClickListener(this);
		rootView.findViewById(R.id.btn_login_agent_device).setOnClickListener(this);
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("ProfileType"))) {
			profileType = getArguments().getString("ProfileType");
		}
		if (profileType.equals(DrawerActivity.UserType.AGENT.toString())) {
			rootView.findViewById(R.id.ll_login_agent).setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The two agent buttons are checked first; every other click falls through to the login
		// path.
		if (v.getId() == R.id.btn_login_agent_register) {
			Bundle bundle = new Bundle();
			bundle.putString("loginorregister", "register");
			((SlidingContent) getActivity()).openFragment(bundle, 25);
			return;
		}
		if (v.getId() == R.id.btn_login_agent_device) {
			((SlidingContent) getActivity()).openFragment(null, 32);
			return;
		}
		// The e-mail is trimmed but the password is not, so spaces in a password are sent as
		// typed.
		String email = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		// Both fields stay required in PIN mode too, even though the PIN request does not send
		// them.
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
			AppUtils2.showMessage(context, context.getResources().getString(R.string.str_empty_message));
			return;
		}
		if (!AppUtils2.checkConnection(context)) {
			return;
		}
		AppUtils2.hideKeyboard(getActivity());
		if (pinToken != null) {
			String pin = pinInput.getText().toString();
			// Exactly five characters are needed, with no digit check. "12345" is sent as the
			// separate fields "1", "2", "3", "4" and "5".
			if (pin.length() != 5) {
				AppUtils2.showMessage(context, "Enter Pin");
				return;
			}
			new ApiManager(getActivity()).loginWithPin(CustomRequestBodyBuilder.buildUserLoginPinBody(pinToken, pin.substring(0, 1),
					pin.substring(1, 2), pin.substring(2, 3), pin.substring(3, 4), pin.substring(4)), this);
			return;
		}
		// The six trailing empty strings fill the form's other fields.
		String data = CustomRequestBodyBuilder.buildLoginAgentFormData(email, password, "", "", "", "", "", "");
		new ApiManager(getActivity()).login(data, this);
	}

	@Override
	public void onResponseReceived(IModel model, int apiCode) {
		if (!(model instanceof LoginInfoParser)) {
			return;
		}
		LoginInfoParser login = (LoginInfoParser) model;
		// The user info block is preferred; the customer info block is used only when it is
		// missing.
		CustomerInfo customer = login.getUserInfo() != null ? login.getUserInfo() : login.getCustomerInfo();
		// On failure nothing is stored and any earlier pinToken stays, so the next tap still goes
		// the PIN route.
		if (!login.isStatus() || customer == null) {
			AppUtils2.showMessage(context, login.getMessage());
			return;
		}
		// Checked after the status check, so a PIN request still needs status true and a customer
		// block. Nothing is stored until a later reply passes this point.
		if (login.isPinValidation()) {
			pinToken = login.getPinToken();
			pinInput.setVisibility(View.VISIBLE);
			return;
		}
		// A token at the reply's top level overrides the customer's own, but only when it is
		// non-empty.
		if (!TextUtils.isEmpty(login.getToken())) {
			customer.setToken(login.getToken());
		}
		Preferences.putString(context, "PROVEAM_PROFILE", new Gson().toJson(customer));
		Preferences.putString(context, "PROVEAM_PROFILE_TYPE", profileType);
		((DrawerActivity) getActivity()).profileType = profileType;
		// The master PIN activity is started, and onLoginSuccess still runs straight after it, so
		// the shell moves on behind the new activity.
		if (profileType.equals(DrawerActivity.UserType.AGENT.toString()) && TextUtils.isEmpty(customer.getMasterPin())) {
			startActivity(new Intent(context, Activity_MasterPin.class).putExtra("agnt_id", customer.getAccountId())
					.putExtra("AccountUsedFor_Register_Login", profileType));
		}
		((SlidingContent) getActivity()).onLoginSuccess();
	}

	@Override
	public void onRequestStarted() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestFinished() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onRequestFailed(ApiError error) {
		progressBar.setVisibility(View.GONE);
	}
}
