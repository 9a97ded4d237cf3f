/*
 * Defines the two account detail types, RES and COM.
 */
package tr.com.cylatix.data.model.response

enum class AccountDetailType { RES, COM }
