/*
 * Stand-in for CropImageView of the Android-Image-Cropper library, which no registry serves: only
 * the crop shapes that a crop request names.
 */
package com.theartofdev.edmodo.cropper

class CropImageView private constructor() {
    enum class CropShape { RECTANGLE, OVAL }
}
