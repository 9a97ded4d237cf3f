/*
 * Bus event carrying a single nullable id string.
 */
package tr.com.cylatix.util.rxbus

class IdEvent(val id: String?)
