/*
 * Shows a menu of four titled rows and opens the matching screen when a row is tapped. The back
 * icon in the toolbar closes the screen.
 */
package com.rennonex.android.fctubebnew.presentation.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import gov.fctubeb.fctubeb.R.id.img_btn_ictoggle
import gov.fctubeb.fctubeb.R.id.listView
import com.rennonex.android.fctubebnew.extensions.show
import com.rennonex.android.utils.AppUtils2
import gov.fctubeb.fctubeb.R

class ActivityResultCheckBase : AppCompatActivity() {

    /**
     * The order of the add calls below sets each row's position, and the click handler's when
     * relies on those positions.
     */
    private var menuItems = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_check_base)

        setupMenu()
    }

    private fun setupMenu() {

        setupToolbar()

        menuItems.add(getString(R.string.check_result))
        menuItems.add("Scan tag")
        menuItems.add("Check receipt")
        menuItems.add("Downloads")

        // The adapter binds each string to the txtTitle view inside cell_title_item.
        val adapter = ArrayAdapter<String>(this, R.layout.cell_title_item, R.id.txtTitle, menuItems)
        findViewById<ListView>(listView)!!.adapter = adapter

        // Positions 0 to 3 follow the insertion order: result check, tag scan, receipt check and
        // downloads. Any row added after the fourth would fall through to the "Coming soon..."
        // message.
        findViewById<ListView>(listView)!!.setOnItemClickListener { parent, view, position, id ->
            when(position) {
            0 -> startActivity(Intent(this, ActivityResultCheck::class.java))
            1 -> startActivity(Intent(this, ActivityTagScan::class.java))
            2 -> startActivity(Intent(this, ActivityReceiptCheck::class.java))
            3 -> startActivity(Intent(this, ActivityFctubebDownloads::class.java))
                else -> AppUtils2.showMessage(this, "Coming soon...")
            }
        }
    }

    private fun setupToolbar() {
        findViewById<ImageView>(img_btn_ictoggle)!!.show()
        findViewById<ImageView>(img_btn_ictoggle)!!.setImageResource(R.drawable.back)

        findViewById<ImageView>(img_btn_ictoggle)!!.setOnClickListener {
            finish()
        }
    }
}
