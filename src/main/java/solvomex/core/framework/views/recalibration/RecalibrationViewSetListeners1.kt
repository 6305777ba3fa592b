/*
 * A no-argument callback that does nothing, used as setListeners' default start action.
 */
package solvomex.core.framework.views.recalibration

internal object RecalibrationViewSetListeners1 : Function0<Unit> {
  override fun invoke() = Unit
}
