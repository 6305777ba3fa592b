/*
 * Failure subtype wrapping an exception; the terms screen re-enables its continue button on it.
 */
package solvomex.features.registration

import app.result.FeatureFailure

data class RegisterUserFailure(val error: Exception) : FeatureFailure.Failure(error)
