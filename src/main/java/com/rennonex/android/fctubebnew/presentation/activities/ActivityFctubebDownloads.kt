/*
 * Shows three tabbed pages of result lists. The pager adapter builds a new ResultListFragment for
 * each page and hands it the page index as its "extra_type" argument, while each tab title comes
 * from a fixed mapping of the same index. onCreate inflates the layout before setupViews runs,
 * since the back button, pager and tabs must exist before they can be wired.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.app.AppCompatActivity
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.fctubebnew.presentation.result.ResultListFragment
import gov.fctubeb.fctubeb.R
import kotlinx.android.synthetic.main.activity_fctubeb_downloads.*

class ActivityFctubebDownloads : AppCompatActivity() {

    private inner class DownloadsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        // The page position is passed on as the list type
        override fun getItem(position: Int): Fragment {
            // A new fragment is built each time the adapter needs a page, and its arguments Bundle
            // is kept when the fragment is recreated.
            val result = ResultListFragment()
            Bundle().apply {
                putInt("extra_type", position)
                result.arguments = this
            }

            return result
        }

        override fun getPageTitle(position: Int): CharSequence? =
                when (position) {
                    0 -> "Term Results"
                    1 -> "Cumulative Results"
                    2 -> "Receipts"
                    else -> "Term Results"
                }

        override fun getCount(): Int = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fctubeb_downloads)
        setupViews()
    }

    private fun setupViews() {
        img_btn_ictoggle.show()
        img_btn_ictoggle.setImageResource(R.drawable.back)
        img_btn_ictoggle.setOnClickListener { finish() }
        viewPager.adapter = DownloadsPagerAdapter(supportFragmentManager)
        // With three pages and a limit of three, every page stays alive once built, so swiping
        // between tabs never rebuilds a list.
        viewPager.offscreenPageLimit = 3
        // Passing false means the tabs take their titles from the adapter once and are not
        // refreshed on later adapter changes.
        tabs.setupWithViewPager(viewPager, false)
    }
}
