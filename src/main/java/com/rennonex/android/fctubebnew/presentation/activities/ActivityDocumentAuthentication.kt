/*
 * Looks up a document by a typed or scanned code and a chosen code type, shows the server's reply
 * in a dialog, and can download the document's PDF with a progress dialog. The check button calls
 * requestDocument, and its success callback opens DocumentDialog. That dialog's download button
 * hands the PDF address back to showDocumentDialog, which derives a file name and calls
 * startDownload. startDownload creates the target file, builds downloadRequest and shows
 * progressDialog before queueing the request. The status callbacks and the DownloadDialogListener
 * methods then work on those same fields, so cancel and open only apply once a download has been
 * started.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import com.rennonex.android.fctubebnew.extensions.hide
import com.rennonex.android.fctubebnew.extensions.openPdf
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.fctubebnew.extensions.showAlertDialog
import com.rennonex.android.fctubebnew.model.BaseActivity
import com.rennonex.android.fctubebnew.model.DocumentAuthenticationParser
import com.rennonex.android.fctubebnew.network.ApiClient
import com.rennonex.android.fctubebnew.network.ApiService
import com.rennonex.android.fctubebnew.presentation.dialogs.DownloadProgressDialog
import com.rennonex.android.fctubebnew.presentation.dialogs.DownloadProgressDialog.DownloadDialogListener
import com.rennonex.android.utils.AppUtils2
import com.rennonex.android.utils.ImageLoader
import com.thin.downloadmanager.DefaultRetryPolicy
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListenerV1
import com.thin.downloadmanager.ThinDownloadManager
import gov.fctubeb.fctubeb.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import me.ydcool.lib.qrmodule.activity.QrScannerActivity
import timber.log.Timber
import java.io.File

class ActivityDocumentAuthentication : BaseActivity(), DownloadDialogListener {

    /**
     * Tags the QrScannerActivity launch so onActivityResult can recognise its result.
     */
    private val scanRequestCode = 100

    /**
     * Created in setupViews and released in onDestroy, so one manager queues every download of
     * this screen.
     */
    private lateinit var thinDownloadManager: ThinDownloadManager
    /**
     * Set in startDownload and read by onCancelClick; each new download replaces it, so cancel
     * targets the latest request.
     */
    private lateinit var downloadRequest: DownloadRequest

    private lateinit var progressDialog: DownloadProgressDialog
    /**
     * Set by createDownloadFile and read by onOpenClick, which shares the file of the latest
     * download through FileProvider.
     */
    private lateinit var downloadFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_document_authentication)

        setupViews()
    }

    private fun setupViews() {
        setupBackButton()

        thinDownloadManager = ThinDownloadManager()

        // codeType and codeTypeTitle are parallel lists: the spinner shows the titles and the
        // check button picks the key at the same index, so position 1, Signature Code, sends
        // scode. Both lists must keep the same order and length.
        val codeType = ArrayList<String>()
        codeType.add("acode")
        codeType.add("scode")
        codeType.add("dcode")
        codeType.add("ccode")

        val codeTypeTitle = ArrayList<String>()
        codeTypeTitle.add("Authentication Code")
        codeTypeTitle.add("Signature Code")
        codeTypeTitle.add("Document Code")
        codeTypeTitle.add("Class Book")

        findViewById<Spinner>(R.id.spCodeType)!!
                .adapter = ArrayAdapter(this, R.layout.cell_title_item, R.id.txtTitle, codeTypeTitle)

        findViewById<AppCompatImageView>(R.id.ivScanFpsn)!!.setOnClickListener {
            startQrScanner()
        }

        findViewById<AppCompatButton>(R.id.btnCheckResult)!!.setOnClickListener {
            val codeField = findViewById<AppCompatEditText>(R.id.edtFpsn)!!
            val codeTypeKey = codeType[findViewById<Spinner>(R.id.spCodeType)!!.selectedItemPosition]

            // Empty text shows an alert instead of calling the server, while non-empty text goes
            // to requestDocument with the selected key.
            if (codeField.text.toString().isNotEmpty()) {
                requestDocument(codeField.text.toString(), codeTypeKey)
            } else {
                showAlertDialog(getString(R.string.app_name),
                        getString(R.string.empty_field), "OK", DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }, null, null)
            }
        }

    }

    private fun setupBackButton() {
        // back button setup
        findViewById<ImageView>(R.id.img_btn_ictoggle)!!.show()
        findViewById<ImageView>(R.id.img_btn_ictoggle)!!.setImageResource(R.drawable.back)
        findViewById<ImageView>(R.id.img_btn_ictoggle)!!.setOnClickListener {
            finish()
        }
    }


    /**
     * Shows the progress bar, calls getDocument on an io thread and handles the reply on the main
     * thread, because both callbacks touch views.
     */
    private fun requestDocument(associatedKey: String, codeType: String) {
        showProgress()

        ApiClient.createRetrofit(this).create(ApiService::class.java)
                .getDocument("document",
                associatedKey, codeType, apiKey, apiPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<DocumentAuthenticationParser> {
                    // A reply with status false counts as no match and only shows a toast, while a
                    // true status opens the document dialog.
                    if (it.status) {
                        showDocumentDialog(it)
                    } else {
                        AppUtils2.showToast(this, "No result found")
                    }

                    // hide progress
                    hideProgress()

                }, Consumer<Throwable> {
                    // On an error the progress bar is hidden and tvNoData is shown instead of a
                    // dialog.
                    hideProgress()
                    it.printStackTrace()

                    findViewById<AppCompatTextView>(R.id.tvNoData)!!.show()
                })
                .run { compositeDisposable.add(this) }

    }

    /**
     * Shows the returned QR image and two actions. It does no downloading itself but passes the
     * PDF address to the download callback supplied by the activity.
     */
    private class DocumentDialog(context: Context, val documentAuthentication: DocumentAuthenticationParser,
                                 val download: (url: String) -> Unit) : Dialog(context) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.dialog_document_authentication)

            setupButtons()
        }

        private fun setupButtons() {
            ImageLoader.loadImage(context, documentAuthentication.qrimage,
                    findViewById<ImageView>(R.id.tvImage), R.mipmap.ic_launcher)

            // download pdf
            findViewById<AppCompatButton>(R.id.tvDownloadPdf)!!.setOnClickListener {
                // When pdf is null nothing is downloaded, but the dialog is still dismissed.
                documentAuthentication.pdf?.let(download)
                dismiss()
            }

            // view html
            if (documentAuthentication.html.isNullOrEmpty()) {
                // The HTML button is hidden when html is null or empty; otherwise its click opens
                // html with ACTION_VIEW in an app that handles that address.
                findViewById<AppCompatButton>(R.id.tvViewHtml)!!.hide()
            }

            findViewById<AppCompatButton>(R.id.tvViewHtml)!!.setOnClickListener {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(documentAuthentication.html)))
                dismiss()
            }

        }
    }

    private fun showDocumentDialog(documentAuth: DocumentAuthenticationParser) {
        // The file name is the text after the last slash, so a/b/doc.pdf gives doc.pdf; an address
        // with no slash makes lastIndexOf return -1, and the whole string is used.
        val dialog = DocumentDialog(this, documentAuth) { url ->
            // create filename
            val filename = url.substring(url.lastIndexOf("/") + 1, url.length)
            startDownload(url, filename)
        }

        dialog.show()
    }

    private fun startQrScanner() {
        startActivityForResult(Intent(this, QrScannerActivity::class.java), scanRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == scanRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // set scanned code to the text field
                findViewById<AppCompatEditText>(R.id.edtFpsn)!!
                        .setText((data?.extras?.getString("result")).toString())

            }
        }
    }

    fun showProgress() {
        findViewById<ProgressBar>(R.id.progress)!!.show()
    }

    fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress)!!.hide()
    }


    /**
     * Builds the destination under the external storage root as app name/downloads/fileName and
     * stores it in downloadFile for onOpenClick. mkdir creates only one level, so the parent is
     * made before downloads; when a folder already exists mkdir returns false and the path is
     * reused.
     */
    private fun createDownloadFile(fileName: String): Uri {

        // create parent directory
        val parentDir = File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
        parentDir.mkdir()

        // create downloads folder
        val downloadPath = File(parentDir, "downloads")
        downloadPath.mkdir()

        // create file
        downloadFile = File(downloadPath, fileName)

        // remove previous file if exist
        if (downloadFile.exists())
            // An existing file of the same name is deleted and recreated empty, so a repeated
            // download of the same name replaces the previous copy.
            downloadFile.delete()

        downloadFile.createNewFile()

        val downloadFileUri = Uri.fromFile(downloadFile)
        Timber.d("Download file Uri: %s", downloadFileUri)
        Timber.d("Download file Path: %s", downloadFile.absolutePath)

        return downloadFileUri;
    }

    private fun startDownload(url: String, fileName: String) {

        val downloadUri = createDownloadFile(fileName)

        // Uri.fromFile gives a file-scheme Uri, which counts as absolute. A request is built only
        // in that case; otherwise the case is just logged.
        if (downloadUri.isAbsolute) {

            // build download request
            downloadRequest = DownloadRequest(Uri.parse(url))
                    .setRetryPolicy(DefaultRetryPolicy())
                    .setDestinationURI(downloadUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadContext(this)

            // set download progress callback listener
            downloadRequest.setStatusListener(object : DownloadStatusListenerV1 {
                override fun onDownloadFailed(request: DownloadRequest, errorCode: Int, errorMessage: String?) {
                    progressDialog.showDownloadFailed()
                }

                override fun onProgress(request: DownloadRequest, totalBytes: Long, downloadedBytes: Long, progress: Int) {
                    progressDialog.updateProgress(progress)
                    // When progress reaches 100 the dialog switches to its completed state from
                    // this callback as well.
                    if (progress == 100) {
                        progressDialog.showDownloadComplete()
                    }
                }

                override fun onDownloadComplete(request: DownloadRequest) {
                    progressDialog.showDownloadComplete()
                }

            })

            // show download progress dialog, before the request is queued, so its view exists
            // when the first callback arrives
            showDownloadProgressDialog()

            // Queueing comes last so the listener and destination are in place before the manager
            // can start the transfer.
            thinDownloadManager.add(downloadRequest)
        } else {
            Timber.d("File Uri not absolute")
        }
    }

    /**
     * Reached only from the progress dialog, which startDownload shows after assigning
     * downloadRequest, so the lateinit field is set by then.
     */
    override fun onCancelClick() {
        // cancel download
        downloadRequest.cancel()
    }

    override fun onOpenClick() {
        // The authority is the package name plus .provider, which must match a FileProvider
        // declared under that authority for getUriForFile to succeed.
        openPdf(FileProvider.getUriForFile(this, "$packageName.provider", downloadFile))
    }


    private fun showDownloadProgressDialog() {
        progressDialog = DownloadProgressDialog()
        progressDialog.listener = this
        // Not cancelable, so back presses and outside taps leave it open while the download runs;
        // listener routes its cancel and open actions back to this activity.
        progressDialog.isCancelable = false

        progressDialog.show(supportFragmentManager, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the manager created in setupViews when the screen is destroyed.
        thinDownloadManager.release()
    }

}
