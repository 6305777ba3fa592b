package solvomex.features.inhome

import solvomex.features.deliveries.Delivery

// Deliveries without a lock pass the filter
internal object ActiveGlueFilter : (Delivery) -> Boolean {
    /**
     * A null active flag fails, as does a lock whose hardware is null.
     */
    override fun invoke(delivery: Delivery) =
        delivery.active == true && (delivery.lock == null || delivery.lock?.hardware?.isPinPad() == false)
}
