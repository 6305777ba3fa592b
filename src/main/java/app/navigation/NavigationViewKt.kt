/*
 * Extension that connects a NavigationView's menu selections to navigation through the given
 * NavController.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationView

fun NavigationView.setupWithNavController(navController: NavController) =
    NavigationUI.setupWithNavController(this, navController)
