/*
 * Decides whether the delivery timeline is offered for a delivery partner and publishes the answer
 * as a single-event Yes or No state for the details screen to observe.
 */
package solvomex.features.inhome.details

import android.content.Context
import fennezo.solvomex.R
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

class DeliveryTimelineFeatureAvailabilityViewModel : FailureViewModel() {

    val state = SingleEventLiveData<YesOrNoState>()

    fun updateAvailability(context: Context, deliveryPartnerId: String) {
        // The timeline is only offered for partners other than the old API partner
        val isDifferentThanOld = deliveryPartnerId != context.getString(R.string.OLD_API_PARTNER_ID)

        // The two branches cover both boolean values, so each call posts exactly one state.
        when {
            isDifferentThanOld -> state.value = YesOrNoState.Yes
            isDifferentThanOld.not() -> state.value = YesOrNoState.No
        }
    }


    sealed class YesOrNoState {
        object Yes : YesOrNoState()
        object No : YesOrNoState()
    }


}
