/*
 * Small extension helpers shared across the screens: HTML-to-text conversion, visibility toggles
 * for views, a themed yes/no alert, and launching a PDF viewer or a browser through implicit
 * ACTION_VIEW intents. Both intent helpers catch the failure when no app can handle the intent, so
 * callers never see that exception.
 */
package com.rennonex.android.fctubebnew.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.rennonex.android.utils.logError
import gov.fctubeb.fctubeb.R

/**
 * Returns null for a null-free but empty input rather than an empty string, so callers must handle
 * null; for example "<b>Hi</b>" yields "Hi".
 */
fun Activity.htmlToText(html: String): String? {
    return if (!TextUtils.isEmpty(html)) {
        // API 24+ has the flags overload; older devices only have the one-argument form, hence the
        // suppressed deprecation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString()
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html).toString()
        }
    } else null
}

fun View.show(){
    visibility = View.VISIBLE
}

/**
 * GONE drops the view from layout, while makeInvisible below keeps its space.
 */
fun View.hide(){
    visibility = View.GONE
}

fun View.makeInvisible(){
    visibility = View.INVISIBLE
}

/**
 * A button is added only when its text is non-null, non-empty and its listener is non-null; with
 * the default null listeners a title-and-message call shows a dialog with no buttons.
 */
fun Context.showAlertDialog(title:String,message:String,
                            positiveText:String? = "Yes",
                            positiveListener: DialogInterface.OnClickListener? = null,
                            negativeText:String? = "NO",
                            negativeListener:DialogInterface.OnClickListener? = null) {
    val builder = AlertDialog.Builder(this, R.style.ThemeDialogShowDialog)
    builder.setTitle(title)
    builder.setMessage(message)

    positiveText?.let {
        if (it.isNotEmpty()
            &&positiveListener!=null) {
            builder.setPositiveButton(it, { dialogInterface, i ->
                positiveListener?.onClick(dialogInterface, i)
            })
        }
    }

    negativeText?.let {
        if (it.isNotEmpty()&&negativeListener!=null) {
            builder.setNegativeButton(it, { dialogInterface, i -> negativeListener?.onClick(dialogInterface, i) })
        }
    }

    val dialog = builder.create()

    dialog.show()


}

fun Activity.openPdf(fileUri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24+ every package returned by the query is granted read and write access to
            // the URI before the intent is sent.
            val list = this@openPdf.packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
            list.forEach {
                this@openPdf.grantUriPermission(
                    it.activityInfo.packageName,
                    fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        setDataAndType(fileUri, "application/pdf")
    }

    try {
        startActivity(intent)
    }catch (e: ActivityNotFoundException) {
        // No app available to open the PDF
    }
}

/**
 * Any exception from parsing or launching, such as no app handling the URI, is caught and passed
 * to logError instead of crashing.
 */
fun Activity.openUrl(url: String) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    try {
        startActivity(intent)
    }catch (e: Exception) {
        e.logError()
    }
}
