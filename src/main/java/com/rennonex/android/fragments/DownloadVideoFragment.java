/*
 * Downloads a video to external storage and records it in the local database, or plays a video,
 * depending on the fragment arguments. onCreateView loads any saved profile, finds the views and,
 * when arguments exist, checks for a "download" key. With that key, startDownload queues a request
 * whose listener drives the progress bar. After the user confirms success, saveVideoRecord inserts
 * a Media row and the activity goes back. Without the key, playVideo opens the "url" argument.
 * With no arguments at all, the panels keep their layout visibility and nothing loads.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.downloads.Media;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal_VideoFileURLs;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.Preferences;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import gov.fctubeb.fctubeb.R;

import java.io.File;

public class DownloadVideoFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

    private Context context;
    private View rootView;
    private ImageView toggleButton, iconButton, settingsButton;
    private ProgressBar progressBar, downloadProgressBar;
    private String videoUrl, fileName;
    private LinearLayout downloadLayout, playLayout;
    private VideoView videoView;
    /**
     * Details of the file being downloaded; set only in the download branch, and saveVideoRecord
     * reads its titles and id.
     */
    private NewParserGlobal_VideoFileURLs videoFileUrls;
    /**
     * Created on each view creation; startDownload queues on it and a failed download releases it.
     */
    private ThinDownloadManager downloadManager;
    /**
     * Parsed from the stored profile JSON; it stays null when no non-empty profile is saved.
     */
    public CustomerInfo customerInfo;

    public TextView titleText, noDataText;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, as in the other landing screens.
        rootView = inflater.inflate(R.layout.activity_downloadvideo, null);
        context = getActivity();

        try {
            // Created before the view lookups so that startDownload, called further down, finds it
            // ready.
            downloadManager = new ThinDownloadManager();

            toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
            iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
            settingsButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);

            titleText = (TextView) rootView.findViewById(R.id.txt_title);
            titleText.setVisibility(View.VISIBLE);
            noDataText = (TextView) rootView.findViewById(R.id.txt_clist_nodata);

            toggleButton.setOnClickListener(this);
            iconButton.setOnClickListener(this);
            settingsButton.setOnClickListener(this);

            toggleButton.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.VISIBLE);

            titleText.setText("");
            toggleButton.setImageResource(R.drawable.back);
            toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);

            // Load the saved profile, if any
            String profileJson = Preferences.getString(context, "PROVEAM_PROFILE", "");
            // Only a non-empty JSON string is parsed; otherwise customerInfo keeps its previous
            // value.
            if (profileJson != null && !TextUtils.isEmpty(profileJson)) {
                AppUtils2.logDebug("Profile : ", "Profile : " + profileJson);
                Gson gson = new Gson();
                customerInfo = gson.fromJson(profileJson, CustomerInfo.class);
            }

            downloadLayout = (LinearLayout) rootView.findViewById(R.id.llDownload);
            playLayout = (LinearLayout) rootView.findViewById(R.id.llPlayVideo);

            downloadProgressBar = (ProgressBar) rootView.findViewById(R.id.downloadProgress);
            // A max of 100 lets the percentage reported per progress update map straight onto the
            // bar.
            downloadProgressBar.setMax(100);

            videoView = (VideoView) rootView.findViewById(R.id.videoView);

            // Either download the video or play it, depending on the arguments
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Only the key's presence matters, not its value. The download starts before the
                // panels switch, so an exception inside startDownload skips the visibility change
                // and is only logged.
                if (arguments.containsKey("download")) {
                    videoFileUrls = (NewParserGlobal_VideoFileURLs) arguments.getSerializable("object");
                    startDownload();
                    downloadLayout.setVisibility(View.VISIBLE);
                    playLayout.setVisibility(View.GONE);
                } else {
                    downloadLayout.setVisibility(View.GONE);
                    playLayout.setVisibility(View.VISIBLE);
                    playVideo();
                }
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
        return rootView;
    }

    private File getVideoFile(String fileName) {

        // Files go under the external storage root, then the app name, then Video; mkdirs does
        // nothing when the folder already exists. For fileName "42" the file is Video_42.mp4.
        String appPath = getResources().getString(R.string.app_name);
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + appPath + File.separator + "Video");
        mediaStorageDir.mkdirs();
        String videoName = "Video_" + fileName + ".mp4";

        File video = new File(mediaStorageDir, videoName);
        // Creating an empty file up front means the destination exists before the download writes
        // to it; a failure is printed and the File is still returned.
        try {
            // If file does not exists, then create it
            if (!video.exists()) {
                video.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return video;
    }

    private void startDownload() {
        fileName = getArguments().getString("filename");
        videoUrl = getArguments().getString("url");
        File destinationFile = getVideoFile(fileName);
        // The destination URI is parsed from a bare absolute path, with no file scheme.
        Uri downloadUri = Uri.parse(videoUrl);
        Uri destinationUri = Uri.parse(destinationFile.getAbsolutePath());
        // Uses the library's default retry policy and high priority, with this fragment passed as
        // the download context.
        final DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadContext(DownloadVideoFragment.this);

        downloadRequest.setStatusListener(new DownloadStatusListenerV1() {
            @Override
            public void onDownloadComplete(DownloadRequest downloadRequest) {
                // The record is saved and the screen closed only when the user taps OK on the
                // success message.
                AppUtils2.showMessage(context, "Successfully Download", new DialogCallback() {

                    @Override
                    public void onPositive(String msg) {
                        AppUtils2.dialog.dismiss();
                        // destinationFile is captured by the listener, so the saved path is the
                        // same one the request wrote to.
                        saveVideoRecord(destinationFile.getAbsolutePath());
                        ((SlidingContent) getActivity()).goBack();
                    }
                });
            }

            @Override
            public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                AppUtils2.showMessage(context, "Download Failed", new DialogCallback() {

                    @Override
                    public void onPositive(String msg) {
                        // OK cancels the request, releases the manager and closes the dialog; any
                        // failure among these is printed.
                        try {
                            downloadRequest.cancel();
                            downloadManager.release();
                            AppUtils2.dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                // progress is the percentage done, matching the bar's max of 100.
                downloadProgressBar.setProgress(progress);
            }
        });
        downloadManager.add(downloadRequest);
    }

    @SuppressWarnings("deprecation")
    private void playVideo() {
        videoUrl = getArguments().getString("url");
        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);

        Uri video = Uri.parse(videoUrl);
        videoView.setMediaController(mediaController);
        // A URL containing "sdcard", such as /sdcard/App/Video/Video_42.mp4, is opened as a local
        // file path; anything else, such as an http link, is opened as a URI.
        if (videoUrl.contains("sdcard")) {
            videoView.setVideoPath(videoUrl);
        } else {
            videoView.setVideoURI(video);
        }
        // Playback begins on its own once the source is prepared; the attached controller gives
        // the user pause and seek.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewid;
        viewid = v.getId();

        try {
            // With no default branch, taps on any other view do nothing.
            switch (viewid) {
                case R.id.img_btn_icsetting:
                    SampleListFragment.dismissPopup();
                    SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                    SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
                    break;

                case R.id.img_btn_ictoggle:
                    ((DrawerActivity) getActivity()).toggleDrawer();
                    // The flag is read after toggleDrawer and flipped by hand; the drawer icon is
                    // set only on the open-to-closed flip.
                    if (((DrawerActivity) getActivity()).drawerState.isOpen) {
                        ((DrawerActivity) getActivity()).drawerState.isOpen = false;
                        toggleButton.setImageResource(R.drawable.nav_drawer);
                    } else
                        ((DrawerActivity) getActivity()).drawerState.isOpen = true;
                    break;
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * Needs videoFileUrls, so only the download path can reach it.
     */
    private void saveVideoRecord(String filePath) {
        AppDatabase db = AppDatabase.getDatabase(getActivity());
        Media media = new Media();
        media.setFileName(filePath);
        media.setTitle2(videoFileUrls.getTitle2());
        media.setTitle(videoFileUrls.getTitle());
        // The file id is stored as an int; a non-numeric id throws NumberFormatException before
        // the insert.
        media.setRecordId(Integer.parseInt(videoFileUrls.getFileId()));
        // This screen writes media type 0 for every record it saves.
        media.setMediaType(0);
        // The entry time is the readable current time from AppUtils.
        media.setEntryDateTime(AppUtils.getNowReadable());
        db.getDownloadDao().insert(media);
        AppUtils2.logDebug("Fctubeb", "Video Inserted");
    }

    /**
     * All four request callbacks are empty; this screen issues no API requests.
     */
    @Override
    public void onResponseReceived(IModel response, int reqId) {
    }

    @Override
    public void onRequestFailed(ApiError error) {
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onRequestFinished() {
    }
}
