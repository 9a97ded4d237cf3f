package tr.com.cylatix.ui.change_area

/**
 * The fragment sends the current area's short name as area and that area's stored token as token.
 */
data class ChangeAreaRequestBody(val area: String?, val token: String?)
