/*
 * Three phone action kinds: DEFAULT, DELETE and NONE.
 */
package tr.com.cylatix.data.model.response

enum class PhoneActionType {
    DEFAULT,
    DELETE,
    NONE
}
