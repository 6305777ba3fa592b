package kotlinx.android.synthetic.main.view_property.view

import android.view.View
import fennezo.solvomex.R

// The views of layout view_property by id, as the code names them.
val View.tap_container_property: View get() = findViewById(R.id.tap_container_property)
