/*
 * Copies the DTO's version and url, nulls included, into the domain PrivacyPolicyDto.
 */
package solvomex.data.features.privacypolicy

import app.lock.model.PrivacyPolicyDto

internal fun PrivacyPolicyDTO.mapToDomain() = PrivacyPolicyDto(version, url)
