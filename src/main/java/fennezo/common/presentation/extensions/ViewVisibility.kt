/*
 * View helpers that set visibility, style a Snackbar, and wire a click that copies text to the
 * clipboard and confirms it with a Snackbar. The top-level hide, show and make* functions forward
 * to the extension forms, and @JvmName gives each a separate JVM name.
 */
package fennezo.common.presentation.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

fun Snackbar.config(context: Context, backgroundResId: Int) {
    // The cast requires the Snackbar view's params to be MarginLayoutParams; they are assigned
    // back so the new 12-pixel margins take effect.
    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.setMargins(12, 12, 12, 12)
    view.layoutParams = layoutParams
    view.background = context.getDrawable(backgroundResId)
    ViewCompat.setElevation(view, 6f)
}

fun Context.copyToClipboard(text: CharSequence) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("label", text)
    clipboard.setPrimaryClip(clip)
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.makeCopyOnClick(viewContainer: View, textToCopy: String, backgroundResId: Int) {
    // Inside the listener, this is the clicked view; the Snackbar attaches to viewContainer
    // instead.
    setOnClickListener { showCopiedSnackbar(this, viewContainer, textToCopy, backgroundResId) }
}

fun View.show() {
    visibility = View.VISIBLE
}

private fun showCopiedSnackbar(
    view: View,
    viewContainer: View,
    textToCopy: String,
    backgroundResId: Int
) {
    Snackbar.make(
        viewContainer,
        "'$textToCopy' copied to the clipboard",
        Snackbar.LENGTH_SHORT
    ).apply {
        config(viewContainer.context, backgroundResId)
        show()
    }
    // The copy goes through the application context; the ?. chain skips copying if either context
    // is null.
    view.context?.applicationContext?.copyToClipboard(textToCopy)
}

/**
 * Shows the tab strip only when there is more than one tab to pick from.
 */
fun TabLayout.updateVisibility() {
    // Example: one tab gives GONE; two tabs give VISIBLE.
    visibility = if (tabCount > 1) View.VISIBLE else View.GONE
}

fun View.makeGone() = hide()

fun View.makeVisible() = show()

fun View.makeInvisible() = invisible()

/** hide(view) and show(view), as view.hide() and view.show(). */
@JvmName("hideView")
fun hide(view: View) = view.hide()

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("makeGoneView")
fun makeGone(view: View) = view.hide()

@JvmName("makeVisibleView")
fun makeVisible(view: View) = view.show()

@JvmName("makeInvisibleView")
fun makeInvisible(view: View) = view.invisible()
