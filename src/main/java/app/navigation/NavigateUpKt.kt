package app.navigation

import androidx.navigation.NavController as i_2
import androidx.navigation.ui.AppBarConfiguration as NavBarConfiguration
import androidx.navigation.ui.NavigationUI

/**
 * Returns handleNavigateUp's result unchanged for the caller to propagate.
 */
fun i_2.navigateUp(appBarConfiguration: NavBarConfiguration):
        Boolean = NavigationUI.navigateUp(this, appBarConfiguration)
