/*
 * Builds the company-list screen: a header bar with a back arrow, a hidden icon and a settings
 * popup, over a ViewPager. The header title comes from the "title" argument. The whole argument
 * Bundle goes unchanged to the pager adapter, so the pages read every other filter value
 * themselves.
 */
package com.rennonex.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonex.android.adapters.CompanyListPagerAdapter;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.utils.AppUtils2;

import gov.fctubeb.fctubeb.R;

/**
 * Company list (screen 2): a pager with one CompanyListFragment2 page per filter option,
 * each built with this fragment's arguments ("title", "forWhat", "MenuId", "ParentProfileId").
 */
public class CompanyListFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private ImageView toggleButton, iconButton, settingButton;
	public TextView titleView;
	public ViewPager pager;
	public CompanyListPagerAdapter pagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_companylist, null);
		// Any setup failure is logged and the half-wired rootView is still returned, so a missing
		// view id gives a screen with dead buttons instead of a crash.
		try {
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			titleView = (TextView) rootView.findViewById(R.id.txt_title);
			iconButton.setVisibility(View.GONE);
			toggleButton.setImageResource(R.drawable.back);
			toggleButton.setOnClickListener(this);
			settingButton.setOnClickListener(this);
			// Arguments may be absent; the title then stays as the layout defines it and the
			// adapter receives null.
			if (getArguments() != null) {
				titleView.setText(getArguments().getString("title"));
			}

			pager = (ViewPager) rootView.findViewById(R.id.pager);
			// The pages are fragments nested in this one, so they are managed by the child
			// fragment manager rather than the activity's.
			pagerAdapter = new CompanyListPagerAdapter(getChildFragmentManager(), getArguments());
			pager.setAdapter(pagerAdapter);
		} catch (Exception e) {
			AppUtils2.logException(e);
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
				// Clears whatever popup the shared static SampleListFragment.popupWindow holds,
				// then stores a new one there, anchored under the settings icon and shifted 5 px
				// left.
				SampleListFragment.dismissPopup();
				SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
				SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				break;
			default:
				break;
		}
	}
}
