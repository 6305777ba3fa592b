package app.navigation

import androidx.navigation.i_2

/**
 * Returns handleNavigateUp's result unchanged for the caller to propagate.
 */
fun i_2.navigateUp(appBarConfiguration: NavBarConfiguration):
        Boolean = handleNavigateUp(this, appBarConfiguration)
