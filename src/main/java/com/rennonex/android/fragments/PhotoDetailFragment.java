/*
 * Shows the photos of one album in an asymmetric grid, together with an optional credit link, an
 * optional likes-and-comments view and a download control. onCreateView builds the grid from the
 * "object" photo array argument and reads the album detail from "object2"; setupComments and
 * updateDownloadStatus both depend on that detail, so they must run after it is read. The download
 * dot opens a bottom dialog whose option starts the DownloadManager service with the photo list.
 * The service reports progress back through DownloadReceiver, which is registered in onResume and
 * unregistered in onPause, and which updates or closes the shared progress dialog. The API
 * callback methods are empty because this fragment makes no API requests.
 */
package com.rennonex.android.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.google.gson.Gson;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.adapters.GalleryAdapter;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.downloads.DownloadManager;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.fragments.messages.LikeCommentView;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal_Photos;
import com.rennonex.android.model.SubmenuPhotoVideoDetail;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.BatchGenerator;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PhotoDetailFragment extends Fragment implements OnClickListener, ApiCallbacks.ResponseListener {
	private ImageView toggleButton, iconButton, settingButton;
	public TextView titleView, noDataView;
	private View rootView;
	private Context context;
	private ProgressBar progressBar;
	public CustomerInfo customerInfo;

	/**
	 * Fields shared by the download flow: progressDialog is created lazily by showProgress and
	 * updated by DownloadReceiver.
	 */
	private Intent downloadIntent;
	private ProgressDialog progressDialog;
	private DownloadReceiver receiver;
	private SubmenuPhotoVideoDetail detail;
	private TextView detailTitleView;
	/**
	 * Generates the grid item layout data from the image count passed to generate.
	 */
	public BatchGenerator helper = new BatchGenerator();
	private AsymmetricGridView gridView;
	/**
	 * Filled by updateDownloadStatus and shown as the rows of the option dialog.
	 */
	private List<String> downloadOptions = new ArrayList<String>();
	/**
	 * Stays 0 unless the detail carries a non-empty PAlbumId; it is sent as the album id of the
	 * download.
	 */
	private int albumId = 0;
	//Comments and likes
	private LinearLayout commentContainer;
	private LikeCommentView commentView;
	/**
	 * Set only by setupComments.
	 */
	private String albumIdText;
	private ImageView downloadDot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_photoadapterfb, null);
		context = getActivity();
		try {
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			titleView = (TextView) rootView.findViewById(R.id.txt_title);  titleView.setVisibility(View.VISIBLE);
			noDataView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingButton.setOnClickListener(this);
			
			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.VISIBLE);
			titleView.setText("");
			
			toggleButton.setImageResource(R.drawable.back);
	       	// Overrides the fragment listener set above, so the toggle button acts as a back
	       	// button here.
	       	toggleButton.setOnClickListener(new OnClickListener() {
	   			
	   			@Override
	   			public void onClick(View v) {					
	   				getActivity().onBackPressed();
	   			}
	   		});

			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);
			String customerInfoAsString = Preferences.getString(context, "PROVEAM_PROFILE", "");
			if(customerInfoAsString != null && !TextUtils.isEmpty(customerInfoAsString)){
				AppUtils2.logDebug("Profile : ", "Profile : " + customerInfoAsString);
                Gson gson = new Gson();
                customerInfo = gson.fromJson(customerInfoAsString, CustomerInfo.class);
			}

			gridView = (AsymmetricGridView) rootView.findViewById(R.id.as_listView);
			detailTitleView = (TextView) rootView.findViewById(R.id.txt_lay_detail_title);
			Bundle bundle = getArguments();
			// Without "object", the grid, the credit row and the comments are all skipped, and
			// detail stays null, so updateDownloadStatus does nothing.
			if (bundle != null && bundle.containsKey("object")) {

				List<NewParserGlobal_Photos> parserList =
				        Arrays.asList((NewParserGlobal_Photos[]) bundle.getSerializable("object"));
				ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();

				// Each photo becomes a map with "thumb" and "original" keys, the shape
				// GalleryAdapter receives.
				for (int i = 0; i < parserList.size(); i++) {
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("thumb", parserList.get(i).getThumbFileName());
					item.put("original", parserList.get(i).getOriginalThumbFileName());
					imageList.add(item);
				}
				gridView.setVisibility(View.VISIBLE);

				GalleryAdapter galleryAdapter = new GalleryAdapter(context,
						helper.generate(imageList.size()), imageList);

				// The column count is capped at 3: 2 images give 2 columns, 7 images give 3.
				if(imageList.size() >= 3) {
                    gridView.setRequestedColumnCount(3);
                } else {
                    gridView.setRequestedColumnCount(imageList.size());
                }
				gridView.setAdapter(new AsymmetricGridViewAdapter(context, gridView, galleryAdapter));

				if (bundle != null && bundle.containsKey("object2")) {

					detail = (SubmenuPhotoVideoDetail) bundle.getSerializable("object2");
					// The credit row appears only when both the credit id and the credit title are
					// non-empty; it reads as "title - company".
					if(!TextUtils.isEmpty(detail.getCreditId()) && ! TextUtils.isEmpty(detail.getCreditTitle())) {
						LinearLayout llCredit = (LinearLayout) rootView.findViewById(R.id.llCredit);
						llCredit.setVisibility(View.VISIBLE);
						TextView txtCreditBy = (TextView) rootView.findViewById(R.id.txtCreditBy);
						txtCreditBy.setText(detail.getCreditTitle() + " - " + detail.getCreditCompany());
						txtCreditBy.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									Intent viewIntent = new Intent(Intent.ACTION_VIEW);
									// Opens the credit URL with any app that handles ACTION_VIEW;
									// a failure, such as no matching app, is only logged.
									viewIntent.setData(Uri.parse(detail.getCreditURL()));
									getActivity().startActivity(viewIntent);
								} catch (Exception e) {
									AppUtils2.logException(e);
								}
							}
						});
					}

				}
				// Runs after detail may have been set above, because setupComments reads detail.
				setupComments();


			}
			if (bundle != null && bundle.containsKey("title")) {
				detailTitleView.setText(bundle.getString("title"));
			}
		} catch (Exception e) {
			AppUtils2.logException(e);
		}
		// Called outside the try block, so it runs even when setup failed partway; it relies on
		// detail having been assigned by then.
		updateDownloadStatus();

		return rootView;
	}

	@Override
	public void onRequestFinished() {
	}

	@Override
	public void onResponseReceived(IModel model, int method) {
	}

	@Override
	public void onRequestStarted() {
	}

	@Override
	public void onRequestFailed(ApiError error) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The settings case closes any previous shared popup before showing a new one, so only
			// one stays open.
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
				// Toggles the drawer and flips the activity's drawerState flag; the drawer icon is
				// set only when the flag is marked closed.
				try {
					((DrawerActivity) getActivity()).toggleDrawer();
				if (((DrawerActivity) getActivity()).drawerState.isOpen) {
					((DrawerActivity) getActivity()).drawerState.isOpen = false;
						toggleButton.setImageResource(R.drawable.nav_drawer);
				} else {
					((DrawerActivity) getActivity()).drawerState.isOpen = true;
				}
				} catch (Exception e) {
					AppUtils2.logException(e);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * The dot is shown only when the detail has a photo array. Its click checks the
	 * pref_video_download setting, which defaults to true, before showing the dialog. If the
	 * download table already holds rows for this album id, the dot is made INVISIBLE, which hides
	 * it but keeps its space in the layout.
	 */
	private void updateDownloadStatus() {
		downloadDot = (ImageView) rootView.findViewById(R.id.ivDownloadDot);
		if (detail != null) {
			NewParserGlobal_Photos[] photos = detail.getPhotos();
			if (photos != null) {
				downloadDot.setVisibility(View.VISIBLE);
				// Captured by the click listener below so the dialog receives the same array.
				final NewParserGlobal_Photos[] finalPhotos = photos;
				downloadDot.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean doAltDownload = Preferences.getBoolean(context, "pref_video_download", true);
                        if(doAltDownload) {
                            showOptionMenu(finalPhotos);
                        } else {
                            AppUtils2.showMessage(context, "Please enable download and play option from settings.");
                        }
                    }
                });
				// The only dialog option is added only when there is at least one photo, so an
				// empty array gives an empty dialog.
				if(photos != null && photos.length > 0) {
					downloadOptions.add("Download Photos");
				}
			}
			AppDatabase appDatabase = AppDatabase.getDatabase(context);
			if(!TextUtils.isEmpty(detail.getPAlbumId())) {
				// The album id text must be numeric for parseInt; the parsed value is also reused
				// later by startDownload.
				albumId = Integer.parseInt(detail.getPAlbumId());
				List downloads = appDatabase.getDownloadDao().getByAlbumId(albumId);
				if(downloads != null && downloads.size() > 0) {
					downloadDot.setVisibility(View.INVISIBLE);
					AppUtils2.logDebug("bhubhu", "bhubhu media downloeded >> AlbumID : "+ albumId + " , totalphotos : "+downloads.size());
				} else {
					AppUtils2.logDebug("bhubhu", "bhubhu media not downloded >> AlbumID : "+ albumId);
				}
			}
		}
	}
	/**
	 * Builds a titleless dialog anchored to the bottom of the screen. Any row tap starts a
	 * download of all photos, whatever position was tapped, and then closes the dialog; the button
	 * only closes it.
	 */
	private void showOptionMenu(final NewParserGlobal_Photos[] photos) {
		// custom dialog
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.option_menu);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		Button btn_optionmenu = (Button) dialog
				.findViewById(R.id.btn_optionmenu);
		ListView listView_optionmenu = (ListView) dialog
				.findViewById(R.id.list_optionmenu);
		OptionMenuAdapter adapter = new OptionMenuAdapter(getActivity(), downloadOptions);
		listView_optionmenu.setAdapter(adapter);
		listView_optionmenu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startDownload(photos);
				dialog.dismiss();
			}
		});
		// The cancel label comes from the localized record table.
		btn_optionmenu.setText(LocalizedStrings.lookupRecordText("13"));
		btn_optionmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Adapter for the option dialog rows; each view holder is stored as the view's tag, so
	 * recycled rows skip findViewById.
	 */
	public class OptionMenuAdapter extends BaseAdapter {

		public class OptionMenuViewHolder {
			TextView txt_optionmenu;
		}

		private LayoutInflater inflator;
		private List<String> items;

		public OptionMenuAdapter(Context context, List<String> items) {
			this.items = items;
			inflator = LayoutInflater.from(context);
		}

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
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewGroup) {

			OptionMenuViewHolder holder;
			if (view == null) {
				view = inflator.inflate(R.layout.option_menu_item, null);
				holder = new OptionMenuViewHolder();
				holder.txt_optionmenu = (TextView) view
						.findViewById(R.id.txt_optionmenu);

				view.setTag(holder);
			} else {
				holder = (OptionMenuViewHolder) view.getTag();
			}

			holder.txt_optionmenu.setText(items.get(pos));

			return view;
		}
	}

	/**
	 * Creates the spinner dialog once and then reuses it, resetting the message on each show, so
	 * the per-file text from DownloadReceiver is replaced at the start of each new download.
	 */
	public void showProgress(){
		if(progressDialog != null) {
			progressDialog.setMessage("Loading Content...");
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(context, R.style.ProgressDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading Content...");
			progressDialog.show();
		}
	}

	public void hideProgress(){
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * These extras are what the DownloadManager service receives; the album id is sent as text and
	 * is "0" when the detail had no PAlbumId.
	 */
	private void startDownload(NewParserGlobal_Photos[] photos) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("download_urls", photos);
		bundle.putString("download_album_title", detail.getTitle());
		bundle.putString("download_album_id", String.valueOf(albumId));

		startDownloadService(bundle);
	}

	public void startDownloadService(Bundle bundle){
		// The progress dialog is shown before the service starts, so the first broadcast can
		// already update it.
		showProgress();
		downloadIntent = new Intent(getActivity(), DownloadManager.class);
		downloadIntent.putExtras(bundle);
		getActivity().startService(downloadIntent);
	}

	/**
	 * Handles download progress broadcasts. PDF broadcasts open the file if it exists. PHOTO
	 * broadcasts update the dialog only when it exists. The position is zero-based: position 4 of
	 * 5 reads "Downloading 5 out of 5" and closes the dialog, because 4 + 1 equals 5.
	 */
	public  class DownloadReceiver extends  BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			AppUtils2.logDebug("Fctubeb", "Download broadcast receive");
			if(intent != null){
				Bundle bundle = intent.getExtras();
				String strDownloadType = bundle.getString("info_downloadtype");
				int currentDownloadPosition = bundle.getInt("info_current_download_pos");
				int totalDownloads = bundle.getInt("info_total_download");
				String fileDownloaded = bundle.getString("info_download_filepath");

				if(strDownloadType.equals(DownloadManager.DownloadType.PDF.toString())){
					File pdfFile = new File(fileDownloaded);
					if (pdfFile.exists()) {
						AppUtils.openPdf(pdfFile, pdfFile.getName(), PhotoDetailFragment.this.context);
					}
				} else if(strDownloadType.equals(DownloadManager.DownloadType.PHOTO.toString()) && progressDialog != null){
					progressDialog.setProgress(currentDownloadPosition);
					progressDialog.setMax(totalDownloads);
					progressDialog.setMessage("Downloading " + (currentDownloadPosition + 1)+ " out of " + totalDownloads);
				}
				if((currentDownloadPosition + 1) == totalDownloads){
					hideProgress();
				}
				AppUtils2.logDebug("DownloadStatus :", "strDownloadType : "+strDownloadType+"  , currentDownloadPosition : "+currentDownloadPosition+"  , totalDownloads : "+totalDownloads
						+"  , fileDownloaded : "+fileDownloaded);
			}
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// One receiver instance is reused across resumes. Each registration here is paired with
		// the unregister call in onPause, so broadcasts are received only while the fragment is
		// resumed.
		if(receiver == null){
			receiver = new DownloadReceiver();
		}
		IntentFilter filter = new IntentFilter("com.rennonex.android.downloads.downloadmanager.download");
		getActivity().registerReceiver(receiver, filter);
		AppUtils2.logDebug("Fctubeb", "Download broadcast register");
	}

	@Override
	public void onPause() {
		super.onPause();
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
		}
		AppUtils2.logDebug("Fctubeb", "Download broadcast unregister");
	}

	private void setupComments(){
		// Comments are added only when the DoAllowLikesAndComments argument is true and the album
		// has a non-empty PAlbumId. The view receives the key name "PAlbumId", the id and the
		// value 54.
		if(getArguments() != null && getArguments().getBoolean("DoAllowLikesAndComments") == true) {
			if(!TextUtils.isEmpty(detail.getPAlbumId())) {
				albumIdText = detail.getPAlbumId();
				//Comments
				commentContainer = (LinearLayout) rootView.findViewById(R.id.ll_comment_like_container);
				commentView = new LikeCommentView(getActivity(), "PAlbumId", albumIdText, 54);
				commentView.initViews();

				commentContainer.addView(commentView);
			}
		}
	}
	/**
	 * commentView is set only by setupComments, so this works only after the comments were set up.
	 */
	public void refreshComments(){
        commentView.getCommentAndLikesAfterLogin();
    }
}
