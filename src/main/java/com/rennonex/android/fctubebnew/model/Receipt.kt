package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data used to parse JSON response found in [ReceiptsParser]
 *
 * @property id Receipt id
 * @property url Receipt URL
 * @property urlpdf PDF URL of Receipt
 * @property urlpdfFilePath PDF file path
 */
data class Receipt(
    @Expose val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("img") val img: String,
    @SerializedName("activation_id") val activationId: String,
    @SerializedName("activation_excel") val activationExcel: String,
    @SerializedName("activation_fpsn") val activationFpsn: String,
    @SerializedName("activation_ayear") val activationAyear: String,
    @SerializedName("activation_ip") val activationIp: String,
    @SerializedName("activation_date") val activationDate: String,
    @SerializedName("activation_ubeb") val activationUbeb: String,
    @SerializedName("activation_code") val activationCode: String,
    @SerializedName("activation_receiptno") val activationReceiptno: String,
    @SerializedName("url") val url: String,
    @SerializedName("urlpdf") val urlpdf: String,
    @SerializedName("urlpdf_file") val urlPdfFile: String,
    var urlpdfFilePath: String?
)
