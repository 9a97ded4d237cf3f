/*
 * Seven kinds of input control, from plain text to date.
 */
package tr.com.cylatix.data.model.response

enum class InputType {
    TEXT,
    OTP,
    DROP_DOWN,
    TEXT_AREA,
    RADIO,
    CHECK_BOX,
    DATE
}
