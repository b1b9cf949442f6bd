/*
 * Lists the photo/video albums of one menu section and opens a chosen album in another fragment.
 * onCreateView reads "act", "MenuId" and "title" from the arguments and calls requestAlbums, which
 * sends the request through ApiManager with this fragment as listener. onResponseReceived replaces
 * the albums field with the returned records and calls updateAlbumList, which on the first
 * non-empty result builds the adapter and, when the screen was opened from a banner, jumps
 * straight to the album whose CategoryId matches. The inner adapter reads the albums field
 * directly, so what it shows always follows that field. The host activity must be a SlidingContent
 * for the profile lookup and for openAlbum.
 */
package com.rennonex.android.fragments.content;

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

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.RequestBody;

public class PhotoVideoMenuFragment extends Fragment implements OnClickListener, ApiCallbacks.ResponseListener {

	private View rootView;

	private ListView listView;
	private ProgressBar progressBar;

	private ImageView toggleButton, iconButton, settingsButton;
	public TextView title, noDataView;
	private Context context;

	public TextView screenTitleView;
	/**
	 * Also serves as the first-load marker in updateAlbumList: null means no list has been shown
	 * yet.
	 */
	private PhotoVideoAdapter adapter;
	private ArrayList<PhotoVideoAlbum> albums;

	public CustomerInfo customerInfo;
	private Bundle arguments;
	private String actionName, menuId;

	String extraText = "";
	int pageSize = 10;
	/**
	 * Page 1 selects the unpaged request body; any other value sends the paged body with the page
	 * as a decimal string.
	 */
	int pageNumber = 1;
	/**
	 * Cleared when a later response arrives while this adapter is already attached to the list.
	 */
	private boolean loadingPage = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_menu_photovideo,null);
		context = getActivity();
		try {

			toggleButton = rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = rootView.findViewById(R.id.img_btn_icicon);
			settingsButton = rootView.findViewById(R.id.img_btn_icsetting);
			title = rootView.findViewById(R.id.txt_title);
			title.setVisibility(View.VISIBLE);

			noDataView = rootView.findViewById(R.id.txt_clist_nodata);
			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingsButton.setOnClickListener(this);
			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.VISIBLE);
			title.setText("");
			toggleButton.setImageResource(R.drawable.back);
			// Replaces the listener set to this above, so this button goes back rather than
			// toggling the drawer.
			toggleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});

			progressBar = rootView.findViewById(R.id.progress);
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);

			// The cast throws if the host is not a SlidingContent; the outer catch then logs it
			// and no request is sent.
			customerInfo = ((SlidingContent)getActivity()).getCustomerInfo();

			screenTitleView = rootView.findViewById(R.id.txtScreenTitle);
			listView = rootView.findViewById(R.id.llPhotoVideo);

			arguments = getArguments();
			// Without arguments no request is made and the list stays empty.
			if(arguments != null){

				actionName = getArguments().getString("act");
				menuId = getArguments().getString("MenuId");

				String sectionTitle = getArguments().getString("title");
				// A missing title shows as "null:" because string concatenation turns null into
				// that text.
				screenTitleView.setText(sectionTitle+":");

				requestAlbums();
			}

		} catch (Exception e) {
			AppUtils2.logException(e);
		}
		return rootView;
	}

	private void requestAlbums(){

		// SectionType is optional and falls back to an empty string for both body builders.
		String sectionType = "";
		if(getArguments() != null && getArguments().containsKey("SectionType")){
			sectionType = getArguments().getString("SectionType");
		}

		RequestBody requestBody = null;
		if(pageNumber == 1) {
			requestBody = CustomRequestBodyBuilder.buildMenuTypeListBody(actionName, sectionType);

			AppUtils2.logDebug("Custom", "WithOut pagination");

		} else {
			requestBody = CustomRequestBodyBuilder.buildMenuTypePagedListBody(actionName,sectionType, pageNumber +"");
			AppUtils2.logDebug("Custom", "With pagination : " + pageNumber);
		}

		AppUtils2.logDebug("Request ", "Request : " + requestBody.toString());

		ApiManager apiManager=new ApiManager(getActivity());
		// Progress, result and failure callbacks all come back to this fragment.
		apiManager.getPhotoVideoListing(requestBody,PhotoVideoMenuFragment.this);
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			case R.id.img_btn_ictoggle:
				((DrawerActivity) getActivity()).toggleDrawer();
				if (((DrawerActivity) getActivity()).drawerState.isOpen) {
					((DrawerActivity) getActivity()).drawerState.isOpen = false;
					toggleButton.setImageResource(R.drawable.nav_drawer);
				} else {

					((DrawerActivity) getActivity()).drawerState.isOpen = true;
				}

				break;

			case R.id.img_btn_icsetting:


				SampleListFragment.dismissPopup();
				SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
				SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			AppUtils2.logException(e);

		}
	}

	private void showProgress(boolean isShow){
		// The bar is null when onCreateView failed before reaching it.
		if(progressBar == null)
			return;

		if(isShow){
			progressBar.setVisibility(View.VISIBLE);

		} else{
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestStarted() {

		showProgress(true);

	}

	@Override
	public void onRequestFinished() {


	}

	private void showNoData(){

		showProgress(false);

		// The message text is looked up from the localized record strings rather than set in the
		// layout.
		noDataView.setText(LocalizedStrings.lookupRecordText("15"));
		noDataView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponseReceived(IModel response, int callCode) {

		// A null response is ignored, leaving the progress bar in its current state.
		if(response != null){
			try {
				showProgress(false);



				AppUtils2.logDebug("Northgate", "Sam Rivers PhotoVideo >>>> ");

				// Other response types only hide the progress bar and leave the list unchanged.
				if(response != null && response instanceof SubmenuPhotoVideoListing){

					SubmenuPhotoVideoListing resp =  (SubmenuPhotoVideoListing) response;
					// The records replace the list wholesale; rows of a previous response are not
					// kept.
					albums = new ArrayList<>(Arrays.asList(resp.getRecords()));

					updateAlbumList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestFailed(ApiError error) {
		showProgress(false);
	}

	private void updateAlbumList(){

		if(albums != null && albums.size() != 0){
			// True on the first non-empty response, or if the list view holds some other adapter.
			if(adapter == null || listView.getAdapter() != adapter){

				// Opened from a banner: go straight to the album it points to
				Bundle args = getArguments();
				if(args != null){
					// Requiring a null adapter limits the banner jump to the first load, so later
					// responses do not reopen the album.
					if(adapter == null && args.containsKey("banner_object")){
						String targetAlbum = args.getString("CategoryId");
						if(!TextUtils.isEmpty(targetAlbum)){

							// Only the first album with an equal, non-null CategoryId is opened;
							// the list is still built below it.
							for(int i = 0 ; i<albums.size(); i++){
								PhotoVideoAlbum album = albums.get(i);
								if(album.getCategoryId() != null && album.getCategoryId().equals(targetAlbum)){
									openAlbum(album,args.getString("banner_object"));
									break;
								}
							}
						}
					}
				}

				// The adapter is created once for each list view. Later responses only clear loadingPage and never
				// call notifyDataSetChanged.
				adapter = new PhotoVideoAdapter(getActivity());

				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// The position indexes the albums field, and the empty event id means a
						// tapped album gets no banner_object.
						PhotoVideoAlbum album = (PhotoVideoAlbum) adapter.getItem(position);
						openAlbum(album,"");
					}
				});

				noDataView.setVisibility(View.GONE);

			} else{
				AppUtils2.logDebug("Pagination", "Data set for Page : " + pageNumber);
				if(adapter != null){
					loadingPage = false;
				}
			}
		} else {

			// Empty result: before any adapter exists the no-data text is shown; afterwards the
			// toast appears only when the adapter count, read from the albums field, is above 10.
			if(adapter == null){
				//Case : For no data
				showNoData();
			} else if(adapter != null && adapter.getCount() > 10){
				//case : for pagination and no more data
				AppUtils2.showMessage(context,"No More data found.");
			}
		}
	}

	/**
	 * Binds each album title to a cell, reading the enclosing fragment's albums field for count,
	 * items and views.
	 */
	public class PhotoVideoAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		public PhotoVideoAdapter(Context c) {

			context = c;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public class ViewHolder {
			TextView title;
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers cannot tell rows apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is not stored as a view tag, so the title view is looked up again on
			// every bind, even for reused cells.
			final ViewHolder holder = new ViewHolder();
			View view = null;

			if (convertView == null)
				view = inflater.inflate(R.layout.cell_photovideo_menu_item, null);
			else
				view = convertView;

			holder.title = view.findViewById(R.id.txtTitle);

			PhotoVideoAlbum album = albums.get(position);
			holder.title.setText(album.getTitle());

			return view;
		}
	}

	/**
	 * Forwards the section's action, menu id and SectionType plus the album's title and CategoryId
	 * to the host, which opens the album screen under code 61; a null album does nothing.
	 */
	private void openAlbum(PhotoVideoAlbum album, String eventId){

		if(album != null){

			Bundle bundle = new Bundle();
			bundle.putString("act",actionName);
			bundle.putString("MenuId", menuId);
			bundle.putString("title", album.getTitle());
			bundle.putString("CategoryId",album.getCategoryId());
			bundle.putString("SectionType",getArguments().getString("SectionType"));
			// banner_object is passed on only for a non-empty id, i.e. only when the album was
			// opened from a banner.
			if(!TextUtils.isEmpty(eventId)){
				bundle.putString("banner_object",eventId);
			}

			((SlidingContent)getActivity()).openFragment(bundle, 61);
		}
	}
}
