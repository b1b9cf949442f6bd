/*
 * Lists downloaded media from the local database under four tabs (video, audio, photo, PDF) and
 * lets the user open, search or delete entries. onCreateView wires the views, picks the starting
 * tab from the "tabmode" argument and calls updateTabs. updateTabs highlights one tab and runs the
 * matching loader. Each loader fills items and hands it to showList, which builds a fresh
 * MediaAdapter. The mediaType field is the shared state: row drawing, the item click handler and
 * the delete confirmation all branch on it, so it must be set before updateTabs runs.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.downloads.DownloadManager;
import com.rennonex.android.downloads.Media;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal_Photos;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.ImageLoader;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the API response listener with empty bodies, so any callback delivered to it has no
 * effect.
 */
public class DownloadedMediaFragment extends Fragment implements OnClickListener, ApiCallbacks.ResponseListener {
	/*** Widgets ***/
	private Context context;
	private View rootView;
	public TextView title;
	public TextView noDataText;
	/**
	 * Parsed from the JSON saved under PROVEAM_PROFILE; stays null when nothing is stored.
	 */
	public CustomerInfo profile;

	private TextView videoTab;
	private TextView audioTab;
	private TextView photoTab;
	private TextView pdfTab;
	private ListView listView;
	private ProgressBar progressBar;
	private EditText searchEdit;
	private ImageView searchButton;

	// Actionbar
	private ImageView toggleButton;
	private ImageView iconButton;
	private ImageView settingButton;

	/**
	 * Replaced by every showList call that has rows; after a load with no rows it still points at
	 * the previous adapter.
	 */
	private MediaAdapter adapter;

	private AppDatabase database;
	/**
	 * Rows for the current tab; each load assigns a new list rather than editing this one in
	 * place.
	 */
	private List<Media> items;

	/**
	 * Selected tab; read again at draw, click and delete time, so it decides both how rows look
	 * and what a tap does.
	 */
	private MediaType mediaType;

	private enum MediaType{
		VIDEO,
		AUDIO,
		PHOTO,
		PDF
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_downloaded_video, null);
		context = getActivity();
		try {
			// Default tab when no "tabmode" argument is passed.
			mediaType=MediaType.VIDEO;
			database=AppDatabase.getDatabase(getActivity());
			items = new ArrayList<>();
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			title = (TextView) rootView.findViewById(R.id.txt_title);
			title.setVisibility(View.VISIBLE);
			noDataText = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingButton.setOnClickListener(this);

			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.VISIBLE);
			title.setText("");
			toggleButton.setImageResource(R.drawable.back);
			// Replaces the listener set a few lines up, so a tap on this button goes back instead
			// of reaching the img_btn_ictoggle case in onClick.
			toggleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);

			String profiledata = Preferences.getString(context, "PROVEAM_PROFILE", "");

			// The profile is parsed only when stored JSON is present; otherwise profile stays
			// null.
			if (profiledata != null && !TextUtils.isEmpty(profiledata)) {
				AppUtils2.logDebug("Profile : ", "Profile : " + profiledata);
				profile = new Gson().fromJson(profiledata, CustomerInfo.class);
			}
			listView=(ListView)rootView.findViewById(R.id.list);
			audioTab=(TextView)rootView.findViewById(R.id.txtAudio);
			videoTab=(TextView)rootView.findViewById(R.id.txtVideo);
			photoTab=(TextView)rootView.findViewById(R.id.txtPhoto);
			pdfTab=(TextView)rootView.findViewById(R.id.txtPdf);
			videoTab.setOnClickListener(this);
			audioTab.setOnClickListener(this);
			pdfTab.setOnClickListener(this);
			photoTab.setOnClickListener(this);

			searchEdit=(EditText)rootView.findViewById(R.id.edt_clist_search);
			searchButton=(ImageView)rootView.findViewById(R.id.iv_list_search);
			// Reapplies the typed query, the same filter the text watcher runs on each change;
			// nothing happens while the activity is finishing.
			searchButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(getActivity().isFinishing()==false){
						if(adapter!=null){
							adapter.filter(searchEdit.getText().toString());
						}
					}
				}
			});
			searchEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Filters on every keystroke; before any list has been shown the adapter is
					// null and typing is ignored.
					if(adapter!=null){
						adapter.filter(s.toString());
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			Bundle bundle=getArguments();
			if(bundle!=null){
				if(bundle.containsKey("tabmode")){
					String tabMode=bundle.getString("tabmode");
					// Compares the argument with the download manager's type names; any other
					// string falls back to video, while a missing key keeps the default set above.
					if(tabMode.equals(DownloadManager.DownloadType.PHOTO.toString())){
						mediaType=MediaType.PHOTO;
					}else if(tabMode.equals(DownloadManager.DownloadType.AUDIO.toString())){
						mediaType=MediaType.AUDIO;
					}else if(tabMode.equals(DownloadManager.DownloadType.PDF.toString())){
						mediaType=MediaType.PDF;
					}else{
						mediaType=MediaType.VIDEO;
					}
				}
			}
			// Loads and shows the chosen tab; any exception during setup is logged and the partly
			// wired view is still returned.
			updateTabs();
		} catch (Exception e) {
			AppUtils2.logException(e);
		}
		return rootView;
	}

	/**
	 * Clears all four tab highlights first so exactly one ends up selected, then loads the list
	 * for mediaType.
	 */
	private void updateTabs(){
		resetTabs();
		if(mediaType==MediaType.VIDEO){
			videoTab.setSelected(true);
			videoTab.setTextColor(Color.WHITE);
			videoTab.setBackgroundColor(Color.BLUE);
			loadVideos();
		}else if(mediaType==MediaType.AUDIO){
			audioTab.setSelected(true);
			audioTab.setTextColor(Color.WHITE);
			audioTab.setBackgroundColor(Color.BLUE);
			loadAudios();
		}else if(mediaType==MediaType.PHOTO){
			photoTab.setSelected(true);
			photoTab.setTextColor(Color.WHITE);
			photoTab.setBackgroundColor(Color.BLUE);
			loadPhotos();
		}else{
			pdfTab.setSelected(true);
			pdfTab.setTextColor(Color.WHITE);
			pdfTab.setBackgroundColor(Color.BLUE);
			loadPdfs();
		}
	}

	private void resetTabs(){
		audioTab.setSelected(false);
		audioTab.setTextColor(Color.BLUE);
		audioTab.setBackgroundColor(Color.WHITE);

		videoTab.setSelected(false);
		videoTab.setTextColor(Color.BLUE);
		videoTab.setBackgroundColor(Color.WHITE);


		photoTab.setSelected(false);
		photoTab.setTextColor(Color.BLUE);
		photoTab.setBackgroundColor(Color.WHITE);

		pdfTab.setSelected(false);
		pdfTab.setTextColor(Color.BLUE);
		pdfTab.setBackgroundColor(Color.WHITE);
	}

	private void loadVideos(){
		// Queries downloads stored under type code 0, the code this fragment reads for the video
		// tab; the audio, photo and PDF loaders use 1, 2 and 3.
		items=database.getDownloadDao().getByMediaType(0);
		showList();
	}
	private void loadAudios(){
		items=database.getDownloadDao().getByMediaType(1);
		showList();
	}
	// Only the first photo of each album is listed
	private void loadPhotos(){
		items=new ArrayList<>();
		List<Media> tempItems=database.getDownloadDao().getByMediaType(2);
		List<Integer> albumIds=new ArrayList<>();
		// Keeps the first row met for each album id, in query order: for album ids 5, 5, 7 the
		// list gets two rows, the first of album 5 and the one of album 7. contains scans the
		// list, so this pass grows quadratically with the row count.
		for(Media media: tempItems){
			if(albumIds.contains(media.getAlbumId())==false){
				albumIds.add(media.getAlbumId());
				items.add(media);
			}
		}
		showList();
	}
	private void loadPdfs(){
		items=database.getDownloadDao().getByMediaType(3);
		showList();
	}

	/**
	 * With at least one row, a new adapter replaces the old one and shows every row; text already
	 * in the search box is not reapplied until it changes. A null or empty result shows the empty
	 * state instead.
	 */
	private void showList(){
		if(items!=null && items.size()>0){
			noDataText.setVisibility(View.GONE);
			adapter=new MediaAdapter(context,items);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads through the adapter so the position matches the possibly filtered list
					// rather than items.
					Media media=(Media) adapter.getItem(position);
					if(mediaType==MediaType.VIDEO){
						File file=new File(media.getFileName());
						((SlidingContent)getActivity()).openPdf(file.getAbsolutePath(), file.getName());
					}else if(mediaType==MediaType.PDF){
						File file=new File(media.getFileName());
						AppUtils.openPdf(file, file.getName(), context);
					}else if(mediaType==MediaType.AUDIO){
						File file=new File(media.getFileName());
						AppUtils.openAudio(context, file);
					}else if(mediaType==MediaType.PHOTO){
						// A photo row stands for its whole album, so a tap reloads every row of
						// that album and turns each into a viewer entry, using the file path for
						// the image and both thumbnails. This local list shadows the items field.
						List<Media> items=database.getDownloadDao().getByAlbumId(media.getAlbumId());
						NewParserGlobal_Photos[] photos = new NewParserGlobal_Photos[items.size()];
						for(int i=0;i<items.size();i++){
							Media photo=items.get(i);
							NewParserGlobal_Photos viewerPhoto = new NewParserGlobal_Photos();
							viewerPhoto.setFileName(photo.getFileName());
							viewerPhoto.setPhotoId(String.valueOf(media.getRecordId()));
							viewerPhoto.setThumbFileName(photo.getFileName());
							viewerPhoto.setOriginalThumbFileName(photo.getFileName());
							photos[i] = viewerPhoto;
						}
						Bundle extras = new Bundle();
						extras.putString("title", media.getAlbumTitle());
						// The entry array goes as one Serializable, next to the album title, to
						// the screen opened through SlidingContent.
						extras.putSerializable("object", photos);
						((SlidingContent)getActivity()).openFragment(extras, 54);
					}
				}
			});
		}else{
			showEmptyState();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the action bar buttons and the four tabs; each tab case sets mediaType before
		// updateTabs so the loader and adapter see the new tab.
		switch (v.getId()) {
			case R.id.img_btn_icsetting:
				try {
					// Dismisses any open popup before creating a new one, so the static
					// popupWindow holds only the latest.
					SampleListFragment.dismissPopup();
					SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
					SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				} catch (Exception e) {
					AppUtils2.logException(e);
				}
				break;
			case R.id.img_btn_ictoggle:
				try {
					((DrawerActivity) getActivity()).toggleDrawer();
					// Drawer state is flipped by hand after toggling; when it was open, the button
					// switches to the drawer icon.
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

			case R.id.txtVideo:
				try {
					mediaType=MediaType.VIDEO;
					updateTabs();
				} catch (Exception e) {
					AppUtils2.logException(e);
				}
				break;
			case R.id.txtAudio:
				try {
					mediaType=MediaType.AUDIO;
					updateTabs();
				} catch (Exception e) {
					AppUtils2.logException(e);
				}
				break;
			case R.id.txtPdf:
				try {
					mediaType=MediaType.PDF;
					updateTabs();
				} catch (Exception e) {
					AppUtils2.logException(e);
				}
				break;
			case R.id.txtPhoto:
				try {
					mediaType=MediaType.PHOTO;
					updateTabs();
				} catch (Exception e) {
					AppUtils2.logException(e);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onRequestStarted() {

	}

	@Override
	public void onRequestFinished() {

	}

	@Override
	public void onRequestFailed(ApiError error) {

	}

	@Override
	public void onResponseReceived(IModel result, int reqCode) {

	}

	private void setLoading(boolean loading){
		// Null until onCreateView has found the view, in which case the call does nothing.
		if(progressBar==null){
			return;
		}
		if(loading){
			progressBar.setVisibility(View.VISIBLE);
		}else{
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the list, ends any loading indicator and shows the localized no-data text.
	 */
	private void showEmptyState(){
		setLoading(false);
		noDataText.setText(LocalizedStrings.lookupRecordText("15"));
		noDataText.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Asks for confirmation before deleting; file is the row's path and media its database record.
	 */
	private void confirmDelete(final File file,final Media media){
		AppUtils2.showConfirmDialog(context, "Do you want to delete?", new DialogCallback() {
			@Override
			public void onPositive(String result) {
				try {
					AppUtils2.dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For photos the tapped row stands for its album, so every row of that album is
				// handled, and each row is removed from the database only when its file exists.
				// Other types delete the file if present and always remove the record.
				if(mediaType==MediaType.PHOTO){
					List<Media> items=database.getDownloadDao().getByAlbumId(media.getAlbumId());
					for(Media tmpMedia:items){
						File tmpFile=new File(tmpMedia.getFileName());
						if(tmpFile.exists()){
							tmpFile.delete();
							database.getDownloadDao().delete(tmpMedia);
						}
					}
					// Reloads the current tab so the list and empty state reflect the deletion.
					updateTabs();
				}else{
					if(file!=null && file.exists()){
						file.delete();
					}
					database.getDownloadDao().delete(media);
					updateTabs();
				}
			}

			@Override
			public void onNegative(String result) {
				try {
					AppUtils2.dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Keeps two lists. allItems is a fixed copy of the full result set and serves as the
	 * search source. items is the subset currently shown.
	 */
	private class MediaAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Media> items;
		private Context context;
		private List<Media> allItems;
		/**
		 * Side length passed as both width and height when photo thumbnails are resized.
		 */
		private int thumbSize;

		public MediaAdapter(Context context, List<Media> items) {
			this.context = context;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
			this.allItems=new ArrayList<Media>(items);
			thumbSize= Activity_Splash.getDensity(this.context);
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
			// Every row reports id 0; the click handler works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// The row view is recycled, but the holder is rebuilt and its children looked up on
			// every call.
			ViewHolder holder=new ViewHolder();
			if(view==null){
				view=inflater.inflate(R.layout.cell_media_item, null);
			}
			holder.titleView=(TextView)view.findViewById(R.id.tv_clist_title);
			holder.infoView=(TextView)view.findViewById(R.id.iv_clist_distance);
			holder.thumbnail=(ImageView)view.findViewById(R.id.iv_clist);
			holder.deleteButton=(ImageView)view.findViewById(R.id.iv_clist_cancel);

			final Media media=items.get(position);
			final File file=new File(media.getFileName());
			holder.titleView.setText(media.getTitle());
			// Video thumbnails are decoded from the file on each draw, on the calling thread.
			// Photos load through ImageLoader at thumbSize with the launcher icon as placeholder,
			// and show the album title in place of the item title.
			if(mediaType==MediaType.VIDEO){
				holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND));
			}else if(mediaType==MediaType.AUDIO){
				holder.thumbnail.setImageDrawable(getResources().getDrawable(R.drawable.mp3));
			}else if(mediaType==MediaType.PHOTO){
				holder.titleView.setText(media.getAlbumTitle());
				ImageLoader.loadImageResized(context,media.getFileName(), holder.thumbnail,R.mipmap.ic_launcher,thumbSize,thumbSize);
			}else if(mediaType==MediaType.PDF){
				holder.thumbnail.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
			}
			holder.infoView.setVisibility(View.VISIBLE);
			holder.infoView.setText(media.getEntryDateTime());
			holder.deleteButton.setVisibility(View.VISIBLE);
			// A new listener per draw captures this row's file and record, so a recycled view
			// deletes the item it currently shows.
			holder.deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(file,media);
				}
			});
			return view;
		}

		public class ViewHolder{
			ImageView thumbnail,deleteButton;
			TextView titleView,infoView;
		}

		/**
		 * Case-insensitive substring match on titles in the default locale. An empty query shows
		 * allItems itself; otherwise a new list is built, so query "Intro" keeps "intro part 1"
		 * but drops "outro". If any title is null the exception is logged and the shown list is
		 * left as it was.
		 */
		public void filter(String query){
			try{
				query=query.toLowerCase(Locale.getDefault());
				List<Media> filtered=new ArrayList<>();
				if (query.length() == 0) {
					filtered=allItems;
				} else {
					for (int i=0;i<allItems.size();i++) {
						Media model=allItems.get(i);
						if (model.getTitle().toLowerCase(Locale.getDefault()).contains(query)) {
							filtered.add(model);
						}
					}
				}
				items=filtered;
				notifyDataSetChanged();
			} catch (Exception e) {
				AppUtils2.logException(e);
			}
		}
	}

}
