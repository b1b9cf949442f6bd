/*
 * Shows an about screen with a header bar, the app name, and the package's version name and
 * version code read from the PackageManager. onCreateView looks up and sets up the header views,
 * then the version lookup fills two text views. If anything in that block throws, the exception is
 * logged and both views get error text instead. The click handler reaches into the hosting
 * DrawerActivity to toggle the drawer, and into SampleListFragment's shared static popup for the
 * settings icon.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.utils.AppUtils2;

import gov.fctubeb.fctubeb.R;

public class AboutFragment extends Fragment implements OnClickListener
{
	private View rootView;
	private Context context;
	private ImageView toggleButton, iconButton, settingButton;
	public TextView titleView;
	private TextView versionCodeView, versionView;
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.activity_aboutus, null);
		context = getActivity();

		try
		{
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);

			titleView = (TextView) rootView.findViewById(R.id.txt_title);
			titleView.setVisibility(View.VISIBLE);

			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingButton.setOnClickListener(this);
			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.GONE);

			titleView.setText(context.getResources().getString(R.string.app_name));

			toggleButton.setImageResource(R.drawable.back);

			// This listener replaces the fragment-wide one set a few lines above, so a tap on the
			// toggle button goes back through the activity instead of reaching the drawer case in
			// onClick.
			toggleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					getActivity().onBackPressed();
				}
			});

			versionCodeView = (TextView) rootView.findViewById(R.id.txt_splash_versioncode);
			versionView = (TextView) rootView.findViewById(R.id.txt_splash_version);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			// Tints the spinning indicator by multiplying its pixels with the progress colour
			// resource.
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);
			// Flag 0 asks for the basic package record only, which is enough for the version name
			// and code of the running app's own package.
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String version = pInfo.versionName;
			int verCode = pInfo.versionCode;
			versionView.setText(version);
			// Joining with an empty string turns the int code into text. Passing the int on its
			// own would make setText read it as a string resource id.
			versionCodeView.setText("" + verCode);
		} catch (Exception e)
		{
			versionCodeView.setText("Error in Getting Version code");
			versionView.setText("Error in Getting Version");
			AppUtils2.logException(e);
		}

		return rootView;
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.img_btn_ictoggle:
				try
				{
					// Toggle the drawer and keep track of its toggle state
					((DrawerActivity) getActivity()).toggleDrawer();
					// The flag is read after toggleDrawer has run. An open flag becomes closed and
					// the button shows the drawer icon, while a closed flag only becomes open and
					// leaves the icon as it is.
					if (((DrawerActivity) getActivity()).drawerState.isOpen)
					{
						((DrawerActivity) getActivity()).drawerState.isOpen = false;
						toggleButton.setImageResource(R.drawable.nav_drawer);
					}
					else
					{
						((DrawerActivity) getActivity()).drawerState.isOpen = true;
					}
				} catch (Exception e)
				{
					AppUtils2.logException(e);
				}
				break;
			case R.id.img_btn_icsetting:
				try
				{
					// Any popup already showing is dismissed before a new one is built and stored
					// in the shared static field. The new popup drops down from the tapped icon,
					// shifted 5 pixels left.
					SampleListFragment.dismissPopup();
					SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
					SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				} catch (Exception e)
				{
					AppUtils2.logException(e);
				}
				break;
		}
	}
}
