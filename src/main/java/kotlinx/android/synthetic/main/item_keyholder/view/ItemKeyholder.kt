package kotlinx.android.synthetic.main.item_keyholder.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fennezo.solvomex.R

// The views of layout item_keyholder by id, as the code names them.
val View.fullNameTextView: TextView get() = findViewById(R.id.fullNameTextView)
val View.nameInitialsTextView: TextView get() = findViewById(R.id.nameInitialsTextView)
val View.photoImageView: ImageView get() = findViewById(R.id.photoImageView)
val View.roleTextView: TextView get() = findViewById(R.id.roleTextView)
