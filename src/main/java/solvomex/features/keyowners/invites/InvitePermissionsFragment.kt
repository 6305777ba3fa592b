/*
 * Lets the user set an invite's role and validity window, then send it through an activity-shared
 * InviteViewModel. onCreate subscribes to the view model's send result and failure streams.
 * onViewCreated wires the listeners, stores a default window from now to one day later, and
 * renders the date texts. Each date row opens a date dialog and then a time dialog; the chosen
 * Date is checked against the other bound, stored in the view model, and the texts are refreshed.
 * Continue shows a loading state and sends the invite; success navigates on, and a failure
 * re-enables the button.
 */
package solvomex.features.keyowners.invites

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.binding.InvitePermissionsBinding
import app.dates.Clock
import app.dates.DateWindow as Duration
import app.dates.plus as addDuration
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.extensions.toast as showToast
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import java.util.Calendar
import java.util.Date

class InvitePermissionsFragment : BaseFragment() {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so role, dates and name are shared
     * with the other screens of the invite flow.
     */
    val inviteViewModel: InviteViewModel by sharedViewModel()
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: InvitePermissionsBinding? = null

    private fun initializeStartTimeButton() {
        requireBinding().startTimeLayout.setOnClickListener {
            // The start can range from the current time up to the stored end date, and the dialog
            // opens on the stored start. The !! calls rely on initDefaultDates having run.
            val dateMin = Calendar.getInstance().apply {
                time = Clock.now()
            }
            val dateMax = Calendar.getInstance().apply {
                time = inviteViewModel.uiModel.endDate!!
            }
            val dateNow = Calendar.getInstance().apply {
                time = inviteViewModel.uiModel.startDate!!
            }

            showDatePicker(dateMin, dateMax, dateNow) {
                // The DatePicker bounds only restrict whole days, so a time picked later can still
                // reach the end. For example, with the end at 18:00, picking 19:00 on the same day
                // fails this check and shows the toast.
                if (isStartTimeValid(it)) {
                    inviteViewModel.setStartDate(it)
                    updateInviteFields()
                } else {
                    activity?.let {ctx -> ctx.showToast("Error setting the Start time") }
                }
            }
        }
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Undoes the startLoading from the continue click so the user can retry.
        requireBinding().continueButton.enableButton()
    }

    private fun updateInviteFields() {
        // Both texts are read from the view model after each date change, so the view holds no
        // date state of its own.
        requireBinding().startTimeValue.text = inviteViewModel.uiModel.startDateText
        requireBinding().endTimeValue.text = inviteViewModel.uiModel.endDateText
    }

    private fun showOwnerLayout() {
        hide(requireBinding().residentLayout)
        hide(requireBinding().guestLayout)
        show(requireBinding().ownerLayout)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initDefaultDates() {
        with(inviteViewModel) {
            // Now is read twice. If now is Monday 10:00, the start is Monday 10:00 and the end is
            // Tuesday 10:00 plus the few milliseconds between the two reads.
            setStartDate(Clock.now())
            setEndDate(Clock.now().addDuration(Duration.days(1)))
        }
    }

    /**
     * The listeners only read dates when tapped, so they can be registered before initDefaultDates
     * stores the defaults.
     */
    private fun setupViews() {
        setupBackButton()
        initializeContinueButton()
        updateTitle()
        setupRoleSelection()

        initializeStartTimeButton()
        initializeEndTimeButton()
    }

    private fun updateTitle() {
        // A missing name leaves an empty placeholder in the title.
        requireBinding().headerLabel.text = getString(R.string.permissions_title, inviteViewModel.uiModel.name ?: "")
    }

    private fun onInviteStateChanged(state: InviteViewModel.ViewModelEvent?) {
        // A null event throws here. SendSuccess is the only handled case.
        when (state!!) {
            is InviteViewModel.ViewModelEvent.SendSuccess -> navigateToInviteSent()
        }
    }

    private fun initializeEndTimeButton() {
        requireBinding().endTimeLayout.setOnClickListener {
            val dateMin = Calendar.getInstance().apply {
                // The end can range from the stored start up to 20 years after the current time.
                time = inviteViewModel.uiModel.startDate!!
            }
            val dateMax = Calendar.getInstance().apply {
                time = Clock.now().addDuration(Duration.years(20))
            }
            val dateNow = Calendar.getInstance().apply {
                time = inviteViewModel.uiModel.endDate!!
            }

            showDatePicker(dateMin, dateMax, dateNow) {
                // Needs a time strictly after the start, so an end equal to the start is rejected.
                if (isEndTimeValid(it)) {
                    inviteViewModel.setEndDate(it)
                    updateInviteFields()
                } else {
                    activity?.let {ctx -> ctx.showToast("Error setting the End time") }
                }
            }
        }
    }

    private fun setupRoleSelection() {
        // Each known id stores the role and shows exactly one of the three role layouts. Any other
        // id is ignored.
        requireBinding().radioRole.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.radioOwner -> {
                    inviteViewModel.setRole(InviteUiModel.Role.OWNER)
                    showOwnerLayout()
                }
                R.id.radioGuest -> {
                    inviteViewModel.setRole(InviteUiModel.Role.GUEST)
                    showGuestLayout()
                }
                R.id.radioResident -> {
                    inviteViewModel.setRole(InviteUiModel.Role.RESIDENT)
                    showResidentLayout()
                }
            }
        }
    }

    private fun navigateToInviteSent() {
        // Uses the toInviteSent action with every optional argument left null.
        navigateSafely(
            findNavController(),
            R.id.toInviteSent,
            null,
            null,
            null
        )
    }

    // Picks a day first, then asks for the time of that day.
    private fun showDatePicker(
        minDate: Calendar,
        maxDate: Calendar,
        selectedDate: Calendar,
        onDatePicked: (Date) -> Unit = {},
    ) {
        // The selected calendar is passed on to the time dialog, where it supplies the initial
        // hour and minute.
        val datePicker = DatePickerDialog(
            requireContext(),
            R.style.ThemeOverlay_Glue_Dialog_DatePicker,
            { _, year, month, dayOfMonth ->
                showTimePicker(selectedDate, year, month, dayOfMonth, onDatePicked)
            },
            selectedDate.get(Calendar.YEAR),
            selectedDate.get(Calendar.MONTH),
            selectedDate.get(Calendar.DAY_OF_MONTH)
        )

        // DatePicker takes its bounds as epoch milliseconds.
        datePicker.datePicker.minDate = minDate.time.time
        datePicker.datePicker.maxDate = maxDate.time.time
        // AlertDialog.getButton returns null until the dialog is created, so the button styling
        // must come after show.
        datePicker.show()
        datePicker.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_dark))
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        }
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.tint_light))
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        }
    }

    private fun showTimePicker(
        calendar: Calendar,
        year: Int,
        month: Int,
        day: Int,
        onTimePicked: (Date) -> Unit = {}
    ) {
        // The picked Date is built from the current time with year, month, day, hour and minute
        // overwritten. Seconds and milliseconds stay those of the moment of picking. The month is
        // zero-based, as the DatePicker delivers it. The final false shows a 12-hour clock.
        val timePicker =
            TimePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_Glue_Dialog_TimePicker,
                { _, hourOfDay, minute ->
                    onTimePicked(
                        Calendar.getInstance().apply {
                            set(
                                year,
                                month,
                                day,
                                hourOfDay,
                                minute
                            )
                        }.time
                    )
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                false
            )
        timePicker.show()
        timePicker.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_dark))
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        }
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.tint_light))
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        }
    }

    private fun isStartTimeValid(date: Date): Boolean {
        // A strict comparison, so a start equal to the end is rejected.
        return date < inviteViewModel.uiModel.endDate!!
    }

    private fun isEndTimeValid(date: Date): Boolean {
        return date > inviteViewModel.uiModel.startDate!!
    }

    private fun showResidentLayout() {
        hide(requireBinding().ownerLayout)
        hide(requireBinding().guestLayout)
        show(requireBinding().residentLayout)
    }

    private fun showGuestLayout() {
        hide(requireBinding().ownerLayout)
        hide(requireBinding().residentLayout)
        show(requireBinding().guestLayout)
    }

    private fun setupBackButton() {
        requireBinding().back.setOnClickListener {
            handleBackPress()
        }
    }

    private fun initializeContinueButton() {
        requireBinding().continueButton.enableButton()

        requireBinding().continueButton.setButtonListener {
            // The button stays loading until a failure re-enables it or success navigates away.
            requireBinding().continueButton.startLoading()
            inviteViewModel.sendInvite()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults are stored after the views are wired and before the texts are rendered. Each
        // view creation resets both dates in the shared view model.
        setupViews()
        initDefaultDates()
        updateInviteFields()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance, before any view exists. Both handlers touch the
        // binding.
        observe(inviteViewModel.sendResult, ::onInviteStateChanged)
        observe(inviteViewModel.failure, ::onFailureOccurred)
    }

    private fun requireBinding(): InvitePermissionsBinding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent.
        binding = InvitePermissionsBinding.inflate(inflater)
        return requireBinding().root
    }

}
