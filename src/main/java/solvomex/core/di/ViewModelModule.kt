/*
 * Registers with Koin one factory per view model class, building each instance by filling every
 * constructor argument from the dependency graph. A `viewModel` block runs only when a
 * ViewModelStoreOwner first asks for that type. The result is kept in that owner's ViewModelStore,
 * so it outlives configuration changes and is cleared with the owner. Every `get()` is looked up
 * by the type of the parameter it fills, so the argument labels only document which parameter is
 * meant. A missing or ambiguous definition fails when the view model is created, not at build
 * time. Resolution only works when this module is loaded together with the modules that declare
 * the use cases, flows and scopes requested here.
 */
package solvomex.core.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

import autounlock.AutoUnlockViewModel2
import solvomex.features.auth.AuthViewModel
import solvomex.features.autounlock.AutoUnlockViewModel
import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel
import solvomex.features.firmware.lock.LockFirmwareUpgradeViewModel
import solvomex.features.firmware.lock.LockFirmwareVersionViewModel
import solvomex.features.firmware.lock.LockOperatorFirmwareUpgradeViewModel
import solvomex.features.home.BaseLockDetailsViewModel
import solvomex.features.home.DoorSelectionLoadViewModel
import solvomex.features.home.DoorSelectionSaveViewModel
import solvomex.features.home.DoorStatusViewModel
import solvomex.features.home.DoorViewModel
import solvomex.features.home.HubOfflineSharedViewModel
import solvomex.features.home.LockOperatorViewModel
import solvomex.features.home.LockScannerSharedViewModel
import solvomex.features.home.HomeDoorViewModel
import solvomex.features.home.pinpad.GreetingViewModel
import solvomex.features.home.pinpad.PinPadInHomeInstructionsViewModel
import solvomex.features.home.HomeCountViewModel
import solvomex.features.inhome.InHomeViewModel
import solvomex.features.inhome.PinPadViewModel
import solvomex.features.inhome.approval.DeliveryApprovalViewModel
import solvomex.features.inhome.approval.GetDeliveriesForApprovalViewModel
import solvomex.features.inhome.details.DeliveryTimelineFeatureAvailabilityViewModel
import solvomex.features.inhome.details.information.DeliveryDetailsViewModel
import solvomex.features.inhome.details.information.DeliveryRevokeAccessViewModel
import solvomex.features.inhome.details.timeline.DeliveryTimelineViewModel
import solvomex.features.inhome.details.video.DeliveryVideoViewModel
import solvomex.features.installation.hubs.base.HubInstallationViewModel
import solvomex.features.installation.hubs.connection.HubConnectionViewModel
import solvomex.features.installation.locks.glue.calibration.DoorPositionUpdateViewModel
import solvomex.features.installation.locks.glue.calibration.LatchCalibrationViewModel
import solvomex.features.installation.locks.glue.calibration.LatchCapabilitiesViewModel
import solvomex.features.installation.locks.glue.calibration.LockAutoTestViewModel
import solvomex.features.installation.locks.glue.calibration.LockCalibrationV5ViewModel
import solvomex.features.installation.locks.glue.calibration.LockCalibrationViewModel
import solvomex.features.installation.locks.glue.calibration.LockCapabilitiesViewModel
import solvomex.features.installation.locks.glue.registration.DoorsViewModel
import solvomex.features.installation.locks.glue.registration.LockOperatorRegistrationViewModel
import solvomex.features.installation.locks.glue.registration.LockRegistrationViewModel
import solvomex.features.installation.locks.pinpad.registration.PinPadLockRegistrationViewModel
import solvomex.features.keyowners.invites.CanUserInviteViewModel
import solvomex.features.keyowners.invites.InviteViewModel
import solvomex.features.keyowners.keyholders.DeleteInviteViewModel
import solvomex.features.keyowners.keyholders.KeyholderDetailsViewModel
import solvomex.features.keyowners.keyholders.KeyholderPermissionsViewModel
import solvomex.features.keyowners.keyholders.KeyholdersInfoViewModel
import solvomex.features.keyowners.keyholders.RemoveKeyholderViewModel
import solvomex.features.keyowners.keyholders.ResendInviteViewModel
import solvomex.features.lockactivity.RecentActivityViewModel
import solvomex.features.profile.email.ProfileEmailViewModel
import solvomex.features.profile.mobilenumber.ProfileMobileNumberDigitCodeViewModel
import solvomex.features.profile.mobilenumber.ProfileMobileNumberViewModel
import solvomex.features.profile.name.ProfileNameViewModel
import solvomex.features.profile.overview.ProfileDeletePhotoViewModel
import solvomex.features.profile.overview.ProfileOverviewViewModel
import solvomex.features.profile.password.ProfilePasswordUpdateViewModel
import solvomex.features.profile.password.ProfilePasswordVerifyViewModel
import solvomex.features.properties.PropertiesLastSeenViewModel
import solvomex.features.properties.PropertiesViewModel
import solvomex.features.registration.RegistrationViewModel
import solvomex.features.settings.manage.base.CanUserResetHubViewModel
import solvomex.features.settings.manage.base.DeleteLockViewModel
import solvomex.features.settings.manage.base.LockCapabilitiesUpdateViewModel
import solvomex.features.settings.manage.base.LockUserActionsViewModel
import solvomex.features.settings.manage.base.ManageDoorNameUpdateViewModel
import solvomex.features.settings.manage.base.ManageHubDetailsViewModel
import solvomex.features.settings.manage.base.ManageHubPairViewModel
import solvomex.features.settings.manage.base.ManageLockDetailsViewModel
import solvomex.features.settings.manage.base.RemoveFromDoorViewModel
import solvomex.features.settings.manage.base.ResetHubViewModel
import solvomex.features.settings.manage.hubs.browse.ManageHubsViewModel
import solvomex.features.settings.manage.hubs.details.dialog.HubPollingSharedViewModel
import solvomex.features.settings.manage.locks.details.pinpad.DeletePinPadLockViewModel
import solvomex.features.settings.manage.locks.details.pinpad.ManagePinPadLockLockNotesUpdateViewModel
import solvomex.features.settings.manage.locks.details.pinpad.ManagePinPadLockUnlockNotesUpdateViewModel
import solvomex.features.settings.manage.pair.GetUnpairedHubsViewModel
import solvomex.features.settings.manage.properties.details.ManagePropertyDetailsViewModel
import solvomex.features.settings.manage.properties.name.ManagePropertyNameUpdateViewModel
import solvomex.features.settings.manage.properties.postcode.ManagePropertyPostcodeUpdateViewModel
import solvomex.features.settings.marketing.MarketingPreferencesUpdateViewModel
import solvomex.features.settings.marketing.MarketingPreferencesViewModel
import solvomex.features.settings.notifications.ManageNotificationsViewModel
import solvomex.features.subscriptions.SubscriptionViewModel

// Koin module declaring a view model factory for every screen.
val viewModelModule = module {

    // The compiler checks each argument label against RecentActivityViewModel's constructor, but
    // Koin picks the value behind it from the parameter's type. Renaming a parameter therefore
    // breaks the build here, while changing its type only fails at runtime, and only if no
    // definition of the new type exists.
    viewModel {
        RecentActivityViewModel(
            coroutineScope = get(),
            getFirstResidentKeyholder = get(),
            getLockSharedFlow = get(),
            getRecentLockActivity = get()
        )
    }

    // KeyholdersInfoViewModel and HomeCountViewModel both resolve `getKeyholders`. Whether they
    // receive one shared object or separate ones depends on whether that type is declared as a
    // single or a factory in another module.
    viewModel {
        KeyholdersInfoViewModel(
            coroutineScope = get(),
            getKeyholders = get()
        )
    }

    // The trailing comma after `upsertKeyholder` is legal Kotlin and changes nothing. Unlike most
    // entries, this one requests no coroutine scope.
    viewModel {
        KeyholderDetailsViewModel(
            resendInvite = get(),
            removeKeyholder = get(),
            getKeyholdersSharedFlow = get(),
            canUserInviteSharedFlow = get(),
            upsertKeyholder = get(),
        )
    }

    // `getProfile` and `getProfileSharedFlow` are resolved as two separate lookups. If both
    // parameters had the same type, Koin would hand the same definition to each.
    viewModel {
        ProfileOverviewViewModel(
            coroutineScope = get(),
            getProfile = get(),
            getProfileSharedFlow = get()
        )
    }

    // `property` and `topPotentialLockState` are resolved like any use case. Koin makes no
    // distinction between kinds of dependency, so whatever definition matches the parameter type
    // fills them.
    viewModel {
        PropertiesViewModel(
            coroutineScope = get(),
            property = get(),
            getPropertyState = get(),
            getAllLocks = get(),
            topPotentialLockState = get()
        )
    }

    viewModel {
        PropertiesLastSeenViewModel(
            coroutineScope = get(),
            getPropertySharedFlow = get(),
            getRecentLockActivity = get()
        )
    }

    viewModel {
        InHomeViewModel(
            coroutineScope = get(),
            makeLock = get(),
            getAllLocks = get()
        )
    }

    // LockOperatorViewModel shares the `canUserInviteSharedFlow` dependency with
    // KeyholderDetailsViewModel. If that type is declared as a single, both screens observe the
    // same stream.
    viewModel {
        LockOperatorViewModel(
            coroutineScope = get(),
            canUserInviteSharedFlow = get()
        )
    }

    // AutoUnlockViewModel2 comes from the top-level `autounlock` package and AutoUnlockViewModel
    // from `solvomex.features.autounlock`. They are distinct classes, each with its own definition
    // and the same three dependencies. A screen receives whichever class it requests.
    viewModel {
        AutoUnlockViewModel2(
            coroutineScope = get(),
            getLockSharedFlow = get(),
            isConfirmHomeLocationModalVisibleSharedFlow = get()
        )
    }

    viewModel {
        AutoUnlockViewModel(
            coroutineScope = get(),
            getLockSharedFlow = get(),
            isConfirmHomeLocationModalVisibleSharedFlow = get()
        )
    }

    // `bluetoothScanner` and `bleFlow` come from the graph, and LockRegistrationViewModel asks for
    // the same pair. Whether the two registration flows share one scanner or flow depends on how
    // those types are declared.
    viewModel {
        LockOperatorRegistrationViewModel(
            coroutineScope = get(),
            bluetoothScanner = get(),
            setupNewLockCloud = get(),
            bleFlow = get()
        )
    }

    // AuthViewModel takes no coroutine scope. Its `clientData` dependency is also requested by
    // InviteViewModel and DeliveryRevokeAccessViewModel.
    viewModel {
        AuthViewModel(
            logSignIn = get(),
            getProfile = get(),
            getAllLocks = get(),
            getHubs = get(),
            clientData = get()
        )
    }

    // RegistrationViewModel reuses `logSignIn` and `getProfile` from the sign-in path and
    // `acceptResidentInvite` from InviteViewModel. Changing any of those definitions therefore
    // affects more than one screen.
    viewModel {
        RegistrationViewModel(
            logSignIn = get(),
            updateProfileName = get(),
            getProfile = get(),
            acceptResidentInvite = get(),
            setupConfiguredAlerts = get()
        )
    }

    viewModel {
        InviteViewModel(
            user = get(),
            acceptResidentInvite = get(),
            clientData = get()
        )
    }

    viewModel {
        ProfileNameViewModel(
            coroutineScope = get(),
            updateProfileName = get(),
            getProfileSharedFlow = get()
        )
    }

    viewModel {
        ProfileEmailViewModel(
            coroutineScope = get(),
            updateProfileEmail = get(),
            getProfileSharedFlow = get()
        )
    }

    viewModel {
        ProfileMobileNumberViewModel(
            coroutineScope = get(),
            updateProfileMobileNumber = get(),
            getProfileSharedFlow = get()
        )
    }

    // The digit-code step resolves `updateProfileMobileNumber` just like
    // ProfileMobileNumberViewModel. The two are still separate view model instances, so nothing
    // passes between them through this module except shared graph definitions.
    viewModel {
        ProfileMobileNumberDigitCodeViewModel(
            coroutineScope = get(),
            validateProfileDigitCode = get(),
            updateProfileMobileNumber = get(),
            getProfileSharedFlow = get()
        )
    }

    // ProfilePasswordVerifyViewModel needs a single dependency and no scope, so only
    // `verifyProfilePassword` must be registered for it to be created.
    viewModel {
        ProfilePasswordVerifyViewModel(
            verifyProfilePassword = get()
        )
    }

    // `refreshUserToken` is resolved alongside `updateProfilePassword`. Both must be present in
    // the graph even on screens that never change the password, because the whole constructor is
    // built at once.
    viewModel {
        ProfilePasswordUpdateViewModel(
            coroutineScope = get(),
            updateProfilePassword = get(),
            refreshUserToken = get(),
        )
    }

    viewModel {
        ProfileDeletePhotoViewModel(
            coroutineScope = get(),
            deleteProfilePhoto = get(),
            getProfileSharedFlow = get()
        )
    }

    viewModel {
        MarketingPreferencesViewModel(
            coroutineScope = get(),
            getMarketingPreferences = get()
        )
    }

    viewModel {
        MarketingPreferencesUpdateViewModel(
            coroutineScope = get(),
            getMarketingPreferencesSharedFlow = get(),
            updateMarketingPreferences = get()
        )
    }

    // ManageHubsViewModel and ManageHubDetailsViewModel both request `hubPolling` and
    // `refreshHubs`, and HomeDoorViewModel also requests `hubPolling`. A single definition behind
    // these would let all three drive the same poller.
    viewModel {
        ManageHubsViewModel(
            coroutineScope = get(),
            getHubs = get(),
            hubPolling = get(),
            refreshHubs = get()
        )
    }

    viewModel {
        ManageHubDetailsViewModel(
            coroutineScope = get(),
            upsertHub = get(),
            getProperties = get(),
            getPropertiesSharedFlow = get(),
            hubPolling = get(),
            refreshHubs = get()
        )
    }

    // ResetHubViewModel is built from `resetHub` alone.
    viewModel {
        ResetHubViewModel(
            resetHub = get()
        )
    }

    // Calling the constructor here means BaseLockDetailsViewModel is a concrete class.
    // `updateLockDoorName` and `disableBarrowManMode` are resolved by type like the rest.
    viewModel {
        BaseLockDetailsViewModel(
            coroutineScope = get(),
            updateLockDoorName = get(),
            disableBarrowManMode = get()
        )
    }

    // `performStartup` is resolved when the details screen's view model is created, whether or not
    // the screen ends up using it.
    viewModel {
        ManageLockDetailsViewModel(
            coroutineScope = get(),
            updateLockMetaData = get(),
            getLockSharedFlow = get(),
            performStartup = get()
        )
    }

    // `topLock` is also requested by CanUserInviteViewModel, so both see the same definition of
    // that type.
    viewModel {
        ManageNotificationsViewModel(
            coroutineScope = get(),
            topLock = get(),
            getLock = get(),
            updateLock = get()
        )
    }

    // HomeDoorViewModel has nine dependencies. If any one of them lacks a definition, creating
    // this view model throws, and the home door screen cannot obtain it.
    viewModel {
        HomeDoorViewModel(
            coroutineScope = get(),
            getPropertiesSharedFlow = get(),
            hubPolling = get(),
            makeDoor = get(),
            property = get(),
            getAllProperties = get(),
            isConfirmHomeLocationModalVisibleSharedFlow = get(),
            getAppSessionSharedFlow = get(),
            getPublishInHomeStatus = get()
        )
    }

    viewModel {
        HomeCountViewModel(
            coroutineScope = get(),
            getKeyholders = get()
        )
    }

    // LockRegistrationViewModel takes the same four dependencies as
    // LockOperatorRegistrationViewModel, plus `emulator` and `adjustDoorAutoLockTimeoutCloud`.
    // Each of these must resolve as well.
    viewModel {
        LockRegistrationViewModel(
            coroutineScope = get(),
            bluetoothScanner = get(),
            setupNewLockCloud = get(),
            bleFlow = get(),
            emulator = get(),
            adjustDoorAutoLockTimeoutCloud = get()
        )
    }

    // `upsertProperty` is shared with ManageDoorNameUpdateViewModel, RemoveFromDoorViewModel and
    // the property name and postcode update view models. A change to that definition reaches all
    // of them.
    viewModel {
        DoorsViewModel(
            coroutineScope = get(),
            resolvePropertyOperation = get(),
            showNewDoorNotificationsOnLaunch = get(),
            makeDoor = get(),
            upsertProperty = get()
        )
    }

    viewModel {
        LockCalibrationViewModel(
            coroutineScope = get(),
            getLockSharedFlow = get(),
            autoCalibration = get()
        )
    }

    // Argument order differs from most blocks here, which is harmless because named arguments bind
    // by label and Koin resolves by type.
    viewModel {
        CanUserInviteViewModel(
            topLock = get(),
            coroutineScope = get()
        )
    }

    // `deleteUserInvite` and `deleteKoffeeUserInvite` are resolved separately. If their types were
    // identical, Koin would supply the same definition to both.
    viewModel {
        DeleteInviteViewModel(
            deleteUserInvite = get(),
            deleteKoffeeUserInvite = get()
        )
    }

    // Resending follows the same two-dependency pattern as deleting: `resendUserInvite` and
    // `resendKoffeeUserInvite` each need their own definition.
    viewModel {
        ResendInviteViewModel(
            resendUserInvite = get(),
            resendKoffeeUserInvite = get()
        )
    }

    // `deleteLockKeyholder` and `deleteLockKeyholderKoffee` form the same kind of pair, with
    // neither coroutine scope nor flow requested.
    viewModel {
        RemoveKeyholderViewModel(
            deleteLockKeyholder = get(),
            deleteLockKeyholderKoffee = get()
        )
    }

    // KeyholderPermissionsViewModel combines the two upsert dependencies with `getLocksSharedFlow`
    // and `getKeyholdersSharedFlow`. It therefore depends on four separate graph entries besides
    // the scope.
    viewModel {
        KeyholderPermissionsViewModel(
            upsertLockKeyholder = get(),
            upsertKeyholderKoffee = get(),
            getLocksSharedFlow = get(),
            getKeyholdersSharedFlow = get(),
            coroutineScope = get()
        )
    }

    viewModel {
        ManageDoorNameUpdateViewModel(
            coroutineScope = get(),
            getPropertySharedFlow = get(),
            upsertProperty = get()
        )
    }

    viewModel {
        DeleteLockViewModel(
            coroutineScope = get(),
            deleteLock = get()
        )
    }

    viewModel {
        RemoveFromDoorViewModel(
            coroutineScope = get(),
            upsertProperty = get()
        )
    }

    // `deliveryTimelineFeatureAvailability` is also requested by DeliveryTimelineViewModel. Both
    // resolve it from the parameter type, not from the label.
    viewModel {
        DeliveryDetailsViewModel(
            coroutineScope = get(),
            getAccessPointsPaged = get(),
            getAccessProfilesPaged = get(),
            deliveryTimelineFeatureAvailability = get()
        )
    }

    // `observeVideoHistoryClips` is shared with DeliveryTimelineViewModel.
    viewModel {
        DeliveryVideoViewModel(
            coroutineScope = get(),
            observeVideoHistoryClips = get(),
            observeVideoDetails = get()
        )
    }

    // `showErrorLog` is requested here and by DoorViewModel, PinPadLockRegistrationViewModel and
    // DeliveryApprovalViewModel. All four receive whatever the graph declares for that type.
    viewModel {
        DeliveryRevokeAccessViewModel(
            revokeProfileAccess = get(),
            getEntity = get(),
            clientData = get(),
            showErrorLog = get()
        )
    }

    // The single-line form behaves exactly like the multi-line blocks.
    viewModel {
        ManageHubPairViewModel(getFavouriteBleLock = get())
    }

    viewModel {
        HubInstallationViewModel(
            property = get(),
            updateHubState = get(),
            coroutineScope = get()
        )
    }

    // HubConnectionViewModel shares `upsertHub` with ManageHubDetailsViewModel and adds
    // `pairHubToProperty`.
    viewModel {
        HubConnectionViewModel(
            coroutineScope = get(),
            upsertHub = get(),
            pairHubToProperty = get()
        )
    }

    viewModel {
        ManagePropertyNameUpdateViewModel(
            coroutineScope = get(),
            getPropertySharedFlow = get(),
            upsertProperty = get(),
        )
    }

    viewModel {
        DeliveryTimelineViewModel(
            coroutineScope = get(),
            getAccessPointPaged = get(),
            client = get(),
            deliveryTimelineFeatureAvailability = get(),
            getTimelineEvents = get(),
            observeVideoHistoryClips = get()
        )
    }

    viewModel {
        DeliveryTimelineFeatureAvailabilityViewModel(
            getFirstResidentKeyholderSharedFlow = get(),
            getLockSharedFlow = get(),
            coroutineScope = get()
        )
    }

    // DoorSelectionSaveViewModel and DoorSelectionLoadViewModel both resolve `managePropertyId`.
    // If its definition is a single, the load side sees the holder the save side writes to.
    viewModel {
        DoorSelectionSaveViewModel(
            managePropertyId = get(),
            coroutineScope = get()
        )
    }

    viewModel {
        DoorSelectionLoadViewModel(
            managePropertyId = get(),
            coroutineScope = get(),
            getPropertySharedFlow = get()
        )
    }

    viewModel {
        CanUserResetHubViewModel(
            coroutineScope = get(),
            getFirstResidentKeyholder = get()
        )
    }

    // GetUnpairedHubsViewModel is built from `getHubs` only, the same dependency AuthViewModel and
    // ManagePropertyDetailsViewModel request.
    viewModel {
        GetUnpairedHubsViewModel(
            getHubs = get()
        )
    }

    viewModel {
        ManagePropertyPostcodeUpdateViewModel(
            coroutineScope = get(),
            getPropertySharedFlow = get(),
            upsertProperty = get()
        )
    }

    // ManagePropertyDetailsViewModel needs six dependencies, including `deletePropertyById`. All
    // six are resolved at creation.
    viewModel {
        ManagePropertyDetailsViewModel(
            coroutineScope = get(),
            getPropertySharedFlow = get(),
            getHubs = get(),
            getAllAccessPoints = get(),
            getPropertyInstallationMode = get(),
            deletePropertyById = get()
        )
    }

    // DoorStatusViewModel repeats several of HomeDoorViewModel's dependencies, among them the app
    // session flow, the confirm-home-location modal flow and `getPublishInHomeStatus`.
    viewModel {
        DoorStatusViewModel(
            coroutineScope = get(),
            getAllLocks = get(),
            getPropertySharedFlow = get(),
            getAppSessionSharedFlow = get(),
            isConfirmHomeLocationModalVisibleSharedFlow = get(),
            getPublishInHomeStatus = get()
        )
    }

    viewModel {
        DoorViewModel(
            getLockSharedFlow = get(),
            getPropertySharedFlow = get(),
            coroutineScope = get(),
            showErrorLog = get()
        )
    }

    // LockCalibrationV5ViewModel is a separate class from LockCalibrationViewModel. It takes
    // `calibrationV5` and `logCalibrationData` instead of `autoCalibration`.
    viewModel {
        LockCalibrationV5ViewModel(
            coroutineScope = get(),
            getLockSharedFlow = get(),
            calibrationV5 = get(),
            logCalibrationData = get(),
            getPropertySharedFlow = get()
        )
    }

    viewModel {
        LatchCalibrationViewModel(
            coroutineScope = get(),
            latchCalibration = get(),
            getLockSharedFlow = get(),
            getPropertySharedFlow = get(),
            getAppSessionSharedFlow = get()
        )
    }

    viewModel {
        LockCapabilitiesViewModel(
            capabilitiesScanner = get(),
            coroutineScope = get()
        )
    }

    // The label `firmwareUpgrade` is also used by HubFirmwareUpgradeViewModel. The two receive the
    // same definition only if the parameter types match.
    viewModel {
        LockFirmwareUpgradeViewModel(
            getLockSharedFlow = get(),
            coroutineScope = get(),
            firmwareUpgrade = get(),
            firmwareVersion = get(),
            getAppSessionSharedFlow = get()
        )
    }

    viewModel {
        LockOperatorFirmwareUpgradeViewModel(
            getLockSharedFlow = get(),
            coroutineScope = get(),
            operatorFirmwareUpgrade = get(),
            operatorFirmwareVersion = get()
        )
    }

    // LockUserActionsViewModel requests no coroutine scope and is the only entry here given
    // `updateLockSharedFlow`.
    viewModel {
        LockUserActionsViewModel(
            factoryResetBluetooth = get(),
            updateLockSharedFlow = get(),
            getPropertySharedFlow = get(),
            factoryResetSession = get()
        )
    }

    viewModel {
        LockFirmwareVersionViewModel(
            coroutineScope = get(),
            getPropertySharedFlow = get()
        )
    }

    // `pinpadPair` and `unregisterPinpad` are also requested by HubOfflineSharedViewModel.
    viewModel {
        LockScannerSharedViewModel(
            logPinPadPairSuccess = get(),
            coroutineScope = get(),
            pinpadPair = get(),
            unregisterPinpad = get()
        )
    }

    viewModel {
        LockAutoTestViewModel(
            coroutineScope = get(),
            initLockAutoTest = get(),
            closeLockAutoTest = get(),
            getLockSharedFlow = get()
        )
    }

    viewModel {
        HubFirmwareUpgradeViewModel(
            coroutineScope = get(),
            firmwareUpgrade = get(),
            onboardingCompleted = get(),
            getHubsSharedFlow = get()
        )
    }

    viewModel {
        DoorPositionUpdateViewModel(
            coroutineScope = get(),
            getLockSharedFlow = get(),
            getPropertySharedFlow = get()
        )
    }

    viewModel {
        HubOfflineSharedViewModel(
            coroutineScope = get(),
            getLockSharedFlow = get(),
            unregisterPinpad = get(),
            pinpadPair = get()
        )
    }

    viewModel {
        LockCapabilitiesUpdateViewModel(
            invalidateCapabilities = get()
        )
    }

    viewModel {
        PinPadLockRegistrationViewModel(
            coroutineScope = get(),
            setupNewLock = get(),
            setupNewBatchLock = get(),
            showErrorLog = get(),
            isPickAvatarModalVisibleSharedFlow = get()
        )
    }

    // GreetingViewModel resolves both `deleteBatch` and `deleteBatchSync` as separate definitions.
    viewModel {
        GreetingViewModel(
            coroutineScope = get(),
            deleteBatch = get(),
            deleteBatchSync = get(),
            getMostRecentPopulatedHub = get()
        )
    }

    viewModel {
        DeletePinPadLockViewModel(
            coroutineScope = get(),
            deleteLock = get(),
            topCompletedBatch = get()
        )
    }

    // The lock-notes and unlock-notes view models have identical argument lists. Each still gets
    // its own instance because Koin keys view models by class.
    viewModel {
        ManagePinPadLockLockNotesUpdateViewModel(
            coroutineScope = get(),
            getLockSharedFlow = get(),
            updateCompletedBatch = get(),
            getBatch = get(),
            topCompletedBatch = get()
        )
    }

    viewModel {
        ManagePinPadLockUnlockNotesUpdateViewModel(
            coroutineScope = get(),
            getLockSharedFlow = get(),
            updateCompletedBatch = get(),
            getBatch = get(),
            topCompletedBatch = get()
        )
    }

    // DeliveryApprovalViewModel has ten dependencies, the most in this module. One unresolved
    // definition among them stops the whole view model from being created.
    viewModel {
        DeliveryApprovalViewModel(
            coroutineScope = get(),
            getConfigurableSetting = get(),
            setConfigurableSetting = get(),
            getAllLocks = get(),
            activityDetails = get(),
            inHomeApprovedTimelineEvent = get(),
            inHomeApprovalStatusUpdate = get(),
            observeTimelineEvents = get(),
            showErrorLog = get(),
            upsertLock = get()
        )
    }
    // The positional `get()` takes its type from the constructor's only parameter. If that
    // constructor gains another parameter without a default, this line stops compiling.
    viewModel {
        GetDeliveriesForApprovalViewModel(get())
    }

    viewModel {
        PinPadViewModel(
            coroutineScope = get(),
            getPropertiesSharedFlow = get(),
            inHomeHoldDoorOpen = get(),
            inHomeUnlock = get()
        )
    }

    // SubscriptionViewModel needs no coroutine scope, only `getTierLimits` and `getProperties`.
    viewModel {
        SubscriptionViewModel(
            getTierLimits = get(),
            getProperties = get()
        )
    }

    viewModel {
        PinPadInHomeInstructionsViewModel(
            coroutineScope = get(),
            isConfirmHomeLocationModalVisibleSharedFlow = get()
        )
    }

    // LatchCapabilitiesViewModel adds `checkLockFirmwareSupportsLatch` and `openInventory` to the
    // usual lock flow and scope.
    viewModel {
        LatchCapabilitiesViewModel(
            coroutineScope = get(),
            captureLatchCapabilities = get(),
            checkLockFirmwareSupportsLatch = get(),
            getLockSharedFlow = get(),
            openInventory = get()
        )
    }

    // As with GetDeliveriesForApprovalViewModel, the lone `get()` is typed by the constructor's
    // only parameter.
    viewModel {
        HubPollingSharedViewModel(get())
    }
}
