/*
 * Maps a Registration to its registration init UI model.
 */
package solvomex.features.registration

import app.lock.model.Registration

fun Registration.toRegistrationInitUiModel() = RegistrationInitUiModel(registrationId, phoneCodeValidationId)
