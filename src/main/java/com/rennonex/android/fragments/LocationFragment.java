/*
 * Shows the device's current position on a square Google map, with its latitude and longitude as
 * text that can be copied. newInstance stores a title and an argument bundle both on the fields
 * and in the fragment arguments, and onAttach reads them back, so a recreated fragment keeps them.
 * Once the view exists, onViewCreated tints the progress indicator and runs showMyLocation only
 * when the title matches the first entry of PagerFragment.TAB_TITLES. That method waits for the
 * map, then after a fixed delay reads coordinates from the splash activity's static session or
 * from a local AppSession and places a marker.
 */
package com.rennonex.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.session.AppSession;
import com.rennonex.android.utils.AppUtils2;

import gov.fctubeb.fctubeb.R;

public class LocationFragment extends Fragment
{
	private View rootView;
	private Context context;
	private SupportMapFragment mapFragment;
	private ProgressBar progressBar;

	/**
	 * Placeholder until newInstance or onAttach supplies the real title. A fragment built without
	 * either keeps this value, so it never matches a tab title and the map is never shown.
	 */
	private String title = "???";
	private Bundle arguments;

	/**
	 * Created in the map callback only when the splash activity has no session, and read as the
	 * fallback source of coordinates.
	 */
	AppSession locationHelper = null;

	/**
	 * Title and arguments are kept in the fragment arguments so they survive when the system
	 * recreates the fragment.
	 */
	public static LocationFragment newInstance(String title, Bundle arguments)
	{
		LocationFragment fragment = new LocationFragment();
		fragment.title = title;
		fragment.arguments = arguments;
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putBundle("arguments", arguments);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Bundle args = getArguments();
		if (args != null)
		{
			// Overwrites the fields with the stored copies. This also covers a fragment the system
			// rebuilt through its no-argument constructor, where the fields start empty.
			title = args.getString("title");
			arguments = args.getBundle("arguments");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.activity_setting_location_tab, null);
		context = getActivity();
		return rootView;
	}

	private void showMyLocation()
	{
		rootView.findViewById(R.id.ll_setting_mylocation).setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// The map is a child fragment declared in the inflated layout, so it is found through the
		// child fragment manager rather than the activity's.
		mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_mylocation));
		ViewGroup.LayoutParams params = mapFragment.getView().getLayoutParams();
		// Both sides use the screen width, which makes the map a square as wide as the screen.
		params.height = Activity_Splash.getScreenWidth(context);
		params.width = Activity_Splash.getScreenWidth(context);
		mapFragment.getView().setLayoutParams(params);

		final TextView latitudeTitle = (TextView) rootView.findViewById(R.id.txt_lat);
		final TextView latitudeValue = (TextView) rootView.findViewById(R.id.txt_lat_value);
		final TextView longitudeTitle = (TextView) rootView.findViewById(R.id.txt_long);
		final TextView longitudeValue = (TextView) rootView.findViewById(R.id.txt_long_value);
		AppUtils2.applyFont(context, latitudeTitle);
		AppUtils2.applyFont(context, latitudeValue);
		AppUtils2.applyFont(context, longitudeTitle);
		AppUtils2.applyFont(context, longitudeValue);

		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(final GoogleMap map)
			{
				if (Activity_Splash.session == null)
				{
					locationHelper = new AppSession(getActivity());
				}
				// Give the location provider time to obtain a fix before showing it
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						// The coordinates stay at 0.0, 0.0 when neither source exists, which puts
						// the marker at latitude 0, longitude 0.
						double lat = 0.0, lng = 0.0;
						if (Activity_Splash.session != null)
						{
							lat = Activity_Splash.session.getLatitude();
							lng = Activity_Splash.session.getLongitude();
						}
						else if (locationHelper != null)
						{
							lat = locationHelper.getLatitude();
							lng = locationHelper.getLongitude();
						}

						final LatLng latLng = new LatLng(lat, lng);
						latitudeValue.setText("" + lat);
						longitudeValue.setText("" + lng);

						// The bar is hidden only if it exists and is currently shown.
						if (progressBar != null && progressBar.isShown())
							progressBar.setVisibility(View.GONE);

						MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("My Location");

						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mylocation));
						map.addMarker(markerOptions);

						// Centres on the marker at zoom level 16, animating from the current
						// camera position.
						CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(16.0F).build();
						map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					}
				}, 2000);

				latitudeValue.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view)
					{
						AppUtils2.copyToClipboard(context, latitudeValue.getText().toString());
						// Returning false leaves the long press unconsumed, so any other
						// long-click handling on the view can still run.
						return false;
					}
				});

				longitudeValue.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view)
					{
						AppUtils2.copyToClipboard(context, longitudeValue.getText().toString());
						return false;
					}
				});
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);
		{
			// TAB_TITLES is a mutable static that PagerFragment replaces in its onCreateView. This
			// match therefore depends on whatever the array holds when this view is created.
			if (title.equals(PagerFragment.TAB_TITLES[0]))
			{
				showMyLocation();
			}
		}
	}
}
