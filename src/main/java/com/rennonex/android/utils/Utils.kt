/*
 * Kotlin extensions and a top-level property hand work to AppUtils2, so Kotlin code can log a
 * Throwable, show a message with an optional callback, or reach the shared dialog helper without
 * naming AppUtils2.
 */
package com.rennonex.android.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.ImageView

/*
 * The Kotlin face of AppUtils2 for the Kotlin screens.
 */

/** The dialog last opened by showMessage, to dismiss it from its callback. */
val alertDialog: AlertDialogHelper
    get() = AppUtils2.dialog

fun Throwable.logError() = AppUtils2.logException(this)

fun Context.showMessage(message: String, callback: DialogCallback? = null) =
        AppUtils2.showMessage(this, message, callback)

/** Shows the QR code image from the URL, under the title, in a dialog. */
fun Activity.showQr(qrImageUrl: String?, title: String?) {
    val image = ImageView(this)
    // The view keeps the loaded picture's aspect ratio. The OK button has a null listener, so
    // tapping it only dismisses the dialog.
    image.adjustViewBounds = true
    ImageLoader.loadImage(this, qrImageUrl, image, 0)
    AlertDialog.Builder(this)
            .setTitle(title)
            .setView(image)
            .setPositiveButton(android.R.string.ok, null)
            .show()
}
