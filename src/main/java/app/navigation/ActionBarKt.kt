package app.navigation

import androidx.appcompat.app.AppCompatActivity as d_2
import androidx.navigation.NavController as i_2
import androidx.navigation.ui.AppBarConfiguration as NavBarConfiguration
import androidx.navigation.ui.NavigationUI

/**
 * The receiver becomes the first argument of setupActionBarWithController.
 */
fun d_2.setupActionBar(
    navController: i_2,
    configuration: NavBarConfiguration
) = NavigationUI.setupActionBarWithNavController(this, navController, configuration)
