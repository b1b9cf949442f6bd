/*
 * Collects two values, typed or read by the QR scanner, and opens ActivityStudentResult with them
 * under "extra_fpsn" and "extra_pin". onCreate sets the layout and then wires everything through
 * setupListeners, which also starts a network request for the screen's title and subtitle. Each
 * scan icon launches QrScannerActivity with its own request code, and onActivityResult uses that
 * code to decide which field receives the scanned text. The check button proceeds only when both
 * fields hold text, and it clears the form before leaving. The request's subscription goes into
 * the inherited compositeDisposable.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.widget.ImageView
import android.widget.ProgressBar
import gov.fctubeb.fctubeb.R.id.btnCheckResult
import gov.fctubeb.fctubeb.R.id.edtFpsn
import gov.fctubeb.fctubeb.R.id.edtPin
import gov.fctubeb.fctubeb.R.id.img_btn_ictoggle
import gov.fctubeb.fctubeb.R.id.ivScanFpsn
import gov.fctubeb.fctubeb.R.id.ivScanPin
import gov.fctubeb.fctubeb.R.id.progress
import gov.fctubeb.fctubeb.R.id.tvScreenSubtitle
import gov.fctubeb.fctubeb.R.id.tvScreenTitle
import com.rennonex.android.fctubebnew.network.ApiClient
import com.rennonex.android.fctubebnew.network.ApiService
import com.rennonex.android.fctubebnew.extensions.hide
import com.rennonex.android.fctubebnew.extensions.htmlToText
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.fctubebnew.extensions.showAlertDialog
import com.rennonex.android.fctubebnew.model.BaseActivity
import gov.fctubeb.fctubeb.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.ydcool.lib.qrmodule.activity.QrScannerActivity

class ActivityResultCheck : BaseActivity() {

    /**
     * The two codes must differ, because onActivityResult tells from the code alone whether a scan
     * belongs to the fpsn field or the pin field.
     */
    private val fpsnRequestCode = 100
    private val pinRequestCode = 200

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_check)

        setupListeners()
    }

    private fun setupListeners() {
        setupToolbar()

        // The request runs asynchronously, so the click handlers below are attached at once while
        // it is still in flight.
        loadAdminMessage()

        findViewById<AppCompatImageView>(ivScanFpsn)!!.setOnClickListener {
            scanFpsn()
        }

        findViewById<AppCompatImageView>(ivScanPin)!!.setOnClickListener {
            scanPin()
        }

        findViewById<AppCompatButton>(btnCheckResult)!!.setOnClickListener {
            val fpsn = findViewById<AppCompatEditText>(edtFpsn)!!.text.toString()
            val pin = findViewById<AppCompatEditText>(edtPin)!!.text.toString()
            // isNotEmpty only checks length, so a field holding just spaces counts as filled and
            // is passed on as is.
            if (fpsn.isNotEmpty() && pin.isNotEmpty()) {
                openStudentResult(fpsn, pin)
            } else {
                showAlertDialog(getString(R.string.app_name), getString(R.string.empty_field), "OK", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            }
        }
    }

    private fun setupToolbar() {
        findViewById<ImageView>(img_btn_ictoggle)!!.show()
        findViewById<ImageView>(img_btn_ictoggle)!!.setImageResource(R.drawable.back)

        findViewById<ImageView>(img_btn_ictoggle)!!.setOnClickListener {
            finish()
        }
    }

    private fun loadAdminMessage() {
        showProgress()
        // The Retrofit service is built anew on each call. Work runs on the IO scheduler and
        // results come back on the main thread, which is what lets the callbacks touch views.
        compositeDisposable.add(ApiClient.createRetrofit(this)
                .create(ApiService::class.java)
                .getTospsAdminMsg("act", apiKey, apiPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ parser->
                    hideProgress()
                    // When status is false, the title and subtitle keep their layout text. orEmpty
                    // turns a null result or a null setting into an empty string before the HTML
                    // is converted.
                    if (parser.status) {
                        findViewById<AppCompatTextView>(tvScreenTitle)!!.text = htmlToText(parser.result?.settings_title.orEmpty())
                        findViewById<AppCompatTextView>(tvScreenSubtitle)!!.text = htmlToText(parser.result?.settings_desc.orEmpty())

                    }
                }, {e-> hideProgress()
                    // A failure only hides the progress bar and logs the trace, and the user sees
                    // no message.
                    e.printStackTrace()
                }))
    }

    private fun openStudentResult(fpsn: String, pin: String) {
        // Both values are already held in the parameters, so clearing the fields first leaves an
        // empty form when the user comes back.
        findViewById<AppCompatEditText>(edtFpsn)!!.setText("")
        findViewById<AppCompatEditText>(edtPin)!!.setText("")
        startActivity(Intent(this, ActivityStudentResult::class.java).putExtra("extra_fpsn", fpsn).putExtra("extra_pin", pin))
    }

    private fun scanFpsn() {
        startActivityForResult(Intent(this, QrScannerActivity::class.java), fpsnRequestCode)
    }

    private fun scanPin() {
        startActivityForResult(Intent(this, QrScannerActivity::class.java), pinRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan, or a result for any other request code, leaves both fields unchanged.
        if (requestCode == fpsnRequestCode && resultCode == Activity.RESULT_OK) findViewById<AppCompatEditText>(edtFpsn)!!.setText(data?.extras?.getString("result").toString())
        else if (requestCode == pinRequestCode && resultCode == Activity.RESULT_OK)findViewById<AppCompatEditText>(edtPin)!!.setText(data?.extras?.getString("result").toString())
    }

    /**
     * The progress bar is shown before the admin message request and hidden in both its success
     * and error callbacks.
     */
    fun showProgress() { findViewById<ProgressBar>(progress)!!.show() }
    fun hideProgress() { findViewById<ProgressBar>(progress)!!.hide() }

}
