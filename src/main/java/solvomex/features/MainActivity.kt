/*
 * Hosts the app's navigation graph inside a side-menu drawer and routes the user according to the
 * authentication state. onCreate builds the view bindings, sets up the navigation controller and
 * drawer, and starts observing the auth and profile view models before asking the auth view model
 * to act, so the observers are registered when that first state arrives. An unauthenticated user
 * arriving through a registration deeplink has the invite parameters passed into the auth graph.
 * The deeplink is cleared from the intent once it has been read. Profile data fills the drawer
 * header and menu, and public methods let fragments open the drawer and show snackbars, badges and
 * dialogs.
 */
package solvomex.features

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import cesarferreira.faker.c
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import app.binding.AppBarSideMenuBinding
import app.binding.MenuItemBinding
import app.binding.SideMenuDrawerBinding
import app.binding.UserProfileBinding
import app.bluetooth.AdapterStateProvider
import app.bluetooth.EnabledProvider
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.result.FeatureFailure as Failure
import utils.isNull
import fennezo.common.presentation.framework.UIState
import app.rollout.FeatureGate
import analytics.Analytics
import logging.Logger
import fennezo.solvomex.R
import fennezo.common.presentation.extensions.config
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.extensions.clearPlaceholderUrl
import solvomex.core.framework.extensions.exceptionMessage
import solvomex.core.framework.extensions.getIntegerResource
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.locationtracker.LocationUpdateManager
import solvomex.core.framework.views.lockfirmwareupgrade.LockFirmwareUpgradeSuccessView
import solvomex.features.auth.AuthViewModel
import solvomex.features.home.pinpad.PinPadInHomeInstructionsDialogFragment
import solvomex.features.keyowners.keyholders.initials
import solvomex.features.profile.overview.ProfileOverviewUiModel
import solvomex.features.profile.overview.ProfileOverviewViewModel
import solvomex.features.remoteconfig.RolloutStaging

/**
 * Main activity to host the UI
 */
class MainActivity : AppCompatActivity() {

    /**
     * Invite data taken from a registration deeplink; only the invite id is required, while phone
     * number and email may be absent.
     */
    data class InviteParams(val inviteId: String, val phoneNumber: String?, val email: String?)

    private val analytics: Analytics by inject()
    private val remoteConfig: FeatureGate by inject()
    private val profileOverviewViewModel: ProfileOverviewViewModel by viewModel()
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var sideMenuDrawerBinding: SideMenuDrawerBinding
    private lateinit var appBarSideMenuBinding: AppBarSideMenuBinding
    private val locationService: EnabledProvider by inject()
    private val bluetoothService: AdapterStateProvider by inject()
    private val preferences: SharedPreferences by inject()
    /**
     * Inflated once in initFirmwareUpgradeDialog and reused by showFirmwareUpgradeSuccess, so that
     * init must run before any success is shown.
     */
    private var firmwareUpgradeDialogView: View? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    val authViewModel: AuthViewModel by viewModel()

    private fun isBluetoothEnabled() = bluetoothService.isEnabled()

    private fun logOut() {
        // Closes the drawer first, so it is not left open behind whatever screen follows the
        // logout.
        sideMenuDrawerBinding.drawer.closeDrawer(GravityCompat.START)
        authViewModel.logout()
    }

    private fun getNavController() = Navigation.findNavController(this, R.id.nav_host_fragment)

    private fun navigateToProfile() {
        // Fade animations are set for both forward and pop transitions, so the profile flow fades
        // in and out in both directions.
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()

        getNavController().navigateSafely(R.id.profile_flow_navigation, null, navOptions, null)
    }

    private fun observeStates() {
        // Observed states drive navigation directly, so a new emission can move the user to
        // another graph even in the middle of a flow.
        observe(authViewModel.authenticationState) {
            // Each new state syncs location tracking: the profile (drawer header and menu) loads when signed in.
            syncLocationTracking()
            when (it!!) {
                AuthViewModel.AuthenticationState.UNAUTHENTICATED -> {
                    // Reading the invite also clears the intent's data, so the invite is passed to
                    // the auth graph only on the first unauthenticated state after the deeplink
                    // arrives.
                    val invite = parseInviteParams(intent)
                    if (invite.isNull()) {
                        getNavController().navigateSafely(R.id.auth_navigation, null, null, null)
                    } else {
                        // The bundle keys must match the argument names that the auth navigation
                        // graph declares, or the invite values will not reach its start
                        // destination.
                        val bundle = Bundle()
                        bundle.putString("arg_invite_id", invite?.inviteId)
                        bundle.putString("arg_phone_number", invite?.phoneNumber)
                        bundle.putString("arg_email", invite?.email)
                        getNavController().navigateSafely(R.id.auth_navigation, bundle, null, null)
                    }
                }
                AuthViewModel.AuthenticationState.AUTHENTICATED -> {
                    // A signed-in user who opens a registration link cannot register again, so the
                    // link is consumed (parseInviteParams clears it) and only a snackbar is shown.
                    if (!parseInviteParams(intent).isNull()) {
                        showInviteError()
                    }
                    if (!isLocationEnabled()) {
                        showBluetoothOffDialog()
                    }
                    if (!isBluetoothEnabled()) {
                        showLocationOffDialog()
                    }
                    // Pops back to home without removing it (inclusive is false), dropping any
                    // screens stacked above it such as the auth flow.
                    getNavController().popBackStack(R.id.nav_home, false)
                }
                AuthViewModel.AuthenticationState.FAILED_LOGGING_OUT -> {
                    showErrorSnackbar(message = "Failed logging out! Make sure you have internet")
                }
                else -> Unit
            }
        }

        // Only a Success state rebinds the drawer header and menu; other states leave the drawer
        // as it was.
        observe(profileOverviewViewModel.uiState, ::onProfileStateChanged)
        observe(profileOverviewViewModel.failure, ::onProfileFailureOccurred)
    }

    private fun onProfileFailureOccurred(failure: Failure?) {
        val message = failure?.exceptionMessage()
        // Joins the localized "error loading profile" text directly to the failure's message.
        showErrorSnackbar("${getString(R.string.error_loading, getString(R.string.error_profile))}$message")
    }

    private fun onProfileStateChanged(uiState: UIState?) {
        when (val state = uiState!!) {
            is UIState.Success -> bindProfile(state.data as ProfileOverviewUiModel)
            else -> Unit
        }
    }

    /**
     * Runs on every Success emission, so the header and menu are rebuilt each time the profile
     * reloads.
     */
    private fun bindProfile(profile: ProfileOverviewUiModel) {
        bindHeader(profile.fullName, profile.pictureUrl)
        bindMenu(profile.isSubscriptionPremium)
    }

    private fun setDrawerEnabled(enabled: Boolean) {
        // The drawer can be swiped open only while unlocked; LOCK_MODE_LOCKED_CLOSED also closes
        // it if it is open.
        sideMenuDrawerBinding.drawer.setDrawerLockMode(if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The action bar is hidden whether the drawer is enabled or not.
        supportActionBar?.hide()
    }

    // Double tap toggles the dev mode flag in the preferences
    private class DevModeGestureListener(private val context: Context, private val preferences: SharedPreferences) : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // A missing key counts as false, so the first double tap turns dev mode on.
            val newValue = !preferences.getBoolean("dev_mode_enabled", false)
            // apply() writes the change asynchronously, so a read right afterwards from the same
            // preferences object already sees the new value.
            preferences.edit().putBoolean("dev_mode_enabled", newValue).apply()
            Toast.makeText(context, "Dev mode ${if (newValue) "enabled" else "disabled"}!", Toast.LENGTH_LONG).show()
            return true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachDevModeGesture(view: View) {
        val gestureDetector = GestureDetectorCompat(this, DevModeGestureListener(this, preferences))
        // The listener returns true for every event, so the view consumes all touches, including
        // ones that do not form a double tap.
        view.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event); true }
    }

    private fun bindNavHeader(navView: NavigationView) {
        bindVersionText()
        // Tapping anywhere on the first header view opens the profile flow.
        navView.getHeaderView(0).setOnClickListener {
            navigateToProfile()
        }
    }

    private fun bindVersionText() {
        // The staging label comes from the remote rollout config; stages other than alpha and beta
        // add no suffix.
        val suffix = when (remoteConfig.resolveStaging()) {
            RolloutStaging.ALPHA -> " (alpha)"
            RolloutStaging.BETA -> " (beta)"
            else -> ""
        }
        sideMenuDrawerBinding.versionTextView.text = "3.13.0-build-1331$suffix"
        // The dev-mode double tap is attached to the version text, so that label is the only way
        // to toggle it from this screen.
        attachDevModeGesture(sideMenuDrawerBinding.versionTextView)
    }

    private fun bindMenu(showSubscriptionsMenuItem: Boolean) {
        with(sideMenuDrawerBinding.navView) {
            // inflateMenu adds items to those already present, so the menu is cleared first to
            // keep a repeated bind from duplicating entries.
            menu.clear()
            inflateMenu(R.menu.activity_side_menu_drawer)
            menu.removeItem(R.id.subscriptions_menu)
        }
    }

    private fun bindHeader(fullName: String, pictureUrl: String) {
        val binding = UserProfileBinding.bind(sideMenuDrawerBinding.navView.getHeaderView(0))
        // The initials badge and the full name are both taken from the same fullName string.
        binding.nameInitialsTextView.text = fullName.initials()
        binding.userNameTextView.text = fullName
        binding.userPictureImageView.c(
            pictureUrl.clearPlaceholderUrl(),
            R.color.transparent,
            R.color.transparent
        )
    }

    private fun showBluetoothOffDialog() {
        val builder = AlertDialogBuilder(this)
        builder.setTitle(getString(R.string.bluetooth_is_off))
        builder.setMessage(getString(R.string.bluetooth_confirmation))
        // The enable button starts the system request to turn on Bluetooth; cancel only closes the
        // dialog.
        builder.setPositiveButton(getString(R.string.enable)) { _, _ -> requestBluetoothEnable() }
        builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun showInviteError() {
        // Anchored to the coordinator layout, so the snackbar shows at the bottom of the app bar
        // content.
        Snackbar.make(
            appBarSideMenuBinding.coordinatorLayout,
            getString(R.string.invite_error_dialog_message),
            Snackbar.LENGTH_LONG
        ).show()
    }

    private fun showLocationOffDialog() {
        val builder = AlertDialogBuilder(this)
        builder.setTitle(getString(R.string.location_is_off))
        builder.setMessage(getString(R.string.location_confirmation))
        // The enable button opens the system location settings, since location cannot be switched
        // on from within the app.
        builder.setPositiveButton(getString(R.string.enable)) { _, _ -> openLocationSettings() }
        builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun showLogoutDialog() {
        val builder = AlertDialogBuilder(this)
        builder.setTitle(getString(R.string.log_out))
        builder.setMessage(getString(R.string.log_out_confirmation))
        // Only confirmation with yes logs out; cancel leaves the session unchanged.
        builder.setPositiveButton(getString(R.string.yes)) { _, _ -> logOut() }
        builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun requestBluetoothEnable() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivity(intent)
    }

    private fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivity(intent)
    }

    // Reads the invite parameters of a registration deeplink and clears the data of the activity's intent
    private fun parseInviteParams(intent: Intent?): InviteParams? {
        // With no URI on the intent there is no deeplink to read, so the method returns null and
        // leaves the intent untouched.
        if (intent?.data == null) return null
        // The logged URI has its query string removed, so query-based invite values do not appear
        // in this log line.
        Logger.debug("Deeplink: Received URI %s", intent.data.buildUpon().clearQuery().build().toString())
        var email: String? = null
        var phoneNumber: String? = null
        var inviteId: String? = null

        val path = intent.data?.path
        when {
            // A custom-scheme link carries the invite values in intent extras, not in the URI
            // query.
            intent.data?.scheme == "gluecontrol" && intent.data?.host == "register-user" -> {
                email = intent.getStringExtra("emailaddress")
                if (email != null && email.endsWith(".")) {
                    email = email.substring(0, email.length - 1)
                }
                phoneNumber = intent.getStringExtra("phonenumber")
                inviteId = intent.getStringExtra("inviteid")
                Logger.debug("Deeplink: Got deeplink - email=%s phoneNumber=%s", email, phoneNumber)
            }
            // Web links under either path prefix carry the invite values as query parameters of
            // the URI.
            path!!.startsWith("/in-app-reg/register-user") || path.startsWith("/registeruser") -> {
                email = intent.data?.getQueryParameter("emailaddress")
                phoneNumber = intent.data?.getQueryParameter("phonenumber")
                inviteId = intent.data?.getQueryParameter("inviteid")
                Logger.debug("Deeplink: Got deeplink - email=%s phoneNumber=%s", email, phoneNumber)
            }
        }
        val currentIntent = getIntent()
        // Clears the data on the activity's own intent, which may differ from the intent passed
        // in, so later calls return null until onNewIntent brings a new deeplink.
        currentIntent.data = null
        setIntent(currentIntent)

        // Without an invite id, any email or phone number that was found is dropped and null is
        // returned.
        return if (inviteId != null) InviteParams(inviteId, phoneNumber, email?.replace("%40", "@")) else null
    }

    private fun initNavigationController() {
        // On these destinations the toolbar shows the drawer toggle in place of an up arrow.
        val topLevelDestinations =
            setOf(
                R.id.auth_navigation,
                R.id.nav_home,
                R.id.help_flow_navigation,
                R.id.legal_flow_navigation,
                R.id.marketing_preferences_flow_navigation,
                R.id.manage_locks_flow_navigation,
                R.id.manage_hubs_flow_navigation,
                R.id.feedback_flow_navigation
            )

        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(sideMenuDrawerBinding.drawer)
            .setFallbackOnNavigateUpListener { false }
            .build()

        // Only the home destination unlocks the drawer; every other screen locks it closed.
        getNavController().addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.nav_home) setDrawerEnabled(true) else setDrawerEnabled(false)
        }

        with(getNavController()) {
            // This needs the support action bar, which onCreate sets before calling this method.
            this@MainActivity.setupActionBarWithNavController(this, appBarConfiguration)
            sideMenuDrawerBinding.navView.setupWithNavController(getNavController())
        }

        // A null tint list shows the menu icons in their own colours instead of a single tint.
        sideMenuDrawerBinding.navView.itemIconTintList = null
        bindNavHeader(sideMenuDrawerBinding.navView)
        supportActionBar?.elevation = 0F

        sideMenuDrawerBinding.logoutButton.setOnClickListener {
            showLogoutDialog()
        }
    }

    private fun initFirmwareUpgradeDialog() {
        @SuppressLint("InflateParams")
        firmwareUpgradeDialogView = layoutInflater.inflate(R.layout.dialog_lock_firmware_upgrade_success, null)
        bottomSheetDialog = BottomSheetDialog(this).apply { setContentView(firmwareUpgradeDialogView as View) }
        (firmwareUpgradeDialogView as LockFirmwareUpgradeSuccessView?)?.setListeners {
            bottomSheetDialog?.dismiss()
        }
    }

    private fun isLocationEnabled(): Boolean = locationService.isEnabled()

    /**
     * Reads the current value of the authentication state, so callers outside the observer act on
     * the latest state; states other than these two do nothing.
     */
    fun syncLocationTracking() {
        when (authViewModel.authenticationState.value) {
            AuthViewModel.AuthenticationState.AUTHENTICATED -> profileOverviewViewModel.loadData()
            AuthViewModel.AuthenticationState.UNAUTHENTICATED -> LocationUpdateManager.removeLocationUpdates(applicationContext)
            else -> Unit
        }
    }

    fun onBackKeyPressed() {
        Logger.info("BACK button pressed")
        analytics.trackEvent("physical_key_pressed_back")
        // Pressing back on a splash screen closes the activity instead of navigating within the
        // graph.
        finish()
    }

    fun openSideMenu() {
        sideMenuDrawerBinding.drawer.openDrawer(GravityCompat.START)
        analytics.trackEvent("settings_menu_opened")
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = getNavController()
        // The navigation controller handles up first, which also opens the drawer on top-level
        // destinations; super runs only when it returns false.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    fun showErrorSnackbar(message: String) {
        Snackbar.make(
            appBarSideMenuBinding.coordinatorLayout,
            message,
            if (message.length <= 25) Snackbar.LENGTH_LONG else 4000
        ).apply {
            config(context, R.drawable.snack_error_background)
            ViewCompat.setElevation(view, 12F)
            // The line limit comes from an integer resource, so long messages wrap up to that
            // count instead of being cut at the default.
            view.findViewById<TextView>(R.id.snackbar_text).maxLines = getIntegerResource(R.integer.glue_snackbar_text_max_lines).toInt()
            show()
        }
    }

    fun showFirmwareUpgradeSuccess(firmwareVersion: String) {
        // The nullable cast lets this do nothing when the view is missing, while the bottom sheet
        // is still shown.
        with(firmwareUpgradeDialogView as LockFirmwareUpgradeSuccessView?) {
            this?.apply {
                setFirmwareVersion(getString(R.string.lock_firmware_upgrade_version, firmwareVersion))
            }
        }

        bottomSheetDialog?.show()
    }

    /**
     * Only the two badge ids listed are handled; any other badgeId leaves the menu item unchanged.
     */
    fun setMenuBadge(itemId: Int, badgeId: Int, value: Int, animate: Boolean) {
        val menuItem = sideMenuDrawerBinding.navView.menu.findItem(itemId)
        val menuItemBinding = MenuItemBinding.bind(menuItem.actionView)

        when (badgeId) {
            R.id.menuItemLockUpgradeBadge -> {
                menuItemBinding.menuItemLockUpgradeBadge.show()
                menuItemBinding.menuItemLockUpgradeBadge.setNumber(value, animate)
            }
            R.id.menuItemPropertyAddressBadge -> {
                menuItemBinding.menuItemPropertyAddressBadge.show()
                menuItemBinding.menuItemPropertyAddressBadge.setNumber(value, animate)
            }
        }
    }

    fun showPinPadInstructionsDialog() {
        // Dismiss an already shown instance to avoid multiple dialogs
        (supportFragmentManager.findFragmentByTag("PinPadInHomeInstructionsDialogFragment") as? BottomSheetDialogFragment)?.dismiss()
        // The same tag is used for lookup and show, which is how the earlier dismiss finds the
        // previous instance.
        PinPadInHomeInstructionsDialogFragment.newInstance().show(supportFragmentManager, "PinPadInHomeInstructionsDialogFragment")
    }

    fun showSuccessSnackbar(message: String) {
        Snackbar.make(
            appBarSideMenuBinding.coordinatorLayout,
            message,
            Snackbar.LENGTH_LONG
        ).apply {
            config(context, R.drawable.snack_success_background)
            ViewCompat.setElevation(view, 12F)
            show()
        }
    }

    /**
     * Each screen draws its own header, so the support action bar stays hidden whichever screen a
     * fragment brings in.
     */
    fun configureActionBar() {
        supportActionBar?.hide()
    }

    fun showSideMenuIcon() {
        // The drawer icon replaces the up arrow, and a tap on it goes through onSupportNavigateUp.
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_drawer_menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bindings are created before anything else because every init method below uses these
        // lateinit fields.
        sideMenuDrawerBinding = SideMenuDrawerBinding.inflate(layoutInflater)
        // The app bar binding wraps the backgroundLayout view nested inside the drawer layout, so
        // both bindings share one view tree.
        appBarSideMenuBinding = AppBarSideMenuBinding.bind(sideMenuDrawerBinding.rootView.findViewById(R.id.backgroundLayout))
        setContentView(sideMenuDrawerBinding.rootView)

        initFirmwareUpgradeDialog()

        setSupportActionBar(appBarSideMenuBinding.toolbar)
        initNavigationController()
        // Observers are registered before actOnAuthentication, so the state it produces is routed
        // by observeStates.
        observeStates()
        authViewModel.actOnAuthentication()
    }

    override fun onDestroy() {
        Logger.info("App closed")
        analytics.trackEvent("app_closed")
        // Analytics are flushed here so the app-closed event is sent before the activity goes
        // away.
        analytics.flush()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the activity's intent lets parseInviteParams read the new deeplink the next
        // time the authentication state is handled.
        setIntent(intent)
        authViewModel.actOnAuthentication()
    }

    override fun onBackPressed() {
        val distinationId = getNavController().currentDestination?.id
        when (distinationId) {
            R.id.splashFragment, R.id.splashVideoEmailFragment -> onBackKeyPressed()
            R.id.nav_home -> if (sideMenuDrawerBinding.drawer.isDrawerOpen(GravityCompat.START)) {
                sideMenuDrawerBinding.drawer.closeDrawer(GravityCompat.START)
            } else {
                super.onBackPressed()
            }
            // Back is ignored on the firmware upgrade screen, so the user cannot leave while that
            // screen is shown.
            R.id.lockFirmwareUpgradeFragment -> return
            else -> getNavController().navigateUp()
        }
    }

    override fun onPause() {
        super.onPause()
        // A screen that is not interactive when the activity pauses is treated as the power button
        // having been pressed.
        if (!(getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive) {
            Logger.info("POWER BUTTON pressed")
            analytics.trackEvent("physical_key_pressed_power")
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.info("App resumed")
        analytics.trackEvent("app_resumed")
    }

    /**
     * Called when the user leaves the activity by their own action, which is logged here as the
     * home button.
     */
    override fun onUserLeaveHint() {
        Logger.info("Home button pressed")
        analytics.trackEvent("physical_key_pressed_home")
    }

    /**
     * Hides the badge and clears its number; as with setMenuBadge, unknown badge ids are ignored.
     */
    fun hideMenuBadge(itemId: Int, badgeId: Int) {
        val menuItem = sideMenuDrawerBinding.navView.menu.findItem(itemId)
        val menuItemBinding = MenuItemBinding.bind(menuItem.actionView)

        when (badgeId) {
            R.id.menuItemLockUpgradeBadge -> {
                menuItemBinding.menuItemLockUpgradeBadge.hide()
                menuItemBinding.menuItemLockUpgradeBadge.clear()
            }
            R.id.menuItemPropertyAddressBadge -> {
                menuItemBinding.menuItemPropertyAddressBadge.hide()
                menuItemBinding.menuItemPropertyAddressBadge.clear()
            }
        }
    }
}
