/*
 * Carries the exception behind a failed keyholder listing as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class GetAllKeyholdersFailure(val error: Exception): FeatureFailure.Failure(error)
