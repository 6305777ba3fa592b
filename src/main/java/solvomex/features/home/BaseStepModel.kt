package solvomex.features.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed and Parcelable, so step models can be put in Bundles.
 */
sealed class BaseStepModel : Parcelable {

    @Parcelize
    data class SimpleStepModel(
        val step: Int,
        val totalSteps: Int,
        val title: String,
        val body: String,
        val action: String
    ) : BaseStepModel()
}
