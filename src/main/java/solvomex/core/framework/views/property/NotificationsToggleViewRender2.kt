/*
 * A callback taking no arguments that does nothing and returns Unit.
 */
package solvomex.core.framework.views.property

internal object NotificationsToggleViewRender2 : Function0<Unit> {
  override fun invoke() = Unit
}
