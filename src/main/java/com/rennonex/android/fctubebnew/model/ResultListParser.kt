package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.SerializedName

/**
 * ResultListParser data class
 *
 * @property result StudentResult
 */
data class ResultListParser(
    @SerializedName("result") val result: StudentResult? = null
) : BaseResponse()
