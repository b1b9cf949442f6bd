/*
 * Non-cancelable dialog fragment that shows download percentage and status text and offers Cancel
 * and Open buttons. The hosting activity assigns listener, then shows it; the download callbacks
 * then drive it through updateProgress, showDownloadComplete and showDownloadFailed. Each button
 * click notifies the listener first and then dismisses the dialog.
 */
package com.rennonex.android.fctubebnew.presentation.dialogs

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.rennonex.android.fctubebnew.extensions.show
import gov.fctubeb.fctubeb.R

/**
 * @Description: This class is used to show Download Progress
 */
class DownloadProgressDialog : DialogFragment() {

    /**
     * Must be set before either button is clicked, otherwise the lateinit access throws.
     */
    lateinit var listener: DownloadDialogListener

    interface DownloadDialogListener {
        fun onCancelClick()
        fun onOpenClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An appcompat style, which the app's R carries with the library resources.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_download,container,false)

    /**
     * The view already exists at this point, so the buttons can be looked up and wired.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupButtons()
    }

    private fun setupButtons(){
        // Cancel lets the listener stop the request before the dialog closes.
        view!!.findViewById<AppCompatTextView>(R.id.btnCancel)!!.setOnClickListener {
            listener.onCancelClick()
            dismiss()
        }

        view!!.findViewById<AppCompatTextView>(R.id.btnOpen)!!.setOnClickListener {
            listener.onOpenClick()
            dismiss()
        }
    }

    /**
     * Like the other update methods, this needs the view to exist, between onCreateView and
     * onDestroyView; otherwise view!! throws.
     */
    fun showDownloadFailed() {
        view!!.findViewById<AppCompatTextView>(R.id.tvMessage)!!.text = "Download failed"
        view!!.findViewById<AppCompatTextView>(R.id.tvMessage)!!.setTextColor(Color.RED)
    }

    /**
     * This method change Dialog UI to download completed
     */
    fun showDownloadComplete() {
        // Open is made visible and enabled only once the download has finished.
        view!!.findViewById<AppCompatTextView>(R.id.btnOpen)!!.show()
        view!!.findViewById<AppCompatTextView>(R.id.btnOpen)!!.isEnabled = true
        view!!.findViewById<AppCompatTextView>(R.id.tvMessage)!!.text = "Download completed"
    }

    /**
     * @progress :: Progress to be updated
     * @function :: update the progress in textview and Progressbar
     */
    fun updateProgress(progress: Int) {
        // A progress of 42 shows "42%" and moves the bar to 42.
        view!!.findViewById<AppCompatTextView>(R.id.tvCurrentProgress)!!.text = "$progress%"
        view!!.findViewById<ProgressBar>(R.id.progressBar)!!.progress = progress
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
