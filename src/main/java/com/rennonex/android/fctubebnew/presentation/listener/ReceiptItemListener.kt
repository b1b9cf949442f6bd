/*
 * Callback through which an implementer receives the Receipt passed to onHeaderSelected.
 */
package com.rennonex.android.fctubebnew.presentation.listener

import com.rennonex.android.fctubebnew.model.Receipt

interface ReceiptItemListener {

    fun onHeaderSelected(receipt: Receipt)
}
