/*
 * Shows a vertical list of cumulative results that arrive as a parcelable list in the fragment's
 * arguments under "tag_object", one card per result. Once the activity exists, the fragment reads
 * that list and hands it, with its listener, to an inner adapter. The adapter inflates each card
 * and copies a result's year, fpsn, ubeb, class, arm and total strings into it. Tapping a card's
 * PDF icon passes that card's result to the listener, so the listener has to be assigned before
 * the view is set up.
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

import com.rennonex.android.fctubebnew.extensions.SpacingItemDecoration
import com.rennonex.android.fctubebnew.model.CumulativeResult
import com.rennonex.android.fctubebnew.presentation.listener.CumulativeResultListener

import gov.fctubeb.fctubeb.R

class CumulativeResultFragment : Fragment() {

    private var results = mutableListOf<CumulativeResult>()
    /**
     * Must be set before onActivityCreated, because setupRecyclerView reads it and a lateinit
     * still unset there throws.
     */
    lateinit var listener: CumulativeResultListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.layout_recyclerview, container, false)

    /**
     * Setup runs here rather than in onCreateView because it needs the inflated view that
     * onCreateView returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // If there are no arguments, or the key is absent, the list is empty, so the screen shows
        // zero rows instead of failing.
        this.results = arguments?.getParcelableArrayList<CumulativeResult>("tag_object")
                ?: mutableListOf<CumulativeResult>()
        val adapter = ResultAdapter(this.results, this.listener)
        // Relies on layout_recyclerview containing a view with id recyclerView.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(20))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class ResultAdapter(val results: List<CumulativeResult>, val listener: CumulativeResultListener)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return inflateListItem(parent, viewType)
        }

        fun inflateListItem(parent: ViewGroup, viewType: Int): ResultViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_cumulative_result, parent, false)
            return ResultViewHolder(view)
        }

        override fun getItemCount(): Int = this.results.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast always holds, because onCreateViewHolder returns a ResultViewHolder for
            // every viewType.
            bindViewHolder(holder as ResultViewHolder, position)
        }

        fun bindViewHolder(holder: ResultViewHolder, position: Int) {
            val result = results[position]
            holder.tvYear.text = result.resultAyear
            holder.tvFpsn.text = result.resultFpsn
            holder.tvUbeb.text = result.resultUbeb
            holder.tvJss.text = result.resultClass
            holder.tvArm.text = result.resultArm
            holder.tvScore.text = result.resultTotal
        }

        /**
         * Inner, so the click handler can reach the adapter's results and listener.
         */
        inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvYear = itemView.findViewById<AppCompatTextView>(R.id.tvYear)!!
            val tvFpsn = itemView.findViewById<AppCompatTextView>(R.id.tvFpsn)!!
            val tvUbeb = itemView.findViewById<AppCompatTextView>(R.id.tvUbeb)!!
            val tvJss = itemView.findViewById<AppCompatTextView>(R.id.tvJss)!!
            val tvArm = itemView.findViewById<AppCompatTextView>(R.id.tvArm)!!
            val tvScore = itemView.findViewById<AppCompatTextView>(R.id.tvScore)!!
            private val ivPdf = itemView.findViewById<AppCompatImageView>(R.id.ivPdf)!!

            /**
             * The position is read when the click happens, not when the holder is built, because
             * one holder is reused for many positions as the list scrolls.
             */
            init {
                // Hands the tapped row's result to the listener when its PDF icon is clicked
                ivPdf.setOnClickListener { listener.onProgramSelected(results[adapterPosition]) }
            }
        }

    }

}
