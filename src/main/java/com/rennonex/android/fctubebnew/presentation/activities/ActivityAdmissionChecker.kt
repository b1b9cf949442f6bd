/*
 * Lets the user type a code, or scan it as a QR code, and opens ActivityAdmissionCheckResult with
 * that code as an extra. The scan button starts QrScannerActivity for a result tagged with
 * scanRequestCode. onActivityResult then writes the returned "result" string into the same edtFpsn
 * field that the check button reads. Scanning only fills the field, so the user still presses the
 * check button to open the result screen.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.widget.ImageView
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.utils.AppUtils2
import gov.fctubeb.fctubeb.R
import me.ydcool.lib.qrmodule.activity.QrScannerActivity

class ActivityAdmissionChecker : AppCompatActivity() {

    /**
     * Request code that ties the QrScannerActivity launch in startQrScanner to the branch in
     * onActivityResult, so both must use this same value.
     */
    private val scanRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set content view
        setContentView(R.layout.activity_admission_checker)

        setupListeners()

    }

    private fun setupListeners() {

        setupBackButton()

        findViewById<AppCompatImageView>(R.id.ivScanFpsn)!!.setOnClickListener {
            startQrScanner()
        }

        findViewById<AppCompatButton>(R.id.btnCheckResult)!!.setOnClickListener {
            val codeField = findViewById<AppCompatEditText>(R.id.edtFpsn)!!

            // An empty field shows a toast and starts nothing, while any non-empty text, even
            // whitespace only, is passed on unchanged.
            if (codeField.text.toString().isEmpty()) {
                AppUtils2.showToast(this, getString(R.string.empty_field))
            } else {
                // The result screen reads the code under the key from
                // ActivityAdmissionCheckResult.getExtraKey(), so the extra must be written with
                // that same key.
                startActivity(
                    Intent(this, ActivityAdmissionCheckResult::class.java)
                        .putExtra(ActivityAdmissionCheckResult.getExtraKey(), codeField.text.toString())
                )

                // after opening the result screen clear the text field
                findViewById<AppCompatEditText>(R.id.edtFpsn)!!.setText("")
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

    private fun startQrScanner() {
        startActivityForResult(Intent(this, QrScannerActivity::class.java), scanRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for other request codes, and scans that did not return RESULT_OK, leave the
        // field as it was.
        if (requestCode == scanRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // set scanned code to the text field
                findViewById<AppCompatEditText>(R.id.edtFpsn)!!
                    .setText((data?.extras?.getString("result")).toString())
            }
        }
    }
}
