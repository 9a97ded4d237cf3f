/*
 * Enumerates the three animation choices for navigator transactions.
 */
package tr.com.cylatix.util.navigator.transaction

enum class AnimationType {
    IN_UP,
    LEFT_RIGHT,
    RIGHT_LEFT
}
