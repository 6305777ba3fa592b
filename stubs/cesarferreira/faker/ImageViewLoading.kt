/*
 * Stand-in for the image-loading ImageView extensions of the "faker" library, which no registry
 * serves: only the calls the app makes (c, a, d), loading the picture with Picasso.
 */
package cesarferreira.faker

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/** Shows [url], with the [placeholder] colour while it loads and the [error] colour if it fails. */
fun ImageView.c(url: String, @ColorRes placeholder: Int = android.R.color.transparent, @ColorRes error: Int = placeholder) =
    request(url).placeholder(placeholder).error(error).into(this)

/** As [c], then runs [onLoaded] once the picture is shown or has failed, or at once when there is none to load. */
fun ImageView.a(url: String, @ColorRes placeholder: Int, @ColorRes error: Int, onLoaded: () -> Unit) =
    request(url).placeholder(placeholder).error(error).into(this, object : Callback {
        override fun onSuccess() = onLoaded()
        override fun onError(e: Exception) = onLoaded()
    }).also { if (url.isEmpty()) onLoaded() }

/** Shows [url], keeping [placeholder] while it loads and [error] if it fails. */
fun ImageView.d(url: String, placeholder: Drawable, error: Drawable) =
    request(url).placeholder(placeholder).error(error).into(this)

// An empty address loads nothing and leaves the placeholder shown.
private fun request(url: String): RequestCreator = Picasso.get().load(url.ifEmpty { null })
