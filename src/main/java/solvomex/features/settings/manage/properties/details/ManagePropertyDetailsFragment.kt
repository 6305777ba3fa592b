/*
 * Shows the details of one property and lets the user open screens to rename it or change its
 * postcode. In onCreate the fragment subscribes to the view model's state and failure streams. In
 * onViewCreated it wires the back button and pull-to-refresh, sets the transitions and asks the
 * view model to load the property whose id came in the arguments. A Success state fills the name
 * and postcode rows. Tapping a row navigates with the property id. The binding only exists between
 * onCreateView and onDestroyView, so every view access depends on that window.
 */
package solvomex.features.settings.manage.properties.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import app.binding.ManagePropertyDetailsFragmentBinding
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.framework.UIState
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show as visible
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.maskPhoneNumber
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setAlphaAnimated
import solvomex.core.framework.extensions.setTextColorFromAttr
import solvomex.features.properties.PropertyUiModel
import solvomex.features.properties.PropertyUiModel.PostcodeStatus

class ManagePropertyDetailsFragment : BaseFragment() {

  private var binding: ManagePropertyDetailsFragmentBinding? = null
  /**
   * Throws NullPointerException when used before onCreateView or after onDestroyView, because
   * binding is null then.
   */
  private val requireBinding get() = binding!!

  private val viewModel by viewModel<ManagePropertyDetailsViewModel>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflated without a parent container, so the root is not attached here.
    binding = ManagePropertyDetailsFragmentBinding.inflate(inflater)
    return requireBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupListeners()
    setupTransitions()
    // Runs on every view creation, so coming back from an update screen loads the property again.
    loadProperty()
    analytics.logEvent("manage_property_screen_loaded")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the views once they are destroyed, so the fragment does not hold them; any later
    // requireBinding access throws.
    binding = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Subscribed in onCreate, which runs once per fragment instance, rather than on each view
    // creation.
    observe(viewModel.state, ::onPropertyStateChanged)
    observe(viewModel.failure, ::onFailureOccurred)
  }

  override fun onFailureOccurred(failure: Failure?) {
    super.onFailureOccurred(failure)
    // Clears both loading indicators after a failure so the user can pull to retry.
    requireBinding.progressBar.gone()
    requireBinding.swipeRefreshLayout.isRefreshing = false
  }

  private fun setupListeners() {
    setupBackButton()
    setupRefresh()
  }

  private fun setupTransitions() {
    // activity?.let gives null when the fragment is not attached, and then no transition is set.
    enterTransition = activity?.let {
      PropertyTransition().apply {
        duration = 550L
        interpolator = AccelerateDecelerateInterpolator()
      }
    }
    exitTransition = activity?.let {
      PropertyTransition().apply {
        duration = 550L
        interpolator = AccelerateDecelerateInterpolator()
      }
    }
  }

  private fun setupBackButton() {
    requireBinding.backButton.setOnClickListener { handleBackPress() }
  }

  private fun setupRefresh() {
    requireBinding.swipeRefreshLayout.setOnRefreshListener {
      loadProperty()
    }
  }

  private fun loadProperty() {
    // The id must be passed under ARG_PROPERTY_ID. If the arguments or the key are missing, the !!
    // throws.
    val id: String = arguments?.getString(ARG_PROPERTY_ID)!!
    viewModel.loadData(id)
  }

  private fun onPropertyStateChanged(state: UIState?) {
    // Stops the refresh spinner for any state, including Loading.
    requireBinding.swipeRefreshLayout.isRefreshing = false
    // A null state throws. Any state other than Success is ignored, so the current content stays
    // on screen.
    when (val currentState = state!!) {
      is UIState.Success -> {
        requireBinding.progressBar.gone()
        // The cast relies on the view model putting a PropertyUiModel in Success.
        showProperty(currentState.data as PropertyUiModel)
      }
      else -> {
      }
    }
  }

  private fun showProperty(property: PropertyUiModel) {
    requireBinding.propertyLayout.visible()
    requireBinding.propertyLayout.setAlphaAnimated(1.0f, 500)

    requireBinding.propertyNameTextView.text = property.name

    // NONE shows a red postcode-required prompt. FULL and HISTORICAL both need postalCode to be
    // non-null.
    when (property.postcodeStatus) {
      PostcodeStatus.NONE -> showPostcodeRequired()
      PostcodeStatus.FULL,
      PostcodeStatus.HISTORICAL -> showPostcode(property.postalCode!!)
    }

    // The listener is set again on each render so it uses the latest property; propertyId and name
    // must be non-null when it is tapped.
    requireBinding.propertyNameLayout.setOnClickListener {
      navigateToNameUpdate(property.propertyId!!, property.name!!)
    }

    // Only an exact true shows the postcode row and makes it clickable; false and null both hide
    // it.
    when (property.currentUserOwner) {
      true -> {
        requireBinding.propertyPostcodeLayout.visible()
        requireBinding.propertyPostcodeLayout.setOnClickListener {
          navigateToPostcodeUpdate(property.propertyId!!)
        }
      }
      false, null -> {
        requireBinding.propertyPostcodeLayout.gone()
        // Replaces any listener left over from an earlier render where the user was the owner.
        requireBinding.propertyPostcodeLayout.setOnClickListener {
          // Nothing to do here.
        }
      }
    }
  }

  private fun showPostcode(postcode: String) {
    // Puts back the primary colour in case an earlier render used the danger colour.
    requireBinding.propertyPostcodeTextView.apply { setTextColorFromAttr(R.attr.labelColorPrimary) }
    val maskedPostcode = maskPhoneNumber(postcode)
    requireBinding.propertyPostcodeTextView.text = maskedPostcode
  }

  private fun showPostcodeRequired() {
    requireBinding.propertyPostcodeTextView.setTextColor(
      ContextCompat.getColor(
        requireContext(),
        R.color.danger_3
      )
    )
    requireBinding.propertyPostcodeTextView.text = getString(R.string.postcode_required)
  }

  private fun navigateToNameUpdate(propertyId: String, propertyName: String) {
    // Passes the back button as a shared element named "back" so the destination can animate it.
    val extras = FragmentNavigatorExtras(
      requireBinding.backButton to "back"
    )
    val args: Bundle = Bundle().apply {
      // Sends both the id and the current name, so the rename screen gets the existing name.
      putString(ARG_PROPERTY_ID, propertyId)
      putString(ARG_PROPERTY_NAME, propertyName)
    }
    navigateSafely(findNavController(), R.id.toPropertyNameUpdate, args, null, extras)
  }

  private fun navigateToPostcodeUpdate(propertyId: String) {
    val extras = FragmentNavigatorExtras(
      requireBinding.backButton to "back"
    )
    val args: Bundle = Bundle().apply {
      putString(ARG_PROPERTY_ID, propertyId)
    }
    navigateSafely(findNavController(), R.id.toPropertyPostcodeUpdate, args, null, extras)
  }

  /**
   * Runs the bounds, transform and image-transform changes at the same time for enter and exit.
   */
  class PropertyTransition : TransitionSet() {
    init {
      ordering = TransitionSet.ORDERING_TOGETHER
      addTransition(ChangeBounds())
        .addTransition(ChangeTransform())
        .addTransition(ChangeImageTransform())
    }
  }

  companion object {
    /**
     * These keys are used to read this screen's id and to pass the id and name to the update
     * screens.
     */
    const val ARG_PROPERTY_ID = "arg_property_id"
    const val ARG_PROPERTY_NAME = "arg_property_name"
  }
}
