/*
 * Builds a header bar (back arrow, hidden icon, settings popup) and a round image view filled from
 * the customer record the host activity returns. With a customer and a non-empty photo value, that
 * value goes to ImageLoader with the launcher icon as fallback. Otherwise the launcher icon itself
 * is loaded.
 */
package com.rennonex.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;
import gov.fctubeb.fctubeb.R;

/**
 * Image tab of the profile pager (also screen 37): the signed-in customer's photo, or the app icon
 * when there is none.
 */
public class ProfileImageFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private ImageView toggleButton, iconButton, settingButton;
	private CircleImageView profileImage;

	/**
	 * Takes no arguments; everything shown comes from the host activity.
	 */
	public static ProfileImageFragment newInstance() {
		return new ProfileImageFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_profile_tab_image, null);
		toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
		iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
		settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
		iconButton.setVisibility(View.GONE);
		toggleButton.setImageResource(R.drawable.back);
		toggleButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		profileImage = (CircleImageView) rootView.findViewById(R.id.iv_profile);
		// The host must implement SlidingContent. The record is read once per view creation, so a
		// changed photo shows only when the view is rebuilt.
		CustomerInfo customer = ((SlidingContent) getActivity()).getCustomerInfo();
		if (customer != null && !TextUtils.isEmpty(customer.getPhoto())) {
			ImageLoader.loadCircleImage(getActivity(), customer.getPhoto(), profileImage, R.mipmap.ic_launcher);
		} else {
			ImageLoader.loadResource(getActivity(), R.mipmap.ic_launcher, profileImage, R.mipmap.ic_launcher);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_btn_ictoggle:
				getActivity().onBackPressed();
				break;
			case R.id.img_btn_icsetting:
				// Replaces the shared static popup with a new one under the settings icon, as the
				// other screens do.
				SampleListFragment.dismissPopup();
				SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
				SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				break;
			default:
				break;
		}
	}
}
