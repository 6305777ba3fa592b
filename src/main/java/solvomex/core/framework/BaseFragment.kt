/*
 * Gives the app's fragments a common base. It exposes injected analytics, two on/off providers and
 * the host MainActivity's AuthViewModel, plus helpers for links, snackbars, a bottom-sheet dialog
 * and runtime permissions. Failures enter through onFailureOccurred and reach showFailure, which
 * turns each known failure type into a localized sentence and passes it to showMessage for
 * MainActivity's error snackbar. Lifecycle overrides configure the host's action bar on create and
 * on view teardown, dismiss the tagged dialog on stop and empty viewCache when the view is
 * destroyed. The AuthViewModel lookup casts the activity to MainActivity on first access, so a
 * MainActivity host must be attached at that moment.
 */
package solvomex.core.framework

import android.annotation.TargetApi
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.bluetooth.AdapterStateProvider
import app.bluetooth.EnabledProvider
import app.delivery.RevokeDeliveryAccessFailure as AccessRevokeFailure
import app.delivery.GetAllDeliveriesFailure
import app.delivery.GetDeliveryFailure
import app.delivery.GetDeliveryTimelineFailure
import app.delivery.GetVideoUrlForDeliveryFailure
import app.delivery.PostPinPadFailure as PinPadSetupFailure
import app.events.GetAllEventsFailure
import app.hub.failures.CreateHubFailure
import app.hub.failures.DeleteHubFailure
import app.hub.failures.GetAllHubsFailure
import app.hub.failures.GetHubFailure
import app.hub.failures.GetHubFirmwareUpdateFailure
import app.hub.failures.HubFirmwareUpdateFailure
import app.hub.failures.PairHubWithLockFailure
import lock.DeleteLockFailure
import lock.FirmwareDownloadFailure
import lock.FirmwareGetFailure
import lock.FirmwareValidateFailure
import lock.LoadFailure
import lock.LockRegisterFailure
import lock.LockUpdateFailure
import app.privacy.GetPrivacyPolicyFailure
import app.result.FeatureFailure
import app.userprofile.DeleteCurrentUserProfilePictureFailure
import app.userprofile.GetCurrentUserProfileFailure
import app.userprofile.UpdateCurrentUserEmailFailure
import app.userprofile.UpdateCurrentUserNameFailure
import app.userprofile.UpdateCurrentUserPasswordFailure
import app.userprofile.UpdateCurrentUserPhoneNumberFailure
import app.userprofile.ValidateCurrentUserPhoneNumberFailure
import analytics.Analytics
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener
import door.results.DeleteInviteToDoorFailure
import door.results.GetAllKeyholdersFailure
import door.results.InviteToDoorFailure
import door.results.PermissionsUpdateFailure
import door.results.RemoveKeyholderFromDoorFailure
import door.results.UpdateDoorNameFailure
import door.results.UpdateDoorNotificationSettingsFailure
import fennezo.common.presentation.extensions.clearFragmentState
import fennezo.solvomex.R
import org.koin.android.ext.android.inject
import solvomex.core.framework.extensions.exceptionMessage
import solvomex.features.MainActivity
import solvomex.features.auth.AuthViewModel
import solvomex.features.auth.GetUserFailure
import solvomex.features.auth.IsUserRegisteredFailure
import solvomex.features.properties.GetAllPropertiesFailure
import solvomex.features.properties.GetPropertyFailure
import solvomex.features.properties.UpdatePropertyNameFailure
import solvomex.features.properties.UpdatePropertyPostcodeFailure
import solvomex.features.registration.InitRegistrationFailure
import solvomex.features.registration.RegisterUserFailure
import solvomex.features.registration.ValidatePhoneNumberFailure
import solvomex.features.settings.marketing.GetMarketingPreferencesFailure
import solvomex.features.settings.marketing.UpdateMarketingPreferencesFailure
import solvomex.features.settings.notifications.DoorAlertDialogFragment as ConfirmBottomSheetDialogFragment

abstract class BaseFragment : Fragment() {

    /**
     * Resolved once, on the first read of authViewModel, and reused after that. The cast fails if
     * the fragment is detached or hosted by another activity type.
     */
    private val authViewModelLazy: AuthViewModel by lazy {
        (activity as MainActivity).authViewModel
    }

    /**
     * Koin's inject() is lazy, so the Analytics instance is taken from the container on first
     * access. baseActivity and analytics both return this same object.
     */
    private val baseActivityLazy: Analytics by inject()

    /**
     * Backs isFeatureEnabled. isEnabled() is queried on each read of that property and is never
     * cached here.
     */
    private val featureToggleLazy: EnabledProvider by inject()

    /**
     * Backs isSmartAlertsEnabled in the same way: a fresh isEnabled() call on every read.
     */
    private val smartAlertsToggleLazy: AdapterStateProvider by inject()

    protected val baseActivity: Analytics get() = baseActivityLazy

    protected val analytics: Analytics get() = baseActivityLazy

    val authViewModel: AuthViewModel get() = authViewModelLazy

    /**
     * Re-evaluated on every access, so a change in the provider shows up without recreating the
     * fragment.
     */
    val isFeatureEnabled: Boolean get() = featureToggleLazy.isEnabled()

    val isSmartAlertsEnabled: Boolean get() = smartAlertsToggleLazy.isEnabled()

    /**
     * If a snackbar is held here, onDestroyView dismisses it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Masks uiMode down to its night bits and compares the result with UI_MODE_NIGHT_YES. For
     * example, uiMode 0x21 (normal type 0x01 plus night 0x20) masked with 0x30 gives 0x20, which
     * reads true. With no context, the safe-call chain yields null, which is not equal, so the
     * property reads false.
     */
    val isNightMode: Boolean get() = context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Int-keyed store of views for subclasses. It is emptied through clearViewCache in
     * onDestroyView, so cached View references are dropped together with the view hierarchy.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun openUrl(url: String) {
        // A default Custom Tabs intent, with no toolbar colour or other options set.
        val intent = CustomTabsIntent.Builder().build()
        // requireContext throws IllegalStateException if the fragment is not attached. Uri.parse
        // does not validate the string, so a malformed url only fails when the tab is launched.
        intent.launchUrl(requireContext(), Uri.parse(url))
    }

    /**
     * Forwards back handling to the host activity and evaluates to null when the fragment is
     * detached. It is open so screens can intercept the back press.
     */
    open fun handleBackPress() = activity?.onBackPressed()

    /**
     * Default failure sink for subclasses; it is open so a screen can handle some failures itself
     * and fall back to super for the rest.
     */
    open fun onFailureOccurred(failure: FeatureFailure?) {
        // The !! requires a non-null failure; passing null throws NullPointerException before any
        // message is built.
        showFailure(failure!!)
    }

    /**
     * Builds the user-facing text for a failure and always ends by calling showMessage. Kotlin's
     * when takes the first matching is-branch, so if one failure type extends another, the branch
     * listed earlier wins.
     */
    fun showFailure(failure: FeatureFailure) {
        // Computed once before the branch is chosen, so it is evaluated even for branches that do
        // not append it.
        val exceptionMessage = failure.exceptionMessage()
        // Most branches fill a verb template such as error_loading or error_updating with a noun
        // resource, then append exceptionMessage. For example, GetAllDeliveriesFailure gives
        // getString(error_loading, getString(error_deliveries)) followed by the exception suffix.
        val message = when (failure) {

            // Delivery
            is GetAllDeliveriesFailure -> {
                // The inner getString resolves the noun first; the outer call substitutes it as
                // the template's format argument.
                getString(R.string.error_loading, getString(R.string.error_deliveries)) + exceptionMessage
            }
            is GetDeliveryFailure -> {
                getString(R.string.error_loading, getString(R.string.error_delivery_details)) + exceptionMessage
            }
            is GetDeliveryTimelineFailure -> {
                getString(R.string.error_loading, getString(R.string.error_delivery_timeline)) + exceptionMessage
            }
            is AccessRevokeFailure -> {
                getString(R.string.error_revoking, getString(R.string.error_access)) + exceptionMessage
            }
            is GetVideoUrlForDeliveryFailure -> {
                getString(R.string.error_loading, getString(R.string.error_video)) + exceptionMessage
            }
            is PinPadSetupFailure -> getString(R.string.pin_pad_error_setting_up_pin)

            // Property
            is GetAllPropertiesFailure -> {
                getString(R.string.error_loading, getString(R.string.error_properties)) + exceptionMessage
            }
            is UpdatePropertyNameFailure -> {
                getString(R.string.error_updating, getString(R.string.error_property)) + exceptionMessage
            }
            is UpdatePropertyPostcodeFailure -> {
                getString(R.string.error_updating, getString(R.string.error_postcode)) + exceptionMessage
            }
            is GetPropertyFailure -> {
                getString(R.string.error_loading, getString(R.string.error_property)) + exceptionMessage
            }

            // Event
            is GetAllEventsFailure -> {
                getString(R.string.error_loading, getString(R.string.error_events)) + exceptionMessage
            }

            // Hub
            is GetAllHubsFailure -> {
                getString(R.string.error_loading, getString(R.string.error_hubs)) + exceptionMessage
            }
            is CreateHubFailure -> {
                getString(R.string.error_registering, getString(R.string.error_hub)) + exceptionMessage
            }
            is GetHubFailure -> {
                getString(R.string.error_loading, getString(R.string.error_hub_details)) + exceptionMessage
            }
            is DeleteHubFailure -> {
                getString(R.string.error_removing, getString(R.string.error_hub)) + exceptionMessage
            }
            is PairHubWithLockFailure -> {
                getString(R.string.error_pairing, getString(R.string.error_hub)) + exceptionMessage
            }
            is GetHubFirmwareUpdateFailure -> {
                // Produces the same text as FirmwareGetFailure in the lock section: the
                // error_getting template with error_firmware_update.
                getString(R.string.error_getting, getString(R.string.error_firmware_update)) + exceptionMessage
            }
            is HubFirmwareUpdateFailure -> {
                getString(R.string.error_updating, getString(R.string.error_hub)) + exceptionMessage
            }

            // Lock
            is LockRegisterFailure -> {
                getString(R.string.error_registering, getString(R.string.error_lock)) + exceptionMessage
            }
            is LoadFailure -> {
                getString(R.string.error_loading, getString(R.string.error_lock_details)) + exceptionMessage
            }
            is LockUpdateFailure -> {
                getString(R.string.error_updating, getString(R.string.error_lock)) + exceptionMessage
            }
            is DeleteLockFailure -> {
                getString(R.string.error_deleting, getString(R.string.error_lock)) + exceptionMessage
            }
            is FirmwareGetFailure -> {
                getString(R.string.error_getting, getString(R.string.error_firmware_update)) + exceptionMessage
            }
            is FirmwareDownloadFailure -> {
                getString(R.string.error_downloading, getString(R.string.error_firmware_update)) + exceptionMessage
            }
            is FirmwareValidateFailure -> {
                getString(R.string.error_validating, getString(R.string.error_firmware_update)) + exceptionMessage
            }

            // Keyholder
            is GetAllKeyholdersFailure -> {
                getString(R.string.error_loading, getString(R.string.error_keyholders)) + exceptionMessage
            }

            is GetUserFailure -> {
                getString(R.string.error_loading, getString(R.string.error_user_details)) + exceptionMessage
            }

            // User Profile
            is UpdateCurrentUserNameFailure -> {
                getString(R.string.error_updating, getString(R.string.error_name)) + exceptionMessage
            }

            is GetCurrentUserProfileFailure -> {
                getString(R.string.error_loading, getString(R.string.error_profile)) + exceptionMessage
            }

            is UpdateCurrentUserPhoneNumberFailure -> {
                getString(R.string.error_updating, getString(R.string.error_phone_number)) + exceptionMessage
            }

            is ValidateCurrentUserPhoneNumberFailure -> {
                // Gives the same text as ValidatePhoneNumberFailure under registration:
                // error_verifying with error_phone_number.
                getString(R.string.error_verifying, getString(R.string.error_phone_number)) + exceptionMessage
            }

            is UpdateCurrentUserEmailFailure -> {
                getString(R.string.error_updating, getString(R.string.error_email)) + exceptionMessage
            }

            is UpdateCurrentUserPasswordFailure -> {
                getString(R.string.error_updating, getString(R.string.error_password)) + exceptionMessage
            }

            is DeleteCurrentUserProfilePictureFailure -> {
                getString(R.string.error_removing, getString(R.string.error_profile_photo)) + exceptionMessage
            }

            // User Preferences
            is GetMarketingPreferencesFailure -> {
                getString(R.string.error_loading, getString(R.string.error_marketing_preferences)) + exceptionMessage
            }

            is UpdateMarketingPreferencesFailure -> {
                getString(R.string.error_updating, getString(R.string.error_marketing_preferences)) + exceptionMessage
            }

            // Invite
            is InviteToDoorFailure -> {
                getString(R.string.error_sending, getString(R.string.error_invite)) + exceptionMessage
            }

            is DeleteInviteToDoorFailure -> {
                getString(R.string.error_deleting, getString(R.string.error_invite)) + exceptionMessage
            }

            is RemoveKeyholderFromDoorFailure -> {
                getString(R.string.error_removing, getString(R.string.error_user)) + exceptionMessage
            }

            is IsUserRegisteredFailure -> {
                getString(R.string.error_verifying, getString(R.string.error_user)) + exceptionMessage
            }

            // Door Permissions
            is PermissionsUpdateFailure -> {
                getString(R.string.error_updating, getString(R.string.error_permissions)) + exceptionMessage
            }

            // Privacy policy
            is GetPrivacyPolicyFailure -> {
                getString(R.string.error_loading, getString(R.string.error_privacy_policy)) + exceptionMessage
            }

            // Registration
            is RegisterUserFailure -> {
                getString(R.string.error_registering, getString(R.string.error_user)) + exceptionMessage
            }

            is InitRegistrationFailure -> {
                getString(R.string.error_initializing, getString(R.string.error_registration)) + exceptionMessage
            }

            is ValidatePhoneNumberFailure -> {
                getString(R.string.error_verifying, getString(R.string.error_phone_number)) + exceptionMessage
            }

            // Door Settings
            is UpdateDoorNameFailure -> getString(R.string.error_updating, getString(R.string.error_name)) + exceptionMessage
            is UpdateDoorNotificationSettingsFailure -> getString(
                R.string.error_updating,
                getString(R.string.error_notification_settings)
            ) + exceptionMessage

            else -> { "" }
        }

        // Every branch, including the fallback, passes its result on to showMessage.
        showMessage(message)
    }

    fun showMessage(message: String) {

        // The message is shown only when the host is MainActivity; any other host drops it.
        // requireActivity throws if the fragment is detached at call time.
        if (requireActivity() is MainActivity)
            (requireActivity() as? MainActivity)?.showErrorSnackbar(message)
    }

    /**
     * Unlike showMessage, this draws the snackbar on a container the caller supplies, for
     * LENGTH_LONG. The permission rationale below uses it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun showSnackbar(snackBarContainer: View, messageRes: Int) {
        // The resource is resolved on each call, so it follows the current locale and
        // configuration.
        val message = getString(messageRes)
        Snackbar.make(
            snackBarContainer,
            message,
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Shows the bottom-sheet dialog under a fixed tag in childFragmentManager. onResult defaults
     * to a no-op and is passed straight to newInstance.
     */
    fun showSmartAlertsDialog(onResult: () -> Unit = {}) {

        // Remove any existing instance.
        val existingFragment =
            childFragmentManager.findFragmentByTag(SMART_ALERTS_DIALOG_FRAGMENT_TAG)
        (existingFragment as? BottomSheetDialogFragment)?.dismiss()
        // Any tagged BottomSheetDialogFragment was dismissed just above, so repeated calls leave
        // at most one visible dialog under this tag.
        ConfirmBottomSheetDialogFragment.newInstance(
            onResult
        ).show(childFragmentManager, SMART_ALERTS_DIALOG_FRAGMENT_TAG)
    }

    /**
     * Success counterpart to showMessage. It does nothing when activity is null, but a non-null
     * host that is not MainActivity makes the cast throw.
     */
    fun showStringResource(messageRes: Int) {
        (activity as MainActivity?)?.showSuccessSnackbar(getString(messageRes))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each fragment asks MainActivity to configure the action bar when it is created. Other
        // hosts are skipped.
        if (activity is MainActivity) {
            (activity as? MainActivity)?.configureActionBar()
        }
    }

    /**
     * Order matters here: super runs first, then the held snackbar is dismissed and
     * clearFragmentState runs. Next the action bar is configured again, and the view cache is
     * emptied last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        snackbar?.dismiss()
        clearFragmentState()
        // Configures the action bar a second time during teardown, so the host sets it up again
        // after this fragment's view is gone.
        if (activity is MainActivity) {
            (activity as? MainActivity)?.configureActionBar()
        }
        clearViewCache()
    }

    /**
     * The dialog is dismissed on every stop, so it does not outlive backgrounding and must be
     * shown again after the fragment restarts.
     */
    override fun onStop() {

        // Remove any dialogs.
        val dialogFragment =
            childFragmentManager.findFragmentByTag(SMART_ALERTS_DIALOG_FRAGMENT_TAG)
        (dialogFragment as? BottomSheetDialogFragment)?.dismiss()

        // super.onStop runs only after the dialog dismissal above.
        super.onStop()
    }

    /**
     * Open so subclasses can clear their own caches too. An override should call super to keep
     * viewCache emptied.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * all() returns true for an empty list and stops at the first permission that is not granted.
     * For example, with CAMERA granted and RECORD_AUDIO denied, the result is false.
     */
    fun hasPermissions(permissions: List<String>): Boolean = permissions.all { permission ->
        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks Dexter for all the permissions at once and sends the report to two listeners in turn.
     * The first reports denials and calls onSuccess; the second is Dexter's snackbar listener,
     * which shows deniedRes with a button that opens settings.
     */
    open fun requestPermissionsWithSnackbar(
        requiredPermissions: List<String>,
        snackBarContainer: View,
        @StringRes rationaleRes: Int,
        @StringRes deniedRes: Int,
        onSuccess: () -> Unit,
    ) {
        // The request is tied to the host activity. Nothing is requested until check() runs at the
        // end of the chain.
        Dexter.withActivity(
            requireActivity()
        ).withPermissions(requiredPermissions).withListener(
            CompositePermissionsListener(
                arrayOf(
                    object : MultiplePermissionsListener {
                        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                            // Each denied permission is passed on with its permanently-denied
                            // flag, before the success check.
                            report.deniedPermissionResponses.forEach { deniedResponse ->
                                onPermissionDenied(
                                    deniedResponse.permissionName, deniedResponse.isPermanentlyDenied
                                )
                            }
                            // onSuccess runs only when nothing was denied. Requesting CAMERA and
                            // RECORD_AUDIO with audio denied gives size 1: onPermissionDenied is
                            // called once, onSuccess is skipped, and the denied snackbar appears.
                            if (report.deniedPermissionResponses.size == 0) {
                                onSuccess.invoke()
                            }
                        }

                        // Dexter calls this when the system advises showing a rationale before
                        // asking again.
                        override fun onPermissionRationaleShouldBeShown(
                            permission: MutableList<PermissionRequest>?,
                            token: PermissionToken?
                        ) {
                            // The rationale is shown on the caller's container and does not wait
                            // for any user action.
                            showSnackbar(snackBarContainer, rationaleRes)
                            // Dexter pauses the request until the token is continued or cancelled.
                            // Continuing straight away lets the system permission dialog appear
                            // behind the rationale snackbar.
                            token?.continuePermissionRequest()
                        }
                    },
                    SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(snackBarContainer, deniedRes)
                        .withOpenSettingsButton(R.string.permission_rationale_settings_button_text).build()
                )
            )
        ).check()
    }

    /**
     * Private adapter that spreads the array into CompositeMultiplePermissionsListener's vararg
     * constructor.
     */
    private class CompositePermissionsListener(listeners: Array<MultiplePermissionsListener>) :
        CompositeMultiplePermissionsListener(*listeners)

    /**
     * Called once for each denied permission, with its name and whether Dexter reports it as
     * permanently denied.
     */
    fun onPermissionDenied(permission: String, isPermanentlyDenied: Boolean) {}
}

/**
 * The same tag is used when showing the dialog and at both dismissal sites. All three must match
 * for the findFragmentByTag lookups to find the dialog.
 */
private const val SMART_ALERTS_DIALOG_FRAGMENT_TAG: String = "DoorAlertDialogFragment"
