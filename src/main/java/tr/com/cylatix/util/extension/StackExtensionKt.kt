/*
 * Moves Stack items either to the bottom or, if already present, to the top.
 */
package tr.com.cylatix.util.extension

import java.util.Stack

fun <T> Stack<T>.addToBottom(item: T) {
    insertElementAt(item, 0)
}

fun <T> Stack<T>.moveToTop(item: T) {
    if (contains(item)) {
        remove(item)
        push(item)
    }
}
