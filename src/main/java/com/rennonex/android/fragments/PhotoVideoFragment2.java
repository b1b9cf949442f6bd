/*
 * Shows a server-fetched list of photo and video albums for one menu section, and opens a detail
 * screen when the user taps an album. onCreateView sets up the header, reads the optional stored
 * profile and the act, MenuId, SectionType and title arguments, then calls requestList.
 * requestList sends its request with this fragment as the listener, so the result comes back
 * through onResponseReceived. That method swaps in the new records and calls updateList, which
 * builds the adapter and may open the album named by a banner argument. The inner adapter reads
 * photoVideoList directly, so the fragment and adapter share that field.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.adapters.MenuListAdapter;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal_Photos;
import com.rennonex.android.model.NewParserGlobal_VideoFileURLs;
import com.rennonex.android.model.NewParserGlobal_VideoURLs;
import com.rennonex.android.model.SubmenuPhotoVideoDetail;
import com.rennonex.android.model.SubmenuPhotoVideoDetailListing;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves both as the header click handler and as the listener that ApiManager reports request
 * progress and results to.
 */
public class PhotoVideoFragment2 extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {
	private ImageView toggleButton, iconButton, settingButton;
	public TextView titleText;
	private View rootView;
	public TextView noDataText;
	private Context context;
	public TextView screenTitleText;
	private ProgressBar progressBar;
	private ListView listView;
	private ArrayList<SubmenuPhotoVideoDetail> photoVideoList;
	private PhotoVideoAdapter adapter;
	public CustomerInfo customerInfo;

	private String act, sectionType;
	String menuId;
	String pendingBanner = "";

	/**
	 * pageNumber picks the request body in requestList: 1 gives the unpaged body, any other value
	 * the paged one.
	 */
	int pageSize = 10;
	int pageNumber = 1;
	private boolean loadingMore = false;
	/**
	 * Set by requestList for section "2" or "21" and never cleared; it lets banner matching
	 * compare photo album ids.
	 */
	boolean isSpecialSection = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_menu_photovideo, null);
		context = getActivity();
		// Any exception here, such as from missing arguments, is logged and the partly built view
		// is still returned, so requestList may never run.
		try {
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			titleText = (TextView) rootView.findViewById(R.id.txt_title);
			titleText.setVisibility(View.VISIBLE);
			screenTitleText = (TextView) rootView.findViewById(R.id.txtScreenTitle);
			noDataText = (TextView) rootView.findViewById(R.id.txt_clist_nodata);

			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingButton.setOnClickListener(this);

			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.VISIBLE);
			titleText.setText("");

			toggleButton.setImageResource(R.drawable.back);
			// Replaces the listener set on the same button above, so a tap on the back icon calls
			// onBackPressed rather than reaching onClick.
			toggleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});

			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			progressBar.getIndeterminateDrawable()
					.setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);

			listView = (ListView) rootView.findViewById(R.id.llPhotoVideo);

			// The profile is stored as JSON and parsed only when non-empty; otherwise customerInfo
			// stays null.
			String profile = Preferences.getString(context, "PROVEAM_PROFILE", "");
			if (profile != null && !TextUtils.isEmpty(profile)) {
				AppUtils2.logDebug("Profile : ", "Profile : loaded");
				customerInfo = new Gson().fromJson(profile, CustomerInfo.class);
			}

			act = getArguments().getString("act");
			menuId = getArguments().getString("MenuId");
			sectionType = getArguments().getString("SectionType");

			String title = getArguments().getString("title");
			screenTitleText.setText(title + ":");

			// Runs on each view creation; the adapter field outlives the view, which updateList
			// handles by comparing it with the list view's adapter.
			requestList();
		} catch (Exception e) {			
			AppUtils2.logException(e);
		}
		return rootView;
	}

	@Override
	public void onRequestFinished() {

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.img_btn_ictoggle:
				((DrawerActivity) getActivity()).toggleDrawer();
				// Flips the activity's shared drawerState flag after toggling; the icon switches
				// to the drawer image only when the flag was open.
				if (((DrawerActivity) getActivity()).drawerState.isOpen) {
					((DrawerActivity) getActivity()).drawerState.isOpen = false;
					toggleButton.setImageResource(R.drawable.nav_drawer);
				} else {
					((DrawerActivity) getActivity()).drawerState.isOpen = true;
				}

				break;
			case R.id.img_btn_icsetting:

				SampleListFragment.dismissPopup();
				// Any earlier popup is dismissed first, so the static popupWindow field holds only
				// the one just shown below the button.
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

	/**
	 * progressBar is null until onCreateView reaches its lookup, so callbacks that arrive before
	 * then, or after a failed setup, do nothing.
	 */
	private void showProgress(boolean status) {
		if (progressBar == null) {
			return;
		}

		if (status) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}

	}

	private void showNoData() {
		showProgress(false);
		noDataText.setText(LocalizedStrings.lookupRecordText("15"));
		noDataText.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Missing SectionType or CategoryId arguments leave empty strings, which are still passed to
	 * the body builders.
	 */
	private void requestList() {
		okhttp3.RequestBody body = null;
		String section = "";
		String category = "";

		if (getArguments() != null && getArguments().containsKey("SectionType")) {
			section = getArguments().getString("SectionType");
		}

		if (getArguments() != null && getArguments().containsKey("CategoryId")) {
			category = getArguments().getString("CategoryId");
		}

		if (section.equals("2") || section.equals("21")) {
			isSpecialSection = true;
		}

		// For example, pageNumber 1 builds the unpaged body, while pageNumber 3 sends "3" as the
		// page through the paged builder.
		if (pageNumber == 1) {
			body = CustomRequestBodyBuilder.buildMenuTypeFilteredListBody
					(act, section, category, "", "");
			AppUtils2.logDebug("Custom", "WithOut pagination");
		} else {
			body = CustomRequestBodyBuilder.buildMenuTypePagedFilteredListBody
					(act, section, category, pageNumber + "", "", "");
			AppUtils2.logDebug("Custom", "With pagination : " + pageNumber);
		}

		AppUtils2.logDebug("Request ", "Request : " + body.toString());

		// A new ApiManager is made per request; its callbacks drive the progress bar and the list
		// update.
		new ApiManager(getActivity()).getPhotoVideoList(body, this);
	}

	@Override
	public void onResponseReceived(IModel model, int id) {
		// A null model returns before the progress bar is hidden, so the bar stays as it was.
		if (model == null) {
			return;
		}

		try {

			showProgress(false);

			AppUtils2.logDebug("EduApp", "Jane Roe PhotoVideo >>>> ");

			// Any other model type is ignored, apart from hiding the progress bar.
			if (model != null && model instanceof SubmenuPhotoVideoDetailListing) {

				SubmenuPhotoVideoDetailListing listing = (SubmenuPhotoVideoDetailListing) model;
				// The list is replaced, not appended to. If getRecords returns null, Arrays.asList
				// throws and the catch below prints the trace.
				photoVideoList = new ArrayList<SubmenuPhotoVideoDetail>(Arrays.asList(listing.getRecords()));
				updateList();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestStarted() {

		showProgress(true);
	}

	@Override
	public void onRequestFailed(ApiError error) {

		showProgress(false);
	}

	/**
	 * Takes one of three paths: first data or a new list view builds the adapter, later data only
	 * clears loadingMore, and an empty result shows the no-data text or a toast.
	 */
	private void updateList() {

		if (photoVideoList != null && photoVideoList.size() != 0) {
			// The banner match runs only for the first non-empty result, so a banner opens its
			// album at most once. The adapter is set again on a list view made anew.
			if (adapter == null || listView.getAdapter() != adapter) {

				Bundle bundle = getArguments();

				// Open the album that matches the banner this screen was opened from
				if (adapter == null && bundle != null && bundle.containsKey("banner_object")) {
					String banner = bundle.getString("banner_object");

					if (!TextUtils.isEmpty(banner)) {

						for (int i = 0; i < photoVideoList.size(); i++) {

							SubmenuPhotoVideoDetail item = photoVideoList.get(i);

							// In special sections a matching photo album id opens first. Otherwise
							// the video album id is checked, so banner "7" opens an item whose
							// VAlbumId is "7" even in a special section.
							if (isSpecialSection && item.getPAlbumId() != null && item.getPAlbumId().equals(banner)) {

								openDetail(item);
								break;
							} else if (item.getVAlbumId() != null && item.getVAlbumId().equals(banner)) {

								openDetail(item);
								break;
							}
						}

					}
				}

				// The adapter reads photoVideoList on each call rather than holding its own copy.
				adapter = new PhotoVideoAdapter(getActivity());
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						SubmenuPhotoVideoDetail item = (SubmenuPhotoVideoDetail) adapter.getItem(position);
						openDetail(item);
					}

				});

				noDataText.setVisibility(View.GONE);

			} else {
				// Reached when the current list view already shows this adapter; the only state
				// change is clearing loadingMore.
				AppUtils2.logDebug("Pagination", "Data set for Page : " + pageNumber);
				if (adapter != null) {
					loadingMore = false;
				}
			}
		} else {

			// With no adapter, nothing has been shown yet, so the no-data text replaces the list.
			if (adapter == null) {
				showNoData();
			} else if (adapter != null && adapter.getCount() > 10) {
				AppUtils2.showToast(context, "No More data found.");
			}

		}
	}

	/**
	 * An item with photos and a PAlbumId opens screen 54 with the photo array; any other item
	 * opens screen 53 with its links or files.
	 */
	private void openDetail(SubmenuPhotoVideoDetail item) {
		if (item != null) {

			Bundle bundle = new Bundle();
			bundle.putString("act", act);
			bundle.putString("MenuId", menuId);
			bundle.putString("title", item.getTitle());

			NewParserGlobal_Photos[] photos = item.getPhotos();
			item.getAudios();
			item.getPdfs();

			if (photos != null && photos.length > 0 && !TextUtils.isEmpty(item.getPAlbumId())) {

				bundle.putSerializable("object", photos);
				bundle.putSerializable("object2", item);
				((SlidingContent) getActivity()).openFragment(bundle, 54);
			} else {

				// VideoType "0" sends the URL links; any other value sends the file entries.
				if (item.getVideoType().equals("0")) {
					bundle.putSerializable("object",item.getURLs());
				}else{
					bundle.putSerializable("object",item.getFiles());
				}

				bundle.putSerializable("object2", item);
				((SlidingContent) getActivity()).openFragment(bundle, 53);
			}
		}
	}

	/**
	 * Builds one row per album. The first matching branch in getView sets the thumbnail and the
	 * label, in this order: Videos (links), Videos (files), Photos, Audios, Pdfs.
	 */
	public class PhotoVideoAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		/**
		 * Density value from Activity_Splash, used as both the width and height of resized
		 * thumbnails.
		 */
		private int imageSize;

		private File videoDir;

		public PhotoVideoAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageSize = Activity_Splash.getDensity(this.context);
			// Points at a Video folder named after the app under external storage; mkdirs runs on
			// each construction, and an existing folder is left as is.
			videoDir = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)
					+ File.separator + "Video");
			videoDir.mkdirs();
		}

		@Override
		public int getCount() {
			// Reads the fragment's field each time, so the count follows whatever list the last
			// response stored.
			return photoVideoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoVideoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {

			// A fresh holder is made on each bind and never attached to the view, so the child
			// lookups repeat even for recycled rows.
			PhotoVideoViewHolder viewHolder = new PhotoVideoViewHolder();

			if (v == null) {
				v = inflater.inflate(R.layout.cell_photovideo_submenu_item, null);

			}

			viewHolder.titleView = (TextView) v.findViewById(R.id.txtTitle);
			viewHolder.subTitleView = (TextView) v.findViewById(R.id.txtSubTitle);

			viewHolder.imageView = (ImageView) v.findViewById(R.id.imgPhoto);

			SubmenuPhotoVideoDetail item = photoVideoList.get(position);

			String title = item.getTitle();
			String subTitle = "Videos";
			// Defaults make an item that matches no branch read "0 Videos" with the launcher icon.
			String count = "0";

			NewParserGlobal_VideoURLs[] links = item.getURLs();
			NewParserGlobal_VideoFileURLs[] files = item.getFiles();
			NewParserGlobal_Photos[] photos = item.getPhotos();

			if (links != null && links.length > 0 && !TextUtils.isEmpty(item.getVAlbumId())) {

				String image = "";

				try {
					// The thumbnail URL is built from the video id of the first link only; a
					// MalformedURLException leaves image empty before it reaches the loader.
					image = "http://img.youtube.com/vi/" + MenuListAdapter.extractVideoId(links[0].getYouTubeUrl()) + "/0.jpg";
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

				ImageLoader.loadImageResized(context, image, viewHolder.imageView, R.mipmap.ic_launcher, imageSize, imageSize);
				count = "" + links.length;
			}

			else if (files != null && files.length > 0 && !TextUtils.isEmpty(item.getVAlbumId())) {

				// Thumbnail from a previously downloaded copy of the video, if any
				String name = "Video_" + title.replace(" ","") + ".mp4";
				// Spaces are removed from the title, so "My Trip" looks for Video_MyTrip.mp4 in
				// videoDir.
				File videoFile = new File(videoDir, name);

				try{

					if (videoFile.exists()) {
						// A micro-sized frame is decoded from the local file; when the file is
						// absent, the image view keeps whatever the reused row last showed.
						Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
						viewHolder.imageView.setImageBitmap(thumbBitmap);
					}



				}catch (Exception e){
					e.printStackTrace();
				}


				count = "" + files.length;
			}

			else if (photos != null && photos.length > 0 && !TextUtils.isEmpty(item.getPAlbumId())) {

				subTitle = "Photos";

				String image = photos[0].getOriginalThumbFileName();
				ImageLoader.loadImageResized(context, image, viewHolder.imageView, R.mipmap.ic_launcher, imageSize, imageSize);
				count = "" + photos.length;

			}

			else if (files != null && files.length > 0 && !TextUtils.isEmpty(item.getAAlbumId())) {

				subTitle = "Audios";

				ImageLoader.loadResourceImageResized(context, R.mipmap.ic_launcher, viewHolder.imageView, R.mipmap.ic_launcher, imageSize, imageSize);

				count = "" + files.length;

			}

			else if (files != null && files.length > 0 && !TextUtils.isEmpty(item.getFAlbumId())) {

				subTitle = "Pdfs";

				ImageLoader.loadResourceImageResized(context, R.mipmap.ic_launcher, viewHolder.imageView, R.mipmap.ic_launcher, imageSize, imageSize);

				count = "" + files.length;

			} else {

				viewHolder.imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_launcher));
			}


			viewHolder.titleView.setText(title);
			// For example, an album with three photos reads "3 Photos".
			viewHolder.subTitleView.setText(count + " " + subTitle);

			return v;

		}

		public class PhotoVideoViewHolder {
			TextView titleView, subTitleView;
			ImageView imageView;

		}
	}
}
