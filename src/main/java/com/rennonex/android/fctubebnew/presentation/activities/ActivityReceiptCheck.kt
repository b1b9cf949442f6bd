/*
 * Collects an fpsn and a pin, typed in or read by the QR scanner screen, and opens
 * ActivityReceiptResult with both. Each scan icon starts the same scanner under its own request
 * code, and onActivityResult uses that code to decide which field receives the returned "result"
 * string. The check button only moves on when both fields hold text; otherwise it shows a dialog
 * that just dismisses itself.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.rennonex.android.fctubebnew.extensions.showAlertDialog
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.fctubebnew.model.BaseActivity
import gov.fctubeb.fctubeb.R
import kotlinx.android.synthetic.main.activity_student_receipt.*
import me.ydcool.lib.qrmodule.activity.QrScannerActivity

class ActivityReceiptCheck : BaseActivity() {

    // Request codes telling which field a scanned code belongs to
    private val fpsnRequestCode = 100
    /**
     * The two codes must differ, because onActivityResult tells the fields apart only by comparing
     * against them.
     */
    private val pinRequestCode = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_receipt)
        setupListeners()
    }

    private fun setupListeners() {
        setupBackButton()
        ivScanFpsn.setOnClickListener { startFpsnScanner() }
        ivScanPin.setOnClickListener { startPinScanner() }
        btnCheckResult.setOnClickListener {
            val fpsn = edtFpsn.text.toString()
            val pin = edtPin.text.toString()

            // Only emptiness is tested: fpsn "123" with an empty pin opens the dialog, but a field
            // holding only spaces still passes.
            if (fpsn.isNotEmpty() && pin.isNotEmpty()) openResult(fpsn, pin)
            else showAlertDialog(getString(R.string.app_name),
                    getString(R.string.empty_field), "OK",
                    DialogInterface.OnClickListener { di, _ -> di.dismiss() })
        }
    }

    private fun setupBackButton() {
        img_btn_ictoggle.show()
        img_btn_ictoggle.setImageResource(R.drawable.back)
        img_btn_ictoggle.setOnClickListener { finish() }
    }

    private fun openResult(fpsn: String, pin: String) {
        // The fields are cleared before the next screen starts, so the form is empty when the user
        // comes back.
        edtFpsn.setText("")
        edtPin.setText("")
        // The values go out under the keys "extra_fpsn" and "extra_pin", which the result screen
        // is given.
        Intent(this, ActivityReceiptResult::class.java).apply {
            putExtra("extra_fpsn", fpsn)
            putExtra("extra_pin", pin)
            startActivity(this)
        }
    }

    private fun startFpsnScanner() {
        startActivityForResult(Intent(this, QrScannerActivity::class.java), fpsnRequestCode)
    }

    private fun startPinScanner() {
        startActivityForResult(Intent(this, QrScannerActivity::class.java), pinRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // A scan that ends with any result other than RESULT_OK matches no branch and leaves
            // both fields unchanged.
            requestCode == fpsnRequestCode && resultCode == Activity.RESULT_OK ->
                edtFpsn.setText(data?.extras?.getString("result").toString())
            requestCode == pinRequestCode && resultCode == Activity.RESULT_OK ->
                edtPin.setText(data?.extras?.getString("result").toString())
        }
    }
}
