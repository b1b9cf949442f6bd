package com.rennonex.android.fctubebnew.presentation.dialogs

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.facebook.stetho.R
import com.rennonex.android.AppIds
import com.rennonex.android.fctubebnew.extensions.show

/**
 * @Description: This class is used to show Download Progress
 */
class DownloadProgressDialog : DialogFragment() {

    /**
     * Must be assigned before the view is created; the button handlers use it without a check.
     */
    lateinit var listener: DownloadDialogListener

    interface DownloadDialogListener {
        fun onCancelClick()
        fun onOpenClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style comes from the Stetho R class, not the app's own resources.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(gov.fctubeb.fctubeb.R.layout.dialog_download,container,false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupButtons()
    }

    /**
     * Each button calls the listener before dismissing, so the listener runs while the dialog is
     * still attached.
     */
    private fun setupButtons(){
        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.btnCancel).setOnClickListener {
            listener.onCancelClick()
            dismiss()
        }

        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.btnOpen).setOnClickListener {
            listener.onOpenClick()
            dismiss()
        }
    }

    /**
     * Needs the view to exist; calling this before onCreateView or after onDestroyView throws.
     */
    fun showDownloadFailed() {
        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.tvMessage).text = "Download failed"
        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.tvMessage).setTextColor(Color.RED)
    }

    /**
     * This method change Dialog UI to download completed
     */
    fun showDownloadComplete() {
        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.btnOpen).show()
        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.btnOpen).isEnabled = true
        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.tvMessage).text = "Download completed"
    }

    /**
     * @str :: Progress to be updated
     * @function :: update the progress in textview and Progressbar
     */
    fun updateProgress(str: Int) {
        // The value is shown as a percent, for example 42 gives "42%", and also sets the bar, so
        // callers should pass 0 to 100.
        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.tvCurrentProgress).text = "$str%"
        requireView().findViewById<ProgressBar>(AppIds.ViewIds.progressBar).progress = str
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
