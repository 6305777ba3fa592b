/*
 * Stand-in for the crop screen of the Android-Image-Cropper library, which no registry serves. It
 * shows nothing for the user to adjust: it crops the picture's centre (a square when the aspect
 * ratio is fixed, the whole picture otherwise), keeps only the oval inside it for an oval shape,
 * writes the result to the app's cache as PNG and returns its Uri (RESULT_OK), or RESULT_CANCELED
 * when the picture can't be read.
 */
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import java.io.File

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getParcelableExtra<Uri>(CropImage.EXTRA_SOURCE)
        val picture = source?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
        if (picture == null) {
            setResult(RESULT_CANCELED)
        } else {
            val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.png")
            file.outputStream().use { crop(picture).compress(Bitmap.CompressFormat.PNG, 100, it) }
            setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)))
        }
        finish()
    }

    private fun crop(picture: Bitmap): Bitmap {
        val square = intent.getBooleanExtra(CropImage.EXTRA_FIXED_ASPECT_RATIO, false)
        val width = if (square) minOf(picture.width, picture.height) else picture.width
        val height = if (square) width else picture.height
        val left = (picture.width - width) / 2
        val top = (picture.height - height) / 2
        val cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cropped)
        if (intent.getStringExtra(CropImage.EXTRA_SHAPE) == CropImageView.CropShape.OVAL.name) {
            canvas.clipPath(Path().apply { addOval(RectF(0f, 0f, width.toFloat(), height.toFloat()), Path.Direction.CW) })
        }
        canvas.drawBitmap(picture, Rect(left, top, left + width, top + height), Rect(0, 0, width, height), null)
        return cropped
    }
}
