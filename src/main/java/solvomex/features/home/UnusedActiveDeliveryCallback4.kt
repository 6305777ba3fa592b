package solvomex.features.home

import solvomex.features.inhome.adapters.ActiveDeliveryAdapter
import solvomex.features.inhome.models.ActiveDeliveryUiModel

// Item callback that deliberately ignores all of its arguments.
internal object UnusedActiveDeliveryCallback4 : Function3<ActiveDeliveryUiModel, ActiveDeliveryAdapter.DeliveryViewHolder, Int, Unit> {
    /**
     * Same no-op as the other unused callback; every invocation returns Unit and changes nothing.
     */
    override fun invoke(model: ActiveDeliveryUiModel, holder: ActiveDeliveryAdapter.DeliveryViewHolder, position: Int) = Unit
}
