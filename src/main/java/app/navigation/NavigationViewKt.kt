package app.navigation

import androidx.navigation.i_2
import com.google.android.material.navigation.NavigationView

/**
 * Lets callers bind the view without passing it as an argument.
 */
fun NavigationView.setupWithNavController(navController: i_2) =
    bindNavigationView(this, navController)
