/*
 * Declares a class with no members or state of its own.
 */
package tr.com.cylatix.data.model.response

class EmptyResponse
