/*
 * A no-argument callback that does nothing, used as setListeners' default done action.
 */
package solvomex.core.framework.views.recalibration

internal object RecalibrationViewSetListeners2 : Function0<Unit> {
  override fun invoke() = Unit
}
