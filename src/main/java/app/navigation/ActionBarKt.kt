/*
 * Extension that links this activity's action bar to the NavController, so the title and Up button
 * follow the current destination under the given configuration.
 */
package app.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration as NavBarConfiguration
import androidx.navigation.ui.NavigationUI

fun AppCompatActivity.setupActionBar(
    navController: NavController,
    configuration: NavBarConfiguration
) = NavigationUI.setupActionBarWithNavController(this, navController, configuration)
