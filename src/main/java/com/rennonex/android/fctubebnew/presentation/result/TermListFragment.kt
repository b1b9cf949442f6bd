/*
 * Shows a list of TermResult records in a RecyclerView and forwards taps on each row's PDF icon to
 * a TermResultListener. The fragment inflates a layout holding the RecyclerView. Once its activity
 * is created, it reads the parcelable list stored under "tag_object" in its arguments and hands it
 * to an inner adapter. The adapter copies each record's text fields into a cell_term_result row.
 * The listener field must be assigned before onActivityCreated runs, because loadTerms passes it
 * straight to the adapter.
 */
package com.rennonex.android.fctubebnew.presentation.result

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rennonex.android.fctubebnew.model.TermResult
import com.rennonex.android.fctubebnew.presentation.listener.TermResultListener
import gov.fctubeb.fctubeb.R

class TermListFragment : Fragment() {
    private var terms: List<TermResult>? = ArrayList()
    /**
     * The host must set this before onActivityCreated; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener:TermResultListener


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_recyclerview, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so view!! in loadTerms returns the inflated RecyclerView
        // layout.
        loadTerms()

    }


    private fun loadTerms() {
        // With no arguments or no list under this key the result is null, and the next line
        // substitutes an empty list, so an empty RecyclerView is shown.
        terms = arguments?.getParcelableArrayList<TermResult>("tag_object")
        val adapter = ResultAdapter(terms ?: ArrayList(), listener)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(com.rennonex.android.fctubebnew.extensions.SpacingItemDecoration(20))
    }


    /**
     * Keeps the list it was built with; getItemCount, every bind and every click all index into
     * this same list.
     */
    private inner class ResultAdapter(val list: List<TermResult>, val listener: TermResultListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns a TermViewHolder from
            // createHolder.
            bindHolder(holder as TermViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        fun createHolder(parent: ViewGroup, viewType: Int): TermViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_term_result, parent, false)
            return TermViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Sets only the text fields; the PDF icon's click handler is attached once when the holder
         * is created, not on each bind.
         */
        fun bindHolder(holder: TermViewHolder, position: Int) {
            val result = list[position]
            holder.tvTerm.text = result.resultTerm
            holder.tvYear.text = result.resultAyear
            holder.tvFpsn.text = result.resultFpsn
            holder.tvUbeb.text = result.resultUbeb
            holder.tvJss.text = result.resultClass
            holder.tvArm.text = result.resultArm
            holder.tvScore.text = result.resultTotal

        }


        inner class TermViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
           val tvTerm: AppCompatTextView
           val tvYear: AppCompatTextView
           val tvFpsn: AppCompatTextView
           private val pdfButton: AppCompatImageView
           val tvUbeb: AppCompatTextView
           val tvJss: AppCompatTextView
           val tvArm: AppCompatTextView
           val tvScore: AppCompatTextView

            /**
             * Views are looked up once per holder, and each lookup is asserted non-null, so a row
             * layout missing any of these ids throws when the holder is created.
             */
            init {
                tvTerm = itemView.findViewById(R.id.tvTerm)!!
                tvYear = itemView.findViewById(R.id.tvYear)!!
                tvFpsn = itemView.findViewById(R.id.tvFpsn)!!
                tvUbeb = itemView.findViewById(R.id.tvUbeb)!!
                tvJss = itemView.findViewById(R.id.tvJss)!!
                tvArm = itemView.findViewById(R.id.tvArm)!!
                tvScore = itemView.findViewById(R.id.tvScore)!!
                pdfButton = itemView.findViewById(R.id.ivPdf)!!

                pdfButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // adapterPosition is read at click time, so a recycled row reports the
                        // record it currently shows, not the one it was first bound to.
                        listener.onTermSelected(list[adapterPosition])

                    }
                })


            }
        }


    }
}
