/*
 * Shows the result of an admission check for one AR number passed in the launching intent: the
 * number is sent to the API on onCreate, an approved response fills the card, and any other status
 * shows the reason and closes the screen. From the card the user can open the letter in a browser,
 * view the QR code, or download the PDF into external storage while DownloadProgressDialog reports
 * progress. The dialog calls back through DownloadDialogListener to cancel the queued request or
 * open the saved file, which relies on downloadRequest and downloadFile having been set by
 * downloadFile first.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import com.rennonex.android.fctubebnew.extensions.hide
import com.rennonex.android.fctubebnew.extensions.openPdf
import com.rennonex.android.fctubebnew.extensions.openUrl
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.fctubebnew.model.AdmissionCheckerParser
import com.rennonex.android.fctubebnew.model.BaseActivity
import com.rennonex.android.fctubebnew.network.ApiClient
import com.rennonex.android.fctubebnew.network.ApiService
import com.rennonex.android.fctubebnew.presentation.dialogs.DownloadProgressDialog
import com.rennonex.android.utils.DialogCallback
import com.rennonex.android.utils.ImageLoader
import com.rennonex.android.utils.alertDialog
import com.rennonex.android.utils.showMessage
import com.rennonex.android.utils.showQr
import com.thin.downloadmanager.DefaultRetryPolicy
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListenerV1
import com.thin.downloadmanager.ThinDownloadManager
import gov.fctubeb.fctubeb.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_admission_check_result.*
import timber.log.Timber
import java.io.File

/**
 * @Description: this class is part of Admission checker module & is used to validate & view result of AR
 */
class ActivityAdmissionCheckResult : BaseActivity(), DownloadProgressDialog.DownloadDialogListener {
    companion object {
        /**
         * Key under which the caller must put the AR number string; initViews reads it back.
         */
        private var extraArKey = "extra_ar"

        fun getExtraKey() : String{
            return extraArKey
        }
    }

    /**
     * Created in initViews and released in onDestroy.
     */
    private lateinit var downloadManager: ThinDownloadManager
    /**
     * Set in downloadFile before the dialog appears, so onCancelClick can reach it.
     */
    private lateinit var downloadRequest: DownloadRequest
    private lateinit var progressDialog: DownloadProgressDialog
    /**
     * Assigned by createDownloadFileUri and later handed to the PDF viewer in onOpenClick.
     */
    private lateinit var downloadFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admission_check_result)
        initViews()
    }

    private fun initViews() {
        downloadManager = ThinDownloadManager()
        // Precondition: the intent must carry a non-null string under getExtraKey(), otherwise
        // this throws and the screen fails to start.
        val arNo = intent.extras!!.getString(getExtraKey())!!
        requestAdmissionCheck(arNo)
        img_btn_ictoggle.show()
        img_btn_ictoggle.setImageResource(R.drawable.back)
        img_btn_ictoggle.setOnClickListener { finish() }
    }


    /**
     * The API call runs on the io scheduler and its result is handled on the main thread, so the
     * views can be touched directly in both callbacks.
     */
    private fun requestAdmissionCheck(ar : String) {
        showProgress()
        val request = ApiClient
                .createRetrofit(this)
                .create(ApiService::class.java)
                .admissionChecker("admissionchecker", ar, apiKey, apiPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    hideProgress()
                    // A false status only shows a generic message and leaves the screen open.
                    if (response.status) {
                        // The comparison is case-sensitive; any other value, including null, takes
                        // the rejection branch.
                        if (response.applicationStatus.equals("Approved")){
                            bindResult(response)
                            cvContent.show()
                        }

                        else {
                            // With reason "Late" the text becomes "Application is Rejected :
                            // \nReason : \nLate".
                            var strReason =  "Application is Rejected : \n"
                            strReason += "Reason : "
                            strReason += "\n"
                            strReason += response.reason
                            showMessage(strReason, object : DialogCallback {
                                override fun onCancel() {

                                }

                                // Confirming dismisses the shared alertDialog and closes the
                                // screen, since there is no result to show.
                                override fun onPositive(aStrText: String) {
                                    alertDialog.dismiss()
                                    finish()
                                }

                                override fun onNegative(aStrText: String) {

                                }
                            })
                        }

                    } else {
                        showMessage("Something went wrong")
                    }
                }, {
                    // On a network or parsing error the spinner is hidden and the trace printed;
                    // no message is shown.
                    hideProgress()
                    it.printStackTrace()
                })
          // Kept in compositeDisposable so the subscription is held by the base activity.
          compositeDisposable.add(request)

    }

    private fun bindResult(response: AdmissionCheckerParser) {
        ImageLoader.loadCircleImage(this, response.image, ivImage, R.mipmap.ic_launcher)
        tvProfileName.text = response.name
        edtAr.setText(response.ar ?: "")
        edtDob.setText(response.dob)
        edtSchool.setText(response.school)
        edtStatus.setText(response.applicationStatus)
        // The notice PDF is preferred; if it is null or empty the loapdf link is used, and the
        // HTML link follows the same fallback.
        var pdfUrl = response.noapdf ?: ""
        if (pdfUrl.isEmpty())
            pdfUrl = response.loapdf ?: ""
        var htmlUrl = response.noahtml ?: ""
        if(htmlUrl.isEmpty()) {
            htmlUrl=response.loahtml ?: ""
        }
        btnViewStatus.setOnClickListener {
            openUrl(htmlUrl)
        }
        btnDownloadStatus.setOnClickListener {
            // For "a/b/letter.pdf" lastIndexOf gives 3, so the file name is "letter.pdf"; with no
            // slash the index becomes 0 and the whole string is used.
            val index = pdfUrl.lastIndexOf("/")+1
            val fileName = pdfUrl.substring(index,pdfUrl.length)
            downloadFile(pdfUrl,fileName)
        }
        ivQR.setOnClickListener {
            showQr(response.qrImage, response.ar)
        }
    }

    private fun showProgressDialog() {
        // A new dialog is made for each download; isCancelable false stops back presses and
        // outside taps from dismissing it, so only its buttons do.
        progressDialog = DownloadProgressDialog()
        progressDialog.listener = this
        progressDialog.isCancelable = false
        progressDialog.show(supportFragmentManager,"")
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadManager.release()
    }

    /**
     * Builds <external storage>/<app_name>/downloads/<fileName>, replacing any existing file with
     * an empty one, and stores it in downloadFile as a side effect.
     */
    private fun createDownloadFileUri(fileName: String): Uri {
        return File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).run {
            mkdir()
            File(this, "downloads").run {
                mkdir()
                downloadFile = File(this, fileName)
                if (downloadFile.exists()) downloadFile.delete()
                downloadFile.createNewFile()
                Uri.fromFile(downloadFile).also {
                    Timber.d("Download file Uri: %s", it)
                    Timber.d("Download file Path: %s", downloadFile.absolutePath)
                }
            }
        }
    }

    private fun downloadFile(fileUrl: String, fileName: String) {
        val downloadUri: Uri = createDownloadFileUri(fileName)
        // A file Uri carries a scheme, so this holds for what createDownloadFileUri returns.
        if (downloadUri.isAbsolute) {
            downloadRequest = DownloadRequest(Uri.parse(fileUrl))
                    .setRetryPolicy(DefaultRetryPolicy())
                    .setDestinationURI(downloadUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadContext(this)

            // Every callback writes to progressDialog, which is created just below before the
            // request is added.
            downloadRequest.setStatusListener(object : DownloadStatusListenerV1 {
                override fun onDownloadComplete(downloadRequest: DownloadRequest) {
                    progressDialog.showDownloadComplete()
                }

                override fun onDownloadFailed(downloadRequest: DownloadRequest, errorCode: Int, errorMessage: String?) {
                    progressDialog.showDownloadFailed()
                }

                override fun onProgress(downloadRequest: DownloadRequest, totalBytes: Long, downloadedBytes: Long, progress: Int) {
                    progressDialog.updateProgress(progress)
                    // Reaching 100% switches the dialog to its completed state even before
                    // onDownloadComplete arrives.
                    if(progress==100)
                        progressDialog.showDownloadComplete()
                }
            })

            // The dialog is shown before the request is queued, so its view exists when the first
            // callback arrives.
            showProgressDialog()
            downloadManager.add(downloadRequest)
        } else {
            Timber.d("File Uri not absolute")
        }

    }

    override fun onCancelClick() {
        // Stops the queued or running transfer when the user presses Cancel in the dialog.
        downloadRequest.cancel()
    }

    override fun onOpenClick() {
        // The file is shared through FileProvider under the authority packageName + ".provider",
        // which must be registered with a path covering downloadFile.
        openPdf(FileProvider.getUriForFile(this, packageName + ".provider", downloadFile))
    }

    fun showProgress() {
        progress.show()
    }

    fun hideProgress() {
        progress.hide()
    }
}
