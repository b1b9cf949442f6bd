/*
 * Shows a list of one kind of media handed over in the fragment arguments (video files, video
 * links, audio tracks or PDFs) and acts on taps: video files go to the host activity, links go to
 * a view intent, audio plays through one shared MediaPlayer, and PDFs open from a local copy or
 * are downloaded first. onCreateView reads the arguments, sizes the video cells from the screen
 * width, picks the array by its runtime type and lets setupList attach the matching adapter. A
 * second argument object supplies the content id and an optional credit line, which the credit
 * view and the likes/comments view use. Downloads run in a service started by startDownload.
 * DownloadReceiver is registered in onResume and unregistered in onPause; it drives the shared
 * progress dialog and opens a pending PDF once its file exists, and the player is released in
 * onDestroy.
 */
package com.rennonex.android.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.adapters.MenuListAdapter;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.downloads.DownloadManager;
import com.rennonex.android.downloads.OperationResult;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.fragments.messages.LikeCommentView;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal_Audio;
import com.rennonex.android.model.NewParserGlobal_Pdf;
import com.rennonex.android.model.NewParserGlobal_VideoFileURLs;
import com.rennonex.android.model.NewParserGlobal_VideoURLs;
import com.rennonex.android.model.SubmenuAudioDetail;
import com.rennonex.android.model.SubmenuPdfDetail;
import com.rennonex.android.model.SubmenuPhotoVideoDetail;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;

/**
 * Fragment for one media album screen; it is the click listener for the header buttons and
 * receives API callbacks, which only show or hide the progress bar.
 */
public class MenuPhotoVideoFragment extends Fragment implements
		OnClickListener, ApiCallbacks.ResponseListener {

	/**
	 * Header text views, public so other classes can reach them after onCreateView has bound them.
	 */
	public TextView titleView, noDataView, screenTitleView;

	private View rootView;
	private Context context;
	private ListView listView;
	/**
	 * Read from the "act" argument and only stored.
	 */
	private String action;
	String menuId;

	/**
	 * Single player shared by every audio row; null until the first play, replaced by each playUrl
	 * call and released in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	private AudioAdapter audioAdapter;
	private PdfAdapter pdfAdapter;

	/**
	 * Computed once in onCreateView from the screen width and applied to every video thumbnail
	 * cell.
	 */
	private int itemWidth, itemHeight;

	/**
	 * At most one of these four arrays is set, chosen by the runtime type of the "object"
	 * argument; the adapters read these fields directly rather than a copy.
	 */
	private NewParserGlobal_Audio audios[];
	private NewParserGlobal_VideoFileURLs videoFiles[];
	private NewParserGlobal_VideoURLs videoUrls[];
	private NewParserGlobal_Pdf[] pdfs;
	/**
	 * PDF from the latest downloadPdf call; DownloadReceiver opens it when its file appears and
	 * then clears it, so it opens once.
	 */
	private NewParserGlobal_Pdf pendingPdf;

	/**
	 * Created lazily by showLoadingDialog and reused for later loads and for download progress.
	 */
	private ProgressDialog progressDialog;

	String emptyText = "";
	int cellPadding = 10;
	private ImageView toggleButton, iconButton, settingsButton;
	private ProgressBar progressBar;
	int pageIndex = 1;
	private Intent downloadIntent;
	private DownloadReceiver downloadReceiver;
	public CustomerInfo customerInfo;
	/**
	 * Album id taken from the "object2" argument and passed to LikeCommentView together with
	 * albumIdKey.
	 */
	private String contentId;

	private LinearLayout commentContainer;

	private LikeCommentView commentLikesView;
	/**
	 * Name of the id field that matches the list type ("VAlbumId", "AAlbumId" or "FAlbumId"); it
	 * stays null when "object" matches none of the four array types.
	 */
	private String albumIdKey;
	private boolean unusedFlag = false;
	/**
	 * Credit fields, filled only when the "object2" detail has both a credit id and a credit
	 * title.
	 */
	String creditLink = "";
	String creditText = "";
	boolean hasCredit = false;

	/**
	 * Builds the screen in a fixed order: header views, the stored profile, arguments and cell
	 * size, the list, then the credit line, and finally the comments, which need contentId and
	 * albumIdKey set first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.activity_menu_photovideo, null);
		context = getActivity();

		// Setup runs in one try block, so any exception is logged, the remaining steps are skipped
		// and the partly built view is still returned.
		try {
			toggleButton = (ImageView) rootView
					.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingsButton = (ImageView) rootView
					.findViewById(R.id.img_btn_icsetting);
			titleView = (TextView) rootView.findViewById(R.id.txt_title);
			titleView.setVisibility(View.VISIBLE);
			screenTitleView = (TextView) rootView
					.findViewById(R.id.txtScreenTitle);
			noDataView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingsButton.setOnClickListener(this);
			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.VISIBLE);
			titleView.setText("");
			toggleButton.setImageResource(R.drawable.back);
			// This replaces the fragment listener set a few lines above, so a tap on this button
			// goes back instead of reaching the drawer case in onClick.
			toggleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});

			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			// Tints the spinner with the app progress color using MULTIPLY blending.
			progressBar.getIndeterminateDrawable().setColorFilter(
					getActivity().getResources().getColor(R.color.progress),
					PorterDuff.Mode.MULTIPLY);

			listView = (ListView) rootView.findViewById(R.id.llPhotoVideo);
			// The profile is kept as JSON in preferences and is parsed into CustomerInfo only when
			// the stored string is non-empty.
			String profileFromPref = Preferences.getString(context,
					"PROVEAM_PROFILE", "");
			if (profileFromPref != null && !TextUtils.isEmpty(profileFromPref)) {
				AppUtils2.logDebug("Profile : ", "Profile : " + profileFromPref);
				Gson gson = new Gson();
				customerInfo = gson.fromJson(profileFromPref,
						CustomerInfo.class);
			}

			Bundle bundle = getArguments();
			action = bundle.getString("act");
			menuId = bundle.getString("MenuId");
			String title = bundle.getString("title");
			screenTitleView.setText(title + ":");

			int screenWidth = Activity_Splash.getScreenWidth(context);

			AppUtils2.logDebug("Fctubeb", "Device density :: "
					+ Activity_Splash.getDensity(context) + "  : Added limit : 320");

			// The cell is 10 pixels narrower than the screen and 0.6 times as tall, truncated: a
			// 411-pixel screen gives itemWidth 401 and itemHeight 240, because 240.6 is cut down
			// to 240.
			itemWidth = screenWidth;
			
			
				
				itemWidth = itemWidth - 10;
				int num2 = itemWidth;
				
				double  temp = (double)num2;
				double num = temp*.6;
		
				itemHeight = (int) num;
				
			
			
			// The instanceof tests run on the array types. Both video array types share
			// "VAlbumId", and setupList runs even when no type matched, which then shows the
			// no-data text.
			if (bundle.containsKey("object")) {
				Serializable object = bundle.getSerializable("object");

				if (object instanceof NewParserGlobal_VideoURLs[]) {
					videoUrls = (NewParserGlobal_VideoURLs[]) object;

					albumIdKey = "VAlbumId";
				} 
					else if (object instanceof NewParserGlobal_VideoFileURLs[]) {
					videoFiles = (NewParserGlobal_VideoFileURLs[]) object;
					albumIdKey = "VAlbumId";
				} else if (object instanceof NewParserGlobal_Audio[]) {
					audios = (NewParserGlobal_Audio[]) object;
					albumIdKey = "AAlbumId";
				} else if (object instanceof NewParserGlobal_Pdf[]) {
					pdfs = (NewParserGlobal_Pdf[]) object;
					albumIdKey = "FAlbumId";
				}
				setupList();
			}
			// "object2" describes the album itself; each detail type fills contentId from its own
			// id getter.
			if (bundle != null&&bundle.containsKey("object2")) {
			     Serializable object = bundle.getSerializable("object2");

		if (object != null && object instanceof SubmenuPhotoVideoDetail) {
					SubmenuPhotoVideoDetail photoVideoDetail= (SubmenuPhotoVideoDetail) bundle.getSerializable("object2");
			    	contentId = photoVideoDetail.getPAlbumId();
			    	// The credit text is the title plus " - " and the company when a company is
			    	// present, so title "T" with company "C" shows "T - C", and with no company
			    	// just "T".
			    	if (!TextUtils.isEmpty(photoVideoDetail.getCreditId())&&
							!TextUtils.isEmpty(photoVideoDetail.getCreditTitle())) {
						hasCredit = true;

						creditText = photoVideoDetail.getCreditTitle()+(TextUtils.isEmpty(photoVideoDetail.getCreditCompany()) ? "" : " - "+
								photoVideoDetail.getCreditCompany());
						creditLink = photoVideoDetail.getCreditURL();
					}

				}
				else if (object != null && object instanceof SubmenuAudioDetail) {
					SubmenuAudioDetail audioDetail= (SubmenuAudioDetail) bundle.getSerializable("object2");
					contentId = audioDetail.getAAlbumId();
					if (!TextUtils.isEmpty(audioDetail.getCreditId())&&
							!TextUtils.isEmpty(audioDetail.getCreditTitle())) {
						hasCredit = true;

						creditText = audioDetail.getCreditTitle()+(TextUtils.isEmpty(audioDetail.getCreditCompany()) ? "" : " - "+
								audioDetail.getCreditCompany());
						creditLink = audioDetail.getCreditURL();
					}

				}
				else if (object != null && object instanceof SubmenuPdfDetail) {
					SubmenuPdfDetail pdfDetail= (SubmenuPdfDetail) bundle.getSerializable("object2");
					contentId = pdfDetail.getFAlbumId();
				if (!TextUtils.isEmpty(pdfDetail.getCreditId())&&
							!TextUtils.isEmpty(pdfDetail.getCreditTitle())) {
						hasCredit = true;

						creditText = pdfDetail.getCreditTitle()+(TextUtils.isEmpty(pdfDetail.getCreditCompany()) ? "" : " - "+
								pdfDetail.getCreditCompany());
										creditLink = pdfDetail.getCreditURL();
					}
				}

				// The credit row stays hidden unless one of the detail branches set hasCredit.
				if (hasCredit) {
					LinearLayout creditLayout = (LinearLayout) rootView
							.findViewById(R.id.llCredit);
					creditLayout.setVisibility(View.VISIBLE);

					TextView creditView = (TextView) rootView
							.findViewById(R.id.txtCreditBy);
					creditView.setText(creditText);
					// A tap opens creditLink with ACTION_VIEW; any failure, such as having no app
					// to handle it, is only logged.
					creditView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								Intent myIntent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(creditLink));
								getActivity().startActivity(myIntent);
							} catch (Exception e) {
								AppUtils2.logException(e);
							}

						}
					});
				}
			}
			// Runs last, because the likes/comments view is built with albumIdKey and contentId,
			// and both are set above.
			setupComments();
		} catch (Exception e) {
			AppUtils2.logException(e);

		}

		return rootView;
	}

	/**
	 * Handles the drawer toggle and the settings popup; the cast to DrawerActivity assumes that
	 * host, and any exception is logged.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.img_btn_ictoggle:

				((DrawerActivity) getActivity()).toggleDrawer();
				// The flag is flipped after toggleDrawer: when the drawer was marked open it is
				// marked closed and the nav icon shown, otherwise it is marked open and the icon
				// is left as it is.
				if (((DrawerActivity) getActivity()).drawerState.isOpen) {
					((DrawerActivity) getActivity()).drawerState.isOpen = false;
					toggleButton.setImageResource(R.drawable.nav_drawer);

				} else {
					((DrawerActivity) getActivity()).drawerState.isOpen = true;
				}

				break;
			case R.id.img_btn_icsetting:
				// The popup is static and shared, so the old one is dismissed before a new one is
				// created and shown below the settings button, shifted 5 pixels left.
				SampleListFragment.dismissPopup();
				SampleListFragment.popupWindow = SampleListFragment
						.createPopup(getActivity());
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
	 * Guarded because API callbacks can arrive before onCreateView has bound the progress bar.
	 */
	private void setLoading(boolean loading) {
		if (progressBar == null) {
			return;
		}
		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops the spinner and swaps the list for the localized no-data message.
	 */
	private void showNoData() {
		setLoading(false);
		noDataView.setText(LocalizedStrings.lookupRecordText("15"));

		noDataView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onRequestFinished() {

	}

	@Override
	public void onResponseReceived(IModel model, int respCode) {
		// A null model leaves the spinner running, while onRequestFailed always hides it.
		if (model != null) {
			try {

				setLoading(false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestStarted() {
		setLoading(true);
	}

	@Override
	public void onRequestFailed(ApiError error) {
		setLoading(false);
	}

	/**
	 * Shows no data when all four arrays are null; otherwise the first non-null array in the order
	 * video files, video links, audio, PDF gets an adapter. Audio and PDF rows handle their own
	 * taps, so only the video branches set an item click listener.
	 */
	private void setupList() {
		if (videoFiles == null && videoUrls == null && audios == null
				&& pdfs == null) {
			showNoData();
		}
		if (videoFiles != null) {
			final VideoFileAdapter adapter = new VideoFileAdapter(context);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2,
						long arg3) {
					// The host must be a SlidingContent; it receives the file name, the title and
					// the whole item.
					NewParserGlobal_VideoFileURLs videoFile = (NewParserGlobal_VideoFileURLs) adapter
							.getItem(arg2);
					((SlidingContent) getActivity()).openVideo(videoFile.getFileName(),videoFile.getTitle(),videoFile);
				}
			});
			noDataView.setVisibility(View.GONE);
		} else if (videoUrls != null) {
			final VideoUrlAdapter adapter = new VideoUrlAdapter(context);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2,
						long arg3) {
					NewParserGlobal_VideoURLs videoUrl = (NewParserGlobal_VideoURLs) adapter
							.getItem(arg2);

					// Opens the YouTube link in whatever app handles ACTION_VIEW for it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl
							.getYouTubeUrl())));
				}
			});
			noDataView.setVisibility(View.GONE);
		} else if (audios != null) {
			audioAdapter = new AudioAdapter(context);
			listView.setAdapter(audioAdapter);
		} else if (pdfs != null) {
			pdfAdapter = new PdfAdapter(context);
			listView.setAdapter(pdfAdapter);
		}

	}

	/**
	 * Rows for videoFiles; the thumbnail comes only from a copy already saved under <external
	 * storage>/<app_name>/Video.
	 */
	public class VideoFileAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private int density;
		File videoDir;

		public VideoFileAdapter(Context ctx) {
			this.context = ctx;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			density = Activity_Splash.getDensity(context);
			// mkdirs runs on each construction; its result is ignored and it does nothing when the
			// folder already exists.
			videoDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator
					+ getResources().getString(R.string.app_name)
					+ File.separator + "Video");
			videoDir.mkdirs();
		}

		@Override
		public int getCount() {
			// Reads the outer array, so the count follows whatever the fragment field holds at the
			// time.
			if (videoFiles != null) {
				return videoFiles.length;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (videoFiles != null) {
				return videoFiles[position];
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// All rows report id 0; nothing in this class depends on item ids.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new holder is made on every call and never stored as a tag, so the child views are
			// looked up again on each bind.
			VideoFileViewHolder vh = new VideoFileViewHolder();

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.cell_photovideo_album_item, null);
			}

			vh.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
			vh.photoView = (ImageView) convertView.findViewById(R.id.imgPhoto);
			// Sized on every bind, because a recycled row may come from a different inflation.
			vh.photoView.getLayoutParams().height = itemHeight;
			vh.photoView.getLayoutParams().width = itemWidth;

			final NewParserGlobal_VideoFileURLs videoFile = videoFiles[position];

			String title = videoFile.getTitle();
			String title2 = videoFile.getTitle2();
			// The local file name comes from the title with spaces removed, as the download saved
			// it, so "My Clip" maps to "Video_MyClip.mp4". Two titles that differ only by spaces
			// resolve to the same file.
			String localFileName = "Video_" + title.replace(" ", "") + ".mp4";
			// The title is localized only after localFileName was built from the raw first title,
			// so the file lookup does not depend on the language.
			title =LocalizedStrings.chooseText(title,title2);
			final String fileName = videoFile.getFileName();
			File localVideoFile = new File(videoDir, localFileName);

			try {

				Bitmap thumbnail;
				// A thumbnail is set only when the local file exists; errors while it is built are
				// printed and the row still shows its title.
				if (localVideoFile.exists()) {
					thumbnail = ThumbnailUtils.createVideoThumbnail(
							localVideoFile.getAbsolutePath(),
							MediaStore.Video.Thumbnails.MICRO_KIND);

					vh.photoView.setImageBitmap(thumbnail);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			vh.titleView.setText(title);

			return convertView;
		}

		public class VideoFileViewHolder {
			TextView titleView;
			ImageView photoView;

		}
	}

	/**
	 * Rows for videoUrls; the thumbnail is fetched from the YouTube image host using the id taken
	 * from each link.
	 */
	public class VideoUrlAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		private int density;

		public VideoUrlAdapter(Context ctx) {
			this.context = ctx;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			density = Activity_Splash.getDensity(context);
		}

		@Override
		public int getCount() {
			if (videoUrls != null) {
				return videoUrls.length;
			}
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			if (videoUrls != null) {
				return videoUrls[arg0];
			}
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			VideoUrlViewHolder vh = new VideoUrlViewHolder();
			if (arg1 == null) {
				arg1 = inflater
						.inflate(R.layout.cell_photovideo_album_item, null);
			}
			vh.titleView = (TextView) arg1.findViewById(R.id.txtTitle);
			vh.photoView = (ImageView) arg1.findViewById(R.id.imgPhoto);
			vh.imageLayout = (RelativeLayout) rootView
					.findViewById(R.id.rlImage);
			vh.photoView.getLayoutParams().height = itemHeight;
			vh.photoView.getLayoutParams().width = itemWidth;

			final NewParserGlobal_VideoURLs videoUrl = videoUrls[arg0];
			String title = videoUrl.getTitle();
			String title2 = videoUrl.getTitle2();
			title =LocalizedStrings.chooseText(title,title2);
			final String youtubeUrl = videoUrl.getYouTubeUrl();

			
			try {

				// With an empty link no image is requested, and the row shows only its title.
				if (!TextUtils.isEmpty(youtubeUrl)) {
					String videoId = MenuListAdapter
							.extractVideoId(youtubeUrl);

					AppUtils2.logDebug("Fctubeb", "VideoId is->  "+ videoId);

					// Builds the still-image address vi/<id>/0.jpg, then loads it scaled to
					// itemWidth by itemHeight, passing the launcher icon resource.
					String viewUrl = "http://img.youtube.com/vi/" + videoId
							+ "/0.jpg";

					ImageLoader.loadImageResized(context, viewUrl,
							vh.photoView, R.mipmap.ic_launcher, itemWidth,
							itemHeight);

					
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			vh.titleView.setText(title);

			return arg1;
		}

		public class VideoUrlViewHolder {
			TextView titleView;
			ImageView photoView;
			RelativeLayout imageLayout;

		}
	}

	/**
	 * Any previous player is released and replaced. prepare() is synchronous, so the prepared
	 * listener is attached only after preparation has finished.
	 */
	public void playUrl(Context context, String url) {
		try {

			AppUtils2.logDebug("Fctubeb",
					"Player url  : "+url);
			// The old player is released before a new one is made, so only one player holds
			// resources at a time.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			// The url is either a local file path from getAudioFile or the remote file name when
			// streaming.
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			// When playback completes the audio rows are redrawn; getView derives each icon from
			// mediaPlayer and playingPosition.
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							audioAdapter.notifyDataSetChanged();
						}
					});
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							dismissLoadingDialog();

							mp.start();
							audioAdapter.notifyDataSetChanged();
						}
					});
		} catch (Exception e) {
			// On failure the exception is printed and mediaPlayer keeps the new, unprepared
			// player.
			e.printStackTrace();
		}

	}

	/**
	 * Pauses only a player that is playing, so calling it when paused or without a player does
	 * nothing.
	 */
	public void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}

	}

	/**
	 * Calls start without checking the player state; AudioAdapter calls it only for the current
	 * row when the player is not playing.
	 */
	public void resumePlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/**
	 * The dialog is built once as a spinner with the ProgressDialog style; later calls reset the
	 * message and show the same instance again.
	 */
	public void showLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.setMessage("Loading Content...");
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(context,
					R.style.ProgressDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading Content...");
			progressDialog.show();
		}
	}

	/**
	 * Dismisses only a dialog that exists and is showing, so repeated calls are harmless.
	 */
	public void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Rows for pdfs; they reuse the audio cell layout with a PDF icon, and a tap opens a local
	 * copy or asks for a download.
	 */
	public class PdfAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		public PdfAdapter(Context ctx) {
			this.context = ctx;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			if (pdfs != null) {
				return pdfs.length;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (pdfs != null) {
				return pdfs[position];
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final PdfViewHolder vh = new PdfViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.cell_audio_album_item, null);
			}
			vh.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
			vh.playIcon = (ImageView) convertView.findViewById(R.id.imgPlay);
			vh.photoView = (ImageView) convertView.findViewById(R.id.imgPhoto);

			final NewParserGlobal_Pdf pdf = pdfs[position];
			String title = pdf.getTitle();

			vh.titleView.setText(title);

			vh.playIcon.setVisibility(View.VISIBLE);
			vh.playIcon.setImageResource(R.drawable.pdf);

			// The listener sits on the whole row and captures this row's pdf, so it stays correct
			// when the row is recycled and bound again.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getPdfFile looks the file up by title; on success result.message holds the
					// local path.
					OperationResult result = ((SlidingContent) getActivity())
							.getPdfFile(pdf.getTitle());
					if (result != null && result.success) {
						AppUtils.openPdf(new File(result.message),
								pdf.getTitle(), context);
					} else {
						// Wrapped in an array because the download service takes an array under
						// "download_urls".
						NewParserGlobal_Pdf[] pdfarray = { pdf };

						// Download only if enabled in the preferences.
						if (Preferences.getBoolean(context,
								"pref_video_download", true)) {
							downloadPdf(pdfarray);
						} else {

							AppUtils2
									.showMessage(
											context,
											"Please enable download and play option from settings.");
						}

					}

				}
			});

			return convertView;
		}

		public class PdfViewHolder {
			TextView titleView;
			ImageView playIcon;
			ImageView photoView;
		}
	}

	/**
	 * Rows for audios with a play/pause icon; taps drive the fragment's single MediaPlayer.
	 */
	public class AudioAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Index of the row that owns mediaPlayer; it starts at 0 and only means something while
		 * mediaPlayer is non-null.
		 */
		private int playingPosition;
		private LayoutInflater inflater;

		public AudioAdapter(Context ctx) {
			this.context = ctx;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (audios != null) {
				return audios.length;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (audios != null) {
				return audios[position];
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final AudioViewHolder vh = new AudioViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.cell_audio_album_item, null);
			}

			vh.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
			vh.playIcon = (ImageView) convertView.findViewById(R.id.imgPlay);
			vh.photoView = (ImageView) convertView.findViewById(R.id.imgPhoto);

			final NewParserGlobal_Audio audio = audios[position];
			final String title = audio.getTitle();

			vh.titleView.setText(title);

			vh.playIcon.setVisibility(View.VISIBLE);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// On success result.message is the local path and playback uses it; otherwise
					// the track is streamed from its file name.
					OperationResult result = ((SlidingContent) getActivity())
							.getAudioFile(audio.getTitle());
					if (result != null && result.success) {
						// Playback from the local file.

						if (mediaPlayer == null) {
							// Starting the MediaPlayer
							playingPosition = position;
							vh.playIcon.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.ic_music_pause_black));
							playUrl(getActivity(), result.message);
						} else if (mediaPlayer != null
								&& playingPosition == position) {
							// Pausing the MediaPlayer if not playing other
							// audio
							if (mediaPlayer.isPlaying()) {
								pausePlayback();
								vh.playIcon
										.setImageDrawable(context.getResources()
												.getDrawable(
														R.drawable.ic_music_play_black));
							} else {
								resumePlayback();
								vh.playIcon
										.setImageDrawable(context.getResources()
												.getDrawable(
														R.drawable.ic_music_pause_black));
							}

						} else {
							// The player is stopped and reset here, then released inside playUrl
							// before the new one starts.
							mediaPlayer.stop();
							mediaPlayer.reset();
							playingPosition = position;
							vh.playIcon.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.ic_music_pause_black));
							playUrl(getActivity(), result.message);
						}

					} else {
						// A missing local copy starts a download, when the setting allows it, and
						// streaming begins at once through the same three cases.
						final NewParserGlobal_Audio audioarray[] = { audio };

						// Download only if enabled in the preferences.
						if (Preferences.getBoolean(context,
								"pref_video_download", true)) {
							downloadAudio(audioarray);
						}

						// directly streaming
						if (mediaPlayer == null) {
							// Starting the MediaPlayer
							playingPosition = position;
							vh.playIcon.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.ic_music_pause_black));

							// getFileName serves as the remote address when there is no local
							// copy.
							playUrl(getActivity(), audio.getFileName());
						} else if (mediaPlayer != null
								&& playingPosition == position) {
							// Pausing the MediaPlayer if not playing other
							// audio
							if (mediaPlayer.isPlaying()) {
								pausePlayback();
								vh.playIcon
										.setImageDrawable(context.getResources()
												.getDrawable(
														R.drawable.ic_music_play_black));
							} else {
								resumePlayback();
								vh.playIcon
										.setImageDrawable(context.getResources()
												.getDrawable(
														R.drawable.ic_music_pause_black));
							}

						} else {
							mediaPlayer.stop();
							mediaPlayer.reset();
							playingPosition = position;
							vh.playIcon.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.ic_music_pause_black));
							playUrl(getActivity(),
									audio.getFileName());

						}
					}

				}
			});

			// The icon is set on each bind: only the row at playingPosition shows pause while a
			// player exists, which is why notifyDataSetChanged brings the icons back in line.
			if (mediaPlayer != null && playingPosition == position) {
				vh.playIcon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.ic_music_pause_black));
			} else {
				vh.playIcon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.ic_music_play_black));
			}

			return convertView;
		}

		public class AudioViewHolder {
			TextView titleView;
			ImageView playIcon;
			ImageView photoView;
		}
	}

	/**
	 * Sends one track to the download service under "download_urls".
	 */
	private void downloadAudio(NewParserGlobal_Audio[] audioarray) {
		Bundle audiobundle = new Bundle();
		audiobundle.putSerializable("download_urls", audioarray);
		startDownload(audiobundle);
	}

	/**
	 * Remembers the first PDF as pendingPdf, or null for a null or empty array, so the receiver
	 * knows which file to open.
	 */
	private void downloadPdf(NewParserGlobal_Pdf[] pdfarray) {
		pendingPdf = (pdfarray != null && pdfarray.length > 0) ? pdfarray[0]
				: null;
		Bundle pdfBundle = new Bundle();
		pdfBundle.putSerializable("download_urls", pdfarray);
		startDownload(pdfBundle);
	}

	/**
	 * Shows the loading dialog before the service starts; DownloadReceiver dismisses it after the
	 * last item, and onPrepared dismisses it when audio starts.
	 */
	public void startDownload(Bundle downloadBundle) {
		showLoadingDialog();
		downloadIntent = new Intent(getActivity(), DownloadManager.class);
		downloadIntent.putExtras(downloadBundle);
		getActivity().startService(downloadIntent);

	}

	/*----------- BroadCastReceiver Class for Service which receiver message from the Service -----------*/
	public class DownloadReceiver extends BroadcastReceiver {

		/**
		 * Each broadcast carries the type, the zero-based position, the total and the saved path;
		 * the extras are read without a null check.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			AppUtils2.logDebug("Fctubeb",
					"Download broadcast receive");

			if (intent != null) {
				Bundle extras = intent.getExtras();

				String strDownloadType = extras.getString("info_downloadtype");
				// Download position
				int currentDownloadPosition = extras
						.getInt("info_current_download_pos");
				// Total downloads
				int totalDownloads = extras.getInt("info_total_download");
				// Filepath which is downloaded
				String fileDownloaded = extras
						.getString("info_download_filepath");

				// For PDFs the pending file is looked up again on every broadcast and opened only
				// once it exists, after which pendingPdf is cleared.
				if (strDownloadType.equals(DownloadManager.DownloadType.PDF.toString())) {
					if (pendingPdf != null && getActivity() != null) {
						OperationResult result = ((SlidingContent) getActivity())
								.getPdfFile(pendingPdf.getTitle());
						if (result != null && result.success) {
							File file = new File(result.message);
							if (file.exists()) {
								pendingPdf = null;
								AppUtils.openPdf(file, file.getName(),
										MenuPhotoVideoFragment.this.context);
							}
						}
					}
				} else if (strDownloadType.equals(DownloadManager.DownloadType.PHOTO
						.toString()) && progressDialog != null) {
					// Photo progress uses the reused dialog, once this screen has made it.
					progressDialog.setProgress(currentDownloadPosition);
					// Position is zero-based, so position 0 of 3 reads "Downloading 1 out of 3".
					progressDialog.setMax(totalDownloads);
					progressDialog.setMessage("Downloading "
							+ (currentDownloadPosition + 1) + " out of "
							+ totalDownloads);

				}

				// This applies to every download type: position 2 with a total of 3 gives 3 == 3,
				// and the dialog closes.
				if ((currentDownloadPosition + 1) == totalDownloads) {
					dismissLoadingDialog();
				}

				AppUtils2.logDebug("DownloadStatus :", "strDownloadType : "
						+ strDownloadType + "  , currentDownloadPosition : "
						+ currentDownloadPosition + "  , totalDownloads : "
						+ totalDownloads + "  , fileDownloaded : "
						+ fileDownloaded);

			}
		}

	}

	/**
	 * The receiver is created once and registered on every resume, paired with the unregister in
	 * onPause, so broadcasts arrive only while the fragment is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
		}

		/* intent to filter for file downloaded message */

		IntentFilter downloadIntentFilter = new IntentFilter(
				"com.rennonex.android.downloads.downloadmanager.download");

		getActivity().registerReceiver(downloadReceiver, downloadIntentFilter);

		AppUtils2.logDebug("Fctubeb",  "Download broadcast register");

	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters the instance registered in onResume; broadcasts sent while paused are not
		// received.
		if (downloadReceiver != null) {
			getActivity().unregisterReceiver(downloadReceiver);
		}
		AppUtils2.logDebug("Fctubeb",
				"Download broadcast unregister");

	}

	/**
	 * Releases the player and clears the field so no later call touches a released player.
	 */
	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Adds the likes/comments view only when the "DoAllowLikesAndComments" argument is true
	 * (getBoolean gives false when it is absent) and menuId is non-empty.
	 */
	private void setupComments(){
		if(getArguments() != null && getArguments().getBoolean("DoAllowLikesAndComments")&& !TextUtils.isEmpty(menuId)){
			commentContainer = (LinearLayout) rootView.findViewById(R.id.ll_comment_like_container);
			//KEEP THE LAST ARGUMEMT ALWAYS AS CATEGORY
			int hostFragmentType = 53;

			// hostFragmentType must stay the last constructor argument.
			commentLikesView = new LikeCommentView(getActivity(), albumIdKey,  contentId, hostFragmentType);

			// The view's children are initialized before it is added to the container.
			commentLikesView.initViews();
			commentContainer.addView(commentLikesView);
		}
	}
	/**
	 * Valid only after setupComments has built commentLikesView; otherwise the field is still
	 * null.
	 */
	public void refreshComments(){
		commentLikesView.getCommentAndLikesAfterLogin();
	}

}
