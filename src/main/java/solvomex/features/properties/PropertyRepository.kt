package solvomex.features.properties

import app.lock.model.Property
import kotlinx.coroutines.flow.Flow

/**
 * The user's properties. This is the Kotlin form of PropertyRepository.java, which declares the
 * same calls in their compiled form that Kotlin classes cannot implement.
 */
interface PropertyRepository {
    suspend fun getAllProperties(): Flow<List<Property>>

    suspend fun getPropertyById(id: String): Property

    suspend fun updatePropertyName(propertyId: String, name: String)

    suspend fun updatePropertyPostcode(propertyId: String, countryCode: String, postalCode: String)

    suspend fun createProperty(name: String, countryCode: String, postalCode: String): Property
}
