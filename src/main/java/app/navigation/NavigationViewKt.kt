package app.navigation

import androidx.navigation.NavController as i_2
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationView

/**
 * Lets callers bind the view without passing it as an argument.
 */
fun NavigationView.setupWithNavController(navController: i_2) =
    NavigationUI.setupWithNavController(this, navController)
