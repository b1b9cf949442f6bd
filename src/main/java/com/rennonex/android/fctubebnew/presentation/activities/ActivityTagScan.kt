/*
 * Collects a tag and a pin, either typed or scanned, and opens ActivityStudentResult with them
 * under "extra_tag" and "extra_pin". While the user types in the tag field, tagWatcher inserts
 * dashes into the text. Before the tag scanner opens, the watcher is detached so the scanned value
 * is written exactly as returned, and onActivityResult attaches it again. The check button
 * requires both fields to be non-empty and clears them before opening the result screen.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import gov.fctubeb.fctubeb.R.id.btnCheckResult
import gov.fctubeb.fctubeb.R.id.edtFpsn
import gov.fctubeb.fctubeb.R.id.edtPin
import gov.fctubeb.fctubeb.R.id.img_btn_ictoggle
import gov.fctubeb.fctubeb.R.id.ivScanFpsn
import gov.fctubeb.fctubeb.R.id.ivScanPin
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.fctubebnew.extensions.showAlertDialog
import com.rennonex.android.fctubebnew.model.BaseActivity
import gov.fctubeb.fctubeb.R
import me.ydcool.lib.qrmodule.activity.QrScannerActivity

class ActivityTagScan : BaseActivity() {

    /**
     * These codes only need to differ from each other within this screen. onActivityResult uses
     * them to pick which field to fill.
     */
    private val tagRequestCode = 100
    private val pinRequestCode = 200
    /**
     * Both values are written by onTextChanged and read by afterTextChanged. They let the watcher
     * tell an insertion (count greater than before) apart from a deletion.
     */
    private var lastCount = 0
    private var lastBefore = 0

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_scan)

        setupListeners()
    }

    private fun setupListeners() {
        setupToolbar()

        findViewById<AppCompatImageView>(ivScanFpsn)!!.setOnClickListener {
            // Detaching the watcher here keeps setText in onActivityResult from adding dashes to
            // the scanned tag.
            findViewById<AppCompatEditText>(edtFpsn)!!.removeTextChangedListener(tagWatcher)
            scanTag()
        }

        findViewById<AppCompatImageView>(ivScanPin)!!.setOnClickListener {
            scanPin()
        }

        findViewById<AppCompatButton>(btnCheckResult)!!.setOnClickListener {
            val tag = findViewById<AppCompatEditText>(edtFpsn)!!.text.toString()
            val pin = findViewById<AppCompatEditText>(edtPin)!!.text.toString()
            if (tag.isNotEmpty() && pin.isNotEmpty()) {
                openStudentResult(tag, pin)
            } else {
                showAlertDialog(getString(R.string.app_name), getString(R.string.empty_field), "OK", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            }
        }

        // The watcher is attached only after every other listener is in place, so it sees user
        // typing from the very first key.
        findViewById<AppCompatEditText>(edtFpsn)!!.addTextChangedListener(tagWatcher)
    }

    private fun setupToolbar() {
        findViewById<ImageView>(img_btn_ictoggle)!!.show()
        findViewById<ImageView>(img_btn_ictoggle)!!.setImageResource(R.drawable.back)

        findViewById<ImageView>(img_btn_ictoggle)!!.setOnClickListener {
            finish()
        }
    }

    private fun openStudentResult(tag: String, pin: String) {
        findViewById<AppCompatEditText>(edtFpsn)!!.setText("")
        findViewById<AppCompatEditText>(edtPin)!!.setText("")
        // The tag goes under "extra_tag", while the other check screen sends "extra_fpsn".
        startActivity(Intent(this, ActivityStudentResult::class.java).putExtra("extra_tag", tag).putExtra("extra_pin", pin))
    }

    private fun scanTag() {
        startActivityForResult(Intent(this, QrScannerActivity::class.java), tagRequestCode)
    }

    private fun scanPin() {
        startActivityForResult(Intent(this, QrScannerActivity::class.java), pinRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If a result for either code is not RESULT_OK, the fields keep their current text.
        if (requestCode == tagRequestCode && resultCode == Activity.RESULT_OK) findViewById<AppCompatEditText>(edtFpsn)!!.setText(data?.extras?.getString("result").toString())
        else if (requestCode == pinRequestCode && resultCode == Activity.RESULT_OK)findViewById<AppCompatEditText>(edtPin)!!.setText(data?.extras?.getString("result").toString())
        // The tag scan's click detached the watcher; its result (or cancel) attaches it again.
        if (requestCode == tagRequestCode) findViewById<AppCompatEditText>(edtFpsn)!!.addTextChangedListener(tagWatcher)
    }

    // Inserts a dash after each group of four characters while the user types
    private val tagWatcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A deletion skips the dash step. Backspacing "ABCD-" to "ABCD" has count 0 and before
            // 1, so the dash just removed is not put back.
            if (s?.toString().isNullOrEmpty().not() && lastCount > lastBefore) {
                val len = s.toString().length
                // Each target length is one more than the previous one plus four, which allows for
                // the dash already added. Typing A, B, C, D reaches length 4 and gives "ABCD-".
                // Four more characters reach length 9 and give "ABCD-EFGH-". Only the final length
                // is checked, so pasting "ABCDEFGH" in one step reaches length 8 and gets no dash.
                if (len == 4 || len == 9 || len == 14 || len == 19) {
                    // Removing the watcher around append stops the inserted dash from calling this
                    // method again through the same listener.
                    findViewById<AppCompatEditText>(edtFpsn)!!.removeTextChangedListener(this)
                    s?.append("-")
                    findViewById<AppCompatEditText>(edtFpsn)!!.addTextChangedListener(this)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Only the counts are recorded here, and all changes to the text happen in
        // afterTextChanged.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            lastBefore = before
            lastCount = count
        }
    }
}
