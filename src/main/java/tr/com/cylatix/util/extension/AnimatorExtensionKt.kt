/*
 * Wraps an ObjectAnimator's four lifecycle callbacks as optional lambdas so callers handle only
 * the events they care about.
 */
package tr.com.cylatix.util.extension

import android.animation.Animator
import android.animation.ObjectAnimator

/**
 * Each call adds one more listener instead of replacing earlier ones, and any callback left out
 * falls back to an empty lambda.
 */
fun ObjectAnimator.setListener(
    onAnimationStart: (Animator) -> Unit = { },
    onAnimationRepeat: (Animator) -> Unit = { },
    onAnimationCancel: (Animator) -> Unit = { },
    onAnimationEnd: (Animator) -> Unit = { },
) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            onAnimationStart.invoke(animator)
        }

        override fun onAnimationRepeat(animator: Animator) {
            onAnimationRepeat.invoke(animator)
        }

        override fun onAnimationCancel(animator: Animator) {
            onAnimationCancel.invoke(animator)
        }

        override fun onAnimationEnd(animator: Animator) {
            onAnimationEnd.invoke(animator)
        }
    })
}
