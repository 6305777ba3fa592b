/*
 * Wraps a Boolean lambda as a NavBarConfiguration.Condition and calls it on every evaluate.
 */
package solvomex.features

import app.navigation.NavBarConfiguration

class BooleanProvider(
    private val supplier: () -> Boolean
) : NavBarConfiguration.Condition {
    override fun evaluate(): Boolean {
        return supplier()
    }
}
