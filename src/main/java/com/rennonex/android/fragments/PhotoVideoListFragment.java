/*
 * Fetches a list of audio albums for one menu section, shows them in a list, and opens a detail
 * screen when one is picked. onCreateView wires the header buttons, reads the saved profile JSON
 * and the fragment arguments, then calls requestData. requestData builds a request body and hands
 * this fragment to ApiManager as its response listener. The request callbacks toggle the progress
 * bar, and onResponseReceived replaces the shared items list and calls populateList. populateList
 * either shows a no-data message or binds the inner adapter, which reads that same list, and
 * openDetail passes the chosen album to the hosting activity.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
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
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal_Audio;
import com.rennonex.android.model.SubmenuAudiioDetailListing;
import com.rennonex.android.model.SubmenuAudioDetail;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.RequestBody;

public class PhotoVideoListFragment extends Fragment implements OnClickListener, ApiCallbacks.ResponseListener {
	private View rootView;
	private ImageView toggleButton, iconButton, settingsButton;
	public TextView titleView, noDataView, screenTitleView;
	private Context context;

	/**
	 * Shared by populateList, the item click listener and every adapter method; each response
	 * replaces it wholesale rather than appending to it.
	 */
	private ArrayList<SubmenuAudioDetail> items;
	private ListView listView;
	private ProgressBar progressBar;
	private SubmenuAudioAdapter adapter;
	private String actionName;
	private String sectionType;
	
	String menuId;
	
	String searchQuery = "";
	int pageSize = 10;
	/**
	 * requestData sends the unpaged body while this is 1 and a paged body carrying this value
	 * otherwise.
	 */
	int currentPage = 1;
	private boolean isLoading = false;
	
	/**
	 * Set true in requestData when the SectionType argument is "2" or "21"; nothing here sets it
	 * back to false.
	 */
	boolean isAudioSection = false;
	public CustomerInfo customerInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.activity_menu_photovideo, null);
		context = getActivity();
		// Any failure during setup, for example absent fragment arguments, is logged and the
		// partly built view is still returned.
		try {
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingsButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			titleView = (TextView) rootView.findViewById(R.id.txt_title);
			titleView.setVisibility(View.VISIBLE);
			screenTitleView = (TextView) rootView.findViewById(R.id.txtScreenTitle);
			noDataView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingsButton.setOnClickListener(this);
			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.VISIBLE);
			
			titleView.setText("");
			toggleButton.setImageResource(R.drawable.back);
			// Replaces the listener set a few lines above, so this button performs back navigation
			// instead of reaching the drawer branch in onClick.
			toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	getActivity().onBackPressed();
                }
            });
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);
			listView = (ListView) rootView.findViewById(R.id.llPhotoVideo);
			
			// The profile is parsed into customerInfo only when the stored JSON is non-empty;
			// otherwise customerInfo stays null.
			String profileJson = Preferences.getString(context, "PROVEAM_PROFILE", "");
			
			if ( profileJson!=null && !TextUtils.isEmpty(profileJson) )
			{
				AppUtils2.logDebug("Profile : ", "Profile : " + profileJson);
				customerInfo = new Gson().fromJson(profileJson, CustomerInfo.class);
			}
			
			// Kept in fields because openDetail forwards "act" and "MenuId" to the detail screen.
			actionName = getArguments().getString("act");
			menuId= getArguments().getString("MenuId");
			sectionType = getArguments().getString("SectionType");
			String title = getArguments().getString("title");
			screenTitleView.setText(title + ":");
			// Runs on each view creation, so coming back to this fragment fetches the list again.
			requestData();

		} catch (Exception e) {
			AppUtils2.logException(e);
		}

		return rootView;
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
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
				// Dismisses any existing popup first so only one settings popup is shown, then
				// anchors a new one below the button, shifted 5 pixels left.
				SampleListFragment.dismissPopup();
				SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
				SampleListFragment.popupWindow.showAsDropDown(view, -5, 0);
				break;
			}
		}catch (Exception e) {
			AppUtils2.logException(e);
		}
	}

	private void setProgressVisible(boolean visible) {
		// Lets the request callbacks call this even when the progress bar was never found.
		if (progressBar == null) return;
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void showNoData() {
		setProgressVisible(false);
		
		// The message text comes from LocalizedStrings under key "15".
		noDataView.setText(LocalizedStrings.lookupRecordText("15"));
		noDataView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void requestData() {
		
		// Re-reads the arguments instead of using the sectionType field; an absent key falls back
		// to an empty string.
		String sectionType = (getArguments() != null && getArguments().containsKey("SectionType")) ? getArguments().getString("SectionType") : "";
		String categoryId = (getArguments() != null && getArguments().containsKey("CategoryId")) ? getArguments().getString("CategoryId") : "";

		if(sectionType.equals("2") ||  sectionType.equals("21")){
			isAudioSection=true;
		}
		
		 RequestBody body = null;
		 // Page 1 uses the plain request; any later page sends currentPage as a string, e.g. page
		 // 3 becomes "3" in buildMenuTypePagedFilteredListBody.
		 if (currentPage == 1) {
			 body = CustomRequestBodyBuilder.buildMenuTypeFilteredListBody(actionName, sectionType, categoryId,"","");
			 AppUtils2.logDebug("Custom", "WithOut pagination");
		 } else {
			 body = CustomRequestBodyBuilder.buildMenuTypePagedFilteredListBody(actionName, sectionType, categoryId,""+currentPage,"","");
			 AppUtils2.logDebug("Custom", "With pagination : " + currentPage);
		 }
		
		 AppUtils2.logDebug("Request ", "Request : " + body.toString());

		// A new ApiManager is made per request, and this fragment receives its started, failed and
		// response callbacks.
		ApiManager api = new ApiManager(getActivity());
		api.requestAudioSubmenu(body, this);
	}

	@Override
	public void onResponseReceived(IModel model, int actionResultId) {
		// A null model leaves the screen as it is.
		if (model != null) {
			try {
				setProgressVisible(false);
				
				AppUtils2.logDebug("SampleApp","Alex Sample Audio >>>> ");
				// Responses of any other model type are ignored.
				if(model != null && model instanceof SubmenuAudiioDetailListing){
					SubmenuAudiioDetailListing itemList = (SubmenuAudiioDetailListing) model;
					// Copies the records array into a new list, replacing whatever the previous
					// response loaded.
					items = new ArrayList<>(Arrays.asList(itemList.getRecords()));
					populateList();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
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

	private void populateList() {
		// With no rows and no adapter yet, the no-data message replaces the list.
		if (items == null || items.size()==0) {
			if (adapter == null) {
				showNoData();
			} else if (adapter != null && adapter.getCount() > 10) {
				AppUtils2.showToast(context, "No More data found.");
			}
			return;
		}

		// First non-empty load builds the adapter and click handler once; later loads reuse them
		// and only clear isLoading. A list view made anew gets the adapter again.
		if (adapter == null || listView.getAdapter() != adapter) {
			// Open the album named by the banner right away, if it is in the list
			Bundle bundle = getArguments();
			if (bundle != null) {
				// The banner jump happens only on the first bind, when the adapter is still null.
				// It opens the first album whose id equals the "banner_object" argument, before
				// the list adapter is even set.
				if (adapter == null && bundle.containsKey("banner_object")) {
					String bannerAlbumId = bundle.getString("banner_object");
					if (!TextUtils.isEmpty(bannerAlbumId)) {
						for(int i=0; i<items.size(); i++) {
							SubmenuAudioDetail item = items.get(i);
							if (item.getAAlbumId() != null && item.getAAlbumId().equals(bannerAlbumId)) {
								openDetail(item);
								break;
							}
						}
					}
				}
			}

			// The adapter holds no copy of the data; it reads the fragment's items field on every
			// call.
			adapter = new SubmenuAudioAdapter(getActivity());
			
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					SubmenuAudioDetail item = (SubmenuAudioDetail) adapter.getItem(position);
					openDetail(item);
				}
			});

			// Hides a no-data message that an earlier empty load may have shown.
			noDataView.setVisibility(View.GONE);
		} else {
			
			// Reached when the same adapter is already attached to the list view.
			AppUtils2.logDebug("Pagination", "Data set for Page : " + currentPage);
			if (adapter != null) {
				isLoading = false;
			}
		}
	}

/**
 * Binds one row per entry in the fragment's items list: the album title, a thumbnail and a count
 * of its files.
 */
public class SubmenuAudioAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private int thumbSize;
		/**
		 * Constructor
		 * 
		 * @param c
		 *            Context
		 */
		public SubmenuAudioAdapter(Context c) {
			this.context = c;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Used as both width and height of each row thumbnail.
			thumbSize = Activity_Splash.getDensity(context);

		};

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder {
			TextView title;
			TextView subTitle;
			ImageView photo;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh holder is made on every call, and the row views are looked up each time;
			// only the inflated convertView is reused.
			final ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_photovideo_submenu_item, null);
			}

			holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.subTitle = (TextView) convertView.findViewById(R.id.txtSubTitle);
			
			holder.photo = (ImageView) convertView.findViewById(R.id.imgPhoto);

			
			SubmenuAudioDetail item = items.get(position);
			NewParserGlobal_Audio[] files = item.getFiles();
			
				String title = item.getTitle();
				// Defaults to "0". For example, an album with 4 files shows "4 Audios", and one
				// with no files shows "0 Audios" with the launcher icon.
				String audioCount = "0";
			
				if(files == null || files.length <= 0)
				{
					holder.photo.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_launcher));
				
				}
				else
				{
					// Loads the launcher resource resized to a thumbSize square, with the same
					// resource as its placeholder.
					ImageLoader.loadResourceImageResized(context, R.mipmap.ic_launcher, holder.photo, R.mipmap.ic_launcher, thumbSize, thumbSize);

					audioCount = files.length + "";

				}

			holder.title.setText(title);
			holder.subTitle.setText(audioCount + " Audios");
			return convertView;
		}
		
	}

	/**
	 * A null item is ignored.
	 */
	private void openDetail(SubmenuAudioDetail item) {
		if (item != null) {
			// open detail
			Bundle data = new Bundle();
			data.putString("act", actionName);
			data.putString("MenuId", menuId); 
			data.putString("title", item.getTitle());
			// The likes-and-comments flag is copied from the arguments when present, and a
			// CommentId argument then forces it to true whatever was copied.
			if (getArguments() != null && getArguments().containsKey("DoAllowLikesAndComments") ) {
				data.putBoolean("DoAllowLikesAndComments", getArguments().getBoolean("DoAllowLikesAndComments"));
			}
			if (getArguments() != null && getArguments().containsKey("CommentId") ) {
				data.putBoolean("DoAllowLikesAndComments", true);
			}
			// "object" carries the album's files array and "object2" the whole album. The hosting
			// activity must be a SlidingContent, since the cast below is not guarded, and 53
			// selects the screen it opens.
			data.putSerializable("object",item.getFiles());
			data.putSerializable("object2", item);
			((SlidingContent) getActivity()).openFragment(data, 53);
		}
	}

	/**
	 * Does nothing; the progress bar is hidden by the response and failure callbacks instead.
	 */
	@Override
	public void onRequestFinished() {
		
	}
	
}
