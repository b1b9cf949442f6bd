/*
 * Declares a store for three record types, TermResult, CumulativeResult and Receipt, with one
 * method per type that returns all held items, one that adds an item and one that removes it.
 */
package com.rennonex.android.fctubebnew.dao

import com.rennonex.android.fctubebnew.model.CumulativeResult
import com.rennonex.android.fctubebnew.model.Receipt
import com.rennonex.android.fctubebnew.model.TermResult

interface DataCache {

    fun getRecords(): List<TermResult>

    fun addRecord(record: TermResult)

    fun removeRecord(record: TermResult)

    fun getEntries(): List<CumulativeResult>

    fun addEntry(entry: CumulativeResult)

    fun removeEntry(entry: CumulativeResult)

    fun getHeaders(): List<Receipt>

    fun addHeader(header: Receipt)

    fun removeHeader(header: Receipt)
}
