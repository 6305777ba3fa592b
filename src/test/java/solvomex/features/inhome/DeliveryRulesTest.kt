/*
 * Checks three delivery rules against the app's own classes: how the PIN pad's view model grades a
 * courier PIN, that approving or rejecting a delivery whose state the store has already moved on
 * shows an error and keeps the approval sheet open, and that the timeline view model lists events
 * newest first with no Created entry and nothing for a video. The PIN test builds its view model
 * by hand. The other two sign in and work on the store the test base provides.
 */
package solvomex.features.inhome

import android.view.View
import app.password.StrengthEvaluator
import app.password.StrengthLevel
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import solvomex.AppTestBase
import solvomex.features.inhome.approval.DeliveryApprovalDialogFragment
import solvomex.features.inhome.details.timeline.DeliveryTimelineEventUiModel.Type
import solvomex.features.inhome.details.timeline.DeliveryTimelineViewModel
import solvomex.features.shows
import solvomex.features.tap

/** The rules the delivery jobs rest on: courier PIN strength, approval errors, timeline order. */
class DeliveryRulesTest : AppTestBase() {

    @Test
    fun pinStrength_rejectsShortRepeatedAndSequentialCodes() {
        val viewModel = PinPadViewModel(GlobalContext.get().get(), StrengthEvaluator())
        // level runs validatePinCode on the one shared view model and returns the simple class
        // name of the result it left, so each assertion compares strings. The !! fails if no
        // result was set by the time the call returns.
        fun level(pin: String) = viewModel.run { validatePinCode(pin); validationResult.value!!::class.simpleName }
        assertEquals("BlankStrength", level(""))
        // The pin doubles as the failure message, so a mismatch names the code. A two-digit code,
        // 1111, 3456 and 123456 are all expected Weak.
        listOf("98", "1111", "3456", "123456").forEach { assertEquals(it, "Weak", level(it)) }
        // 1357, 9012 and 7#3a1 are expected Ok, and only 73#906 reaches Good.
        listOf("1357", "9012", "7#3a1").forEach { assertEquals(it, "Ok", level(it)) }
        assertEquals("Good", level("73#906"))
        assertTrue(viewModel.isDigitsOnly("0123") && !viewModel.isDigitsOnly("12#4"))
    }

    @Test
    fun approvalAndRejection_failWhenTheDeliveryMovedOn_andTheSheetStaysOpen() {
        val id = store.addDelivery(userId, lockId, "Parcel Co", "ORD-1")
        signIn()
        val activity = launchMainActivity()
        DeliveryApprovalDialogFragment.newInstance(id) {}.show(activity.supportFragmentManager, null)
        waitUntil { activity.findViewById<View>(R.id.confirmButton)?.isShown == true }
        // The state changes only after the sheet has shown, so the sheet still offers its buttons
        // while the store already holds the delivery as expired.
        store.setDeliveryState(id, "expired", false)

        activity.tap(R.id.confirmButton)
        waitUntil { visibleTexts(activity).any { it.startsWith("Error approving") } }
        // The assert repeats the wait's condition with the visible texts as its message, so a
        // failure shows what was on screen.
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).any { it.startsWith("Error approving") })
        activity.tap(R.id.rejectButton)
        waitUntil { visibleTexts(activity).any { it.startsWith("Error rejecting") } }
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).any { it.startsWith("Error rejecting") })
        assertTrue(activity.shows(R.id.confirmButton))
        // Neither failed call changes the stored state set above.
        assertEquals("expired", store.deliveryJson(id)["state"].asString)
    }

    @Test
    fun timeline_showsNewestFirstWithoutCreatedOrVideoEvents() {
        val id = store.addDelivery(userId, lockId, "Parcel Co", "ORD-1")
        // The pauses put the steps at distinct clock times, so the expected newest-first order is
        // not a tie.
        Thread.sleep(5)
        store.setDeliveryState(id, "approved", true)
        Thread.sleep(5)
        store.addDeliveryVideo(id, "1700000000000.mp4", ByteArray(8))
        Thread.sleep(5)
        store.setDeliveryState(id, "completed", false)
        signIn()
        val viewModel = DeliveryTimelineViewModel(GlobalContext.get().get())
        viewModel.loadData(id)
        waitUntil { viewModel.uiState.value is UIState.Success }

        @Suppress("UNCHECKED_CAST")
        val events = (viewModel.uiState.value as UIState.Success).data as List<solvomex.features.inhome.details.timeline.DeliveryTimelineEventUiModel>
        // Four steps went in, but three types are expected, newest first: Completed, Approved,
        // PendingApproval, with no Created entry and nothing for the added video.
        assertEquals(listOf(Type.Completed, Type.Approved, Type.PendingApproval), events.map { it.type })
    }
}
