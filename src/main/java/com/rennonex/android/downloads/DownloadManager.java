/*
 * Downloads a batch of photos, audio files or PDFs one at a time into a folder on external
 * storage, saves a Media record for each finished file, and shows item progress in a notification.
 * onStartCommand reads the batch from the intent extras, resets the shared position and result
 * list, and calls startNextDownload. Each request's completion or failure callback advances
 * currentPosition and calls startNextDownload again, which calls stopSelf once the position passes
 * the end of the array. Each callback compares the batch number it was queued under with the
 * current one, so after a newer start the older chain's callbacks return early. The collected
 * records are inserted in one call when the last item of the batch ends.
 */
package com.rennonex.android.downloads;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.rennonex.android.model.NewParserGlobal_Audio;
import com.rennonex.android.model.NewParserGlobal_Pdf;
import com.rennonex.android.model.NewParserGlobal_Photos;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import gov.fctubeb.fctubeb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager extends IntentService {


    /**
     * No-argument constructor used to instantiate the service; the class name becomes the
     * IntentService worker name.
     */
    public DownloadManager() {
        super(DownloadManager.class.getName());
    }

    public DownloadManager(String name) {
        super(name);
    }

    /**
     * The batch is read and started here, not in onHandleIntent, and START_NOT_STICKY means the
     * system does not restart the service with a null intent after its process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                // The extra must be an Object[] or null, since another serializable type makes
                // this cast throw ClassCastException. Only the array's runtime class picks the
                // type, and an array of any other class leaves downloadType and the arrays as an
                // earlier start left them.
                Object[] downloadItems = (Object[]) extras.getSerializable("download_urls");
                if (downloadItems instanceof NewParserGlobal_Photos[]) {
                    photos = (NewParserGlobal_Photos[]) downloadItems;


                    totalCount = photos.length;
                    downloadType = DownloadType.PHOTO;
                    // Album id and title are read only for photo batches; the albumId field keeps
                    // its value across later audio or PDF starts.
                    albumId = extras.getString("download_album_id");
                    albumTitle = extras.getString("download_album_title");

                    // Without an album id, the current time in seconds becomes the id, so the
                    // photos still get a folder of their own.
                    if (TextUtils.isEmpty(albumId)) {
                        albumId = (System.currentTimeMillis() / 1000) + "";
                    }

                } else if (downloadItems instanceof NewParserGlobal_Audio[]) {
                    audioFiles = (NewParserGlobal_Audio[]) downloadItems;

                    totalCount = audioFiles.length;
                    downloadType = DownloadType.AUDIO;
                } else if (downloadItems instanceof NewParserGlobal_Pdf[]) {
                    pdfFiles = (NewParserGlobal_Pdf[]) downloadItems;

                    totalCount = pdfFiles.length;
                    downloadType = DownloadType.PDF;
                }

                // Each start begins a new batch from the first item; callbacks of an earlier batch
                // are ignored.
                batchNumber++;
                currentPosition = 0;
                // Drops records gathered by an unfinished earlier batch, so they are never
                // inserted.
                downloadedMedia.clear();
                // Queues only the first request; each later one is queued from the previous
                // request's callback.
                startNextDownload();

            }

        }

        AppUtils2.logDebug(TAG, "onStartCommand");
        return START_NOT_STICKY;
    }


    private String TAG = "DownloadManager";
    /**
     * Only the array that matches downloadType is read; the other two may still hold an earlier
     * batch.
     */
    private NewParserGlobal_Photos[] photos;
    private NewParserGlobal_Audio[] audioFiles;
    private NewParserGlobal_Pdf[] pdfFiles;
    private String albumTitle;

    @Override
    public void onDestroy() {
        AppUtils2.logDebug(TAG, "onDestroy");
        // Frees the downloader created in onCreate; stopSelf in startNextDownload leads here when
        // a batch runs out of items.
        downloader.release();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One downloader per service instance, shared by every batch.
        downloader = new ThinDownloadManager();
        database = AppDatabase.getDatabase(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only logs, because all work starts from onStartCommand.
        AppUtils2.logDebug("DownloadManager", "onHandleIntent");
    }


    /**
     * Index of the item being downloaded. It advances in onDownloadComplete and onDownloadFailed.
     */
    private int currentPosition = 0;
    /**
     * Incremented on each start; every request captures its own copy to compare with this.
     */
    private int batchNumber = 0;
    /**
     * Length of the current batch's array; it sets the notification maximum and the point at which
     * records are inserted.
     */
    private int totalCount = 0;

    /**
     * Kept as text and parsed to an int in prepareMedia, so any non-empty value must be numeric.
     */
    private String albumId;

    /**
     * Builds a Media record and a destination file for the item at currentPosition, then queues
     * its download. When currentPosition reaches the array length it calls stopSelf instead; for
     * an empty array this happens on the first call, so nothing is inserted and no notification is
     * shown.
     */
    private void startNextDownload() {

        //Create Download File
        String id = "";
        String url = "";

        if (downloadType == DownloadType.PDF) {
            if (pdfFiles.length <= currentPosition) {
                stopSelf();
                return;
            }

            NewParserGlobal_Pdf file = pdfFiles[currentPosition];

            // Media type 3 marks a PDF. getFileId must parse as an int, or NumberFormatException
            // ends the call before any request is queued.
            prepareMedia(AppUtils.getNowReadable(), "", 3
                    , Integer.parseInt(file.getFileId()), file.getTitle(), file.getTitle2(), "");


            // The title becomes the file name, so two PDFs with the same title map to the same
            // path.
            id = file.getTitle();
            // getFileName holds the remote address that is parsed into the download Uri.
            url = file.getFileName();
        } else if (downloadType == DownloadType.AUDIO) {
            if (audioFiles.length <= currentPosition) {
                stopSelf();
                return;
            }

            NewParserGlobal_Audio file = audioFiles[currentPosition];

            // Media type 1 marks audio, and the title fills both title fields.
            prepareMedia(AppUtils.getNowReadable(), "", 1
                    , Integer.parseInt(file.getFileId()), file.getTitle(), file.getTitle(), "");

            id = file.getTitle();
            url = file.getFileName();
        } else if (downloadType == DownloadType.PHOTO) {
            if (photos.length <= currentPosition) {
                stopSelf();
                return;
            }

            NewParserGlobal_Photos file = photos[currentPosition];

            // Media type 2 marks a photo; both titles become "Photo_" plus the photo id, and the
            // album title is attached.
            prepareMedia(AppUtils.getNowReadable(), "", 2
                    , Integer.parseInt(file.getPhotoId()), "Photo_" + file.getPhotoId(), "Photo_" + file.getPhotoId(), albumTitle);

            // The photo id names the file inside the album folder.
            id = file.getPhotoId();
            url = file.getFileName();
        }

        final File downloadFile = createDownloadFile(id);
        // Captured so this request's callbacks can tell whether a newer start has replaced the
        // batch.
        final int batch = batchNumber;


        Uri downloadUri = Uri.parse(url);
        // The destination is the local file path parsed as a Uri.
        Uri destinationUri = Uri.parse(downloadFile.getAbsolutePath());
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadContext(this);
        downloadRequest.setStatusListener(new DownloadStatusListenerV1() {
            @Override
            public void onDownloadComplete(DownloadRequest downloadRequest) {
                if (batch != batchNumber) {
                    return;
                }

                //alert for broadcastreceiver

                Intent intent = new Intent("com.rennonex.android.downloads.downloadmanager.download");
                // The broadcast carries the position before it advances: for the first of 3 items
                // it sends position 0 and total 3.
                Bundle bundle = new Bundle();
                bundle.putString("info_downloadtype", downloadType.toString());
                bundle.putInt("info_current_download_pos", currentPosition);
                bundle.putInt("info_total_download", totalCount);

                bundle.putString("info_download_filepath", downloadFile.getAbsolutePath());
                intent.putExtras(bundle);
                sendBroadcast(intent);

                // currentMedia still belongs to this item, because the next prepareMedia runs only
                // after this callback calls startNextDownload.
                currentMedia.setFileName(downloadFile.getAbsolutePath());
                downloadedMedia.add(currentMedia);

                // All records of the batch are inserted together when the last item
                // completes or fails. For 3 items this happens when currentPosition is 2.
                if ((currentPosition + 1) == totalCount) {
                    // insertAll runs in one transaction, so if any row fails, none of the batch is
                    // stored.
                    database.getDownloadDao().insertAll(downloadedMedia);
                    AppUtils2.logDebug(TAG, "Inserted media in db :" + downloadedMedia.size());
                }


                // Advanced only after the insert check, which relies on the old value.
                currentPosition++;

                // Receives the already advanced position, so it equals totalCount once the last
                // item is done.
                updateNotification(currentPosition, totalCount);
                // Continues the chain; past the last item this calls stopSelf.
                startNextDownload();


            }

            @Override
            public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode,
                          String errorMessage) {
                if (batch != batchNumber) {
                    return;
                }
                // The failed item gets no record; the batch goes on with the next item.
                if ((currentPosition + 1) == totalCount) {
                    // Stores the records of the items that completed before this final failure.
                    database.getDownloadDao().insertAll(downloadedMedia);
                    AppUtils2.logDebug(TAG, "Inserted media in db :" + downloadedMedia.size());
                }
                currentPosition++;
                updateNotification(currentPosition, totalCount);
                startNextDownload();
            }

            // Progress is counted in items, not bytes, so byte progress is not used.
            @Override
            public void onProgress(DownloadRequest downloadRequest, long totalBytes,
                          long downloadedBytes, int progress) {

            }
        });

        // Shows the position before the item starts, such as 0 of 3 for the first item.
        updateNotification(currentPosition, totalCount);
        // Queued and run by the downloader; the callbacks above fire later.
        downloader.add(downloadRequest);
    }


    /**
     * Builds external storage / app name / type label, plus a subfolder named by the album id for
     * photos, and names the file label_id plus the extension. For example, photo id 42 in album 7
     * gives .../Photo/7/Photo_42.png. The empty file is created up front.
     */
    private File createDownloadFile(String id) {
        //init storage folder
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + getResources().getString(R.string.app_name)+ File.separator
                + downloadType.label);



        // The result is not checked; mkdirs also returns false when the folder already exists.
        folder.mkdirs();

        String ext = "";
        if (downloadType == DownloadType.PDF) {
            ext = ".pdf";
        } else if (downloadType == DownloadType.AUDIO) {
            ext = ".mp3";
        } else if (downloadType == DownloadType.PHOTO) {
            ext = ".png";
            folder = new File(folder, toFileNamePart(albumId));
            folder.mkdirs();
        }

        String fileName = downloadType.label + "_" + toFileNamePart(id) + ext;

        File file = new File(folder, fileName);

        try {
            // An existing file is kept, and an IOException is only printed, so the path is
            // returned either way.
            if (!file.exists())
                file.createNewFile();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Replaces the platform separator and '/' with '_' so a value adds no folder levels, and turns
     * a bare "." or ".." into "_" or "__"; for example "a/b" becomes "a_b". Null is returned
     * unchanged.
     */
    private static String toFileNamePart(String value) {
        if (value == null) {
            return null;
        }
        String part = value.replace(File.separatorChar, '_').replace('/', '_');
        if (part.equals(".") || part.equals("..")) {
            part = part.replace('.', '_');
        }
        return part;
    }

    private ThinDownloadManager downloader;


    /**
     * Both are created on the first updateNotification call and reused for the life of the
     * service.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Shows currentDownloadPosition of totalDownloads as a determinate bar; when the two are
     * equal, for example 3 of 3, it posts again with the text "Download complete" and no bar.
     */
    private void updateNotification(int currentDownloadPosition, int totalDownloads) {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setContentTitle("Download")
                    .setContentText("Download in progress")
                    .setSmallIcon(R.mipmap.ic_launcher);
        }
        //Increase notification progress
        notificationBuilder.setProgress(totalDownloads, currentDownloadPosition, false);
        // The fixed id 1 makes each call replace the same notification.
        notificationManager.notify(1, notificationBuilder.build());

        //Completed
        if (currentDownloadPosition == totalDownloads) {

            notificationBuilder.setContentText("Download complete")
                    // Removes the progress bar
                    .setProgress(0, 0, false);
            notificationManager.notify(1, notificationBuilder.build());
        }

        AppUtils2.logDebug("DownloadStatus :",
                "Notification :" +
                        "   , currentDownloadPosition : " + currentPosition +
                        "  , totalDownloads : " + totalDownloads);
    }


    /**
     * The label names the storage folder and the file prefix, and through toString it is the type
     * string in the broadcast.
     */
    public enum DownloadType {
        PHOTO("Photo"),
        AUDIO("Audio"),
        PDF("Pdf");


        private String label;

        DownloadType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private AppDatabase database;
    /**
     * Records of items finished in the current batch; cleared on each start and inserted when the
     * last item ends.
     */
    private List<Media> downloadedMedia = new ArrayList<>();
    /**
     * Record of the item being downloaded, replaced by each prepareMedia call.
     */
    private Media currentMedia;


    /**
     * The fileName given here is a placeholder, replaced by the local path only on completion.
     * albumId is applied whenever the field is non-empty, including a value left by an earlier
     * photo batch, and it must parse as an int.
     */
    private void prepareMedia(String dateTime, String fileName, int mediaType, int recordId, String title, String title2, String albumName) {
        currentMedia = new Media();
        currentMedia.setEntryDateTime(dateTime);
        currentMedia.setFileName(fileName);
        currentMedia.setMediaType(mediaType);
        currentMedia.setRecordId(recordId);
        currentMedia.setTitle(title);
        currentMedia.setTitle2(title2);
        currentMedia.setAlbumTitle(albumName);

        if(!TextUtils.isEmpty(albumId)){
            currentMedia.setAlbumId(Integer.parseInt(albumId));
        }


    }

    /**
     * Null until a start brings a recognized array type.
     */
    private DownloadType downloadType;

}
