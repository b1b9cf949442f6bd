/*
 * Shows a list of photo/video albums fetched from the API and opens the chosen album in another
 * fragment. onCreateView wires the header buttons, loads the stored profile, reads the act, MenuId
 * and title arguments, then calls loadAlbums. ApiManager reports back through this fragment's
 * ResponseListener methods: onRequestStarted shows the spinner, and onResponseReceived replaces
 * the albums list and passes control to showAlbums. showAlbums either shows the empty state or
 * attaches an AlbumAdapter, which reads the outer albums field directly. A tap on a row forwards
 * the arguments to the SlidingContent activity, with a fragment code chosen by SectionType.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.PhotoVideoAlbum;
import com.rennonex.android.model.SubmenuPhotoVideoListing;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.RequestBody;

public class AlbumListFragment extends Fragment implements OnClickListener, ApiCallbacks.ResponseListener {
	private ImageView toggleButton, iconButton, settingButton;
	public TextView titleView, noDataView;
	public TextView screenTitleView;
	private View rootView;
	private Context context;
	private ProgressBar progressBar;
	public CustomerInfo customerInfo;

	private ListView listView;
	/**
	 * Backing list for AlbumAdapter. Each response replaces it with a new list rather than
	 * appending, so the adapter always reports the latest response only.
	 */
	private ArrayList<PhotoVideoAlbum> albums;

	private AlbumAdapter adapter;
	String emptyText = "";
	private String actType;
    String menuId;
	/**
	 * page selects the request shape in loadAlbums: at 1 the unpaged body is built, otherwise the
	 * paged body with the page as a string (for example "2").
	 */
	int pageSize = 10, page = 1;
	private boolean loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout params are not applied against
		// the container.
		rootView = inflater.inflate(R.layout.activity_menu_photovideo, null);
		context = getActivity();
		try {
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			titleView = (TextView) rootView.findViewById(R.id.txt_title);
			titleView.setVisibility(View.VISIBLE);
			screenTitleView = (TextView) rootView.findViewById(R.id.txtScreenTitle);
			noDataView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingButton.setOnClickListener(this);

			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.VISIBLE);
			titleView.setText("");
			toggleButton.setImageResource(R.drawable.back);
	       	// Replaces the listener set a few lines above, so a tap on this button goes back
	       	// through the activity instead of reaching onClick.
	       	toggleButton.setOnClickListener(new OnClickListener() {
	   			
	   			@Override
	   			public void onClick(View v) {					
	   				getActivity().onBackPressed();
	   			}
	   		});

			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			// Tints the indeterminate spinner by multiplying its drawable with the progress colour
			// resource.
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);

            listView = (ListView) rootView.findViewById(R.id.llPhotoVideo);

			// The profile is stored as JSON under PROVEAM_PROFILE; with the empty default the
			// block is skipped and customerInfo stays null.
			String customerInfoAsString = Preferences.getString(context, "PROVEAM_PROFILE", "");
			if(customerInfoAsString != null && !TextUtils.isEmpty(customerInfoAsString)){
				AppUtils2.logDebug("Profile : ", "Profile : " + customerInfoAsString);
                Gson gson = new Gson();
                customerInfo = gson.fromJson(customerInfoAsString, CustomerInfo.class);
			}
			// getArguments() is dereferenced without a check; if the bundle is missing, the
			// exception lands in the catch below and loadAlbums is never called.
			actType = getArguments().getString("act");
            menuId = getArguments().getString("MenuId");
            String title = getArguments().getString("title");

            screenTitleView.setText(title+":");
            loadAlbums();
		} catch (Exception e) {
			AppUtils2.logException(e);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The settings case dismisses any existing shared popup before creating a new one, so at
		// most one is showing; it is anchored to the tapped view, shifted 5 pixels left.
		switch (v.getId()) {
			case R.id.img_btn_icsetting:
				try {
					SampleListFragment.dismissPopup();
					SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
					SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				} catch (Exception e) {
					AppUtils2.logException(e);
				}
				break;
			case R.id.img_btn_ictoggle:
				// Toggles the drawer, then flips the activity's drawerState flag; the drawer icon
				// is restored only on the branch that marks it closed.
				try {
					((DrawerActivity) getActivity()).toggleDrawer();
				if (((DrawerActivity) getActivity()).drawerState.isOpen) {
					((DrawerActivity) getActivity()).drawerState.isOpen = false;
						toggleButton.setImageResource(R.drawable.nav_drawer);
				} else {
					((DrawerActivity) getActivity()).drawerState.isOpen = true;
				}
				}catch (Exception e){
					AppUtils2.logException(e);
				}
				break;
			default:
				break;
		}
	}

	private void setProgressVisible(boolean visible) {
		// Returns quietly when the spinner was never found, so API callbacks cannot fail on it.
		if (progressBar == null)
			return;
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void showEmptyState(){
		setProgressVisible(false);
		// The message text comes from the localized record table rather than from a string
		// resource.
		noDataView.setText(LocalizedStrings.lookupRecordText("15"));
		noDataView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * SectionType is optional and defaults to an empty string in the request. The request runs
	 * asynchronously, and its results arrive through the callbacks below.
	 */
	private void loadAlbums() {
        String sectionId = "";
        if(getArguments() != null && getArguments().containsKey("SectionType")) {
            sectionId = getArguments().getString("SectionType");
        }
        RequestBody request;
        if(page == 1) {
            request = CustomRequestBodyBuilder.buildMenuTypeListBody(actType, sectionId);
            AppUtils2.logDebug("Custom", "WithOut pagination");
        } else {
            request = CustomRequestBodyBuilder.buildMenuTypePagedListBody(actType, sectionId, ""+page);
            AppUtils2.logDebug("Custom", "With pagination : "+page);
        }
		AppUtils2.logDebug("Request ", "Request : "+request.toString());
		ApiManager apiManager = new ApiManager(getActivity());
		apiManager.getPhotoVideoListing(request, this);
	}

	@Override
	public void onResponseReceived(IModel model, int method) {
		// A null model is ignored entirely, including the spinner update.
		if (model != null) {
			try {
				setProgressVisible(false);
				AppUtils2.logDebug("Fctubeb", "Sam Carter PhotoVideo >>>> ");
				if (model != null && model instanceof SubmenuPhotoVideoListing) {

					SubmenuPhotoVideoListing photoVideoListing = (SubmenuPhotoVideoListing) model;
					// Copies the records array into a resizable ArrayList; a null records array
					// throws here and is only printed by the catch.
					albums = new ArrayList<>(Arrays.asList(photoVideoListing.getRecords()));
					showAlbums();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestStarted() {
		setProgressVisible(true);
	}

	@Override
	public void onRequestFailed(ApiError error) {
		setProgressVisible(false);
	}

	private void showAlbums(){
		// With no rows, the first load (no adapter yet) shows the empty state; once an adapter
		// exists, a message is shown only if it already holds more than 10 rows.
		if(albums == null || albums.size() == 0){
			if(adapter == null) {
				showEmptyState();
			} else if(adapter != null && adapter.getCount() > 10){
				AppUtils2.showMessage(context, "No More data found.");
			}

		} else {
			// A new adapter is created when none exists or when the ListView holds a different
			// one, for example after the view was rebuilt.
			if (adapter == null || listView.getAdapter() != adapter) {
				adapter = new AlbumAdapter(getActivity());
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						// arg2 is the tapped row position, which maps directly into albums.
						PhotoVideoAlbum albumDetail = (PhotoVideoAlbum) adapter.getItem(arg2);
						if (albumDetail != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("act", actType);
                            bundle.putString("MenuId", menuId);
                            bundle.putString("title", albumDetail.getTitle());
                            bundle.putString("CategoryId", albumDetail.getCategoryId());
                            bundle.putString("SectionType", getArguments().getString("SectionType"));
							if(getArguments() != null && getArguments().containsKey("DoAllowLikesAndComments")) {
								bundle.putBoolean("DoAllowLikesAndComments", getArguments().getBoolean("DoAllowLikesAndComments"));
							}
                            // Defaulting to "" keeps the equals calls safe when SectionType is
                            // absent. Values 12 and 13 open code 150, 14 and 15 open 151, and
                            // anything else opens 52.
                            String sectionId = getArguments().getString("SectionType", "");
                            if(sectionId.equals("12") || sectionId.equals("13")){
                                ((SlidingContent)getActivity()).openFragment(bundle, 150);
                            } else if(sectionId.equals("14")) {
                                ((SlidingContent)getActivity()).openFragment(bundle, 151);
                            } else if(sectionId.equals("15")) {
                                ((SlidingContent)getActivity()).openFragment(bundle, 151);
                            }
                            else {
                                ((SlidingContent) getActivity()).openFragment(bundle, 52);
                            }
						}
					}
				});
				noDataView.setVisibility(View.GONE);
			} else {
			    // The adapter is kept as it is, and the loading flag is reset for the next page.
			    AppUtils2.logDebug("Pagination", "Data set for Page : "+page);
				if(adapter != null) {
                    loading = false;
				}
			}
		}
	}

	@Override
	public void onRequestFinished() {

	}

	/**
	 * Adapter over the enclosing fragment's albums list; it has no copy of its own, and getItemId
	 * always returns 0.
	 */
	public class AlbumAdapter extends BaseAdapter {

		public class AlbumViewHolder {
			TextView titleView;
		}
		private Context context;
		private LayoutInflater inflate;

		public AlbumAdapter(Context context) {
			this.context = context;
			inflate = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int index) {
			return albums.get(index);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			// A fresh holder is made on every call and never stored as a tag, so the title view is
			// looked up again even when convertView is reused.
			AlbumViewHolder holder = new AlbumViewHolder();
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.cell_photovideo_menu_item, null);
			}
			holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);

			PhotoVideoAlbum album = albums.get(index);

			holder.titleView.setText(album.getTitle());

			return convertView;
		}
	}
}
