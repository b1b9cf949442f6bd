/*
 * Gson wrapper for a result PDF link, read from the key result, and the PDF's name; equality and
 * hashing ignore the inherited msg and Status.
 */
package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.SerializedName

class ResultPdfParser protected constructor() : BaseResponse() {
    @SerializedName("result")
    val pdfUrl: String? = null

    @SerializedName("pdf_name")
    val pdfName: String? = null

    override fun equals(other: Any?) = if (other == null) false
    else if (this === other) true
    else if (other !is ResultPdfParser) false else pdfUrl == other.pdfUrl && pdfName == other.pdfName

    /**
     * A null field hashes as 0, so when both fields are null the hash is 0.
     */
    override fun hashCode() = pdfUrl.hashCode() * 31 + pdfName.hashCode()

    override fun toString() = "ResultPdfParser(pdfUrl=$pdfUrl, pdfName=$pdfName)"
}
