/*
 * Carries the exception behind a failed last-visited-door lookup as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class GetLastDoorVisitedFailure(val error: Exception) : FeatureFailure.Failure(error)
