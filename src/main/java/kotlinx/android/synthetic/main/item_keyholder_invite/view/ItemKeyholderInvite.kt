package kotlinx.android.synthetic.main.item_keyholder_invite.view

import android.view.View
import android.widget.TextView
import fennezo.solvomex.R

// The views of layout item_keyholder_invite by id, as the code names them.
val View.inviteTextView: TextView get() = findViewById(R.id.inviteTextView)
