package tr.com.cylatix.data.model.request

/**
 * Holds the old and new password, and both must be non-null.
 */
class PasswordChangeRequest(private val oldPassword: String, private val newPassword: String)
