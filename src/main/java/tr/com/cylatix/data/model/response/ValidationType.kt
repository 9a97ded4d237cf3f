/*
 * Enumerates nine validation kinds, among them PHONE, OTP, DATE and IBAN.
 */
package tr.com.cylatix.data.model.response

enum class ValidationType {
    TCKN,
    PHONE,
    OTP,
    CUSTOM,
    FORCE_SELECT,
    NOT_NULLABLE,
    FORCE_TRUE,
    DATE,
    IBAN,
}
