/*
 * Bus event carrying one integer item index to listeners.
 */
package tr.com.cylatix.util.rxbus

class ItemIndexEvent(val index: Int)
