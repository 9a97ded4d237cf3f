// Stands in for the endpoint-menu library's resource table: the row layout and its view ids.
package endpoint.menu.core

import tr.com.cylatix.R

object LayoutResources {
    @JvmField
    val menuPointItem = R.layout.menu_point_item
}

object ViewIdResources {
    @JvmField
    val pointName = R.id.point_name

    @JvmField
    val pointUrl = R.id.point_url

    @JvmField
    val pointChecked = R.id.point_checked
}
