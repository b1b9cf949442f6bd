/*
 * Loads the receipts for the fpsn and pin passed in the intent extras, shows them in a list, and
 * downloads a chosen receipt's PDF into external storage. Control runs from onCreate through
 * initViews to fetchReceipts; a successful response fills receipts, then bindProfile and
 * setupRecyclerView. Tapping a row's PDF icon calls onHeaderSelected through ReceiptItemListener,
 * which leads to startDownload and prepareDownloadFile, shows the progress dialog and queues the
 * request. The dialog's buttons come back through onCancelClick and onOpenClick, which use the
 * request and file stored by the latest download.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.rennonex.android.downloads.AppDatabase
import com.rennonex.android.fctubebnew.network.ApiClient
import com.rennonex.android.fctubebnew.network.ApiService
import com.rennonex.android.fctubebnew.extensions.SpacingItemDecoration
import com.rennonex.android.fctubebnew.extensions.hide
import com.rennonex.android.fctubebnew.extensions.openPdf
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.fctubebnew.model.BaseActivity
import com.rennonex.android.fctubebnew.model.Receipt
import com.rennonex.android.fctubebnew.model.ReceiptsParser
import com.rennonex.android.fctubebnew.presentation.dialogs.DownloadProgressDialog
import com.rennonex.android.fctubebnew.presentation.dialogs.DownloadProgressDialog.DownloadDialogListener
import com.rennonex.android.fctubebnew.presentation.listener.ReceiptItemListener
import com.rennonex.android.utils.ImageLoader
import com.thin.downloadmanager.DefaultRetryPolicy
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListenerV1
import com.thin.downloadmanager.ThinDownloadManager
import gov.fctubeb.fctubeb.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File

class ActivityReceiptResult : BaseActivity(),
        DownloadDialogListener,
        ReceiptItemListener {

    /**
     * Read from the extras "extra_fpsn" and "extra_pin" and sent with the request; without extras
     * both stay empty and nothing is fetched.
     */
    private var fpsn: String = ""
    private var pin: String = ""
    private lateinit var adapter: ReceiptAdapter
    /**
     * A successful fetch replaces this with the response's records; it is nullable, and
     * bindProfile and setupRecyclerView handle null.
     */
    private var receipts: List<Receipt>? = mutableListOf<Receipt>()

    /**
     * downloadRequest, progressDialog, downloadFile and receipt describe the most recent download;
     * each tap overwrites them, and reading one before the first tap throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadRequest: DownloadRequest
    private lateinit var thinDownloadManager: ThinDownloadManager

    private lateinit var progressDialog: DownloadProgressDialog
    private lateinit var downloadFile: File

    private lateinit var receipt: Receipt

    private lateinit var appDatabase: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt_result)
        initViews()
    }

    private fun initViews() {
        // When extras exist, a missing key still throws, because of the !! on getString.
        if (intent.extras != null) {
            fpsn = intent.extras!!.getString("extra_fpsn")!!
            pin = intent.extras!!.getString("extra_pin")!!
            fetchReceipts()
        }
        // fetchReceipts has only subscribed at this point, and its result arrives later on the
        // main thread; the download manager is first used on a row tap, so both fields are set
        // before they are needed.
        appDatabase = AppDatabase.getDatabase(this)
        thinDownloadManager = ThinDownloadManager()
        // The header toggle button is turned into a back button that finishes the activity.
        findViewById<View>(R.id.img_btn_ictoggle)!!.show()
        findViewById<ImageView>(R.id.img_btn_ictoggle)!!.setImageResource(R.drawable.back)
        findViewById<ImageView>(R.id.img_btn_ictoggle)!!.setOnClickListener { finish() }
    }

    private fun showProgressDialog() {
        progressDialog = DownloadProgressDialog()
        progressDialog.listener = this
        // The dialog cannot be cancelled, so it closes only through its own buttons, which reach
        // this activity through listener.
        progressDialog.isCancelable = false
        progressDialog.show(supportFragmentManager, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // thinDownloadManager is set in initViews on every onCreate, so it is initialised by the
        // time of this release.
        thinDownloadManager.release()
    }

    override fun onHeaderSelected(receipt: Receipt) {
        this.receipt = receipt
        // The file name is the text after the last slash, so "…/docs/r12.pdf" gives "r12.pdf";
        // with no slash, lastIndexOf returns -1 and the whole URL is used.
        val index: Int = receipt.urlPdfFile.lastIndexOf("/")
        val fileName = receipt.urlPdfFile.substring(index + 1)
        Timber.d("Pdf file url " + receipt.urlPdfFile)
        Timber.d("Pdf file name $fileName")
        startDownload(receipt.urlPdfFile, fileName)
    }

    private fun bindProfile() {
        var name = ""
        var pic = ""
        // The name and picture come from the first receipt only; with a null or empty list, both
        // stay empty strings.
        if (!receipts.isNullOrEmpty()) {
            name = receipts?.get(0)?.name ?: ""
            pic = receipts?.get(0)?.img ?: ""
        }
        ImageLoader.loadCircleImage(
                this,
                pic,
                findViewById<ImageView>(R.id.ivPic),
                R.mipmap.ic_launcher
        )
        findViewById<AppCompatTextView>(R.id.tvProfileName)!!.text = name
    }
    private fun fetchReceipts() {
        showLoading()
        // The call runs on the io scheduler and delivers on the main thread, so both consumers can
        // touch views; the disposable goes into compositeDisposable.
        val disposable: Disposable = ApiClient.createRetrofit(this)
                .create(ApiService::class.java)
                .getInvoiceByFpsn("invoicebyfpsn", fpsn, pin, apiKey, apiPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ReceiptsParser> {
                    // A false status shows the no-data text instead of the content; the spinner is
                    // hidden in either case.
                    if (it.status) {
                        receipts = it.records
                        bindProfile()
                        setupRecyclerView()
                        findViewById<View>(R.id.llContent)!!.show()
                    } else {
                        findViewById<View>(R.id.tvNoData)!!.show()
                    }
                    hideLoading()
                }, Consumer<Throwable> {
                    hideLoading()
                    it.printStackTrace()
                    // A network or parsing error ends the same way as a false status, with the
                    // no-data text shown.
                    findViewById<View>(R.id.tvNoData)!!.show()
                })
        compositeDisposable.add(disposable)
    }

    private fun setupRecyclerView() {
        // A null receipt list becomes an empty adapter; the lambda opens a row's view URL with an
        // ACTION_VIEW intent.
        adapter = ReceiptAdapter(receipts ?: mutableListOf(), this) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
        )
        // Every call adds another decoration; this runs once for each successful fetch.
        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(SpacingItemDecoration(20))
    }

    private fun prepareDownloadFile(fileName: String): Uri {
        // mkdir creates only one level, so the app folder is made before "downloads"; a false
        // return, for example when the folder already exists, is ignored.
        val fctubeFolder = File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
        fctubeFolder.mkdir()
        val downloadFolder = File(fctubeFolder, "downloads")
        downloadFolder.mkdir()
        downloadFile = File(downloadFolder, fileName)
        // An earlier file with the same name is deleted and an empty one created, so downloading
        // again replaces the old copy.
        if (downloadFile.exists()) {
            downloadFile.delete()
        }
        downloadFile.createNewFile()
        val downloadFileUri: Uri = Uri.fromFile(downloadFile)
        Timber.d("Download file Uri: %s", downloadFileUri)
        Timber.d("Download file Path: %s", downloadFile.absolutePath)
        return downloadFileUri
    }

    private fun startDownload(url: String, fileName: String) {
        val downloadUri: Uri = prepareDownloadFile(fileName)
        // A relative Uri is only logged: no dialog is shown and no request is queued.
        if (downloadUri.isAbsolute) {
            downloadRequest = DownloadRequest(Uri.parse(url))
                    .setRetryPolicy(DefaultRetryPolicy())
                    .setDestinationURI(downloadUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadContext(this)
            downloadRequest.setStatusListener(object : DownloadStatusListenerV1 {
                override fun onDownloadComplete(downloadRequest: DownloadRequest?) {
                    progressDialog.showDownloadComplete()
                }

                override fun onDownloadFailed(downloadRequest: DownloadRequest?,
                                              errorCode: Int,
                                              errorMessage: String?) {
                    progressDialog.showDownloadFailed()
                }

                override fun onProgress(downloadRequest: DownloadRequest?,
                                        totalBytes: Long,
                                        downloadedBytes: Long,
                                        progress: Int) {
                    progressDialog.updateProgress(progress)
                    // The saved path is recorded here rather than in onDownloadComplete, so the
                    // database row depends on progress being reported as 100; the complete state
                    // can be shown by both callbacks.
                    if (progress == 100) {
                        progressDialog.showDownloadComplete()
                        // store to database
                        receipt.urlpdfFilePath = downloadFile.absolutePath
                        // receipt and downloadFile are the fields set by the tap that started this
                        // download, so the stored path matches the file being written.
                        appDatabase.fctubeDao.addHeader(receipt)
                    }
                }
            })
            // The dialog is shown before the request is added to the manager: the status
            // callbacks reach progressDialog, which is lateinit, and its view.
            showProgressDialog()
            thinDownloadManager.add(downloadRequest)
        } else {
            Timber.d("File Uri not absolute")
        }
    }


    override fun onCancelClick() {
        // This cancels the request from the latest startDownload.
        downloadRequest.cancel()
    }

    override fun onOpenClick() {
        // The authority "$packageName.provider" must match a FileProvider declared for this
        // package, or getUriForFile throws.
        this.openPdf(FileProvider.getUriForFile(this, "$packageName.provider", downloadFile))
    }

    fun showLoading() {
        findViewById<View>(R.id.progress)!!.show()
    }

    fun hideLoading() {
        findViewById<View>(R.id.progress)!!.hide()
    }

    /**
     * Holds the receipts as received; nothing in the adapter changes the list after it is built.
     */
    private class ReceiptAdapter(val list: List<Receipt>,
                                 val listener: ReceiptItemListener,
                                 val openUrl: (String) -> Unit) : RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder>() {
        /**
         * Inner, so the click listeners can reach the adapter's list, listener and openUrl callback.
         */
        inner class ReceiptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvYear: AppCompatTextView = itemView.findViewById(R.id.tvYear)!!
            val tvDate: AppCompatTextView = itemView.findViewById(R.id.tvDate)!!
            val tvReceipt: AppCompatTextView = itemView.findViewById(R.id.tvReceipt)!!
            private val ivPdf: AppCompatImageView = itemView.findViewById(R.id.ivPdf)!!
            private val ivView: AppCompatImageView = itemView.findViewById(R.id.ivView)!!

            init {
                ivView.setOnClickListener{
                    // adapterPosition is read at click time, so the tapped row's current receipt
                    // is used rather than the one from when the holder was created.
                    val receipt = list[adapterPosition]
                    openUrl.invoke(receipt.url)
                }
                ivPdf.setOnClickListener {
                    val receipt = list[adapterPosition]
                    // The PDF icon passes the receipt back to the activity, which downloads it.
                    listener.onHeaderSelected(receipt)
                }
            }
        }

        /**
         * Only the three text fields depend on the position; the click handlers are set once in
         * the holder's init.
         */
        override fun onBindViewHolder(holder: ReceiptViewHolder, position: Int) {
            val receipt = list[position]
            holder.tvDate.text = receipt.activationDate
            holder.tvYear.text = receipt.activationAyear
            holder.tvReceipt.text = receipt.activationReceiptno
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_receipt_item, parent, false)
            return ReceiptViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }

    companion object {
    }
}
