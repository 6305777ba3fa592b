/*
 * Loads an image into an ImageView with Picasso after choosing between two URLs. When neither URL
 * is usable, the view shows a transparent drawable instead.
 */
package app.image2

import android.widget.ImageView
import com.squareup.picasso.Picasso
import fennezo.solvomex.R
import solvomex.core.framework.extensions.isDarkMode

class PicassoImageLoader : ImageLoader {
    override fun loadImage(
        primaryUrl: String?,
        fallbackUrl: String?,
        imageView: ImageView,
        onError: (Exception) -> Unit
    ) {
        // An empty string counts as absent. When only one URL is present, that one is used in
        // either theme; for example, a null primary with a set fallback gives the fallback.
        val imageUrl = when {
            primaryUrl.isNullOrEmpty() && fallbackUrl.isNullOrEmpty() -> null
            primaryUrl.isNullOrEmpty() && fallbackUrl.isNullOrEmpty().not() -> fallbackUrl
            // With both URLs present, the primary one is only used in dark mode.
            primaryUrl.isNullOrEmpty().not() && fallbackUrl.isNullOrEmpty().not() -> when {
                imageView.context.isDarkMode() -> primaryUrl
                else -> fallbackUrl
            }
            primaryUrl.isNullOrEmpty().not() && fallbackUrl.isNullOrEmpty() -> primaryUrl
            else -> fallbackUrl
        }


        when {
            imageUrl.isNullOrEmpty() -> imageView.setImageResource(R.drawable.transparent)
            else -> try {
                Picasso.get().load(imageUrl).into(imageView)
            } catch (e: Exception) {
                // An exception thrown by the Picasso call itself is handed to onError rather than
                // propagated.
                onError.invoke(e)
            }
        }
    }
}
