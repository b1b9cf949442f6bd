/*
 * Shows one message from a conversation: the sender, the time, the text and a thumbnail cell for
 * each attached file. It lets the user open or download those attachments. The conversation and
 * the message come in as serialized fragment arguments, and the hosting activity, cast to
 * SlidingContent, supplies customer info, cached file lookups, the video player and fragment
 * navigation. A tap on an attachment goes through openFile, which either opens a locally cached
 * copy or starts the DownloadManager service with a Bundle. The inner DownloadReceiver, registered
 * in onResume and unregistered in onPause, listens for that service's progress broadcasts to
 * update the dialog, open finished PDFs and navigate away once the last item arrives.
 */
package com.rennonex.android.fragments.messages;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonex.android.tabs.ConversationTabs;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.downloads.DownloadManager;
import com.rennonex.android.downloads.OperationResult;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.FileRecords;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MessageConversation;
import com.rennonex.android.model.MessageRecords;
import com.rennonex.android.model.NewParserGlobal_Audio;
import com.rennonex.android.model.NewParserGlobal_Pdf;
import com.rennonex.android.model.NewParserGlobal_Photos;
import com.rennonex.android.model.NewParserGlobal_VideoFileURLs;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.FileResolver;
import com.rennonex.android.utils.ImageLoader;
import com.rennonex.android.utils.Preferences;

import de.hdodenhof.circleimageview.CircleImageView;

import gov.fctubeb.fctubeb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the header buttons and the reply button; the ApiCallbacks
 * methods below have empty bodies.
 */
public class MessageDetailFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

    private View rootView;

    public TextView titleText;

    private ImageView toggleButton;

    private ImageView iconButton;
    private ImageView settingButton;

    public TextView noDataText;

    private Context context;

    /**
     * Read from the hosting activity during onCreateView, so it is null until the view has been
     * created.
     */
    public CustomerInfo customerInfo;
    private ProgressBar progressBar;

    private CircleImageView profileImage;

    private TextView titleLabel;
    private TextView subtitleLabel;
    private TextView contentText;

    /**
     * Both this and messageRecord must be present in the arguments, otherwise the detail area
     * stays empty.
     */
    private MessageConversation conversation;

    private MessageRecords messageRecord;

    private ImageView replyButton;

    private LinearLayout contentLayout;
    /**
     * Starts as the value from Activity_Splash.getDensity, which sizes the profile picture;
     * addFileView then overwrites it with the profile_pic dimension for every attachment.
     */
    private int thumbnailSize;
    /**
     * Created lazily by showProgress and reused on later downloads, so the photo progress values
     * set by the receiver carry over between downloads.
     */
    private ProgressDialog progressDialog;
    private Intent downloadIntent;
    private DownloadReceiver downloadReceiver;

    /**
     * Each displayed attachment path is appended here, and a path that occurs twice in the records
     * is appended twice.
     */
    private List<String> addedFiles = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout params from XML are not
        // applied.
        rootView = inflater.inflate(R.layout.activity_messagelist_specific_detail, null);

        context = getActivity();
        // Any exception during setup is logged and swallowed, so the fragment still returns its
        // view, possibly only partly filled.
        try {

            // Must be read before the profile image params are built below, since addFileView
            // later replaces this value.
            thumbnailSize = Activity_Splash.getDensity(context);
            toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);

            iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
            settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
            titleText = (TextView) rootView.findViewById(R.id.txt_title);
            titleText.setVisibility(View.VISIBLE);

            noDataText = (TextView) rootView.findViewById(R.id.txt_clist_nodata);

            toggleButton.setOnClickListener(this);
            iconButton.setOnClickListener(this);
            settingButton.setOnClickListener(this);

            toggleButton.setVisibility(View.VISIBLE);

            iconButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);

            titleText.setText("");
            toggleButton.setImageResource(R.drawable.back);

            // Replaces the listener set a few lines above, so a tap on the toggle button calls
            // onBackPressed instead of going through this fragment's onClick.
            toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

            // MULTIPLY tints the spinner drawable with the progress colour resource.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    getActivity().getResources().getColor(R.color.progress),
                    PorterDuff.Mode.MULTIPLY);

            // The cast requires the host activity to be a SlidingContent; any other host throws
            // here and the catch below skips the rest of the setup.
            customerInfo = ((SlidingContent) getActivity()).getCustomerInfo();

            profileImage = (CircleImageView) rootView.findViewById(R.id.imgPic);
            titleLabel = (TextView) rootView.findViewById(R.id.txtTitle);

            subtitleLabel = (TextView) rootView.findViewById(R.id.txtSubTitle);
            contentText = (TextView) rootView.findViewById(R.id.txtContent);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);

            Bundle bundle = getArguments();

            // Key "object" carries the MessageConversation and key "object2" carries the
            // MessageRecords; a missing key leaves the field null.
            if (bundle != null && bundle.containsKey("object")) {
                conversation = (MessageConversation) bundle.getSerializable("object");
            }
            if (bundle != null && bundle.containsKey("object2")) {
                messageRecord = (MessageRecords) bundle.getSerializable("object2");
            }

            if (messageRecord != null && conversation != null) {
                replyButton = (ImageView) rootView.findViewById(R.id.btn_add_remove_favourite);
                replyButton.setOnClickListener(this);

                // The reply button is hidden for conversations in the third tab
                if (conversation == null
                        || !conversation.getConversationStatus().equals(ConversationTabs.ConversationTab.TAB3.value)) {
                    replyButton.setVisibility(View.VISIBLE);
                    replyButton.setImageResource(R.drawable.ic_reply);
                }

                String userTitle, userSubTitle, content, imageUrl;
                messageRecord.getProfileId();

                // A customer id of "0" means the message is shown as coming from the profile,
                // using its title and thumbnail; any other id shows the customer's first and last
                // name and photo. The timestamp and text come from the record in both cases.
                if (!messageRecord.getCustomerId().equals("0")) {
                    userTitle = conversation.getCustomerFirstName() + " "
                            + conversation.getCustomerLastName();
                    userSubTitle = AppUtils.toReadableDateTime(messageRecord
                            .getEntryDateTime());
                    content = messageRecord.getContent();
                    imageUrl = conversation.getCustomerPhotoThumbFileName();

                } else {
                    userTitle = conversation.getProfileTitle();
                    userSubTitle = AppUtils.toReadableDateTime(messageRecord
                            .getEntryDateTime());
                    content = messageRecord.getContent();
                    imageUrl = conversation.getProfileThumbFileName();

                }

                // The square profile picture uses the density-based thumbnailSize, e.g. a value of
                // 120 gives a 120×120 image.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        thumbnailSize, thumbnailSize);

                titleLabel.setText(userTitle);
                subtitleLabel.setText(userSubTitle);
                contentText.setText(content);

                profileImage.setLayoutParams(layoutParams);
                ImageLoader.loadCircleImage(context, imageUrl, profileImage, R.mipmap.ic_launcher);

                // The four record arrays are each optional and are appended in a fixed order
                // (getFileRecords, then 1, 2, 3), so cells appear in that order in contentLayout.
                FileRecords[] fileRecords = messageRecord.getFileRecords();

                if (fileRecords != null)
                for (FileRecords fileRecord : fileRecords) {
                    addRecordView(fileRecord);
                }

                FileRecords[] fileRecords1 = messageRecord.getFileRecords1();

                if (fileRecords1 != null)
                for (FileRecords fileRecord : fileRecords1) {
                    addRecordView(fileRecord);
                }

                FileRecords[] fileRecords2 = messageRecord.getFileRecords2();

                if (fileRecords2 != null)
                for (FileRecords fileRecord : fileRecords2) {
                    addRecordView(fileRecord);
                }

                FileRecords[] fileRecords3 = messageRecord.getFileRecords3();

                if (fileRecords3 != null)
                for (FileRecords fileRecord : fileRecords3) {
                    addRecordView(fileRecord);
                }
            }

        } catch (Exception e) {
            AppUtils2.logException(e);
        }
        return rootView;
    }

    /**
     * Uses the record's file name as the path that decides the file type, the thumbnail and what a
     * tap opens.
     */
    private void addRecordView(FileRecords record) {
        addFileView(record.getFileName(), record);

    }

    /**
     * Builds one attachment cell, adds it to contentLayout and wires its click to openFile. Both
     * arguments are captured by the click listener.
     */
    private void addFileView(final String filePath, final FileRecords record) {

        thumbnailSize = context.getResources().getDimensionPixelOffset(R.dimen.profile_pic);
        // The cell is 10 px larger than the thumbnail on each side, e.g. a 64 px dimension gives a
        // 74×74 cell holding a 64×64 image.
        int size = thumbnailSize + 10;
        ViewGroup.LayoutParams layoutParams;

        View cell = getLayoutInflater().inflate(R.layout.cell_single_filetype, null);

        RelativeLayout relativeLayout = (RelativeLayout) cell.findViewById(R.id.llParent);

        layoutParams = new ViewGroup.LayoutParams(size, size);

        relativeLayout.setLayoutParams(layoutParams);

        ImageView removeImage = (ImageView) cell.findViewById(R.id.imgCancel);
        ImageView playImage = (ImageView) cell.findViewById(R.id.imgPlay);
        playImage.setVisibility(View.GONE);

        ImageView imageView = (ImageView) cell.findViewById(R.id.imgItem);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                thumbnailSize, thumbnailSize);
        imageView.setLayoutParams(relativeLayoutParams);

        // A path whose type FileResolver cannot resolve gets no cell at all, only the "Invalid
        // format" toast.
        FileResolver.FileType fileType = FileResolver.getFileType(filePath);

        if (fileType != null) {
            switch (fileType) {
                case AUDIO:
                    ImageLoader.loadResourceImageResized(context, R.drawable.mp3, imageView, R.mipmap.ic_launcher, thumbnailSize, thumbnailSize);
                    break;
                case VIDEO:
                    // The video thumbnail is built directly from the path with MICRO_KIND, and the
                    // play overlay is shown only for this type.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
                            filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
                    imageView.setImageBitmap(bitmap);
                    playImage.setVisibility(View.VISIBLE);
                    break;
                case IMAGE:
                    ImageLoader.loadImageResized(context, filePath, imageView, R.mipmap.ic_launcher, thumbnailSize, thumbnailSize);
                    break;
                case PDF:
                    ImageLoader.loadResourceImageResized(context, R.drawable.pdf, imageView, R.mipmap.ic_launcher, thumbnailSize, thumbnailSize);

                    break;
                default:
                    break;

            }
            // Attachments in this view are read-only, so the remove icon of the shared cell layout
            // is always hidden.
            removeImage.setVisibility(View.GONE);

            addedFiles.add(filePath);
            contentLayout.addView(cell);
            // Called after every add, so the container becomes visible as soon as it holds one
            // cell.
            updateContentVisibility();

            cell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openFile(filePath, record);
                }
            });

        } else {
            AppUtils2.showToast(context, "Invalid format");
        }
    }

    /**
     * Keeps the attachment container hidden while it has no children, so a message without files
     * shows no empty strip.
     */
    private void updateContentVisibility() {
        if (contentLayout.getChildCount() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_btn_ictoggle:

                try {
                    ((DrawerActivity) getActivity()).toggleDrawer();
                    // drawerState.isOpen is flipped by hand after toggleDrawer, and the nav_drawer
                    // icon is set only when the flag goes from open to closed.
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
            case R.id.img_btn_icsetting:
                try {
                    // Any popup already showing is dismissed before a new one is created, so the
                    // shared static popupWindow never refers to two popups at once.
                    SampleListFragment.dismissPopup();

                    SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                    SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }
                break;
            case R.id.btn_add_remove_favourite:

                try {

                    // Passes the conversation, profile and subject ids to the activity, which
                    // opens the screen identified by 55.
                    if (conversation != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ConversationId", conversation.getConversationId());
                        bundle.putString("ProfileId", conversation.getProfileId());
                        bundle.putString("CSubjectId", conversation.getCSubjectId());

                        ((SlidingContent) getActivity()).openFragment(bundle, 55);
                    }
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onResponseReceived(IModel model, int responseCode) {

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

    /**
     * Resolves the type again from the path and turns the record into the model object that the
     * matching opener or downloader expects. It needs conversation to be non-null for every type
     * except IMAGE.
     */
    private void openFile(String filePath, FileRecords record) {
        FileResolver.FileType fileType = FileResolver.getFileType(filePath);
        if (fileType != null) {
            switch (fileType) {
                case AUDIO:

                    NewParserGlobal_Audio audio = new NewParserGlobal_Audio();

                    audio.setFileId(record.getCMFileId());
                    audio.setFileName(record.getFileName());
                    // The title is the conversation id joined directly to the file id, e.g. "12"
                    // and "7" give "127". That string is also the key for the cached-file lookup.
                    audio.setTitle(conversation.getConversationId()
                            + record.getCMFileId());

                    OperationResult audioResult = ((SlidingContent) getActivity()).getAudioFile(audio.getTitle());

                    // A successful lookup carries the local path in message, so the cached copy
                    // opens without a download.
                    if (audioResult != null && audioResult.success) {
                        File file = new File(audioResult.message);
                        AppUtils.openAudio(context, file);
                    } else {
                        NewParserGlobal_Audio[] list = new NewParserGlobal_Audio[]{audio};

                        // The "pref_video_download" flag, true by default, also controls audio
                        // downloads; when it is off an uncached audio file does nothing and gives
                        // no message.
                        if (Preferences.getBoolean(context, "pref_video_download",
                                true)) {
                            downloadAudio(list);
                        }
                    }

                    break;
                case VIDEO:
                    // Video is always handed to the activity's openVideo, which receives the file
                    // name, the id and the model together.
                    NewParserGlobal_VideoFileURLs video = new NewParserGlobal_VideoFileURLs();

                    video.setFileId(record.getCMFileId());
                    video.setFileName(record.getFileName());
                    video.setTitle(conversation.getConversationId()
                            + record.getCMFileId());

                    ((SlidingContent) getActivity()).openVideo(record.getFileName(),
                            record.getCMFileId(), video);

                    break;
                case IMAGE:

                    NewParserGlobal_Photos photos = new NewParserGlobal_Photos();

                    photos.setPhotoId(record.getCMFileId());
                    photos.setOriginalThumbFileName(record.getFileName());
                    photos.setThumbFileName(record.getFileName());
                    photos.setFileName(record.getFileName());

                    // Images are never looked up locally; every tap starts a download of a
                    // single-item list.
                    NewParserGlobal_Photos[] list = new NewParserGlobal_Photos[1];
                    list[0] = photos;

                    downloadPhotos(list);

                    break;
                case PDF:

                    NewParserGlobal_Pdf pdf = new NewParserGlobal_Pdf();
                    pdf.setFileId(record.getCMFileId());
                    pdf.setFileName(record.getFileName());
                    pdf.setTitle(conversation.getConversationId() + record.getCMFileId());

                    OperationResult pdfResult = ((SlidingContent) getActivity()).getPdfFile(pdf.getTitle());

                    if (pdfResult != null && pdfResult.success) {
                        File file = new File(pdfResult.message);
                        AppUtils.openPdf(file, pdf.getFileId(), context);
                    } else {
                        NewParserGlobal_Pdf[] pdfList = new NewParserGlobal_Pdf[]{pdf};

                        // Unlike audio, an uncached PDF with downloads disabled tells the user to
                        // enable the option.
                        if (Preferences.getBoolean(context,
                                "pref_video_download", true)) {

                            downloadPdf(pdfList);
                        } else {
                            AppUtils2.showToast(context,
                                    "Please enable download and play option from settings.");
                        }
                    }

                    break;
                default:
                    break;

            }
        } else {
            AppUtils2.showToast(context, "Invalid format");
        }
    }

    /**
     * Reads index 0 for the album title and id, so the array must have at least one element. The
     * title follows the same conversation-plus-file-id rule as openFile.
     */
    private void downloadPhotos(NewParserGlobal_Photos[] photos) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("download_urls", photos);
        bundle.putString("download_album_title", conversation.getConversationId() + photos[0].getPhotoId());
        bundle.putString("download_album_id", photos[0].getPhotoId());
        startDownload(bundle);
    }

    private void downloadAudio(NewParserGlobal_Audio[] audioFiles) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("download_urls", audioFiles);
        startDownload(bundle);
    }

    private void downloadPdf(NewParserGlobal_Pdf[] pdfFiles) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("download_urls", pdfFiles);
        startDownload(bundle);
    }

    /**
     * Shows the progress dialog first, then starts the DownloadManager service with the given
     * bundle as intent extras. The dialog is dismissed later by the receiver when the last item
     * arrives.
     */
    public void startDownload(Bundle bundle) {
        showProgress();
        downloadIntent = new Intent(getActivity(), DownloadManager.class);
        downloadIntent.putExtras(bundle);
        getActivity().startService(downloadIntent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Receives progress updates from the download service
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * Reads the type, position, total and file path from the broadcast extras. A broadcast
         * without extras would throw on the first read.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtils2.logDebug("Fctubeb", "Download broadcast receive");

            if (intent != null) {
                Bundle bundle = intent.getExtras();

                String strDownloadType = bundle.getString("info_downloadtype");
                int currentDownloadPosition = bundle
                        .getInt("info_current_download_pos");
                int totalDownloads = bundle.getInt("info_total_download");
                String fileDownloaded = bundle.getString("info_download_filepath");

                // A finished PDF opens immediately if the file exists, using the file name as the
                // id argument for openPdf.
                if (strDownloadType.equals(DownloadManager.DownloadType.PDF
                        .toString())) {

                    File pdfFile = new File(fileDownloaded);
                    if (pdfFile.exists()) {

                        AppUtils.openPdf(pdfFile, pdfFile.getName(), MessageDetailFragment.this.context);
                    }

                } else if (strDownloadType.equals(DownloadManager.DownloadType.PHOTO
                        .toString()) && progressDialog != null) {
                    // Only photo downloads update the dialog; position is zero-based, so position
                    // 0 of 3 reads "Downloading 1 out of 3".
                    progressDialog.setProgress(currentDownloadPosition);
                    progressDialog.setMax(totalDownloads);
                    progressDialog.setMessage("Downloading "
                            + (currentDownloadPosition + 1) + " out of "
                            + totalDownloads);
                }

                // The last item is reached when position + 1 equals the total, e.g. position 2 of
                // 3. The same test below navigates away.
                if ((currentDownloadPosition + 1) == totalDownloads) {
                    hideProgress();
                }

                AppUtils2.logDebug("DownloadStatus :", "strDownloadType : " + strDownloadType
                        + "  , currentDownloadPosition : "
                        + currentDownloadPosition + "  , totalDownloads : "
                        + totalDownloads + "  , fileDownloaded : "
                        + fileDownloaded);

                // After the last item the activity opens screen 22, with the download type string
                // as "tabmode".
                if ((currentDownloadPosition + 1) == totalDownloads) {
                    Bundle bundle_ = new Bundle();
                    bundle_.putString("tabmode", strDownloadType);
                    ((SlidingContent) getActivity()).openFragment(bundle_, 22);
                }

            }

        }
    }

    /**
     * The receiver is created once and registered again on every resume, matching the unregister
     * in onPause, so broadcasts arrive only while the fragment is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
        }

        // This action string must match the one the download service broadcasts, or no progress
        // updates arrive.
        IntentFilter intentFilter = new IntentFilter(
                "com.rennonex.android.downloads.downloadmanager.download");

        getActivity().registerReceiver(downloadReceiver, intentFilter);
        AppUtils2.logDebug("Fctubeb", "Download broadcast register");

    }

    /**
     * Unregistering here pairs with the registration in onResume; a download that finishes while
     * paused sends no update to this fragment.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (downloadReceiver != null)
            getActivity().unregisterReceiver(downloadReceiver);
        AppUtils2.logDebug("Fctubeb", "Download broadcast unregister");

    }

    /**
     * Reuses the existing dialog when there is one and resets its message. Otherwise it creates a
     * spinner-style dialog with the ProgressDialog theme.
     */
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.setMessage("Loading Content...");
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(context,
                    R.style.ProgressDialog);
            progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Loading Content...");
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog was ever created or when it is already hidden.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
