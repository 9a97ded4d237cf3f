/*
 * Collects contact preferences: email, phone numbers, opt-in flags and consent entries, each
 * nullable and defaulting to null.
 */
package tr.com.cylatix.data.model.request

import tr.com.cylatix.data.model.response.KVKKPref
import tr.com.cylatix.data.model.response.PhoneNumberItem

/**
 * otp, kvkkPrefList and agreement are var, so they can be set after construction, while the other
 * fields stay fixed.
 */
class ContactPreferencesRequest(private val email: String? = null,
                                private val phoneNumberList: List<PhoneNumberItem>? = null,
                                var otp: String? = null, private val smsOptIn: Boolean? = null,
                                private val emailOptIn: Boolean? = null, var kvkkPrefList: List<KVKKPref>? = null,
                                var agreement: Boolean? = null)
