/*
 * Handles the property feature by sending create, read and update calls to the remote API and
 * mapping each response into a domain Property. Name edits and postcode edits are sent as separate
 * partial field maps to the same update endpoint. The full property list is returned as a flow
 * that combines a cache entry stored under "properties" with a network load.
 */
package solvomex.data.features.properties

import app.api.*
import app.cache.PaperCache
import app.lock.model.Property
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import solvomex.data.core.extensions.emitData
import solvomex.features.properties.PropertyRepository

class PropertiesRepositoryImpl(
    private val mobileAPI: SolvomexApi,
    private val cache: PaperCache
) : PropertyRepository {

  override suspend fun createProperty(
      name: String,
      countryCode: String,
      postalCode: String
  ): Property {
    val body: HashMap<String, Any> =
        hashMapOf(
            "name" to name,
            "countryCode" to countryCode,
            "postalCode" to postalCode,
        )
    return mobileAPI.createProperty(body).mapToDomain()
  }

  /**
   * The cache read, cache write and API load are passed as lambdas, and emitData decides when each
   * one runs. The read and the put must use the same key string.
   */
  override suspend fun getAllProperties(): Flow<List<Property>> = flow {
    emitData(
        this,
        { cache.read<List<Property>>("properties") },
        { cache.put("properties", it) },
        {
          mobileAPI.getAllProperties().map {
            it.mapToDomain()
          }
        })
  }

  override suspend fun getPropertyById(id: String): Property {
    return mobileAPI.getPropertyById(id).mapToDomain()
  }

  override suspend fun updatePropertyName(id: String, name: String) {
    mobileAPI.updateProperty(id, hashMapOf("name" to name))
  }

  override suspend fun updatePropertyPostcode(id: String, countryCode: String, postalCode: String) {
    mobileAPI.updateProperty(
        id,
        hashMapOf(
            "countryCode" to countryCode,
            "postalCode" to postalCode,
        ))
  }
}
