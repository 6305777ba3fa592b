/*
 * Fetches authenticated playback URLs for a delivery's videos and publishes them as UI state. The
 * state starts as Loading; loadData resolves one URL per name on the IO dispatcher, then posts
 * Success or hands the error to FailureViewModel's failure handling.
 */
package solvomex.features.inhome.details.video

import androidx.lifecycle.viewModelScope
import app.delivery.DeliveryRepository
import app.delivery.GetVideoUrlForDeliveryFailure
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import fennezo.common.presentation.framework.UIState

internal class DeliveryVideoViewModel constructor(
  private val deliveryRepository: DeliveryRepository
) : FailureViewModel() {

  private suspend fun getDeliveryVideo(deliveryId: String, videoName: String): String =
    withContext(Dispatchers.IO) {
      // A null URL throws here and reaches loadData's catch like any other error.
      deliveryRepository.getVideoUrlForDelivery(deliveryId, videoName).authenticatedVideoUrl!!
    }

  val uiState = SingleEventLiveData<UIState>()

  init {
    uiState.value = UIState.Loading
  }

  fun loadData(deliveryId: String, videoNames: List<String>) {
    viewModelScope.launch {
      try {
        val sortedNames = videoNames.toList().sorted()
        val authenticatedUrls = sortedNames.map { name -> getDeliveryVideo(deliveryId, name) }
        // The indexes line up because both lists come from sortedNames in the same order.
        val videos = sortedNames.mapIndexed { index, name ->
          VideoUiModel(name = name, authenticatedUrl = authenticatedUrls[index])
        }
        uiState.value = UIState.Success(videos)
      } catch (e: Exception) {
        Logger.error(e)
        handleFailure(GetVideoUrlForDeliveryFailure(e))
      }
    }
  }
}
