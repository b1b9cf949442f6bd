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
import com.rennonex.android.AppIds
import com.rennonex.android.downloads.AppDatabase
import com.rennonex.android.fctubebnew.network.ApiClient
import com.rennonex.android.fctubebnew.network.ApiService
import com.rennonex.android.fctubebnew.extensions.SpacingItemDecoration
import com.rennonex.android.fctubebnew.util.hide
import com.rennonex.android.fctubebnew.util.openPdf
import com.rennonex.android.fctubebnew.util.show2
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
import java.io.File

class ActivityReceiptResult : BaseActivity(),
        DownloadDialogListener,
        ReceiptItemListener {

    private var fpsn: String = ""
    private var pin: String = ""
    private lateinit var adapter: ReceiptAdapter
    private var receipts: List<Receipt>? = mutableListOf<Receipt>()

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
        // Receipts are fetched only when the activity is started with extras. Without them, fpsn
        // and pin stay empty and no request is made.
        if (intent.extras != null) {
            fpsn = intent.extras!!.getString("extra_fpsn")
            pin = intent.extras!!.getString("extra_pin")
            fetchReceipts()
        }
        appDatabase = AppDatabase.getInstance(this)
        thinDownloadManager = ThinDownloadManager()
        show2(findViewById(AppIds.ViewIds.img_btn_ictoggle))
        findViewById<ImageView>(AppIds.ViewIds.img_btn_ictoggle).setImageResource(R.drawable.back)
        findViewById<ImageView>(AppIds.ViewIds.img_btn_ictoggle).setOnClickListener { finish() }
    }

    private fun showProgressDialog() {
        progressDialog = DownloadProgressDialog()
        progressDialog.listener = this
        // The dialog cannot be dismissed by back or an outside tap, so the user has to leave
        // through its own buttons.
        progressDialog.isCancelable = false
        progressDialog.show(supportFragmentManager, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        thinDownloadManager.a()
    }

    override fun downloadReceipt(receipt: Receipt) {
        this.receipt = receipt
        val index: Int = receipt.urlPdfFile.lastIndexOf("/")
        val fileName = receipt.urlPdfFile.substring(index + 1)
        c.a.a_2.a("Pdf file url " + receipt.urlPdfFile)
        c.a.a_2.a("Pdf file name $fileName")
        startDownload(receipt.urlPdfFile, fileName)
    }

    private fun bindProfile() {
        var name = ""
        var pic = ""
        // The profile name and picture come from the first receipt. If the list is empty or null,
        // both stay empty and the launcher icon is the placeholder.
        if (!receipts.isNullOrEmpty()) {
            name = receipts?.get(0)?.name ?: ""
            pic = receipts?.get(0)?.img ?: ""
        }
        ImageLoader.loadCircleImage(
                this,
                pic,
                findViewById(AppIds.ViewIds.ivPic),
                R.mipmap.ic_launcher
        )
        findViewById<AppCompatTextView>(AppIds.ViewIds.tvProfileName).text = name
    }
    private fun fetchReceipts() {
        showLoading()
        val disposable: Disposable = ApiClient.getClient(this)
                .create(ApiService::class.java)
                .getInvoiceByFpsn("invoicebyfpsn", fpsn, pin, apiKey, apiPwd)
                .b(Schedulers.a())
                .a(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ReceiptsParser> {
                    // A false status shows the no-data view and leaves receipts and the list
                    // unset. Loading is hidden in both branches and in the error handler.
                    if (it.getStatus()) {
                        receipts = it.getRecords()
                        bindProfile()
                        setupRecyclerView()
                        show2(findViewById(AppIds.ViewIds.llContent))
                    } else {
                        show2(findViewById(AppIds.ViewIds.tvNoData))
                    }
                    hideLoading()
                }, Consumer<Throwable> {
                    hideLoading()
                    it.printStackTrace()
                    show2(findViewById(AppIds.ViewIds.tvNoData))
                })
        // The subscription is kept in compositeDisposable so it can be released together with the
        // activity's other subscriptions.
        compositeDisposable.a(disposable)
    }

    private fun setupRecyclerView() {
        // The lambda opens a receipt's plain url in any app that handles ACTION_VIEW. The PDF
        // download goes through the listener instead.
        adapter = ReceiptAdapter(receipts ?: mutableListOf(), this) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
        findViewById<RecyclerView>(AppIds.ViewIds.recyclerView).adapter = adapter
        findViewById<RecyclerView>(AppIds.ViewIds.recyclerView).layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
        )
        // Each call adds another decoration. The spacing would stack if setupRecyclerView ran more
        // than once on the same RecyclerView.
        findViewById<RecyclerView>(AppIds.ViewIds.recyclerView).addItemDecoration(SpacingItemDecoration(20))
    }

    /**
     * The download always starts from an empty file: any file left with the same name is deleted
     * and created again. Each call also replaces downloadFile, so it points at the latest receipt
     * requested.
     */
    private fun prepareDownloadFile(fileName: String): Uri {
        val fctubeFolder = File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
        fctubeFolder.mkdir()
        val downloadFolder = File(fctubeFolder, "downloads")
        downloadFolder.mkdir()
        downloadFile = File(downloadFolder, fileName)
        if (downloadFile.exists()) {
            downloadFile.delete()
        }
        downloadFile.createNewFile()
        val downloadFileUri: Uri = Uri.fromFile(downloadFile)
        c.a.a_2.a("Download file Uri: %s", downloadFileUri)
        c.a.a_2.a("Download file Path: %s", downloadFile.absolutePath)
        return downloadFileUri
    }

    private fun startDownload(url: String, fileName: String) {
        val downloadUri: Uri = prepareDownloadFile(fileName)
        // A Uri from Uri.fromFile carries the "file" scheme, so it is absolute. The request is
        // queued and the dialog shown only in that case.
        if (downloadUri.isAbsolute) {
            downloadRequest = DownloadRequest(Uri.parse(url))
                    .setRetryPolicy(DefaultRetryPolicy())
                    .a(downloadUri)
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
                    if (progress == 100) {
                        // Reaching 100% counts as completion here, so the receipt is saved with
                        // its local path as soon as progress hits 100, before onDownloadComplete
                        // fires. onDownloadComplete then calls showDownloadComplete a second time.
                        progressDialog.showDownloadComplete()
                        // store to database
                        receipt.setUrlpdfFilePath(downloadFile.absolutePath)
                        appDatabase.getFctubeDao().insert(receipt)
                    }
                }
            })
            thinDownloadManager.add(downloadRequest)
            // The request is added to the manager before the dialog exists. The status callbacks
            // reach progressDialog, which is lateinit, so it must be set by the time they first
            // arrive.
            showProgressDialog()
        } else {
            c.a.a_2.a("File Uri not absolute")
        }
    }


    /**
     * Reached only from the dialog, which is shown after downloadRequest is set in startDownload.
     */
    override fun onCancelClick() {
        downloadRequest.k()
    }

    override fun onOpenClick() {
        val providerUri: Uri = FileProvider.getUriForFile(this, "$packageName.provider", downloadFile)
        this.openPdf(providerUri)
    }

    fun showLoading() {
        show2(findViewById(AppIds.ViewIds.progress))
    }

    fun hideLoading() {
        hide(findViewById(AppIds.ViewIds.progress))
    }

    private class ReceiptAdapter(val list: List<Receipt>,
                                 val listener: ReceiptItemListener,
                                 val url: (String) -> Unit) : RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder>() {
        /**
         * Inner, so the click listeners can reach the adapter's list, listener and url callback.
         */
        inner class ReceiptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvYear: AppCompatTextView = itemView.findViewById(AppIds.ViewIds.tvYear)
            val tvDate: AppCompatTextView = itemView.findViewById(AppIds.ViewIds.tvDate)
            val tvReceipt: AppCompatTextView = itemView.findViewById(AppIds.ViewIds.tvReceipt)
            private val ivPdf: AppCompatImageView = itemView.findViewById(AppIds.ViewIds.ivPdf)
            private val ivView: AppCompatImageView = itemView.findViewById(AppIds.ViewIds.ivView)

            /**
             * Clicks read the row from adapterPosition at click time, not at bind time, so a
             * recycled holder always acts on the row it currently shows.
             */
            init {
                ivView.setOnClickListener{
                    val receipt = list[adapterPosition]
                    url.invoke(receipt.url)
                }
                ivPdf.setOnClickListener {
                    val receipt = list[adapterPosition]
                    listener.downloadReceipt(receipt)
                }
            }
        }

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
