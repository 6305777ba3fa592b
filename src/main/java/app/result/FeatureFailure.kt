/*
 * Base for feature errors that carry their causing exception. At this level any two instances
 * compare equal and share one hash code, whatever exception they hold.
 */
package app.result

sealed class FeatureFailure private constructor(val exception: Exception) {
    open class Failure(featureException: Exception) : FeatureFailure(featureException)

    override fun equals(other: Any?): Boolean {
        return other is FeatureFailure
    }

    override fun hashCode(): Int {
        return FeatureFailure::class.hashCode()
    }
}
