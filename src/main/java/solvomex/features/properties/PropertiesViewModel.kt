/*
 * Loads all properties into a LiveData UI state and reloads whenever a lock-access push event
 * arrives. state starts as Loading. loadData collects the repository flow on the IO dispatcher
 * inside viewModelScope and emits Empty or Success(list) for each emission. attach subscribes to
 * the shared event bus, keeps only the five lock-access event types and calls loadData on the main
 * thread for each one. clear drops those subscriptions and also runs from onCleared. Exceptions
 * from the flow are logged and passed to handleFailure as GetAllPropertiesFailure.
 */
package solvomex.features.properties

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import fennezo.common.presentation.framework.UIState as UiState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import solvomex.core.framework.extensions.collectFlow
import logging.Logger
import solvomex.core.notifications.PushNotificationEvent
import solvomex.core.notifications.PushNotificationEvent.EVENT_LOCK_ACCESS_CREATED
import solvomex.core.notifications.PushNotificationEvent.EVENT_LOCK_ACCESS_DISABLED
import solvomex.core.notifications.PushNotificationEvent.EVENT_LOCK_ACCESS_ENABLED
import solvomex.core.notifications.PushNotificationEvent.EVENT_LOCK_ACCESS_RETURNED
import solvomex.core.notifications.PushNotificationEvent.EVENT_LOCK_ACCESS_WITHDRAWN
import solvomex.core.notifications.TimedPushEvent
import threading.RxThreads

open class PropertiesViewModel(
    protected val propertiesRepository: PropertyRepository,
    private val rxThreads: RxThreads,
    private val eventBus: PublishSubject<TimedPushEvent>
) : FailureViewModel() {

  /**
   * Holds the event-bus subscriptions from attach; each call to attach adds its own subscription
   * until clear runs.
   */
  private val disposables = CompositeDisposable()

  val state = SingleEventLiveData<UiState>()

  init {
    state.value = UiState.Loading
  }

  /**
   * Maps the event's uuid to a PushNotificationEvent and reports true only for the five
   * lock-access kinds listed.
   */
  private fun isLockAccessEvent(pushEvent: TimedPushEvent): Boolean {
    return when (PushNotificationEvent.fromUuid(pushEvent.event.uuid)) {
      EVENT_LOCK_ACCESS_CREATED,
      EVENT_LOCK_ACCESS_WITHDRAWN,
      EVENT_LOCK_ACCESS_RETURNED,
      EVENT_LOCK_ACCESS_ENABLED,
      EVENT_LOCK_ACCESS_DISABLED -> true
      else -> false
    }
  }

  fun attach() {
    eventBus
        .subscribeOn(rxThreads.io())
        .observeOn(rxThreads.mainThread())
        .filter { isLockAccessEvent(it) }
        .subscribeBy(
            onError = Logger::d,
            onNext = { loadData() }
        )
        .addTo(disposables)
  }

  fun clear() {
    // Uses clear rather than dispose, so the container stays usable and attach can subscribe again
    // afterwards.
    disposables.clear()
  }

  open fun loadData() {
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
                UiState.Success(items)
              }
            }
      } catch (exception: Exception) {
        Logger.d(exception)
        handleFailure(GetAllPropertiesFailure(exception))
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    clear()
  }
}
