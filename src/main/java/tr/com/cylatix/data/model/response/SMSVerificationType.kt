/*
 * Tells which flow, registration or password reset, an SMS verification serves.
 */
package tr.com.cylatix.data.model.response

enum class SMSVerificationType {
    REGISTER, RESET_PASSWORD
}
