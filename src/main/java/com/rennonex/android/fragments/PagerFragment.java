/*
 * Hosts a ViewPager of tab pages fed by TabPagerAdapter, with two text tabs and coloured indicator
 * strips that follow the current page. onCreateView loads a stored customer profile, replaces the
 * static tab title list and wires up the tab views. It then calls setupPager, which needs those
 * tab views already found. Tab taps and page swipes end in the same colour switch: the chosen tab
 * gets the snow-white background and the summer-sky indicator, and the other tab turns white. The
 * static TAB_TITLES array is shared with LocationFragment, which compares its title against the
 * first entry.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.adapters.TabPagerAdapter;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

public class PagerFragment extends Fragment implements OnClickListener
{
	private Context context;

	/**
	 * Public and reassigned in onCreateView, so other classes that read it see whichever array was
	 * set last.
	 */
	public static String TAB_TITLES[] = {
			"My Location",
	};

	private View rootView;

	public LinearLayout tab1Indicator, tab2Indicator;
	public CustomerInfo customerInfo;

	public ViewPager pager;
	public TabPagerAdapter pagerAdapter;
	public TextView tab1, tab2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.activity_customer_device, null);
		context = getActivity();

		try
		{
			rootView.findViewById(R.id.lay_actionbar).setVisibility(View.GONE);
			// The profile is stored as JSON text under this key. With the empty default nothing is
			// parsed and customerInfo stays null.
			String profile = Preferences.getString(context, "PROVEAM_PROFILE", "");

			if (profile != null && !TextUtils.isEmpty(profile))
			{
				customerInfo = new Gson().fromJson(profile, CustomerInfo.class);
			}

			// Replaces the shared array with a single entry, which LocationFragment then compares
			// its title against.
			TAB_TITLES = new String[] {
					"Location Update"
			};

			tab1 = (TextView) rootView.findViewById(R.id.txt_tab_1);
			tab2 = (TextView) rootView.findViewById(R.id.txt_tab_2);
			tab1Indicator = (LinearLayout) rootView.findViewById(R.id.lay_tab_1);
			tab2Indicator = (LinearLayout) rootView.findViewById(R.id.lay_tab_2);

			tab1.setOnClickListener(this);
			tab2.setOnClickListener(this);

			tab1.setText(TAB_TITLES[0]);
			// The whole tab strip is hidden, so the tab views are still set up but not shown.
			rootView.findViewById(R.id.tabs).setVisibility(View.GONE);
			setupPager();
		} catch (Exception e)
		{
			AppUtils2.logException(e);
		}

		return rootView;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Runs when a click from a view with this id is routed here. The old popup is
			// dismissed before a new one is stored in the shared static field and dropped down 5
			// pixels left of the view.
			case R.id.img_btn_icsetting:
				SampleListFragment.dismissPopup();
				SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
				SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				break;

			case R.id.txt_tab_1:
				tab1.setBackgroundColor(getResources().getColor(R.color.snowWhite));
				tab2.setBackgroundColor(getResources().getColor(R.color.white));
				tab1Indicator.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
				tab2Indicator.setBackgroundColor(context.getResources().getColor(R.color.white));
				pager.setCurrentItem(0);
				break;
			case R.id.txt_tab_2:
				tab1.setBackgroundColor(getResources().getColor(R.color.white));
				tab2.setBackgroundColor(getResources().getColor(R.color.snowWhite));
				tab1Indicator.setBackgroundColor(context.getResources().getColor(R.color.white));
				tab2Indicator.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
				pager.setCurrentItem(1);
				break;
		}
	}

	private void setupPager()
	{
		try
		{
			// The fragment's own arguments go straight to the adapter, and they are null if none
			// were set.
			Bundle bundle = getArguments();
			pager = (ViewPager) rootView.findViewById(R.id.pager);
			pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), bundle);
			pager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			// Keeps one page on each side of the current page alive instead of rebuilding it on
			// every swipe.
			pager.setOffscreenPageLimit(1);
			// A swipe reports the new position through onPageSelected, which reuses selectTab so
			// the highlight follows the pager. Scroll events are ignored.
			pager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position)
				{
					selectTab(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2)
				{
				}

				@Override
				public void onPageScrollStateChanged(int arg0)
				{
				}
			});

			tab1.setBackgroundColor(context.getResources().getColor(R.color.snowWhite));
			tab2.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab1Indicator.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
			tab2Indicator.setBackgroundColor(context.getResources().getColor(R.color.white));
			pager.setCurrentItem(0);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only positions 0 and 1 have a colour scheme. Any other position leaves the tabs and the
	 * pager unchanged.
	 */
	public void selectTab(int position)
	{
		switch (position)
		{
			case 0:
				tab1.setBackgroundColor(context.getResources().getColor(R.color.snowWhite));
				tab2.setBackgroundColor(context.getResources().getColor(R.color.white));
				tab1Indicator.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
				tab2Indicator.setBackgroundColor(context.getResources().getColor(R.color.white));
				pager.setCurrentItem(0);
				break;
			case 1:
				tab1.setBackgroundColor(context.getResources().getColor(R.color.white));
				tab2.setBackgroundColor(context.getResources().getColor(R.color.snowWhite));
				tab1Indicator.setBackgroundColor(context.getResources().getColor(R.color.white));
				tab2Indicator.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
				pager.setCurrentItem(1);
				break;
		}
	}
}
