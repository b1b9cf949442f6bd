package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Base Response
 *
 * @param msg Message received of the response
 * @param status Response Status
 */
open class BaseResponse (
    @Expose @SerializedName("msg") private val msg: String = "",
    @Expose @SerializedName("Status") val status: Boolean = false
)
