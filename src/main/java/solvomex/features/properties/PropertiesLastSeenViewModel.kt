/*
 * Extends the property list screen so that a successful load also reports which property holds the
 * door visited last. loadData collects the repository flow on the IO dispatcher and maps entities
 * to UI models. For a non-empty list, it reads the last door through DoorRepository on IO and
 * pairs the list with that door's property index. Observers of this subclass's shared state get
 * Success holding a Pair, not the parent's plain list. Exceptions from the flow are logged and
 * turned into GetAllPropertiesFailure.
 */
package solvomex.features.properties

import androidx.lifecycle.viewModelScope
import app.lock.model.Door
import fennezo.common.presentation.framework.UIState as UiState
import utils.NullChecks
import door.results.DoorRepository
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.core.framework.extensions.collectFlow
import logging.Logger
import solvomex.core.notifications.TimedPushEvent
import threading.RxThreads

class PropertiesLastSeenViewModel(
  propertiesRepository: PropertyRepository,
  rxThreads: RxThreads,
  eventBus: PublishSubject<TimedPushEvent>,
  private val doorRepository: DoorRepository
) : PropertiesViewModel(propertiesRepository, rxThreads, eventBus) {

  /**
   * Suspends the caller while the repository lookup runs on the IO dispatcher.
   */
  suspend fun fetchLastDoorVisited(): Door? {
    return withContext(Dispatchers.IO) {
      doorRepository.getLastDoorVisited()
    }
  }

  // Index of the property that holds the given door, or 0 when there is none.
  private fun findLastDoorIndex(doorId: String?, items: List<PropertyUiModel>): Int {
    val isEmptyDoorId = NullChecks.isNullOrEmpty(doorId)

    if (isEmptyDoorId) return 0

    // Scans properties in list order and returns on the first match, so a door listed under items
    // 1 and 3 yields 1.
    for ((index, property) in items.withIndex()) {
      property.doors.forEach { door ->
        if (door.id == doorId) return index
      }
    }

    return 0
  }

  override fun loadData() {
    viewModelScope.launch {
      try {
        propertiesRepository
            .getAllProperties()
            .flowOn(Dispatchers.IO)
            .collectFlow { propertyEntities ->
              val items = propertyEntities.map { it.toPropertyUiModel() }

              state.value = if (items.isEmpty()) {
                UiState.Empty
              } else {
                // Runs again on every emission, so each new property list re-reads the last
                // visited door.
                val lastDoorVisited = fetchLastDoorVisited()
                val lastDoorIndex = findLastDoorIndex(lastDoorVisited?.id, items)
                UiState.Success(items to lastDoorIndex)
              }
            }
      } catch (exception: Exception) {
        Logger.d(exception)
        handleFailure(GetAllPropertiesFailure(exception))
      }
    }
  }
}
