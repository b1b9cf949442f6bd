/*
 * Shows one kind of saved record (term results, cumulative results or receipts) in a RecyclerView,
 * choosing the kind from the "extra_type" fragment argument and reading the rows through
 * AppDatabase's fctubeDao. loadItems runs once the activity exists, picks the DAO query by
 * listType, and then either fills the list with a ResultAdapter or hides it and shows the no-data
 * text. The adapter hands each row's delete tap back through a callback. That callback removes the
 * row with the matching DAO method and calls loadItems again, which builds a new adapter from a
 * fresh query. Each view holder opens its row's stored PDF path through a FileProvider URI.
 */
package com.rennonex.android.fctubebnew.presentation.result

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rennonex.android.downloads.AppDatabase
import com.rennonex.android.fctubebnew.extensions.SpacingItemDecoration
import com.rennonex.android.fctubebnew.extensions.hide
import com.rennonex.android.fctubebnew.extensions.makeInvisible
import com.rennonex.android.fctubebnew.extensions.openPdf
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.fctubebnew.model.CumulativeResult
import com.rennonex.android.fctubebnew.model.Receipt
import com.rennonex.android.fctubebnew.model.TermResult
import com.rennonex.android.utils.ImageLoader
import gov.fctubeb.fctubeb.R
import java.io.File

class ResultListFragment : Fragment() {

    /**
     * Used when the fragment has no arguments. When arguments exist but lack "extra_type",
     * Bundle.getInt returns 0, which is also TERM_TYPE.
     */
    private var listType = TERM_TYPE

    private lateinit var appDatabase: AppDatabase

    /**
     * Typed as List<Any> because the three DAO queries return different model types. The adapter
     * casts each item back according to its holder type.
     */
    private var items: List<Any> = ArrayList()

    /**
     * These values pick both the DAO query in loadItems and the cell layout in
     * createTypedViewHolder. A listType outside them leaves items empty, so the no-data text is
     * shown.
     */
    companion object {
        private const val TERM_TYPE = 0
        private const val CUMULATIVE_TYPE = 1
        private const val RECEIPT_TYPE = 2
    }

    /**
     * The inflated layout must contain both recyclerView and tvNoData, because loadItems looks
     * them up with !! and throws if either is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_recyclerview, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Loading waits until the activity exists, because AppDatabase.getDatabase and the layout
        // manager both take the activity.
        loadItems()
    }

    /**
     * Runs on first display and again after every delete, re-reading the database each time. It
     * needs both the fragment's view and its activity to exist.
     */
    private fun loadItems(){

        appDatabase = AppDatabase.getDatabase(activity)

        arguments?.let {
            listType = arguments?.getInt("extra_type") ?: CUMULATIVE_TYPE
        }

        // The DAO calls run synchronously here. Whatever they return replaces items entirely, so a
        // deleted row disappears on the next pass.
        when (listType) {
            TERM_TYPE -> items = appDatabase.fctubeDao.getRecords()
            CUMULATIVE_TYPE -> items = appDatabase.fctubeDao.getEntries()
            RECEIPT_TYPE -> items = appDatabase.fctubeDao.getHeaders()
        }

        if (items.isNotEmpty()){

            // The runtime class of the tapped item picks the remove call. For example, a Receipt
            // goes to removeHeader. The loadItems call that follows swaps in a new adapter, so the
            // old adapter's positions are never reused.
            val adapter = ResultAdapter(items, listType) {
                if (it is TermResult){
                    appDatabase.fctubeDao.removeRecord(it)
                } else if (it is CumulativeResult){
                    appDatabase.fctubeDao.removeEntry(it)
                } else if (it is Receipt){
                    appDatabase.fctubeDao.removeHeader(it)
                }
                // Refresh the list after the item is deleted
                loadItems()
            }

            // Setting the adapter and layout manager again on each reload is harmless, but a
            // decoration added on every call would pile up.
            view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
                this.adapter = adapter
                this.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                // Only the first load adds spacing. Later reloads find a decoration already
                // present and skip this step.
                if (itemDecorationCount == 0) this.addItemDecoration(SpacingItemDecoration(20))
            }.show()

            view!!.findViewById<AppCompatTextView>(R.id.tvNoData)!!.hide()
        } else {
            // Reached on the first load with no saved rows, or after the last row is deleted. The
            // list is hidden and the no-data text is shown instead.
            view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.hide()
            view!!.findViewById<AppCompatTextView>(R.id.tvNoData)!!.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The viewType constructor argument is the fragment's list type, not RecyclerView's per-row
     * type. getItemViewType is not overridden, so every row in one adapter gets the same holder
     * class.
     */
    private inner class ResultAdapter(val list: List<Any>, private val viewType: Int, val deleteDownload: (Any) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because createTypedViewHolder only returns BaseViewHolder subclasses.
            bindItemToHolder(holder as BaseViewHolder, position)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createTypedViewHolder(viewGroup, viewType)
        }

        /**
         * The RecyclerView viewType parameter is ignored here. this.viewType, the list type,
         * chooses the layout, and any unknown value falls back to the term cell.
         */
        fun createTypedViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder{
            val inflater = LayoutInflater.from(parent.context)
            // The cell layout follows the list type of the fragment
            return when (this.viewType) {
                TERM_TYPE -> TermViewHolder(inflater.inflate(R.layout.cell_term_result_image, parent, false))
                CUMULATIVE_TYPE -> CumulativeViewHolder(inflater.inflate(R.layout.cell_cumulative_result_image, parent, false))
                RECEIPT_TYPE -> ReceiptViewHolder(inflater.inflate(R.layout.cell_receipt_item_image, parent, false))
                else -> TermViewHolder(inflater.inflate(R.layout.cell_term_result_image, parent, false))
            }
        }

        /**
         * Each item is cast to the model matching its holder. This only works while the list
         * contents come from the query chosen by the same listType, as loadItems ensures.
         */
        fun bindItemToHolder(holder: BaseViewHolder, position: Int){
            when (holder){
                is TermViewHolder -> {
                    list[position].let {
                        holder.bind(it as TermResult)
                    }
                }
                is CumulativeViewHolder -> {
                    list[position].let {
                        holder.bind(it as CumulativeResult)
                    }
                }
                is ReceiptViewHolder -> {
                    list[position].let {
                        holder.bind(it as Receipt)
                    }
                }
            }
        }

        open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Views are looked up once per holder. The !! throws at creation if the term cell layout
         * lacks any of these ids.
         */
        open inner class TermViewHolder(itemView: View): BaseViewHolder(itemView) {

            private val tvTerm = itemView.findViewById<AppCompatTextView>(R.id.tvTerm)!!
            private val tvYear = itemView.findViewById<AppCompatTextView>(R.id.tvYear)!!
            private val tvFpsn = itemView.findViewById<AppCompatTextView>(R.id.tvFpsn)!!
            private val tvUbeb = itemView.findViewById<AppCompatTextView>(R.id.tvUbeb)!!
            private val tvJss = itemView.findViewById<AppCompatTextView>(R.id.tvJss)!!
            private val tvArm = itemView.findViewById<AppCompatTextView>(R.id.tvArm)!!
            private val tvScore = itemView.findViewById<AppCompatTextView>(R.id.tvScore)!!

            private val pdfButton = itemView.findViewById<AppCompatImageView>(R.id.ivPdf)!!
            private val imageView = itemView.findViewById<AppCompatImageView>(R.id.ivImage)!!
            private val deleteButton = itemView.findViewById<AppCompatImageView>(R.id.ivDelete)!!

            fun bind(result: TermResult){

                tvTerm.text = result.resultTerm
                tvYear.text = result.resultAyear
                tvFpsn.text = result.resultFpsn
                tvUbeb.text = result.resultUbeb
                tvJss.text = result.resultClass
                tvArm.text = result.resultArm
                tvScore.text = result.resultTotal

                // The row's appImg is drawn into the circular image view, with
                // R.mipmap.ic_launcher passed as the fallback resource.
                ImageLoader.loadCircleImage(itemView.context, result.appImg, imageView, R.mipmap.ic_launcher)
            }

            /**
             * Listeners are set once per holder and read the item at click time through
             * adapterPosition, so a recycled holder acts on the row it currently shows.
             */
            init {
                pdfButton.setOnClickListener {
                    val item = list[adapterPosition] as TermResult
                    val pdfFile = File(item.pdfurl)
                    // The authority is the package name plus ".provider". getUriForFile throws
                    // IllegalArgumentException if no provider with that authority covers the
                    // file's directory.
                    val providerUri = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".provider", pdfFile)

                    //Open PDF
                    activity?.openPdf(providerUri)
                }

                deleteButton.setOnClickListener {
                    // The whole item is passed back, and the fragment's callback decides which DAO
                    // removal applies.
                    deleteDownload(list[adapterPosition])
                }
            }

        }

        /**
         * Mirrors TermViewHolder without a term field. It uses the C-suffixed ids of the
         * cumulative cell layout.
         */
        open inner class CumulativeViewHolder(itemView: View): BaseViewHolder(itemView) {

            private val tvYear = itemView.findViewById<AppCompatTextView>(R.id.tvYearC)!!
            private val tvFpsn = itemView.findViewById<AppCompatTextView>(R.id.tvFpsnC)!!
            private val tvUbeb = itemView.findViewById<AppCompatTextView>(R.id.tvUbebC)!!
            private val tvJss = itemView.findViewById<AppCompatTextView>(R.id.tvJssC)!!
            private val tvArm = itemView.findViewById<AppCompatTextView>(R.id.tvArmC)!!
            private val tvScore = itemView.findViewById<AppCompatTextView>(R.id.tvScoreC)!!

            private val pdfButton = itemView.findViewById<AppCompatImageView>(R.id.ivPdfC)!!
            private val imageView = itemView.findViewById<AppCompatImageView>(R.id.ivImageC)!!
            private val deleteButton = itemView.findViewById<AppCompatImageView>(R.id.ivDeleteC)!!

            fun bind(result: CumulativeResult){

                tvYear.text = result.resultAyear
                tvFpsn.text = result.resultFpsn
                tvUbeb.text = result.resultUbeb
                tvJss.text = result.resultClass
                tvArm.text = result.resultArm
                tvScore.text = result.resultTotal

                ImageLoader.loadCircleImage(itemView.context, result.appImg, imageView, R.mipmap.ic_launcher)
            }

            init {
                pdfButton.setOnClickListener {
                    // Cumulative rows keep their PDF location in pdfurl, the same field name as
                    // term results.
                    val item = list[adapterPosition] as CumulativeResult
                    val pdfFile = File(item.pdfurl)
                    val providerUri = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".provider", pdfFile)

                    //Open PDF
                    activity?.openPdf(providerUri)
                }

                deleteButton.setOnClickListener {
                    deleteDownload(list[adapterPosition])
                }
            }

        }

        /**
         * Binds receipt fields rather than result fields. It uses the R-suffixed ids of the
         * receipt cell layout.
         */
        open inner class ReceiptViewHolder(itemView: View): BaseViewHolder(itemView) {

            private val tvDate = itemView.findViewById<AppCompatTextView>(R.id.tvDateR)!!
            private val tvYear = itemView.findViewById<AppCompatTextView>(R.id.tvYearR)!!
            private val tvReceipt = itemView.findViewById<AppCompatTextView>(R.id.tvReceiptR)!!

            private val pdfButton = itemView.findViewById<AppCompatImageView>(R.id.ivPdfR)!!
            private val ivView = itemView.findViewById<AppCompatImageView>(R.id.ivViewR)!!
            private val imageView = itemView.findViewById<AppCompatImageView>(R.id.ivImageR)!!
            private val deleteButton = itemView.findViewById<AppCompatImageView>(R.id.ivDeleteR)!!

            fun bind(receipt: Receipt){

                // The three text fields show the receipt's date, year and number as stored, with
                // no formatting applied.
                tvDate.text = receipt.activationDate
                tvYear.text = receipt.activationAyear
                tvReceipt.text = receipt.activationReceiptno

                ImageLoader.loadCircleImage(itemView.context, receipt.img, imageView, R.mipmap.ic_launcher)
            }

            init {
                // ivView is made invisible once, when the holder is created, so no receipt row
                // ever shows it.
                ivView.makeInvisible()
                pdfButton.setOnClickListener {
                    val item = list[adapterPosition] as Receipt
                    // Receipts store their PDF location in urlpdfFilePath rather than pdfurl.
                    val pdfFile = File(item.urlpdfFilePath)
                    val providerUri = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".provider", pdfFile)

                    //Open PDF
                    activity?.openPdf(providerUri)
                }

                deleteButton.setOnClickListener {
                    // As in the other holders, the tapped receipt goes to the fragment's callback,
                    // which deletes it and reloads the list.
                    deleteDownload(list[adapterPosition])
                }
            }

        }

    }
}
