/*
 * Saves bitmaps as full-quality JPEG files in the app's private files directory, and deletes them
 * by name.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import java.io.File

class ImageStorage {

    companion object {
        // save to the files directory
        fun saveBitmap(context: Context, bitmapImage: Bitmap, imageFileName: String): String {
            context.openFileOutput(imageFileName, Context.MODE_PRIVATE).use {
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            // Returns the directory, not the file path.
            return context.filesDir.absolutePath
        }

        fun deleteImage(context: Context, imageFileName: String): Boolean {
            val directory = context.filesDir
            val file = File(directory, imageFileName)
            // False if the file is absent or not deleted.
            return file.delete()
        }


    }
}
