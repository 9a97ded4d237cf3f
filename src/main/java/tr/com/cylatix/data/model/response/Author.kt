/*
 * Defines two author kinds, Customer and Support.
 */
package tr.com.cylatix.data.model.response

enum class Author { Customer, Support }
