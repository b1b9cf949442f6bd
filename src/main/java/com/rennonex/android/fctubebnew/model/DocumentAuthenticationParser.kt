/*
 * Gson model for document authentication links and a QR image; it carries its own Status flag
 * instead of extending BaseResponse.
 */
package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.SerializedName

data class DocumentAuthenticationParser(
    @SerializedName("pdf") val pdf: String? = null,
    @SerializedName("html") val html: String? = null,
    @SerializedName("qrimage") val qrimage: String? = null,
    @SerializedName("Status") val status: Boolean = false
)
