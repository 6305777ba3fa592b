package app.navigation

import androidx.appcompat.app.d_2
import androidx.navigation.i_2

/**
 * The receiver becomes the first argument of setupActionBarWithController.
 */
fun d_2.setupActionBar(
    navController: i_2,
    configuration: NavBarConfiguration
) = setupActionBarWithController(this, navController, configuration)
