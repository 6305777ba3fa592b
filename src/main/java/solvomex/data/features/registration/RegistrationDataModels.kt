/*
 * Converts the registration DTO to the domain model and renames validationId to
 * phoneCodeValidationId.
 */
package solvomex.data.features.registration

import app.lock.model.Registration

internal fun RegistrationDTO.mapToDomain(): Registration =
    Registration(
        registrationId = this.registrationId,
        phoneCodeValidationId = this.validationId,
    )
