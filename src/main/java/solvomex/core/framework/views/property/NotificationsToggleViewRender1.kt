/*
 * A callback taking a String and a Boolean that does nothing.
 */
package solvomex.core.framework.views.property

internal object NotificationsToggleViewRender1 : Function2<String, Boolean, Unit> {
  override fun invoke(p1: String, p2: Boolean) = Unit
}
