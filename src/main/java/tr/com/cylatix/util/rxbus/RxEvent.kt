/*
 * ToolbarEvent bundles a title, a back-button flag and a close callback, defaulting to no back
 * button and a no-op close.
 */
package tr.com.cylatix.util.rxbus

class RxEvent {
    class ToolbarEvent(
            val title: String = "", val showBackButton: Boolean = false,
            val close: () -> Unit = {})
}
