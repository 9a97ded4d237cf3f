// Stands in for the endpoint-menu library's screen: lists the backend endpoints and stores the pick as the app's endpoint.
package com.branotra.endpoint.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import endpoint.menu.core.model.MenuPoint
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.di.modules.NetworkModule

class EndPointActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val current = CylaTixApp.preferenceStore.getBaseUrl()
        val points = listOf(MenuPoint("Default", NetworkModule.BASE_URL), MenuPoint("Current", current)).distinctBy { it.url }
        setContentView(ListView(this).also { list ->
            list.adapter = PointMenuAdapter(this, points, current)
            // The pick is stored as the endpoint setting; the network layer reads it when the app next starts.
            list.setOnItemClickListener { _, _, position, _ ->
                CylaTixApp.preferenceStore.setEndPoint(points[position].url)
                finish()
            }
        })
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context?) = Intent(context, EndPointActivity::class.java)
    }
}
