package tr.com.cylatix.ui.change_area

/**
 * The fragment sends the current area's short name as area and the selected area title as token.
 */
data class ChangeAreaRequestBody(val area: String?, val token: String?)
