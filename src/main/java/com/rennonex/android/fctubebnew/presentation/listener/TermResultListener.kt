/*
 * Callback that TermListFragment's rows call with the TermResult whose PDF icon was tapped.
 */
package com.rennonex.android.fctubebnew.presentation.listener

import com.rennonex.android.fctubebnew.model.TermResult

interface TermResultListener {
    fun onTermSelected(termResult: TermResult)
}
