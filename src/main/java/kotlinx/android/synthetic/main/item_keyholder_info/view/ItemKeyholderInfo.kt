/*
 * Finds each view of a keyholder info row by id on every access, without caching.
 * nameInitialsTextView and photoImageView have the same names in the item_keyholder package, so a
 * file importing both must choose one, though both look up the same ids.
 */
package kotlinx.android.synthetic.main.item_keyholder_info.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import fennezo.solvomex.R

// The views of layout item_keyholder_info by id, as the code names them.
val View.nameInitialsTextView: TextView get() = findViewById(R.id.nameInitialsTextView)
val View.photoImageView: ImageView get() = findViewById(R.id.photoImageView)
val View.inviteImageView: ImageView get() = findViewById(R.id.inviteImageView)
val View.keyholderName: TextView get() = findViewById(R.id.keyholderName)
val View.keyholderAccess: TextView get() = findViewById(R.id.keyholderAccess)
val View.resendLabel: TextView get() = findViewById(R.id.resendLabel)
val View.keyholderPhotoLayout: RelativeLayout get() = findViewById(R.id.keyholderPhotoLayout)
val View.frontLayout: FrameLayout get() = findViewById(R.id.frontLayout)
/**
 * Typed as the library's SwipeRevealLayout. Reading it only returns the view and does not change
 * the swipe.
 */
val View.swipeLayout: SwipeRevealLayout get() = findViewById(R.id.swipeLayout)
