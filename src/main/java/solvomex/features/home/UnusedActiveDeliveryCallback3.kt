package solvomex.features.home

import solvomex.features.inhome.adapters.ActiveDeliveryAdapter
import solvomex.features.inhome.models.ActiveDeliveryUiModel

// Item callback that deliberately ignores all of its arguments.
internal object UnusedActiveDeliveryCallback3 : Function3<ActiveDeliveryUiModel, ActiveDeliveryAdapter.DeliveryViewHolder, Int, Unit> {
    /**
     * Returns Unit for any model, holder and position, so binding an item triggers nothing.
     */
    override fun invoke(model: ActiveDeliveryUiModel, holder: ActiveDeliveryAdapter.DeliveryViewHolder, position: Int) = Unit
}
