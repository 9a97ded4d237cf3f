// Stands in for the endpoint-menu library's endpoint entry (a name and a base URL).
package endpoint.menu.core.model

class MenuPoint(val name: String, val url: String)
