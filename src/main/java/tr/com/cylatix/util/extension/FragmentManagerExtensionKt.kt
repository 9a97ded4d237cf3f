/*
 * Runs single-step fragment transactions that are built and committed at once; every helper except
 * add first looks the fragment up by tag.
 */
package tr.com.cylatix.util.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Returns the value of commit(), and the tag given here is what the tag-based helpers below look
 * up.
 */
fun FragmentManager.addFragment(containerId: Int, fragment: Fragment, fragmentTag: String): Int = beginTransaction().apply {
    add(containerId, fragment, fragmentTag)
}.commit()

/**
 * When no fragment has the tag, nothing is committed and the result is null; detach and remove
 * work the same way.
 */
fun FragmentManager.attachFragment(fragmentTag: String): Int? = findFragmentByTag(fragmentTag)?.let { fragment ->
    beginTransaction().apply {
        attach(fragment)
    }.commit()
}

fun FragmentManager.detachFragment(fragmentTag: String): Int? = findFragmentByTag(fragmentTag)?.let { fragment ->
    beginTransaction().apply {
        detach(fragment)
    }.commit()
}

fun FragmentManager.hideFragment(fragmentTag: String) {
    findFragmentByTag(fragmentTag)?.let { fragment ->
        beginTransaction().apply {
            hide(fragment)
        }.commit()
    }
}

fun FragmentManager.removeFragment(fragmentTag: String): Int? = findFragmentByTag(fragmentTag)?.let { fragment ->
    beginTransaction().apply {
        remove(fragment)
    }.commit()
}

fun FragmentManager.showFragment(fragmentTag: String) {
    findFragmentByTag(fragmentTag)?.let { fragment ->
        beginTransaction().apply {
            show(fragment)
        }.commit()
    }
}
