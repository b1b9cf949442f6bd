package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.SerializedName

/**
 * Data used to parse JSON response of [Receipt] records
 *
 * @property records Receipts
 */
data class ReceiptsParser(
    @SerializedName("Records") val records: MutableList<Receipt>? = mutableListOf()
) : BaseResponse()
