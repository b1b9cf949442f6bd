/*
 * Shows one content item as a detail screen: its title, body text styled from saved display
 * settings, a photo gallery, PDF and audio lists, a credit link and an optional like/comment
 * panel. onCreateView works out which item list and index to use, from the arguments or from
 * SubmenuFragment's static state, and then fills each section only when the item carries data for
 * it. Tapping a PDF or audio row either uses the local file returned by the SlidingContent
 * activity or starts the DownloadManager service. A broadcast receiver, registered from onResume
 * until onPause, feeds download progress back into the one shared progress dialog. A single
 * MediaPlayer plus playingPosition is shared by all audio rows, so at most one track plays at a
 * time.
 */
package com.rennonex.android.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.adapters.GalleryAdapter;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.downloads.DownloadManager;
import com.rennonex.android.downloads.OperationResult;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.fonts.TextViewJustify;
import com.rennonex.android.fragments.messages.LikeCommentView;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal;
import com.rennonex.android.model.NewParserGlobal_Audio;
import com.rennonex.android.model.NewParserGlobal_Pdf;
import com.rennonex.android.model.NewParserGlobal_Photos;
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

/**
 * Implements ApiCallbacks.ResponseListener so that request start and end show and hide the same
 * loading dialog that downloads use.
 */
public class ContentDetailFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

	private View rootView;
	public TextView title;
	private int position;
	private ImageView backButton;
	private ImageView iconButton;

	/**
	 * -2 means no stored color; applyFontColor only reacts to 0 through 7, so with this value the
	 * text keeps its layout color.
	 */
	private int fontColor =-2;
	private String fontSize;
	TextViewJustify descriptionView;
	private ListView pdfList;
	private ListView audioList;
	private MediaFileAdapter mediaAdapter;
	private List<NewParserGlobal> items;
	private MediaPlayer mediaPlayer;
	/**
	 * Row index of the audio the current mediaPlayer was started for; together with mediaPlayer !=
	 * null it decides which audio row shows the pause icon.
	 */
	private int playingPosition;
	private Context context;
	private ProgressDialog progressDialog;
	private ImageView settingButton;
	private ImageView favouriteButton;
	/**
	 * Generates the per-item layout specs that GalleryAdapter takes, one for each photo.
	 */
	public BatchGenerator helper = new BatchGenerator();
	private SharedPreferences preferences;
	private ImageView downloadDot;
	private Intent downloadIntent;
	/**
	 * Taken from the article id, or else from the photo album id; it keys both the local download
	 * lookup and the photo download arguments, and it stays 0 when neither id is set.
	 */
	private int albumId;

	private DownloadStatusReceiver downloadReceiver;
	/**
	 * Rows of the download dialog; updateDownloadState appends to it and nothing clears it, so
	 * every run of that method adds another entry.
	 */
	private List<String> downloadOptions = new ArrayList<String>();
	private String fontFilePath;
	private int fontPathPosition =-2;
	private SharedPreferences.Editor editor;
	private GridView photoGrid;
	private LinearLayout creditLayout;
	private TextView creditText;
	private String commentId;
	private String commentType;
	private LinearLayout commentContainer;
	private LikeCommentView commentLikesView;
	/**
	 * Read from "setting_justify" (default false) and handed to setJustifiedText for the
	 * description.
	 */
	boolean justifyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; every later findViewById goes through rootView.
		rootView = inflater.inflate(R.layout.dialog_contactus, null);
		context = getActivity();
		favouriteButton = (ImageView) rootView.findViewById(R.id.btn_add_remove_favourite);
		backButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
		iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
		settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
		title = (TextView) rootView.findViewById(R.id.txt_title);
		backButton.setOnClickListener(this);
		iconButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		iconButton.setVisibility(View.GONE);
		settingButton.setVisibility(View.VISIBLE);
		// Requires a "title" argument, because toString on a missing value throws
		// NullPointerException.
		title.setText(getArguments().get("title").toString());
		backButton.setImageResource(R.drawable.back);
		// Replaces the fragment-level listener set a few lines above, so from here on the back
		// image runs the activity's back handling.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		// For the newsfeed, booknewsfeed, Bannerlist and Offers sources, and for one further
		// source value, the index comes from the "gridclick" argument parsed as an int, and items
		// is left unchanged. Any other source takes its list from SubmenuFragment's static lists
		// ("catdd" equal to "yes" selects categoryItems) and its index from selectedPosition.
		if (getArguments().get("from") != null && getArguments().get("from").equals("newsfeed")) {
			position = Integer.parseInt(getArguments().get("gridclick").toString());
		} else if (getArguments().get("from") != null && getArguments().get("from").equals("booknewsfeed")) {
			position = Integer.parseInt(getArguments().get("gridclick").toString());
		} else if (getArguments().get("from") != null && getArguments().get("from").equals("bookОферти")) {
			position = Integer.parseInt(getArguments().get("gridclick").toString());
		} else if (getArguments().get("from") != null && getArguments().get("from").equals("Bannerlist")) {
			position = Integer.parseInt(getArguments().get("gridclick").toString());
		} else if (getArguments().get("from") != null && getArguments().get("from").equals("Offers")) {
			position = Integer.parseInt(getArguments().get("gridclick").toString());
		} else {
			if (getArguments().get("catdd") != null && getArguments().get("catdd").equals("yes")) {
				items = SubmenuFragment.categoryItems;
			} else {
				items = SubmenuFragment.submenuItems;
			}

			// The settings button is wired only on this path; it rebuilds SampleListFragment's
			// shared popup and drops it below the button, shifted 5 pixels left.
			settingButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
					SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				}
			});
			position = SubmenuFragment.selectedPosition;
		}

		// Private preferences file holding the reader's font size, color, typeface path and
		// justify flag.
		preferences = getActivity().getApplicationContext().getSharedPreferences("MyVariable", Context.MODE_PRIVATE);
		// If a key holds a value of another type, getString or getInt throws ClassCastException.
		// The catch then rewrites size "15" and color index 3 and reads them back, so both fields
		// hold usable values.
		try {
			fontSize = preferences.getString("setting_fontsize", "15");
			fontColor = preferences.getInt("setting_fontcolor", -2);
			fontFilePath = preferences.getString("setting_font", null);
			fontPathPosition = preferences.getInt("setting_fontpath", -2);
			if (fontSize == null && fontColor == -2) {
				saveFontSize("15"); // 15
				saveFontColor(3); // 3
				fontSize = preferences.getString("setting_fontsize", "15");
				fontColor = preferences.getInt("setting_fontcolor", -2);
			}

		} catch (Exception e) {
			saveFontSize("15"); // 15
			saveFontColor(3); // 3
			fontSize = preferences.getString("setting_fontsize", "15");
			fontColor = preferences.getInt("setting_fontcolor", -2);
		}
		justifyText = preferences.getBoolean("setting_justify", false);
		AppUtils2.logDebug("Fctubeb", "setting_isJustify Detail page : " + justifyText);
		TextView textTitle = (TextView) rootView.findViewById(R.id.txt_lay_detail_title);
		descriptionView = (TextViewJustify) rootView.findViewById(R.id.txt_lay_detail_description);
		pdfList = (ListView) rootView.findViewById(R.id.list_pdf_audio);
		View view1 = rootView.findViewById(R.id.view);
		// The title is shown only when it is non-empty; chooseText picks between getTitle and
		// getTitle2.
		if (items != null && !items.get(position).getTitle().equals("")) {
			textTitle.setVisibility(View.VISIBLE);
			textTitle.setText(LocalizedStrings.chooseText(items.get(position).getTitle(),items.get(position).getTitle2()));
			AppUtils2.logDebug("Fctubeb", "Defualy Font size ::: " + Float.parseFloat(fontSize));
		}
		// The body text is justified according to justifyText. The size string is parsed to a
		// float (for example "15" becomes 15.0 sp), and the color index and the stored typeface
		// file are applied afterwards.
		if (items != null && items.get(position).getContent() != null && !items.get(position).getContent().equals("")) {
			descriptionView.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			descriptionView.setJustifiedText(LocalizedStrings.chooseText(items.get(position).getContent(),items.get(position).getContent2()), justifyText);
			applyFontColor(descriptionView, fontColor);
			descriptionView.setTextSize(Float.parseFloat(fontSize));
			AppUtils2.logDebug("Fctubeb", "Defualy Font size ::: " + Float.parseFloat(fontSize));
			applyFontTypeface(descriptionView, this.fontFilePath);
		}
		// For the Offers source the same chosen content is set again through plain setText, after
		// the justified text set just above.
		if (items != null && getArguments().get("from") != null && getArguments().get("from").equals("Offers")&& items.get(position).getContent() != null && !items.get(position).getContent().equals("")) {
			descriptionView.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			descriptionView.setText(LocalizedStrings.chooseText(items.get(position).getContent(),items.get(position).getContent2()));
			applyFontColor(descriptionView, fontColor);
			descriptionView.setTextSize(Float.parseFloat(fontSize));
			AppUtils2.logDebug("Fctubeb", "Defualy Font size ::: " + Float.parseFloat(fontSize));
			applyFontTypeface(descriptionView, this.fontFilePath);
		}
		// Each photo becomes a map with "thumb" and "original" file names, which is the form
		// GalleryAdapter takes.
		if (items != null && items.get(position).getPhotos() != null && items.get(position).getPhotos() != null) {
			NewParserGlobal_Photos[] photos = items.get(position).getPhotos();
			if (photos != null && photos.length > 0) {
				List<NewParserGlobal_Photos> list = Arrays.asList(items.get(position).getPhotos());
				if (list != null && !list.isEmpty()) {
					ArrayList<HashMap<String, String>> newList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("thumb", list.get(i).getThumbFileName());
						hashMap.put("original", list.get(i).getFileName());
						newList.add(hashMap);
					}
					// SectionType "2" uses the asymmetric grid with at most three columns: 2
					// photos give 2 columns, and 5 photos give 3.
					if (getArguments().getString("SectionType") != null && getArguments().getString("SectionType").equals("2")) {
						AsymmetricGridView listView = (AsymmetricGridView) rootView.findViewById(R.id.as_listView);
						listView.setVisibility(View.VISIBLE);
						GalleryAdapter customAdapter = new GalleryAdapter(context, helper.generate(newList.size()), newList);
						if (newList.size() >= 3) {
							listView.setRequestedColumnCount(3);
						} else {
							listView.setRequestedColumnCount(newList.size());
						}
						AsymmetricGridViewAdapter asymmetricGridViewAdapter = new AsymmetricGridViewAdapter(context, listView, customAdapter);
						listView.setAdapter(asymmetricGridViewAdapter);
					} else {
						// Any other section type shows a one-row strip inside the horizontal
						// scroll view, with one column per photo, each a third of the screen wide.
						// On a 1080-pixel screen, 4 photos give 360-pixel columns and a 1440-pixel
						// grid.
						rootView.findViewById(R.id.title_horizontalScrollView).setVisibility(View.VISIBLE);
						photoGrid = (GridView) rootView.findViewById(R.id.grid_listdialog);
						photoGrid.setVisibility(View.VISIBLE);
						GalleryAdapter customAdapter = new GalleryAdapter(context, helper.generate(newList.size()), newList);
						photoGrid.setAdapter(customAdapter);

						int image_width = Activity_Splash.getScreenWidth(context) / 3;
						DisplayMetrics metrics = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
						float density = metrics.density;
						int size = image_width * newList.size();
						photoGrid.setLayoutParams(new LinearLayout.LayoutParams(size, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
						photoGrid.setColumnWidth(image_width);
						photoGrid.setHorizontalSpacing(3);
						photoGrid.setNumColumns(newList.size());
						AppUtils2.logDebug("Fctubeb", "Patibandha, list size ::: " + newList.size());

					}
				}
				// The download marker is set up only when the item has at least one photo.
				updateDownloadState();
			}
		} else {
			// With no photos array, the asymmetric grid is hidden.
			AsymmetricGridView listView = (AsymmetricGridView) rootView.findViewById(R.id.as_listView);
			listView.setVisibility(View.GONE);
		}
		favouriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The PDF adapter is built with a null audio list, so it lists PDFs; the mediaAdapter
		// field keeps it only until an audio adapter replaces it below.
		if (items != null && items.get(position).getPDFs() != null && items.get(position).getPDFs() != null) {
			List<NewParserGlobal_Pdf> list = Arrays.asList(items.get(position).getPDFs());

			if (list != null && !list.isEmpty()) {
				View view2 = rootView.findViewById(R.id.view_list);
				view2.setVisibility(View.VISIBLE);
				mediaAdapter = new MediaFileAdapter(context, list, null);
				pdfList.setAdapter(mediaAdapter);
			}
		}

		// Built with a null PDF list, so getCount and getView take the audio branch. When an item
		// has both kinds, mediaAdapter ends up as this audio adapter, which is the one the player
		// callbacks refresh.
		if (items != null && items.get(position).getAudio() != null && items.get(position).getAudio() != null) {
			List<NewParserGlobal_Audio> list = Arrays.asList(items.get(position).getAudio());

			if (list != null && !list.isEmpty()) {
				View view2 = rootView.findViewById(R.id.view_list_audio);
				view2.setVisibility(View.VISIBLE);
				mediaAdapter = new MediaFileAdapter(context, null, list);
				audioList = (ListView) rootView.findViewById(R.id.list_audio);
				audioList.setVisibility(View.VISIBLE);
				audioList.setAdapter(mediaAdapter);
			}
		}

		// The credit row appears only when both credit id and title are non-empty and reads "title
		// - company". Tapping it opens the credit URL with ACTION_VIEW, and any failure, such as
		// having no app to handle it, is only logged.
		if (items != null && !TextUtils.isEmpty(items.get(position).getCreditId()) && !TextUtils.isEmpty(items.get(position).getCreditTitle())) {
			creditLayout = (LinearLayout) rootView.findViewById(R.id.llCredit);
			creditLayout.setVisibility(View.VISIBLE);
			creditText = (TextView) rootView.findViewById(R.id.txtCreditBy);
			creditText.setText(items.get(position).getCreditTitle() + " - " + items.get(position).getCreditCompany());
			creditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(items.get(position).getCreditURL()));
						getActivity().startActivity(browserIntent);
					} catch (Exception e) {
						AppUtils2.logException(e);
					}
				}
			});
		}
		// Called last because it adds its view into rootView and reads the item at position.
		setupComments();

		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only img_btn_ictoggle is handled: it toggles the drawer and flips the activity's shared
		// drawerState.isOpen flag, and switches to the drawer icon when the flag goes from open to
		// closed.
		int id = v.getId();
		Bundle bundle = new Bundle();
		 if (id == R.id.img_btn_ictoggle) {
			 ((DrawerActivity) getActivity()).toggleDrawer();
			 if (((DrawerActivity) getActivity()).drawerState.isOpen) {
				 ((DrawerActivity) getActivity()).drawerState.isOpen = false;
				 backButton.setImageResource(R.drawable.nav_drawer);
			 } else {
				 ((DrawerActivity) getActivity()).drawerState.isOpen = true;
			 }
		}
	}

	/**
	 * Any previous player is released before a new one is built and prepared on the path, which is
	 * either a local file from the activity or the item's file name. Exceptions are only printed,
	 * so a failed source still leaves mediaPlayer set to the new instance.
	 */
	public void playAudio(Context context, String path) {
		try {
			AppUtils2.logDebug("Fctubeb", "Player url  : " + path);
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Redraws the list when playback ends so getView recomputes the row icons.
					mediaAdapter.notifyDataSetChanged();
				}
			});

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Hides the loading dialog, starts playback and refreshes the row icons.
					hideLoading();
					mp.start();
					mediaAdapter.notifyDataSetChanged();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void pauseAudio() {
		// Pauses only while playing, so calling it from onDestroy with no player or a stopped one
		// does nothing.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void resumeAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/**
	 * A single dialog is reused; its message is reset each time because download broadcasts
	 * overwrite it with progress text.
	 */
	public void showLoading() {
		if (progressDialog != null) {
			progressDialog.setMessage("Loading Content...");
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(context, R.style.ProgressDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading Content...");
			progressDialog.show();
		}
	}

	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Exactly one of pdfs or audios is expected to be non-null, and pdfs wins when both are set;
	 * getCount reads audios.size() when pdfs is null. convertView is ignored, so every row is
	 * freshly inflated.
	 */
	public class MediaFileAdapter extends BaseAdapter {
		private Context context;
		private List<NewParserGlobal_Pdf> pdfs;
		private List<NewParserGlobal_Audio> audios;
		private LayoutInflater inflater;

		public MediaFileAdapter(Context context, List<NewParserGlobal_Pdf> pdfs, List<NewParserGlobal_Audio> audios) {
			this.context = context;
			this.pdfs = pdfs;
			this.audios = audios;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (pdfs != null) {
				return pdfs.size();
			} else {
				return audios.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index rather than the file object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The holder belongs to this freshly inflated view and is captured by the click
			// listener, so icon changes affect only the tapped row.
			MediaFileViewHolder holder = new MediaFileViewHolder();
			View view = inflater.inflate(R.layout.single_list_file, null);
			holder.leadingIcon = (ImageView) view.findViewById(R.id.img_list_file);
			holder.typeIcon = (ImageView) view.findViewById(R.id.img_list_file_type);
			holder.nameText = (TextView) view.findViewById(R.id.txt_list_file);
			if (pdfs != null) {
				NewParserGlobal_Pdf pdf = pdfs.get(position);
				holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.right_dark));
				holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf));
				holder.nameText.setText(pdf.getFileName());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Asks the SlidingContent activity for a stored copy by title; on success,
						// result.message holds the local path.
						OperationResult result = ((SlidingContent) getActivity()).getPdfFile(pdf.getTitle());
						if (result != null && result.success) {
							AppUtils.openPdf(new File(result.message), pdf.getFileName(), MediaFileAdapter.this.context);
						} else {
							NewParserGlobal_Pdf[] pdfArray = new NewParserGlobal_Pdf[1];
							pdfArray[0] = pdf;
							// The "pref_video_download" preference (default true) gates downloads;
							// when it is off, only a toast is shown.
							if (Preferences.getBoolean(context, "pref_video_download", true)) {
								downloadPdfs(pdfArray);
							} else {
								AppUtils2.showToast(context, "Please enable download and play option from settings.");
							}
						}
					}
				});
			} else {
				NewParserGlobal_Audio audio = audios.get(position);
				holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_play));
				holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.mp3));
				holder.nameText.setText(audio.getFileName());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a local file: if there is no player, this row starts playing. If
						// the same row is tapped again, playback toggles between pause and resume.
						// If a different row is tapped, the player is stopped and reset, and the
						// new row starts.
						OperationResult result = ((SlidingContent) getActivity()).getAudioFile(audio.getTitle());
						if (result != null && result.success) {
							if (mediaPlayer == null) {
								playingPosition = position;
								holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_pause));
								playAudio(getActivity(), result.message);
							} else {
								if (mediaPlayer != null && playingPosition == position) {
									if (mediaPlayer.isPlaying()) {
										pauseAudio();
										holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_play));
									} else {
										resumeAudio();
										holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_pause));
									}
								} else {
									mediaPlayer.stop();
									mediaPlayer.reset();
									playingPosition = position;
									holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_pause));
									playAudio(getActivity(), result.message);
								}
							}
						} else {
							// Without a local copy, a background download starts if downloads are
							// allowed. Playback then follows the same state machine regardless,
							// using the item's file name as the data source.
							NewParserGlobal_Audio[] audioArray = new NewParserGlobal_Audio[1];
							audioArray[0] = audio;
							if (Preferences.getBoolean(context, "pref_video_download", true)) {
								downloadAudios(audioArray);
							}
							if (mediaPlayer == null) {
								playingPosition = position;
								holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_pause));
								playAudio(getActivity(), audio.getFileName());
							} else {
								if (mediaPlayer != null && playingPosition == position) {
									if (mediaPlayer.isPlaying()) {
										pauseAudio();
										holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_play));
									} else {
										resumeAudio();
										holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_pause));
									}
								} else {
									mediaPlayer.stop();
									mediaPlayer.reset();
									playingPosition = position;
									holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_pause));
									playAudio(getActivity(), audio.getFileName());
								}
							}
						}
					}
				});
			}

			// The audio row icon is recomputed on every redraw: the row at playingPosition shows
			// pause whenever a player exists, even a paused one, and every other row shows play.
			if (audios != null) {
				if (mediaPlayer != null && audios != null && playingPosition == position) {
					holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_pause));
				} else {
					holder.leadingIcon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.ic_media_play));
				}
			}

			return view;
		}

		public class MediaFileViewHolder {
			ImageView leadingIcon;
			ImageView typeIcon;
			TextView nameText;
		}
	}

	/**
	 * Indices 0 through 7 map to color1 through color8; for example, the default 3 gives color4.
	 * Any other value, including -2, leaves the color unchanged.
	 */
	private void applyFontColor(TextView textView, int colorIndex) {
		if (colorIndex == 0) {
			textView.setTextColor(getActivity().getResources().getColor(R.color.color1));
		}
		if (colorIndex == 1) {
			textView.setTextColor(getActivity().getResources().getColor(R.color.color2));
		}
		if (colorIndex == 2) {
			textView.setTextColor(getActivity().getResources().getColor(R.color.color3));
		}
		if (colorIndex == 3) {
			textView.setTextColor(getActivity().getResources().getColor(R.color.color4));
		}
		if (colorIndex == 4) {
			textView.setTextColor(getActivity().getResources().getColor(R.color.color5));
		}
		if (colorIndex == 5) {
			textView.setTextColor(getActivity().getResources().getColor(R.color.color6));
		}
		if (colorIndex == 6) {
			textView.setTextColor(getActivity().getResources().getColor(R.color.color7));

		}
		if (colorIndex == 7) {
			textView.setTextColor(getActivity().getResources().getColor(R.color.color8));
		}

	}

	/**
	 * The removal is committed first, then the new value is put and committed. The field is
	 * re-read from preferences so that it holds exactly what was stored.
	 */
	public void saveFontSize(String fontSize) {
		editor = preferences.edit();
		editor.remove("setting_fontsize").commit();
		editor.putString("setting_fontsize", fontSize);
		editor.commit();
		this.fontSize = preferences.getString("setting_fontsize", "15");
		AppUtils2.logDebug("Fctubeb", "Update font size : " + this.fontSize);
	}

	/**
	 * Same remove, put and re-read sequence as saveFontSize; -2 is the fallback when nothing was
	 * stored.
	 */
	public void saveFontColor(int fontColor) {
		editor = preferences.edit();
		editor.remove("setting_fontcolor").commit();
		editor.putInt("setting_fontcolor", fontColor);
		editor.commit();
		this.fontColor = preferences.getInt("setting_fontcolor",-2);
		AppUtils2.logDebug("Fctubeb", "  : Font color : " + this.fontColor);
	}

	/**
	 * An empty or null path leaves the typeface unchanged; otherwise the font is loaded straight
	 * from that file path.
	 */
	private void applyFontTypeface(TextView textView, String fontFilePath) {
		Typeface myTypeface = null;
		if (TextUtils.isEmpty(fontFilePath)) {
			return;
		}
		myTypeface = Typeface.createFromFile(fontFilePath);
		if (textView == null) {
			return;
		}
		textView.setTypeface(myTypeface);
	}

	/**
	 * Shows the download marker when the item has any photos, audio or PDFs, and wires it to the
	 * photo download dialog. It then hides the marker again if the local database already holds
	 * downloads for this album.
	 */
	private void updateDownloadState() {
		downloadDot = (ImageView) rootView.findViewById(R.id.ivDownloadDot);
		if (items != null) {
			NewParserGlobal_Photos[] photos = items.get(position).getPhotos();
			NewParserGlobal_Audio[] audios = items.get(position).getAudio();
			NewParserGlobal_Pdf[] pdfs = items.get(position).getPDFs();
			if (!(photos == null && audios == null && pdfs == null)) {
				downloadDot.setVisibility(View.VISIBLE);
				downloadDot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Preferences.getBoolean(context, "pref_video_download", true)) {
							showDownloadOptions(photos);
						} else {
							AppUtils2.showToast(context, "Please enable download and play option from settings.");
						}
					}
				});
				if (photos != null && photos.length > 0) {
					downloadOptions.add("Download Photos");
				}
			}
		}
		AppDatabase database = AppDatabase.getDatabase(context);

		// The article id is preferred over the photo album id; Integer.parseInt throws
		// NumberFormatException for a non-numeric id.
		if (!TextUtils.isEmpty(items.get(position).getArticleId())) {
			albumId = Integer.parseInt(items.get(position).getArticleId());
		} else {
			if (!TextUtils.isEmpty(items.get(position).getPAlbumId())) {
				albumId = Integer.parseInt(items.get(position).getPAlbumId());
				AppUtils2.logDebug("bhubhu", "bhubhu articalid is empty so taken PAlbumId");
			}
		}

		// Photos of this album already stored locally hide the download marker
		List photos = database.getDownloadDao().getByAlbumId(albumId);
		if (photos != null && photos.size() > 0) {

			downloadDot.setVisibility(View.INVISIBLE);

			AppUtils2.logDebug("bhubhu", "bhubhu media downloeded >> AlbumID : " + albumId + " , totalphotos : " + photos.size());

		} else {

			AppUtils2.logDebug("bhubhu", "bhubhu media not downloded >> AlbumID : " + albumId);
		}
	}

	/**
	 * Opens a bottom-aligned dialog with no title. A tap on any row downloads all photos and
	 * closes the dialog, and the close button's label comes from localized record "13".
	 */
	private void showDownloadOptions(final NewParserGlobal_Photos[] photos) {
		final Dialog option = new Dialog(getActivity());
		option.requestWindowFeature(Window.FEATURE_NO_TITLE);
		option.setContentView(R.layout.option_menu);
		option.getWindow().setGravity(Gravity.BOTTOM);

		Button closeBtn = (Button) option.findViewById(R.id.btn_optionmenu);
		ListView list = (ListView) option.findViewById(R.id.list_optionmenu);
		list.setAdapter(new OptionMenuAdapter(getActivity(), downloadOptions));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				downloadPhotos(photos);
				option.dismiss();
			}
		});
		closeBtn.setText(LocalizedStrings.lookupRecordText("13"));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				option.dismiss();
			}
		});

		option.show();
	}

	/**
	 * Photo downloads also send the album title and id; audio and PDF downloads send only the
	 * one-item array.
	 */
	private void downloadPhotos(NewParserGlobal_Photos[] photos) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("download_urls", photos);
		arguments.putString("download_album_title", items.get(position).getTitle());

		arguments.putString("download_album_id", String.valueOf(albumId));
		startDownload(arguments);
	}

	private void downloadAudios(NewParserGlobal_Audio[] audios) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("download_urls", audios);
		startDownload(arguments);
	}

	private void downloadPdfs(NewParserGlobal_Pdf[] pdfs) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("download_urls", pdfs);
		startDownload(arguments);
	}

	/**
	 * The loading dialog is shown first so that progress broadcasts have a dialog to update. The
	 * bundle goes to the app's DownloadManager service as intent extras.
	 */
	public void startDownload(Bundle arguments) {
		showLoading();
		downloadIntent = new Intent(getActivity(), DownloadManager.class);
		downloadIntent.putExtras(arguments);
		getActivity().startService(downloadIntent);
	}

	/**
	 * After pausing, the player is released and set to null, so later taps start from the
	 * no-player branch.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		pauseAudio();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Rows are recycled through convertView, with an OptionMenuViewHolder stored as the view tag.
	 */
	public class OptionMenuAdapter extends BaseAdapter {
		private List<String> options;
		private LayoutInflater inflater;

		public OptionMenuAdapter(Context context, List<String> options) {
			this.options = options;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptionMenuViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.option_menu_item, null);
				holder = new OptionMenuViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.txt_optionmenu);
				convertView.setTag(holder);
			} else {
				holder = (OptionMenuViewHolder) convertView.getTag();
			}
			holder.label.setText(options.get(position));
			return convertView;
		}

		public class OptionMenuViewHolder {
			TextView label;
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// One receiver instance is kept and registered on every resume; onPause unregisters it, so
		// progress arrives only while the fragment is resumed.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadStatusReceiver();
		}
		IntentFilter intentFilter = new IntentFilter("com.rennonex.android.downloads.downloadmanager.download");
		getActivity().registerReceiver(downloadReceiver, intentFilter);
		AppUtils2.logDebug("Fctubeb", "Download broadcast register");

	}

	@Override
	public void onPause() {
		super.onPause();
		if (downloadReceiver != null) {
			getActivity().unregisterReceiver(downloadReceiver);
		}
		AppUtils2.logDebug("Fctubeb", "Download broadcast unregister");

	}

	/**
	 * Reads the download type, the zero-based current position, the total and the file path. A
	 * finished PDF is opened if the file exists, and photo downloads update the dialog: position 2
	 * of 5 shows "Downloading 3 out of 5".
	 */
	public class DownloadStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AppUtils2.logDebug("Fctubeb", "Download broadcast receive");
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				String strDownloadType = bundle.getString("info_downloadtype");
				int currentDownloadPosition = bundle.getInt("info_current_download_pos");
				int totalDownloads = bundle.getInt("info_total_download");
				String fileDownloaded = bundle.getString("info_download_filepath");
				if (strDownloadType.equals(DownloadManager.DownloadType.PDF.toString())) {
					File file = new File(fileDownloaded);
					if (file.exists()) {
						AppUtils.openPdf(file, file.getName(), ContentDetailFragment.this.context);
					}
				} else if (strDownloadType.equals(DownloadManager.DownloadType.PHOTO.toString())) {
					if (progressDialog != null) {
						progressDialog.setProgress(currentDownloadPosition);
						progressDialog.setMax(totalDownloads);
						progressDialog.setMessage("Downloading " + (currentDownloadPosition + 1) + " out of " + totalDownloads);
					}
				}

				// Positions are zero-based, so the last file (position + 1 equal to total) closes
				// the dialog, whatever the type.
				if (currentDownloadPosition + 1 == totalDownloads) {
					hideLoading();
				}
				AppUtils2.logDebug("DownloadStatus :", "strDownloadType : " + strDownloadType + "  , currentDownloadPosition : " + currentDownloadPosition + "  , totalDownloads : " + totalDownloads
						+ "  , fileDownloaded : " + fileDownloaded);

			}
		}
	}

	/**
	 * Runs only when "DoAllowLikesAndComments" is true. The id is chosen in the order ArticleId,
	 * PAlbumId, VAlbumId; if none is set, commentType and commentId keep their previous values.
	 */
	private void setupComments() {
		if (getArguments() != null && getArguments().getBoolean("DoAllowLikesAndComments")) {
			if (!TextUtils.isEmpty(items.get(position).getArticleId())) {
				commentType = "ArticleId";
				commentId = items.get(position).getArticleId();
			} else if (!TextUtils.isEmpty(items.get(position).getPAlbumId())) {
				commentType = "PAlbumId";
				commentId = items.get(position).getPAlbumId();
			} else if (!TextUtils.isEmpty(items.get(position).getVAlbumId())) {
				commentType = "VAlbumId";
				commentId = items.get(position).getVAlbumId();
			}
			commentContainer = (LinearLayout) rootView.findViewById(R.id.ll_comment_like_container);
			commentLikesView = new LikeCommentView(getActivity(), commentType, commentId, 4);
			commentLikesView.initViews();
			commentContainer.addView(commentLikesView);
		}
	}

	/**
	 * Relies on setupComments having built commentLikesView; otherwise the field is null.
	 */
	public void refreshComments() {

		commentLikesView.getCommentAndLikesAfterLogin();
	}

	@Override
	public void onResponseReceived(IModel response, int requestCode) {
		hideLoading();

	}

	@Override
	public void onRequestStarted() {
		showLoading();

	}

	@Override
	public void onRequestFinished() {
	}

	@Override
	public void onRequestFailed(ApiError error) {

		hideLoading();
	}

}
