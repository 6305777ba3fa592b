/*
 * Wraps the exception raised while loading all events as a feature failure.
 */
package app.events

import app.result.FeatureFailure

data class GetAllEventsFailure(val error: Exception): FeatureFailure.Failure(error)
