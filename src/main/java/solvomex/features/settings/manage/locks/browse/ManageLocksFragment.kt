/*
 * Shows the user's properties and their locks in a list, with pull-to-refresh and navigation to
 * lock, PIN-pad lock, property, add-lock and home screens. The view model's state and failure
 * streams are observed from onCreate. onPropertiesStateChanged turns each state into the progress
 * bar, the list or the empty layout. Each time the view is created, the screen wires its views,
 * clears and attaches the view model, then loads data. The binding exists only between
 * onCreateView and onDestroyView.
 */
package solvomex.features.settings.manage.locks.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ManageLocksBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import fennezo.common.presentation.framework.UIState
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.properties.PropertiesViewModel
import solvomex.features.properties.PropertyUiModel
import solvomex.features.settings.manage.locks.adapters.LockListItem
import solvomex.features.settings.manage.locks.adapters.PropertyAdapter
import solvomex.features.settings.manage.locks.adapters.PropertyPaddingUiModel

class ManageLocksFragment : BaseFragment() {

    private var _binding: ManageLocksBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only call it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private val viewModel: PropertiesViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance rather than per view, so the observers are not
        // added again when the view is recreated.
        observe(viewModel.state, ::onPropertiesStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        // Clearing before attach and load means a recreated view starts from an empty state;
        // onDestroy clears the view model again.
        viewModel.clear()
        viewModel.attach()
        refreshProperties()
        baseActivity.trackEvent("manage_locks_and_properties_screen_loaded")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container; the fragment framework attaches the returned root
        // itself.
        _binding = ManageLocksBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold views after they are destroyed.
        _binding = null
    }

    override fun onDestroy() {
        viewModel.clear()
        super.onDestroy()
    }

    private fun setUpViews() {
        setUpHomeButton()
        setUpAddLockButton()
        setUpRefresh()
        setUpPropertyRecycler()
    }

    private fun refreshProperties() {
        viewModel.loadData()
    }

    private fun navigateToAddLock() {
        // Fade animations cover both entering the install flow and popping back from it.
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()
        baseActivity.trackEvent("add_lock_screen")
        findNavController().navigateSafely(R.id.toLockInstallationFlow, null, navOptions, null)
    }

    private fun navigateToLockDetails(lockId: String, lockName: String) {
        // Shares the back button with the destination as a transition element named "back".
        val transitionExtras = FragmentNavigatorExtras(
            binding.backButton to "back"
        )
        val args = Bundle().apply {
            putString("arg_lock_id", lockId)
            putString("arg_lock_name", lockName)
        }
        findNavController().navigateSafely(R.id.toManageLockDetails, args, null, transitionExtras)
    }

    private fun navigateToPinPadLockDetails(lockId: String, pinPadName: String) {
        val transitionExtras = FragmentNavigatorExtras(
            binding.backButton to "back"
        )
        // Uses the same argument keys as navigateToLockDetails, so the PIN-pad name travels under
        // "arg_lock_name".
        val args = Bundle().apply {
            putString("arg_lock_id", lockId)
            putString("arg_lock_name", pinPadName)
        }
        findNavController().navigateSafely(R.id.toManagePinPadLockDetails, args, null, transitionExtras)
    }

    private fun navigateToPropertyDetails(propertyId: String) {
        val transitionExtras = FragmentNavigatorExtras(
            binding.backButton to "back"
        )
        val args = Bundle().apply {
            putString("arg_property_id", propertyId)
        }
        findNavController().navigateSafely(R.id.toPropertyDetails, args, null, transitionExtras)
    }

    private fun onPropertiesStateChanged(state: UIState?) = with(binding) {
        // The refresh spinner is stopped for every state, including ones the when below ignores.
        swipeRefreshLayout.isRefreshing = false
        state!!
        // Any state other than Success or Empty leaves the progress bar, list and empty layout as
        // they are.
        when (state) {
            is UIState.Success -> {
                // Success data is treated as a list of PropertyUiModel for this screen.
                val properties = state.data as List<PropertyUiModel>

                progressBar.hide()
                showProperties(properties)
            }
            is UIState.Empty -> {
                progressBar.hide()
                showEmptyState()
            }
            else -> Unit
        }
    }

    private fun showEmptyState() = with(binding) {
        recyclerViewProperties.hide()
        emptyStateLayout.show()
    }

    private fun showProperties(properties: List<PropertyUiModel>) = with(binding) {
        recyclerViewProperties.show()
        emptyStateLayout.hide()

        // Trailing padding item keeps the last property clear of the bottom edge
        val items = mutableListOf<LockListItem>().apply {
            addAll(properties)
            // For example, three properties become four adapter items, and the last is this
            // padding entry with a fixed id.
            add(PropertyPaddingUiModel("property-padding-id"))
        }

        (recyclerViewProperties.adapter as PropertyAdapter).items = items
    }

    private fun setUpAddLockButton() = with(binding) {
        addGlueLockButton.setOnClickListener { navigateToAddLock() }
    }

    private fun setUpHomeButton() = with(binding) {
        backButton.setOnClickListener {
            // launchSingleTop reuses the home destination if it is already on top instead of
            // stacking another copy.
            findNavController().navigateSafely(
                R.id.nav_home,
                null,
                NavOptions.Builder().setLaunchSingleTop(true).build(),
                FragmentNavigatorExtras(
                    binding.backButton to "back"
                )
            )
        }
    }

    private fun setUpPropertyRecycler() = with(binding) {
        recyclerViewProperties.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The lock action ignores its last two parameters and the property action ignores its
            // second; only ids and names are forwarded to navigation.
            adapter = PropertyAdapter(
                lockDetailsAction = { lockId, lockName, _, _ ->
                    navigateToLockDetails(lockId, lockName)
                },
                propertyDetailsAction = { propertyId, _ ->
                    navigateToPropertyDetails(propertyId)
                },
                pinPadLockDetailsAction = { pinPadId, pinPadName ->
                    navigateToPinPadLockDetails(pinPadId, pinPadName)
                },
                isActionable = true,
                showsPinPadLocks = true
            )
        }
    }

    private fun setUpRefresh() = with(binding) {
        // A pull reloads through viewModel.loadData; the spinner is hidden again when the next
        // state arrives.
        swipeRefreshLayout.setOnRefreshListener { refreshProperties() }
    }

}
