/*
 * Contract for turning a fragment into a tag string; FragmentTagProvider implements it.
 */
package tr.com.cylatix.fragment.tag

import androidx.fragment.app.Fragment

internal interface TagProvider {

    fun createTag(fragment: Fragment): String
}
