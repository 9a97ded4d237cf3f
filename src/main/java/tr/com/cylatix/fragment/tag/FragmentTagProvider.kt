/*
 * Builds a fragment tag from the fragment's class name and hash code, joined by a fixed divider.
 */
package tr.com.cylatix.fragment.tag

import androidx.fragment.app.Fragment

internal class FragmentTagProvider: TagProvider {

    override fun createTag(fragment: Fragment): String {
        return fragment.javaClass.name + TAG_DIVIDER + fragment.hashCode()
    }

    companion object {

        private val TAG_DIVIDER = "-_-"
    }
}
