/*
 * Shows one student's results in two tabs, term results and cumulative results, fetched from the
 * API by either an fpsn or a tag plus a pin taken from the launching intent. A successful response
 * is stored in studentResult, which then fills the profile header and the pager adapter. When an
 * entry is picked in a child fragment, the activity is called back through the listener
 * interfaces. It requests a PDF link for that entry, prepares a local file and queues a download
 * whose progress appears in a DownloadProgressDialog. At 100 percent the local path is written
 * onto the picked entry and saved through the database DAO. The dialog's open and cancel buttons
 * then act on the downloadFile and downloadRequest set during that download.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import com.rennonex.android.downloads.AppDatabase
import com.rennonex.android.fctubebnew.extensions.hide
import com.rennonex.android.fctubebnew.extensions.openPdf
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.fctubebnew.model.BaseActivity
import com.rennonex.android.fctubebnew.model.CumulativeResult
import com.rennonex.android.fctubebnew.model.StudentResult
import com.rennonex.android.fctubebnew.model.TermResult
import com.rennonex.android.fctubebnew.network.ApiClient
import com.rennonex.android.fctubebnew.network.ApiService
import com.rennonex.android.fctubebnew.presentation.dialogs.DownloadProgressDialog
import com.rennonex.android.fctubebnew.presentation.listener.CumulativeResultListener
import com.rennonex.android.fctubebnew.presentation.listener.TermResultListener
import com.rennonex.android.fctubebnew.presentation.result.CumulativeResultFragment
import com.rennonex.android.fctubebnew.presentation.result.TermListFragment
import com.rennonex.android.utils.ImageLoader
import com.thin.downloadmanager.DefaultRetryPolicy
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListenerV1
import com.thin.downloadmanager.ThinDownloadManager
import gov.fctubeb.fctubeb.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_student_result.*
import timber.log.Timber
import java.io.File
import java.io.IOException

class ActivityStudentResult : BaseActivity(),
        DownloadProgressDialog.DownloadDialogListener,
        CumulativeResultListener, TermResultListener {

    /**
     * Identifiers read from the intent extras in initViews and passed to the API calls; fpsn leads
     * to loadStudentResults and tag to loadStudentResultsByTag.
     */
    private var fpsn = ""
    private var tag = ""
    private var pin = ""

    /**
     * Null until a lookup succeeds; setupViewPager dereferences it with !!, so it runs only after
     * the assignment in a success branch.
     */
    private var studentResult: StudentResult? = null

    /**
     * Assigned just before startDownload, so that the progress callback can record the local PDF
     * path on the right entry; reading it before any cumulative download throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cumulative: CumulativeResult

    private lateinit var term: TermResult

    private lateinit var appDatabase: AppDatabase

    private lateinit var thinDownloadManager: ThinDownloadManager

    /**
     * Set by prepareDownloadUri; onOpenClick reads it, so opening before any download has been
     * prepared throws.
     */
    private lateinit var downloadFile: File

    /**
     * Cancelled by onCancelClick; like downloadFile, it exists only once startDownload has built a
     * request.
     */
    private lateinit var downloadRequest: DownloadRequest

    /**
     * A new dialog is created for every download, and the status listener always talks to the
     * latest one.
     */
    private lateinit var progressDialog: DownloadProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_student_result)

        initViews()
    }

    /**
     * The pin extra is required: if extras exist without it, the !! throws. If extras carry both
     * fpsn and tag, both requests run, and each success calls setupViewPager again with whichever
     * response arrives last.
     */
    private fun initViews() {
        appDatabase = AppDatabase.getDatabase(this)
        thinDownloadManager = ThinDownloadManager()

        img_btn_ictoggle.show()

        img_btn_ictoggle.setImageResource(R.drawable.back)

        img_btn_ictoggle.setOnClickListener { finish() }

        intent.extras?.let {

            pin = it.getString(EXTRA_PIN)!!

            if (it.containsKey(EXTRA_FPSN)) {
                fpsn = it.getString(EXTRA_FPSN)!!
                loadStudentResults()
            }

            // This check does not depend on the fpsn branch above, so it is not an alternative to
            // it.
            if (it.containsKey(EXTRA_TAG)) {
                tag = it.getString(EXTRA_TAG)!!
                loadStudentResultsByTag()
            }
        }
    }

    /**
     * Not cancelable, so the dialog is closed only through its own buttons, which reach this
     * activity as DownloadDialogListener.
     */
    private fun showProgressDialog() {
        progressDialog = DownloadProgressDialog()
        progressDialog.listener = this
        progressDialog.isCancelable = false
        progressDialog.show(supportFragmentManager, "")
    }

    override fun onDestroy() {
        super.onDestroy()

        thinDownloadManager.release()
    }

    @SuppressLint("SetTextI18n")
    private fun loadProfile() {
        var profileName = ""
        var profilePhoto = ""

        // Term entries win over cumulative ones. A term entry's first and last names are joined
        // with a space, so fnam "Ada" with a null lnam gives "Ada " with a trailing space.
        if (studentResult?.termList?.isNotEmpty() == true) {
            profileName = "${studentResult?.termList?.get(0)?.resultFnam
                    ?: ""} ${studentResult?.termList?.get(0)?.resultLnam ?: ""}"

            profilePhoto = studentResult?.termList?.get(0)?.appImg ?: ""
        } else if (studentResult?.cumulativeList?.isNotEmpty() == true) {
            profileName = studentResult?.cumulativeList?.get(0)?.resultName ?: ""

            profilePhoto = studentResult?.cumulativeList?.get(0)?.appImg ?: ""
        }
        // Load student photo
        ImageLoader.loadCircleImage(this,
                profilePhoto,
                ivPic,
                R.mipmap.ic_launcher)

        tvProfileName.text = profileName
    }

    /**
     * The request runs on the io scheduler and is delivered on the main thread. A false status or
     * an error shows tvNoData, and hideProgress runs on every outcome.
     */
    private fun loadStudentResults() {
        showProgress()

        val disposable = ApiClient.createRetrofit(this)
                .create(ApiService::class.java)
                .getTospsList("get_tosps_list", fpsn,
                        pin, apiKey, apiPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    if (result.status) {
                        studentResult = result.result
                        loadProfile()
                        setupViewPager()
                    } else {
                        tvNoData.show()
                    }

                    hideProgress()
                }) { throwable ->
                    hideProgress()
                    throwable.printStackTrace()
                    tvNoData.show()
                }
        // The subscription is added to compositeDisposable, which comes from BaseActivity.
        compositeDisposable.add(disposable)
    }

    /**
     * Works the same as loadStudentResults but looks the student up by tag instead of fpsn.
     */
    private fun loadStudentResultsByTag() {
        showProgress()

        val disposable = ApiClient.createRetrofit(this)
                .create(ApiService::class.java)
                .getTospsListByTag("get_tosps_list_by_tag", tag, pin,
                        apiKey, apiPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    if (result.status) {
                        studentResult = result.result
                        loadProfile()
                        setupViewPager()
                    } else {
                        tvNoData.show()
                    }

                    hideProgress()
                }) { throwable ->
                    hideProgress()
                    throwable.printStackTrace()
                    tvNoData.show()
                }
        compositeDisposable.add(disposable)
    }

    /**
     * Syncs tabs and pager both ways: picking a tab moves the pager, and swiping selects the
     * matching tab. Only positions 0 and 1 are handled, matching the adapter's two pages.
     */
    private fun setupViewPager() {
        val adapter = ResultPagerAdapter(
                studentResult!!,
                supportFragmentManager,
                this,
                this)

        viewPager.adapter = adapter

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> viewPager.currentItem = 0
                    1 -> viewPager.currentItem = 1
                }
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabs.getTabAt(position)?.select()
            }
        })

        // The content is revealed only after the adapter is attached, so no empty pager is shown.
        llContent.show()
    }

    /**
     * Builds external storage/app_name/downloads, ignoring mkdir results for folders that already
     * exist. The canonical target must sit strictly inside downloadFolder: a name like "../x.pdf"
     * resolves outside it and throws IOException, which leaves startDownload inside the
     * subscriber's success lambda.
     */
    private fun prepareDownloadUri(pdfName: String): Uri {
        val appRoot = File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
        appRoot.mkdir()
        val downloadFolder = File(appRoot, "downloads")
        downloadFolder.mkdir()
        val target = File(downloadFolder, pdfName)
        if (!target.canonicalPath.startsWith(downloadFolder.canonicalPath + File.separator)) {
            throw IOException("Invalid file name: $pdfName")
        }
        downloadFile = target

        // Delete the file if exist
        if (downloadFile.exists()) {
            downloadFile.delete()
        }

        // Recreate the file
        downloadFile.createNewFile()

        // A file-scheme Uri, which is absolute, so the check in startDownload passes for it.
        val downloadFileUri = Uri.fromFile(downloadFile)

        Timber.d("Download file Uri: %s", downloadFileUri)
        Timber.d("Download file Path: %s", downloadFile.absolutePath)

        return downloadFileUri
    }

    /**
     * isTerm chooses whether the finished file is recorded on the term field or the cumulative
     * field.
     */
    private fun startDownload(pdfUrl: String, pdfName: String, isTerm: Boolean) {
        val downloadUri = prepareDownloadUri(pdfName)

        if (downloadUri.isAbsolute) {
            downloadRequest = DownloadRequest(Uri.parse(pdfUrl))
                    .setRetryPolicy(DefaultRetryPolicy())
                    .setDestinationURI(downloadUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadContext(this)

            downloadRequest.setStatusListener(object: DownloadStatusListenerV1 {
                override fun onDownloadComplete(request: DownloadRequest?) {
                    progressDialog.showDownloadComplete()
                }

                override fun onDownloadFailed(request: DownloadRequest?, errorCode: Int, errorMessage: String?) {
                    progressDialog.showDownloadFailed()
                }

                override fun onProgress(request: DownloadRequest?, totalBytes: Long, downloadedBytes: Long, progress: Int) {
                    progressDialog.updateProgress(progress)

                    // Reaching 100 percent counts as completion here. The database write happens
                    // in this callback, and showDownloadComplete may also run again from
                    // onDownloadComplete.
                    if (progress == 100) {

                        progressDialog.showDownloadComplete()

                        if (isTerm) {
                            // The remote link is replaced by the local absolute path before
                            // saving, so the stored record points at the downloaded file.
                            term.pdfurl = downloadFile.absolutePath
                            appDatabase.fctubeDao.addRecord(term)
                        } else {
                            cumulative.pdfurl = downloadFile.absolutePath
                            appDatabase.fctubeDao.addEntry(cumulative)
                        }
                    }
                }
            })

            // The dialog is shown before the request is queued, so a listener callback arriving
            // very early finds progressDialog and its view.
            showProgressDialog()

            // The request is queued only after the listener and dialog are in place.
            thinDownloadManager.add(downloadRequest)
        } else {
            Timber.d("File Uri not absolute")
        }
    }

    /**
     * Asks for the cumulative PDF with type "Cumulative". On a true status, the entry is kept and
     * the download starts; the !! on pdfUrl and pdfName throws if the server omits either. A false
     * status only hides the spinner.
     */
    override fun onProgramSelected(cumulative: CumulativeResult) {
        showProgress()

        val disposable = ApiClient.createRetrofit(this)
                .create(ApiService::class.java)
                .getPdfResult("get_pdf_result", apiKey, apiPassword,
                        cumulative.resultFpsn, cumulative.resultUbeb, cumulative.resultAyear,
                        cumulative.resultClass, cumulative.resultArm, "Cumulative")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    if (result.status) {
                        // Must be set before startDownload, because the progress callback reads
                        // this field.
                        this.cumulative = cumulative
                        startDownload(result.pdfUrl!!, result.pdfName!!, false)
                    }

                    hideProgress()
                }) { throwable ->
                    hideProgress()
                    throwable.printStackTrace()
                }
        compositeDisposable.add(disposable)
    }

    /**
     * Same flow as onProgramSelected but with type "Term" and the term number. Here the spinner is
     * hidden before the download dialog appears.
     */
    override fun onTermSelected(term: TermResult) {
        showProgress()

        val disposable = ApiClient.createRetrofit(this)
                .create(ApiService::class.java)
                .getPdfResultWithTerm("get_pdf_result", apiKey, apiPassword,
                        term.resultFpsn, term.resultUbeb, term.resultAyear,
                        term.resultClass, term.resultArm, "Term",
                        term.resultTerm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    hideProgress()

                    if (result.status) {
                        // Must be set before startDownload, because the progress callback reads
                        // this field.
                        this.term = term
                        startDownload(result.pdfUrl!!, result.pdfName!!, true)
                    }

                }) { throwable ->
                    hideProgress()
                    throwable.printStackTrace()
                }
        compositeDisposable.add(disposable)
    }

    fun showProgress() {
        progress.show()
    }

    fun hideProgress() {
        progress.hide()
    }

    /**
     * Cancels the most recent request; this needs a download to have been started.
     */
    override fun onCancelClick() {
        downloadRequest.cancel()
    }

    /**
     * Wraps the file through FileProvider with authority packageName plus ".provider", because
     * handing a file-scheme Uri to another app is rejected on newer Android versions.
     */
    override fun onOpenClick() {
        openPdf(FileProvider
                .getUriForFile(this, "${packageName}.provider", downloadFile))
    }

    /**
     * Keys for the launching intent's extras; initViews reads all three.
     */
    companion object {
        private const val EXTRA_FPSN = "extra_fpsn"
        private const val EXTRA_TAG = "extra_tag"
        private const val EXTRA_PIN = "extra_pin"
    }

    /**
     * Builds each page fragment once and returns the cached instance on later getItem calls. Each
     * fragment receives its list under "tag_object" and has this activity set as its listener. The
     * lists are copied into ArrayList because putParcelableArrayList takes that type.
     */
    private class ResultPagerAdapter(
            private val studentResult: StudentResult,
            fm: FragmentManager,
            private val listenerTerm: TermResultListener,
            private val listenerCumulative: CumulativeResultListener
    ) : FragmentStatePagerAdapter(fm) {

        private lateinit var termListFragment: TermListFragment
        private lateinit var cumulativeFragment: CumulativeResultFragment

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                    if (::termListFragment.isInitialized) {
                        return termListFragment
                    }

                    val args = Bundle()

                    args.putParcelableArrayList("tag_object", ArrayList(studentResult.termList))

                    termListFragment = TermListFragment()
                    termListFragment.listener = listenerTerm
                    termListFragment.arguments = args

                    return termListFragment
                }

                1 -> {
                    if (::cumulativeFragment.isInitialized) {
                        return cumulativeFragment
                    }

                    val args = Bundle()

                    args.putParcelableArrayList("tag_object", ArrayList(studentResult.cumulativeList))

                    cumulativeFragment = CumulativeResultFragment()
                    cumulativeFragment.listener = listenerCumulative
                    cumulativeFragment.arguments = args

                    return cumulativeFragment
                }

                else -> {
                    // Never reached while getCount returns 2; it would throw if the term fragment
                    // had not been built yet.
                    return termListFragment
                }
            }
        }

        /**
         * Page 0 holds the term list and page 1 the cumulative results, matching the tab positions
         * handled in setupViewPager.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
