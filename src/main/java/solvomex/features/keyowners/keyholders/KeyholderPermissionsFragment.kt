/*
 * Lets the user edit one keyholder's permissions on one door: a role (guest, resident or owner)
 * and a start and end for the access window. In onCreate the fragment subscribes to the view
 * model's events and failures. In onViewCreated it wires the listeners, copies the keyholder and
 * door arguments into the view model, checks the matching role radio and shows the formatted
 * dates. Each date change runs a date picker and then a time picker, and the result is checked
 * against the other bound before it is stored. Continue calls editPermissions; a Saved event shows
 * a snackbar and goes back, and a failure re-enables the button.
 */
package solvomex.features.keyowners.keyholders

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.KeyholderPermissionsBinding
import app.result.FeatureFailure as Failure
import com.google.android.material.snackbar.Snackbar
import app.dates.Clock
import app.dates.plus as addDuration
import app.dates.days
import app.dates.years
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.extensions.toast as showToast
import fennezo.solvomex.R
import java.util.Calendar
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment

open class KeyholderPermissionsFragment : BaseFragment() {

    private val viewModel by viewModel<KeyholderPermissionsViewModel>()

    private var binding: KeyholderPermissionsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is only non-null
     * between those two calls.
     */
    private val getBinding: KeyholderPermissionsBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = KeyholderPermissionsBinding.inflate(inflater)
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        // initializeViews must run before restoreAccessLevelSelection, so that checking a radio
        // fires the listener that shows the matching role layout. updateDateLabels must come after
        // loadArguments, which sets the dates it reads.
        loadArguments()
        restoreAccessLevelSelection()

        updateDateLabels()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved events go to onPermissionsStateChanged, and failures go through the overridden
        // onFailureOccurred below.
        observe(viewModel.events, ::onPermissionsStateChanged)
        observe(viewModel.failure) { failure -> onFailureOccurred(failure) }
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // The continue listener puts the button into loading. Re-enabling it here lets the user
        // retry after a failed save.
        getBinding.continueButton.enableButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initializeViews() {
        initializeBackButton()
        initializeContinueButton()
        setupTitle()
        initializeRoleSelection()
        initializeStartTimeButton()
        initializeEndTimeButton()
    }

    private fun initializeBackButton() {
        getBinding.backButton.setOnClickListener { onBackButtonClick() }
    }

    private fun initializeContinueButton() {
        getBinding.continueButton.enableButton()
        // Each click starts the loading state and asks the view model to save. The outcome comes
        // back only through the events or failure observers registered in onCreate.
        getBinding.continueButton.setButtonListener {
            getBinding.continueButton.startLoading()
            viewModel.editPermissions()
        }
    }

    private fun setupTitle() {
        // If the argument is missing, the cast to a non-null type throws instead of giving null.
        val keyholder = arguments?.getParcelable<KeyholderDetailsUiModel>(ARG_KEYHOLDER) as KeyholderDetailsUiModel
        val keyholderName = keyholder.firstName

        getBinding.headerLabel.text = getString(R.string.permissions_title, keyholderName)
    }

    private fun initializeRoleSelection() {
        getBinding.radioRole.setOnCheckedChangeListener { _, itemId -> onRoleChecked(itemId) }
    }

    private fun initializeStartTimeButton() = getBinding.startTimeLayout.setOnClickListener { onStartTimeButtonClick() }

    private fun initializeEndTimeButton() = getBinding.endTimeLayout.setOnClickListener { onEndTimeButtonClick() }

    /**
     * Ids other than the three radios are ignored, for example the -1 that RadioGroup passes when
     * the selection is cleared.
     */
    private fun onRoleChecked(itemId: Int) {
        when (itemId) {
            R.id.radioGuest -> {
                viewModel.setRole(KeyholderPermissionsUiModel.Role.GUEST)
                showGuestLayout()
            }
            R.id.radioResident -> {
                viewModel.setRole(KeyholderPermissionsUiModel.Role.RESIDENT)
                showResidentLayout()
            }
            R.id.radioOwner -> {
                viewModel.setRole(KeyholderPermissionsUiModel.Role.OWNER)
                showOwnerLayout()
            }
        }
    }

    /**
     * Each show method hides the other two role layouts, so only the chosen role's layout stays
     * visible.
     */
    private fun showGuestLayout() {
        getBinding.ownerLayout.hide()
        getBinding.residentLayout.hide()
        getBinding.guestLayout.show()
    }

    private fun showResidentLayout() {
        getBinding.ownerLayout.hide()
        getBinding.guestLayout.hide()
        getBinding.residentLayout.show()
    }

    private fun showOwnerLayout() {
        getBinding.residentLayout.hide()
        getBinding.guestLayout.hide()
        getBinding.ownerLayout.show()
    }

    private fun onBackButtonClick() = handleBackPress()

    /**
     * The date picker limits only the day, not the hour. A start on the end day but after the end
     * time still reaches isValidStartTime and is rejected there.
     */
    private fun onStartTimeButtonClick() {

        // Earliest selectable start is now
        val startDate = Calendar.getInstance().apply { time = Clock.now }

        // Latest selectable start is the end date
        val endDate = Calendar.getInstance().apply { time = viewModel.uiModel.endDate!! }

        // Selected Date will be always equal to start Date
        val selectedDate = Calendar.getInstance().apply { time = viewModel.uiModel.startDate!! }

        showDatePicker(startDate, endDate, selectedDate) { date ->

            if (isValidStartTime(date)) {
                viewModel.setStartDate(date)
                updateDateLabels()
            } else {
                activity?.showToast("Error setting the Start time")
            }
        }
    }

    /**
     * The comparison is strict, so a start equal to the end is rejected. For example, with the end
     * at 18:00 on the 5th, picking the 5th at 19:00 gives false and shows the toast.
     */
    private fun isValidStartTime(date: Date): Boolean = date < viewModel.uiModel.endDate!!

    private fun onEndTimeButtonClick() {

        // Earliest selectable end is the start date
        val startDate = Calendar.getInstance().apply { time = viewModel.uiModel.startDate!! }

        // Artificial upper limit for the end time
        val endDateLimit = Calendar.getInstance().apply { time = Clock.now.addDuration(20.years) }

        // Selected Date will be always equal to end Date
        val selectedDate = Calendar.getInstance().apply { time = viewModel.uiModel.endDate!! }

        // The lower bound is the stored start day. As with the start picker, a time earlier on
        // that same day is caught by isValidEndTime.
        showDatePicker(startDate, endDateLimit, selectedDate) { date ->

            if (isValidEndTime(date)) {
                viewModel.setEndDate(date)
                updateDateLabels()
            } else {
                activity?.showToast("Error setting the End time")
            }
        }
    }

    /**
     * The comparison is strict, so the end must be later than the start.
     */
    private fun isValidEndTime(date: Date): Boolean = date > viewModel.uiModel.startDate!!

    /**
     * Both labels are rebuilt from the view model's formatted dates after every accepted change
     * and once at setup.
     */
    private fun updateDateLabels() {
        getBinding.startTimeValue.text = viewModel.uiModel.formattedStartDate
        getBinding.endTimeValue.text = viewModel.uiModel.formattedEndDate
    }

    ///
    /// Binding with Data
    ///

    private fun loadArguments() {
        val keyholder = arguments?.getParcelable<KeyholderDetailsUiModel>(ARG_KEYHOLDER) as KeyholderDetailsUiModel
        val door = arguments?.getParcelable<KeyholderDoorUiModel>(ARG_DOOR) as KeyholderDoorUiModel

        // The `!!` throws if the keyholder or door argument has no id.
        viewModel.setContactDetails(keyholder.id!!, keyholder.email, keyholder.phoneNumber)
        viewModel.setDoorId(door.id!!)

        // Any access level other than OWNER or RESIDENT becomes GUEST. restoreAccessLevelSelection
        // uses the same mapping, so the checked radio matches the stored role.
        viewModel.setRole(when (door.accessLevel) {
            KeyholderDoorUiModel.AccessLevel.OWNER -> KeyholderPermissionsUiModel.Role.OWNER
            KeyholderDoorUiModel.AccessLevel.RESIDENT -> KeyholderPermissionsUiModel.Role.RESIDENT
            else -> KeyholderPermissionsUiModel.Role.GUEST
        })

        // If the door has no access window, the start is now and the end is one day later. Each
        // bound falls back on its own.
        viewModel.setStartDate(door.accessLength?.from ?: Clock.now)

        viewModel.setEndDate(door.accessLength?.to ?: Clock.now.addDuration(1.days))
    }

    private fun restoreAccessLevelSelection() {
        val door = arguments?.getParcelable<KeyholderDoorUiModel>(ARG_DOOR) as KeyholderDoorUiModel

        when (door.accessLevel) {
            KeyholderDoorUiModel.AccessLevel.OWNER -> getBinding.radioOwner.isChecked = true
            KeyholderDoorUiModel.AccessLevel.RESIDENT -> getBinding.radioResident.isChecked = true
            else -> getBinding.radioGuest.isChecked = true
        }
    }

    ///
    /// Date & Time UI Picker
    ///

    private fun showDatePicker(startDate: Calendar, endDate: Calendar, selectedDate: Calendar, endAction: (Date) -> Unit = {}) {

        // The dialog opens on the currently stored date. Calendar.MONTH is zero-based, which is
        // what DatePickerDialog expects.
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            R.style.ThemeOverlay_Glue_Dialog_DatePicker,
            { _, year, month, day -> onDatePicked(selectedDate, endAction, year, month, day) },
            selectedDate[Calendar.YEAR],
            selectedDate[Calendar.MONTH],
            selectedDate[Calendar.DAY_OF_MONTH]
        )

        // The bounds are epoch milliseconds taken from the two calendars.
        datePickerDialog.datePicker.minDate = startDate.time.time
        datePickerDialog.datePicker.maxDate = endDate.time.time

        // The dialog buttons exist only once the dialog has been shown, so they are styled after
        // show().
        datePickerDialog.show()

        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_dark))
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))

        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.tint_light))
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
    }

    /**
     * Choosing a day opens the time picker. The time picker starts at selectedDate's hour and
     * minute and carries the chosen year, month and day.
     */
    private fun onDatePicked(selectedDate: Calendar, endAction: (Date) -> Unit, year: Int, month: Int, day: Int) = showTimePicker(selectedDate, year, month, day, endAction)

    private fun showTimePicker(selectedDate: Calendar, year: Int, month: Int, day: Int, endAction: (Date) -> Unit = {}) {

        val timePickerDialog = TimePickerDialog(
            requireContext(),
            R.style.ThemeOverlay_Glue_Dialog_TimePicker,
            { _, hourOfDay, minute -> onTimePicked(endAction, year, month, day, hourOfDay, minute) },
            selectedDate[Calendar.HOUR_OF_DAY],
            selectedDate[Calendar.MINUTE],
            false
        )

        timePickerDialog.show()

        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_dark))
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))

        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.tint_light))
        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
    }

    private fun onTimePicked(
        endAction: (Date) -> Unit,
        year: Int,
        month: Int,
        day: Int,
        hourOfDay: Int,
        minute: Int
    ) {
        // The new Calendar keeps the current seconds and milliseconds, because set() replaces only
        // year through minute. Picking 10:30 at 09:15:42.123 gives 10:30:42.123, and that value is
        // what the strict start and end checks compare.
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day, hourOfDay, minute)

        endAction(calendar.time)
    }

    private fun onPermissionsStateChanged(state: KeyholderPermissionsViewModel.Event?) {
        // A null event throws here. Saved is the only case handled.
        when (state!!) {
            is KeyholderPermissionsViewModel.Event.Saved -> {

                val resultText = getString(R.string.snackbar_message_permissions_updated)
                Snackbar.make(getBinding.container, resultText, Snackbar.LENGTH_SHORT).show()

                // Goes back right after showing the snackbar on the container view.
                handleBackPress()
            }
        }
    }

    companion object {
        /**
         * Keys under which the caller supplies the keyholder and the door as Parcelables.
         */
        private const val ARG_KEYHOLDER = "arg_keyholder"
        private const val ARG_DOOR = "arg_door"
    }
}
