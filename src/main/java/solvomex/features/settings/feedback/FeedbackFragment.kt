/*
 * Opens the feedback form for the user once profile and property data have loaded. On view
 * creation it asks the profile view model to load. A profile success stores the user id and starts
 * the properties load. A properties success or empty state fills the lock serial list, tracks the
 * form opening, passes the built URL to openUrl and calls handleBackPress. Failures from both view
 * models go to the same handler, and userId and lockSerialNumberList must both be set before
 * trackFormOpened reads them.
 */
package solvomex.features.settings.feedback

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FeedbackBinding
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.framework.UIState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.features.profile.overview.ProfileOverviewUiModel
import solvomex.features.profile.overview.ProfileOverviewViewModel
import solvomex.features.properties.PropertiesViewModel
import solvomex.features.properties.PropertyUiModel

class FeedbackFragment : BaseFragment() {
    private var _binding: FeedbackBinding? = null
    private val propertiesViewModel: PropertiesViewModel by viewModel()
    private val profileOverviewViewModel: ProfileOverviewViewModel by viewModel()
    private val feedbackUrlBuilder: FeedbackUrlFactory by inject()
    lateinit var userId: String
    lateinit var lockSerialNumberList: List<String>

    // Only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FeedbackBinding.inflate(inflater)

        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileOverviewViewModel.loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are registered in onCreate, so they exist before onViewCreated starts the
        // profile load.
        observe(propertiesViewModel.state, ::onPropertiesStateChanged)
        observe(propertiesViewModel.failure, ::onFailureOccurred)

        observe(profileOverviewViewModel.uiState, ::onProfileStateChanged)
        observe(profileOverviewViewModel.failure, ::onFailureOccurred)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onProfileStateChanged(state: UIState?) {
        // A null state throws here through !!, and every state other than Success is ignored.
        when (state!!) {
            is UIState.Success -> {
                val result = (state as UIState.Success).data as ProfileOverviewUiModel
                userId = result.id
                // The properties load is started only from here, so userId is already set when a
                // properties state reaches trackFormOpened.
                propertiesViewModel.loadData()
            }
            else -> Unit
        }
    }

    private fun onPropertiesStateChanged(state: UIState?) {
        when (state!!) {
            is UIState.Success -> {
                val properties = (state as UIState.Success).data as List<PropertyUiModel>
                lockSerialNumberList = collectLockSerialNumbers(properties)
                trackFormOpened()
                handleBackPress()
            }
            is UIState.Empty -> {
                lockSerialNumberList = emptyList()
                trackFormOpened()
                handleBackPress()
            }
            else -> Unit
        }
    }

    /**
     * Takes the first lock of each door across all properties and keeps duplicates. For example,
     * properties with two doors and one door give three serials, in that order.
     */
    private fun collectLockSerialNumbers(it: List<PropertyUiModel>): List<String> {
        val lockSerialNumberList = arrayListOf<String>()
        it.forEach { property ->
            property.doors.forEach {
                val serialNumber = it.firstLock.serialNumber
                lockSerialNumberList.add(serialNumber)
            }
        }
        return lockSerialNumberList
    }

    private fun trackFormOpened() {
        analytics.track("form_opened")

        // A release value of 14 gives the os parameter android-14.
        val operationalSystem = "android-" + Build.VERSION.RELEASE
        val formUrl =
            // Through the interface's default-argument bridge, which puts in the fixed form URL.
            FeedbackUrlFactory.FeedbackUrlDefaults.`createUrl$default`(
                feedbackUrlBuilder,
                operationalSystem,
                userId,
                lockSerialNumberList,
                "3.13.0-1331-8ebceb64", null, 0x10, null
            )
        openUrl(formUrl)
    }
}
