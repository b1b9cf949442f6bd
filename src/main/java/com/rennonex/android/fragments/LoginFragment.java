package com.rennonex.android.fragments;

import android.content.Context;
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
 */
public class LoginFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

	private Context context;
	private View rootView;
	private EditText emailInput, passwordInput;
	private ProgressBar progressBar;
	private String profileType = DrawerActivity.UserType.CUSTOMER.toString();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_login, null);
		context = getActivity();
		emailInput = (EditText) rootView.findViewById(R.id.edt_login_email);
		passwordInput = (EditText) rootView.findViewById(R.id.edt_login_password);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		((Button) rootView.findViewById(R.id.btn_login)).setOnClickListener(this);
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("ProfileType"))) {
			profileType = getArguments().getString("ProfileType");
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		String email = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
			AppUtils2.showMessage(context, context.getResources().getString(R.string.str_empty_message));
			return;
		}
		if (!AppUtils2.checkConnection(context)) {
			return;
		}
		AppUtils2.hideKeyboard(getActivity());
		String data = CustomRequestBodyBuilder.buildLoginAgentFormData(email, password, "", "", "", "", "", "");
		new ApiManager(getActivity()).login(data, this);
	}

	@Override
	public void onResponseReceived(IModel model, int apiCode) {
		if (!(model instanceof LoginInfoParser)) {
			return;
		}
		LoginInfoParser login = (LoginInfoParser) model;
		CustomerInfo customer = login.getUserInfo() != null ? login.getUserInfo() : login.getCustomerInfo();
		if (!login.isStatus() || customer == null) {
			AppUtils2.showMessage(context, login.getMessage());
			return;
		}
		if (!TextUtils.isEmpty(login.getToken())) {
			customer.setToken(login.getToken());
		}
		Preferences.putString(context, "PROVEAM_PROFILE", new Gson().toJson(customer));
		Preferences.putString(context, "PROVEAM_PROFILE_TYPE", profileType);
		((DrawerActivity) getActivity()).profileType = profileType;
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
