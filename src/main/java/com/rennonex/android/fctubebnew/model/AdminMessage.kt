/*
 * Gson model for a settings title and description, both defaulting to empty strings.
 */
package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.SerializedName

data class AdminMessage(
    @SerializedName("settings_title") val settings_title: String = "",
    @SerializedName("settings_desc") val settings_desc: String = ""
)
