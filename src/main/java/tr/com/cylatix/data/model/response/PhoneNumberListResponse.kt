package tr.com.cylatix.data.model.response

/**
 * Both lists share one index: maskedPhoneNumbers[i] is shown for phoneNumbers[i].
 */
data class PhoneNumberListResponse(
    val phoneNumbers: List<String>?,
    val maskedPhoneNumbers: List<String>?
)
