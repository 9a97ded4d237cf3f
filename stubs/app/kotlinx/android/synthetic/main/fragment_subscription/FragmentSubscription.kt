// Stands in for the Kotlin Android Extensions accessors of layout fragment_subscription.
package kotlinx.android.synthetic.main.fragment_subscription

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
