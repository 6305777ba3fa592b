/*
 * Extension that asks NavigationUI to navigate up using the app bar configuration and returns
 * whether navigation happened.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration as NavBarConfiguration
import androidx.navigation.ui.NavigationUI

fun NavController.navigateUp(appBarConfiguration: NavBarConfiguration):
        Boolean = NavigationUI.navigateUp(this, appBarConfiguration)
