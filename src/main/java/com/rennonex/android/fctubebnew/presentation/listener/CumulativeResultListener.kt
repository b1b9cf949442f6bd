/*
 * Callback through which an implementer receives a selected CumulativeResult.
 */
package com.rennonex.android.fctubebnew.presentation.listener

import com.rennonex.android.fctubebnew.model.CumulativeResult

interface CumulativeResultListener {

    fun onProgramSelected(cumulativeResult: CumulativeResult)
}
