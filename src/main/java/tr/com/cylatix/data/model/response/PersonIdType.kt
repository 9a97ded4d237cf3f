/*
 * Two identity number kinds, each tied to a customerClass string.
 */
package tr.com.cylatix.data.model.response

enum class PersonIdType(val customerClass: String) {
    TCKN("1"),
    VKN("2")
}
