/*
 * Groups a student's cumulative and per-term results; each list defaults to an empty mutable list.
 */
package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.SerializedName

data class StudentResult(
    @SerializedName("cumulative_list") val cumulativeList: MutableList<CumulativeResult> = mutableListOf(),
    @SerializedName("term_list") val termList: MutableList<TermResult> = mutableListOf()
)
