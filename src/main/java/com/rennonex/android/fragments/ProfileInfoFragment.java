/*
 * Shows the signed-in customer's main details under the same header bar as the other profile tabs.
 * onCreateView binds the five text views and fills them through refreshProfile. refreshProfile is
 * public, so a caller can fill the views again later from the customer record the host activity
 * returns.
 */
package com.rennonex.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;

import gov.fctubeb.fctubeb.R;

/**
 * Main-info tab of the profile pager (also screen 27): the signed-in customer's name, e-mail,
 * phone, city and country, read from the stored profile.
 */
public class ProfileInfoFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private ImageView toggleButton, iconButton, settingButton;
	private TextView nameView, emailView, phoneView, cityView, countryView;

	/**
	 * Takes no arguments; all data comes from the host activity.
	 */
	public static ProfileInfoFragment newInstance() {
		return new ProfileInfoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_profile_tab_info, null);
		toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
		iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
		settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
		iconButton.setVisibility(View.GONE);
		toggleButton.setImageResource(R.drawable.back);
		toggleButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		nameView = (TextView) rootView.findViewById(R.id.txt_pro_name_v);
		emailView = (TextView) rootView.findViewById(R.id.txt_pro_email_v);
		phoneView = (TextView) rootView.findViewById(R.id.txt_pro_phone_v);
		cityView = (TextView) rootView.findViewById(R.id.txt_pro_city_v);
		countryView = (TextView) rootView.findViewById(R.id.txt_pro_country_v);
		// The views must be bound before this call, or refreshProfile returns early.
		refreshProfile();
		return rootView;
	}

	/**
	 * Shows the stored profile again; nothing is shown when no one is signed in.
	 */
	public void refreshProfile() {
		CustomerInfo customer = ((SlidingContent) getActivity()).getCustomerInfo();
		// A call before onCreateView finds nameView unset and does nothing, as does a call while
		// no customer is stored.
		if (customer == null || nameView == null) {
			return;
		}
		// Joined with one space. A null part prints as "null", e.g. "Ann" with no last name shows
		// "Ann null".
		nameView.setText(customer.getFirstName() + " " + customer.getLastName());
		emailView.setText(customer.getEmail());
		phoneView.setText(customer.getPhone());
		cityView.setText(customer.getCity());
		countryView.setText(customer.getCountry());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_btn_ictoggle:
				getActivity().onBackPressed();
				break;
			// Replaces the shared static popup with a new one under the settings icon.
			case R.id.img_btn_icsetting:
				SampleListFragment.dismissPopup();
				SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
				SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				break;
			default:
				break;
		}
	}
}
