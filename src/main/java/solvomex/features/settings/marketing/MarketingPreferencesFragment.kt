/*
 * Shows three marketing switches (email, text messages and push), loads their saved values through
 * one view model and sends each user toggle through a second one. onCreate subscribes to both view
 * models before onViewCreated wires the listeners and starts the first load, and the callbacks use
 * binding, which exists only between onCreateView and onDestroyView. Loaded or confirmed values
 * are applied with setCheckedSilently and notifyListener = false, so these programmatic changes do
 * not re-enter the change listeners and send another update. A failed update flips the affected
 * switch back to its previous value.
 */
package solvomex.features.settings.marketing

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.result.FeatureFailure as Failure
import app.binding.MarketingPreferencesBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.views.SwitchView
import solvomex.features.MainActivity

class MarketingPreferencesFragment: BaseFragment() {

    private var _binding: MarketingPreferencesBinding? = null
    /**
     * Throws if read outside the view's lifetime, that is, before onCreateView or after
     * onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    private val preferencesViewModel: MarketingPreferencesViewModel by viewModel()
    private val updateViewModel: MarketingPreferencesUpdateViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MarketingPreferencesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        loadPreferences()
        analytics.trackScreen("marketing_preferences_screen_loaded")
    }

    private fun setupListeners() {
        setupButtonClick()
        setupRefreshListener()
        setupEmailListener()
        setupTextMessagesListener()
        setupPushListener()
    }

    private fun loadPreferences() {
        preferencesViewModel.loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The loading and updating view models both report failures through the same
        // onFailureOccurred handler.
        observe(preferencesViewModel.loadState) { onMarketingPreferencesChanged(it) }
        observe(preferencesViewModel.failure) { onFailureOccurred(it) }

        observe(updateViewModel.updateState) { onMarketingPreferencesUpdateStateChanged(it) }
        observe(updateViewModel.failure) { onFailureOccurred(it) }
    }

    private fun onMarketingPreferencesChanged(state: UIState?){
        // Cleared on every load state, not only on success, so a pull-to-refresh spinner stops
        // whatever the result.
        binding.swipeRefreshLayout.isRefreshing = false
        // A null state throws here, and states other than Success leave the switches and the
        // progress bar untouched.
        when(val current = state!!){
            is UIState.Success -> {
                binding.progressBar.isVisible = false
                // Unchecked cast: the Success payload is assumed to be a list of
                // MarketingPreferenceUiModel.
                bindPreferences(current.data as List<MarketingPreferenceUiModel>)
            }
            else -> Unit
        }
    }

    private fun onMarketingPreferencesUpdateStateChanged(state: MarketingPreferencesUpdateViewModel.UpdateState?){
        when(val current = state!!) {
            is MarketingPreferencesUpdateViewModel.UpdateState.Success ->{
                // Re-applies the confirmed value silently, so the switch matches the result
                // without firing another update.
                switchFor(current.marketingPreference.type)
                    .setCheckedSilently(current.marketingPreference.enabled, notifyListener = false)
                (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_preference_updated))

                // The else-if condition is the exact negation of this one, so each success tracks
                // exactly one of the two events.
                if(current.marketingPreference.enabled) {
                    analytics.track("marketing_preference_toggled_on",
                        mapOf("marketing_preference_type" to current.marketingPreference.type.toString()))
                }else if(current.marketingPreference.enabled.not()){
                    analytics.track("marketing_preference_toggled_off",
                        mapOf("marketing_preference_type" to current.marketingPreference.type.toString()))
                }
            }
            is MarketingPreferencesUpdateViewModel.UpdateState.Failure -> {
                // Revert the switch to its previous value
                switchFor(current.marketingPreference.type)
                    .setCheckedSilently(current.marketingPreference.enabled.not(), notifyListener = false)
            }
            else -> Unit
        }
    }

    private fun bindPreferences(preferences: List<MarketingPreferenceUiModel>) {

        // Types missing from the list keep whatever their switches currently show.
        preferences.forEach { preference ->
            switchFor(preference.type).setCheckedSilently(preference.enabled, notifyListener = false)
        }

        binding.marketingPreferencesLayout.run {
            isVisible = true
            // With a single value, ofFloat animates from the layout's current alpha up to 1 over
            // 550 ms, so a fade is visible only if alpha starts below 1.
            ObjectAnimator.ofFloat(binding.marketingPreferencesLayout, "alpha", 1f).apply {
                duration = 550L
                start()
            }
        }
    }

    /**
     * The when is exhaustive over Type, so adding a constant fails compilation until a switch is
     * mapped here.
     */
    private fun switchFor(type: MarketingPreferenceUiModel.Type): SwitchView = when(type){
        MarketingPreferenceUiModel.Type.Email -> binding.emailSwitch
        MarketingPreferenceUiModel.Type.TextMessages -> binding.textMessagesSwitch
        MarketingPreferenceUiModel.Type.PushNotifications -> binding.pushNotificationsSwitch
    }

    private fun setupButtonClick() {
        binding.backButton.setOnClickListener { handleBackPress() }
    }

    private fun setupRefreshListener(){
        binding.swipeRefreshLayout.setOnRefreshListener {  loadPreferences() }
    }

    private fun setupEmailListener(){
        // Each listener sends all three values, reading the other two from the current switches
        // and marking only the toggled one as the user's selection. For example, turning email off
        // while text messages are on and push is off sends email false/user, text true/not user,
        // push false/not user.
        binding.emailSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateViewModel.updatePreferences(
                emailEnabled = isChecked, isEmailUserSelection = true,
                textMessagesEnabled = binding.textMessagesSwitch.isChecked, isTextMessagesUserSelection = false,
                pushNotificationsEnabled = binding.pushNotificationsSwitch.isChecked, isPushNotificationsUserSelection = false
            )
        }
    }

    private fun setupTextMessagesListener(){
        binding.textMessagesSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateViewModel.updatePreferences(
                emailEnabled = binding.emailSwitch.isChecked, isEmailUserSelection = false,
                textMessagesEnabled = isChecked, isTextMessagesUserSelection = true,
                pushNotificationsEnabled = binding.pushNotificationsSwitch.isChecked, isPushNotificationsUserSelection = false
            )
        }
    }

    private fun setupPushListener(){
        binding.pushNotificationsSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateViewModel.updatePreferences(
                emailEnabled = binding.emailSwitch.isChecked, isEmailUserSelection = false,
                textMessagesEnabled = binding.textMessagesSwitch.isChecked, isTextMessagesUserSelection = false,
                pushNotificationsEnabled = isChecked, isPushNotificationsUserSelection = true
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding access throws, including from late observer callbacks.
        _binding = null
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Runs for failures from either view model, stopping the refresh spinner and hiding the
        // progress bar.
        binding.swipeRefreshLayout.isRefreshing = false
        binding.progressBar.hide()
    }
}
