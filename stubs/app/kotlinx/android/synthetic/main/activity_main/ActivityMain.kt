// Stands in for the Kotlin Android Extensions accessors of layout activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import tr.com.cylatix.R

val Activity.bottomNavigation: BottomNavigationView get() = findViewById(R.id.bottomNavigation)
