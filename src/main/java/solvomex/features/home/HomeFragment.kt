/*
 * Runs the home screen: a vertical pager of property pages at the top and a draggable bottom sheet
 * listing active and past deliveries, with a looping video card. View model streams registered in
 * onCreate feed handlers that pick a property layout (full pager, pin-pad page or empty state) and
 * a delivery layout (both lists, active only, history only, empty or loading). While the sheet is
 * dragged, the slide callback blends between collapsed and expanded looks using the current
 * delivery state and the pager and history positions saved by recordViewPositions. The three
 * bindings exist only from onCreateView to onDestroyView. The player is released and rebuilt on
 * every resume and on every collapse of the sheet, and selectedPropertyIndex is shared by the
 * property handlers and the options dialog.
 */
package solvomex.features.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.result.FeatureFailure
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import utils.NullChecks as Strings
import app.rollout.FeatureGate
import app.binding.AddLockBinding
import app.binding.DeliveriesBinding
import app.binding.HomeFragmentBinding
import fennezo.common.presentation.extensions.dpToPx
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.invisible
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import logging.Logger as ErrorLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.pager.FragmentListPagerAdapter
import app.android.getAllPermissions
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.dpToPx
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setColorFilterFromAttr as setTintFromAttr
import solvomex.core.framework.extensions.truncateText
import solvomex.core.framework.views.postcodeupdate.PostcodeUpdateView
import solvomex.core.framework.views.verticalviewpager.BaseVerticalViewPager
import solvomex.features.MainActivity
import solvomex.features.auth.AuthViewModel
import solvomex.features.home.pinpad.PinPadPropertyFragment
import solvomex.features.inhome.InHomeViewModel
import solvomex.features.inhome.adapters.ActiveDeliveryAdapter
import solvomex.features.inhome.adapters.CardSpacingItemDecoration
import solvomex.features.inhome.adapters.DeliveryHistoryAdapter
import solvomex.features.inhome.approval.DeliveryApprovalDialogFragment
import solvomex.features.inhome.approval.GetDeliveriesForApprovalViewModel
import solvomex.features.inhome.models.ActiveDeliveryUiModel
import solvomex.features.inhome.models.DeliveryHistoryUiModel
import solvomex.features.properties.PropertiesLastSeenViewModel
import solvomex.features.properties.PropertyUiModel
import solvomex.features.remoteconfig.RolloutStaging
import solvomex.features.settings.manage.properties.postcode.ManagePropertyPostcodeUpdateViewModel
import fennezo.common.presentation.framework.UIState as Resource
import app.password.ValidationResult

class HomeFragment : BaseFragment() {
    /**
     * Backing field for homeBinding; it is set in onCreateView and cleared in onDestroyView, so
     * homeBinding throws through !! if it is read outside that window.
     */
    private var _homeBinding: HomeFragmentBinding? = null

    private val homeBinding get() = _homeBinding!!

    /**
     * Taken from homeBinding in onCreateView, so it has the same lifetime as the home binding and
     * throws through !! once it is cleared.
     */
    private val bottomSheetBinding get() = _bottomSheetBinding!!

    private var _bottomSheetBinding: DeliveriesBinding? = null

    /**
     * The empty-state layout included in the home binding. It is shown by showEmptyPropertyState
     * and hidden by both pager setups.
     */
    private val emptyPropertyBinding get() = _emptyPropertyBinding!!

    private var _emptyPropertyBinding: AddLockBinding? = null

    /**
     * Registered in a field initializer because an activity-result launcher has to be registered
     * before the fragment is started. The result is handed to onPermissionsResult.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ::onPermissionsResult
        )

    /**
     * Koin view models scoped to this fragment. Their state and failure streams are observed in
     * onCreate, and the views are rebuilt from them.
     */
    private val propertiesLastSeenViewModel: PropertiesLastSeenViewModel by viewModel()
    private val inHomeViewModel: InHomeViewModel by viewModel()
    private val managePropertyPostcodeUpdateViewModel: ManagePropertyPostcodeUpdateViewModel by viewModel()

    private val deliveriesForApprovalViewModel: GetDeliveriesForApprovalViewModel by viewModel()

    /**
     * Read once per view, in updateBetaFeedbackVisibility, to decide whether the feedback button
     * is shown.
     */
    private val remoteConfig: FeatureGate by inject()
    /**
     * Scoped to the activity rather than this fragment, so its selectedPage is shared with any
     * other holder of the activity's instance. The back handler writes 0 to it, and
     * setCurrentPropertyPage follows it. It is lazy because requireActivity only works once the
     * fragment is attached.
     */
    private val verticalPageSelectionViewModel: HomeCountViewModel by lazy {
        requireActivity().getViewModel<HomeCountViewModel>()
    }

    // ExoPlayer instance for video playback
    private lateinit var exoPlayer: SimpleExoPlayer

    // Track if property pager is currently shown
    private var isPropertyPagerShown = true

    // Track selected property index for multi-property support
    private var selectedPropertyIndex = 0

    /**
     * Inflated once in initializePropertyOptionsDialog. populatePropertyOptions then refills its
     * propertiesLayout with one row per property.
     */
    private var propertyOptionsView: View? = null
    private var propertyOptionsDialog: BottomSheetDialog? = null

    /**
     * Both stay null until handlePostcodeStatus sees a NONE or HISTORICAL postcode, and both are
     * replaced on each such call. Until then, the postcodeValidation observer and
     * showPostcodeDialog have nothing to act on.
     */
    private var postcodeUpdateView: View? = null
    private var postcodeDialog: BottomSheetDialog? = null

    /**
     * Resolved from a dimension resource in setupBottomSheet. It is the full peek height that
     * setBottomSheetPeekHeight scales by the pager scroll fraction.
     */
    private var verticalPagerMargin = 0f
    /**
     * Start and end y positions for the active-deliveries list. recordViewPositions fills them,
     * and setPagerTranslation moves the list between them as the sheet slides. Both stay 0 until
     * the first layout pass is recorded.
     */
    private var verticalPagerY = 0f
    private var deliveryHistoryY = 0f
    private var isDeliveryHistoryRevealed = false
    /**
     * Keeps the history reveal animation to one run per opening. setDeliveryHistoryVisibility sets
     * it on the first reveal and clears it once the offset drops below the threshold.
     */
    private var hasDeliveryHistoryAnimated = false

    /**
     * Pixel sizes computed once, when the fragment is constructed. deliveryTopMarginPx is the
     * label margin in the history-only state, and emptyTopMarginPx is used by the other populated
     * states and the empty state.
     */
    private val cornerRadiusPx = dpToPx(16)
    private val paddingPx = dpToPx(16)
    private val deliveryTopMarginPx = dpToPx(160)
    private val emptyTopMarginPx = dpToPx(220)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The sheet and empty-state bindings are taken from the included layouts here, so all
        // three bindings are set together and cleared together in onDestroyView.
        _homeBinding = HomeFragmentBinding.inflate(inflater)
        _bottomSheetBinding = homeBinding.bottomSheet
        _emptyPropertyBinding = homeBinding.emptyStateView
        return homeBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Permissions are requested each time the view is created.
        permissionLauncher.launch(getAllPermissions().toTypedArray())
        // The view setup must run before setupBottomSheet and the attach calls: it builds the
        // header, an empty pager and the options dialog that the property handlers later fill.
        initializeViews()
        propertiesLastSeenViewModel.loadData()
        // The view model's own coroutine scope is used, so the fetch is not tied to this view's
        // lifecycle.
        propertiesLastSeenViewModel.viewModelScope.launch { propertiesLastSeenViewModel.fetchLastDoorVisited() }
        // Installs the delivery adapters that updateActiveDeliveries and updateDeliveryHistory
        // later cast, and it does so before the view models are attached below.
        setupBottomSheet(bottomSheetBinding.bottomSheetLayout)
        logoutIfUnauthenticated()
        scrollPagerToTop()
        // When the fragment is recreated from saved state, the sheet is collapsed 500 ms later.
        // The no-argument Handler posts to the current thread's looper.
        if (savedInstanceState != null) {
            Handler().postDelayed({
                hideBottomSheet()
            }, 500)
        }

        setupBackPressHandler()
        // Attach is paired with detach in logoutIfUnauthenticated and onDestroy.
        inHomeViewModel.attach()
        deliveriesForApprovalViewModel.attach()
        updateBetaFeedbackVisibility()
    }

    /**
     * updatePropertyOptionsState(emptyList()) runs first, so the pager starts with no pages.
     * setupClickListeners only wires sheet views, which the binding already holds at this point.
     */
    private fun initializeViews() {
        setupNavigationDrawerButton()
        initializePropertyPages()
        initializePropertyButton()
        initializePropertyOptionsDialog()
        setupClickListeners()
    }

    /**
     * With an empty list, updatePropertyOptionsState always takes the empty branch, so this calls
     * showPropertyPages with no fragments: the pager is visible but has no pages.
     */
    private fun initializePropertyPages() {
        updatePropertyOptionsState(emptyList())
    }

    private fun initializePropertyButton() {
        setupPropertyButton()
    }

    /**
     * Smooth scrolling is turned off so fullScroll jumps straight to the top. The jump is posted
     * so that it runs after pending layout, and smooth scrolling is then turned back on. The
     * return value comes from Handler.post and says whether the runnable was queued. The binding
     * is captured in a local, so the posted runnable uses the binding that existed when this was
     * called.
     */
    private fun scrollPagerToTop(): Boolean {
        val bottomSheetBinding = bottomSheetBinding
        bottomSheetBinding.scrollView.isSmoothScrollingEnabled = false
        return Handler().post { smoothScrollPagerTo(bottomSheetBinding) }
    }

    private fun smoothScrollPagerTo(
        bottomSheetBinding: DeliveriesBinding,
    ) {
        bottomSheetBinding.scrollView.fullScroll(View.FOCUS_UP)
        bottomSheetBinding.scrollView.isSmoothScrollingEnabled = true
    }

    /**
     * The observers are registered once per fragment instance, not once per view. Each one
     * forwards a view model stream to one of the handlers further down.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(deliveriesForApprovalViewModel.state, ::handleDeliveriesForApproval)
        observe(inHomeViewModel.state, ::handleDeliveryState)
        observe(inHomeViewModel.failure, ::handleFailure)
        observe(propertiesLastSeenViewModel.properties, ::handlePropertyState)
        observe(propertiesLastSeenViewModel.failure, ::handleFailure)
        observe(managePropertyPostcodeUpdateViewModel.state, ::handlePostcodeUpdateState)
        observe(managePropertyPostcodeUpdateViewModel.failure, ::handleFailure)
        observe(verticalPageSelectionViewModel.selectedPage, ::setCurrentPropertyPage)
        // The result is asserted non-null. Valid enables the dialog's save button, while Empty and
        // Invalid disable it. While postcodeUpdateView is null the safe call does nothing.
        observe(managePropertyPostcodeUpdateViewModel.postcodeValidation) { result ->
            when (result!!) {
                is ValidationResult.Valid -> (postcodeUpdateView as PostcodeUpdateView?)?.enableSaveButton()
                is ValidationResult.Empty -> (postcodeUpdateView as PostcodeUpdateView?)?.disableSaveButton()
                is ValidationResult.Invalid -> (postcodeUpdateView as PostcodeUpdateView?)?.disableSaveButton()
            }
        }
    }

    /**
     * Unless the state is AUTHENTICATED or not yet known (null), this clears properties, hides the
     * menu badge and detaches both view models. Those two states do nothing.
     */
    private fun logoutIfUnauthenticated() {
        val currentState = authViewModel.authenticationState.value
        when (currentState) {
            AuthViewModel.AuthenticationState.AUTHENTICATED, null -> {
            }
            else -> {
                propertiesLastSeenViewModel.clear()
                (activity as MainActivity).hideMenuBadge()

                inHomeViewModel.detach()
                deliveriesForApprovalViewModel.detach()
            }
        }
    }

    /**
     * The approval dialog is dismissed on pause so that it does not outlive the screen. A later
     * Success from deliveriesForApprovalViewModel shows approvals again through
     * handleDeliveriesForApproval.
     */
    override fun onPause() {
        // onResume always runs before onPause and builds the player through showVideoPlayButton,
        // so the lateinit is set by the time this runs.
        exoPlayer.pause()
        val dialog =
            childFragmentManager.findFragmentByTag("DeliveryApprovalDialogFragment") as?
                DeliveryApprovalDialogFragment
        dialog?.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each resume releases the previous player, then builds a new one through
        // initializeExoPlayer, replacing the field.
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        showVideoPlayButton()
        // Deliveries and pending approvals are reloaded on each resume. Their results come back
        // through the handlers registered in onCreate.
        inHomeViewModel.loadData()
        deliveriesForApprovalViewModel.loadData()
    }

    override fun onDestroyView() {
        // The pager is stopped while its binding still exists, before the bindings are cleared
        // below.
        homeBinding.verticalViewPager.stop()

        super.onDestroyView()
        // Clear binding to avoid memory leaks
        _homeBinding = null
        _bottomSheetBinding = null
        _emptyPropertyBinding = null
    }

    override fun onDestroy() {
        propertiesLastSeenViewModel.loadData()
        inHomeViewModel.detach()
        deliveriesForApprovalViewModel.detach()
        // The guard covers a fragment that is destroyed without ever being resumed, in which case
        // no player was built.
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        super.onDestroy()
    }

    private fun startVideoPlayback() {
        // The player was prepared in initializeExoPlayer, so setting playWhenReady starts playback
        // as soon as it is ready. The video loops through REPEAT_MODE_ALL.
        exoPlayer.playWhenReady = true
        analytics.trackEvent("delivery_video_played")
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun setupBottomSheet(bottomSheetContainer: View) {
        initializeActiveDeliveryRecyclerView()
        initializeDeliveryHistoryRecyclerView()
        verticalPagerMargin = resources.getDimension(R.dimen.vertical_view_pager_margin)
        bottomSheetBinding.closeButton.setOnClickListener { hideBottomSheet() }
        recordViewPositions()
        BottomSheetBehavior.from(bottomSheetContainer).apply {
            addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    @Suppress("LongMethod", "MagicNumber")
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Only offsets above the collapsed position are handled. Negative offsets,
                        // between collapsed and hidden, leave the views as they are.
                        if (slideOffset > 0f) {
                            val state = inHomeViewModel.state.value
                            when (state) {
                                is InHomeViewModel.State.Success<*> -> {
                                    setBackgroundAlpha(0f)
                                    homeBinding.bottomDarkSheetBackground.alpha = interpolate(slideOffset, 0.2f, 1f)
                                    setContentAlpha(interpolate(slideOffset, 0.9f, 1f))
                                    setPagerTranslation(slideOffset)
                                    setDeliveryHistoryVisibility(slideOffset, 0.35f)
                                }
                                is InHomeViewModel.State.HistoryOnly<*> -> {
                                    homeBinding.bottomDarkSheetBackground.alpha = 0f
                                    setCornerRadius(interpolate(slideOffset, 0f, 0.1f))
                                    setBackgroundPadding(interpolate(slideOffset, 0f, 0.1f))
                                    setContentAlpha(interpolate(slideOffset, 0.9f, 1f))
                                    setDeliveryHistoryVisibility(slideOffset, 0.1f)
                                    setTextAlpha(interpolate(slideOffset, 0.9f, 1f))
                                }
                                is InHomeViewModel.State.ActiveOnly<*> -> {
                                    setBackgroundAlpha(0f)
                                    homeBinding.bottomDarkSheetBackground.alpha = interpolate(slideOffset, 0.2f, 1f)
                                    setContentAlpha(interpolate(slideOffset, 0.9f, 1f))
                                    setPagerTranslation(slideOffset)
                                }
                                // Same as the HistoryOnly branch but without the history reveal,
                                // because there is no list to show.
                                InHomeViewModel.State.Empty -> {
                                    homeBinding.bottomDarkSheetBackground.alpha = 0f
                                    setCornerRadius(interpolate(slideOffset, 0f, 0.1f))
                                    setBackgroundPadding(interpolate(slideOffset, 0f, 0.1f))
                                    setContentAlpha(interpolate(slideOffset, 0.9f, 1f))
                                    setTextAlpha(interpolate(slideOffset, 0.9f, 1f))
                                }
                                InHomeViewModel.State.Loading -> {
                                    /* no-op */
                                }
                                // Null means no delivery state has been emitted yet, so there is
                                // nothing to style.
                                null -> {}
                            }
                        }
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // On collapse the player is released, and showVideoPlayButton builds a
                        // fresh one at position 0. The video therefore restarts from the beginning
                        // with the play button showing.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            exoPlayer.pause()
                            exoPlayer.release()
                            showVideoPlayButton()
                        }

                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            analytics.trackEvent("InHome_panel_expanded")
                        }
                    }
                })
        }
    }

    /**
     * The argument is a 0..1 fraction, not an offset in pixels. 0 gives the full cornerRadiusPx
     * and 1 gives square corners. The cast requires the background's drawable to be a
     * GradientDrawable.
     */
    private fun setCornerRadius(slideOffset: Float) {
        val drawable = bottomSheetBinding.bottomSheetBackground.drawable as GradientDrawable
        drawable.cornerRadius = cornerRadiusPx * (1 - slideOffset)
    }

    /**
     * Linear move from verticalPagerY toward deliveryHistoryY, applied immediately through a zero
     * duration. For example, with y positions 100 and 400 and an offset of 0.5, the list sits at
     * 250.
     */
    private fun setPagerTranslation(slideOffset: Float) {
        val animator = bottomSheetBinding.recyclerViewActiveDeliveries.animate()
        animator.y(verticalPagerY + (deliveryHistoryY - verticalPagerY) * slideOffset)
            .setDuration(0)
            .start()
    }

    /**
     * Maps fractionSeen from [startFraction, endFraction] onto [0, 1] and returns 0 below
     * startFraction. Values above endFraction are clamped to 1. For example, (0.6, 0.2, 1) gives
     * 0.5 and (0.5, 0, 0.1) gives 1.
     */
    private fun interpolate(fractionSeen: Float, startFraction: Float, endFraction: Float): Float =
        if (fractionSeen < startFraction) {
            0f
        } else {
            ((fractionSeen - startFraction) / (endFraction - startFraction)).coerceAtMost(1f)
        }

    private fun setBackgroundAlpha(slideOffset: Float) {
        // The argument is used directly as the alpha, so 0 hides the sheet background and 1 makes
        // it opaque.
        bottomSheetBinding.bottomSheetBackground.alpha = slideOffset
    }

    private fun setBackgroundPadding(slideOffset: Float) {
        val bottomSheetBinding = bottomSheetBinding
        // Side and top padding shrink with the offset, and bottom padding is always 0. For
        // example, with paddingPx 48 and offset 0.5, padding = 24.
        val padding = (paddingPx * (1 - slideOffset)).toInt()
        // The call is skipped when the padding is unchanged. Only the left side is compared
        // because the left, top and right sides are always set together.
        if (bottomSheetBinding.bottomSheetBackground.paddingLeft == padding) return
        bottomSheetBinding.bottomSheetBackground.setPadding(padding, padding, padding, 0)
    }

    private fun setTextAlpha(slideOffset: Float) {
        val bottomSheetBinding = bottomSheetBinding
        // This works the other way round from setContentAlpha: the small collapsed titles fade out
        // as the value rises, and 1 hides them.
        val alpha = 1 - slideOffset
        bottomSheetBinding.inHomeTitleSmall.alpha = alpha
        bottomSheetBinding.deliveriesTitle.alpha = alpha
    }

    private fun setContentAlpha(slideOffset: Float) {
        // The argument is the alpha of every view that belongs only to the expanded sheet, so 0
        // hides them all and 1 shows them all.
        bottomSheetBinding.apply {
            closeButton.alpha = slideOffset
            inHomeTitle.alpha = slideOffset
            content.alpha = slideOffset
            activeDeliveries.alpha = slideOffset
            deliveryHistoryLabel.alpha = slideOffset
            seeAllHistoryLabel.alpha = slideOffset
        }
    }

    private fun setDeliveryHistoryVisibility(slideOffset: Float, fractionSeen: Float) {
        val binding = bottomSheetBinding
        // The history list counts as revealed once the offset reaches the threshold passed by
        // onSlide. For example, with the Success threshold of 0.35, sliding from 0.3 to 0.4 plays
        // the reveal once, and dropping back to 0.2 allows it to play again.
        val shouldRevealHistory = slideOffset >= fractionSeen
        isDeliveryHistoryRevealed = shouldRevealHistory

        if (shouldRevealHistory && !hasDeliveryHistoryAnimated) {
            // First time revealing - animate with layout animation + fade-in
            hasDeliveryHistoryAnimated = true
            // The list is shown and faded to full alpha, then its layout animation is replayed
            // through scheduleRecyclerAnimation.
            binding.recyclerViewDeliveryHistory.show()
            binding.recyclerViewDeliveryHistory.animate().alpha(1f).start()
            scheduleRecyclerAnimation(binding.recyclerViewDeliveryHistory)
        } else if (!shouldRevealHistory) {
            // Reset flag when closing so animation plays again next time
            hasDeliveryHistoryAnimated = false
        }
    }

    private fun recordViewPositions() {
        val binding = bottomSheetBinding
        // Nothing is recorded while the sheet is expanded, because setPagerTranslation has already
        // moved the active list and its y would no longer be the start position. Both reads are
        // posted so that they happen after layout.
        if (getBottomSheetExpandedFraction() == 1.0f) return
        binding.recyclerViewActiveDeliveries.post { recordPagerY(binding) }
        binding.placeholderView.post { recordDeliveryHistoryY(binding) }
    }

    private fun recordPagerY(binding: DeliveriesBinding) {
        verticalPagerY = binding.recyclerViewActiveDeliveries.y
    }

    private fun recordDeliveryHistoryY(binding: DeliveriesBinding) {
        deliveryHistoryY = binding.placeholderView.y
    }

    /**
     * Returns only 0 or 1, never the live slide offset. Callers that pass it on therefore get
     * either the fully collapsed or the fully expanded look.
     */
    private fun getBottomSheetExpandedFraction(): Float {
        val sheetBehavior =
            BottomSheetBehavior.from<View>(bottomSheetBinding.bottomSheetLayout)
        return if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            1.0f
        } else {
            0.0f
        }
    }

    /**
     * Handles the Empty delivery state. The populated views are swapped for the empty ones, and
     * the history labels get emptyTopMarginPx. Corners, padding and content follow whether the
     * sheet is currently expanded, and the background is made opaque.
     */
    private fun hideContent() {
        val bottomSheetBinding = bottomSheetBinding
        bottomSheetBinding.populatedState.hide()
        bottomSheetBinding.emptyState.show()
        (bottomSheetBinding.deliveryHistoryLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(leftMargin, emptyTopMarginPx, rightMargin, bottomMargin)
        }
        (bottomSheetBinding.seeAllHistoryLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(leftMargin, emptyTopMarginPx, rightMargin, bottomMargin)
        }

        setCornerRadius(getBottomSheetExpandedFraction())
        setBackgroundPadding(getBottomSheetExpandedFraction())
        setContentAlpha(getBottomSheetExpandedFraction())

        bottomSheetBinding.bottomSheetBackground.alpha = 1f
    }

    /**
     * Handles Success. The data must be a pair of active and history lists, or the cast throws.
     * The background alpha is 0 when collapsed and 1 when expanded, and the corners, padding and
     * small titles are set to their expanded values, meaning square, no padding and titles hidden.
     */
    private fun showLoadedState(state: InHomeViewModel.State.Success<*>) {
        val bottomSheetBinding = bottomSheetBinding
        @Suppress("UNCHECKED_CAST")
        val pair = state.data as Pair<List<ActiveDeliveryUiModel>, List<DeliveryHistoryUiModel>>
        updateActiveDeliveries(pair.first)
        updateDeliveryHistory(pair.second)

        bottomSheetBinding.populatedState.show()
        (bottomSheetBinding.deliveryHistoryLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(leftMargin, emptyTopMarginPx, rightMargin, bottomMargin)
        }
        (bottomSheetBinding.seeAllHistoryLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(leftMargin, emptyTopMarginPx, rightMargin, bottomMargin)
        }
        bottomSheetBinding.deliveryHistoryLabel.show()
        bottomSheetBinding.seeAllHistoryLabel.show()
        bottomSheetBinding.activeDeliveries.show()
        bottomSheetBinding.emptyState.hide()
        // The positions are recorded again because the visible views have changed, which can move
        // the list and the placeholder.
        recordViewPositions()

        bottomSheetBinding.bottomSheetBackground.alpha = getBottomSheetExpandedFraction()
        setCornerRadius(1.0f)
        setBackgroundPadding(1.0f)
        setTextAlpha(1.0f)

        analytics.trackEvent("delivery_history_view")
        analytics.trackEvent("delivery_upcoming_view")
    }

    /**
     * Runs when there are no properties. The sheet is faded to 0, which sets it to GONE, the
     * add-lock prompt is shown, and the pager's child fragments are removed before the prompt's
     * button is wired.
     */
    private fun showEmptyPropertyState() {
        isPropertyPagerShown = false
        animateContentVisibility(false)
        setupPropertyButton()
        emptyPropertyBinding.root.show()
        emptyPropertyBinding.addLockButton.show()
        homeBinding.verticalViewPager.hide()

        removePropertyFragments()

        emptyPropertyBinding.addLockButton.setOnClickListener { navigateToLockRegistration() }
    }

    /**
     * Only shows the postcode-updated snackbar. The safe call skips it when the fragment is not
     * attached.
     */
    private fun showPopulatedState() {
        (activity as MainActivity?)
            ?.showSuccessSnackbar(
                getString(R.string.snackbar_message_postcode_updated)
            )
    }

    /**
     * Handles ActiveOnly. The history label becomes invisible, so its space stays in the layout,
     * while the see-all link is hidden entirely. Otherwise it matches showLoadedState.
     */
    private fun showUpcomingState(state: InHomeViewModel.State.ActiveOnly<*>) {
        val bottomSheetBinding = bottomSheetBinding
        @Suppress("UNCHECKED_CAST")
        val pair = state.data as Pair<List<ActiveDeliveryUiModel>, List<DeliveryHistoryUiModel>>
        updateActiveDeliveries(pair.first)
        updateDeliveryHistory(pair.second)

        bottomSheetBinding.populatedState.show()
        (bottomSheetBinding.deliveryHistoryLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(leftMargin, emptyTopMarginPx, rightMargin, bottomMargin)
        }
        (bottomSheetBinding.seeAllHistoryLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(leftMargin, emptyTopMarginPx, rightMargin, bottomMargin)
        }
        bottomSheetBinding.deliveryHistoryLabel.invisible()
        bottomSheetBinding.seeAllHistoryLabel.hide()
        bottomSheetBinding.activeDeliveries.show()
        bottomSheetBinding.emptyState.hide()
        recordViewPositions()

        bottomSheetBinding.bottomSheetBackground.alpha = getBottomSheetExpandedFraction()
        setCornerRadius(1.0f)
        setBackgroundPadding(1.0f)
        setTextAlpha(1.0f)

        analytics.trackEvent("delivery_upcoming_view")
    }

    /**
     * Handles HistoryOnly. The history labels get the deliveryTopMarginPx margin, and the active
     * list becomes invisible but keeps its space. The background is opaque, and the rest follows
     * whether the sheet is currently expanded.
     */
    private fun showHistoryState(state: InHomeViewModel.State.HistoryOnly<*>) {
        val bottomSheetBinding = bottomSheetBinding
        @Suppress("UNCHECKED_CAST")
        val pair = state.data as Pair<List<ActiveDeliveryUiModel>, List<DeliveryHistoryUiModel>>
        updateActiveDeliveries(pair.first)
        updateDeliveryHistory(pair.second)

        bottomSheetBinding.populatedState.show()
        (bottomSheetBinding.deliveryHistoryLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(leftMargin, deliveryTopMarginPx, rightMargin, bottomMargin)
        }
        (bottomSheetBinding.seeAllHistoryLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(leftMargin, deliveryTopMarginPx, rightMargin, bottomMargin)
        }
        bottomSheetBinding.deliveryHistoryLabel.show()
        bottomSheetBinding.seeAllHistoryLabel.show()
        bottomSheetBinding.activeDeliveries.invisible()
        bottomSheetBinding.emptyState.hide()
        recordViewPositions()

        bottomSheetBinding.bottomSheetBackground.alpha = 1.0f
        setCornerRadius(getBottomSheetExpandedFraction())
        setBackgroundPadding(getBottomSheetExpandedFraction())
        setContentAlpha(getBottomSheetExpandedFraction())
        setTextAlpha(getBottomSheetExpandedFraction())

        analytics.trackEvent("delivery_history_view")
    }

    /**
     * Shows video play button and initializes ExoPlayer with the looping video.
     */
    @Suppress("MagicNumber")
    fun showVideoPlayButton() {
        val bottomSheetBinding = bottomSheetBinding
        // A new player is built on every call without the previous one being released. The
        // callers, onResume and the collapse callback, release the old player first.
        bottomSheetBinding.videoPlayerPlayButton.show()

        initializeExoPlayer()
    }

    /**
     * Initializes the ExoPlayer with the local video file
     */
    @Suppress("MagicNumber")
    private fun initializeExoPlayer() {
        val bottomSheetBinding = bottomSheetBinding
        // The player is bound to the sheet's video view and zoomed to fill it. It is prepared but
        // not started, and playback begins only when startVideoPlayback sets playWhenReady.
        exoPlayer = SimpleExoPlayer.Builder(requireContext()).build()

        val videoView = bottomSheetBinding.videoPlayer
        videoView.player = exoPlayer
        bottomSheetBinding.videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        exoPlayer.seekTo(0, 0)

        // Play the video in a loop
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL

        val mediaSource = createMediaSource()
        // The two flags mean the position is reset to the start while the player's other state is
        // kept.
        exoPlayer.prepare(mediaSource, true, false)
    }

    private fun createMediaSource(): MediaSource {
        // The data source is opened here so that its uri is set, then closed. That uri is passed
        // to createMediaSource, and the factory hands out a new instance each time.
        val context = requireContext().applicationContext
        val rawResourceDataSource = RawResourceDataSource(context)
        rawResourceDataSource.open(
            DataSpec(
                RawResourceDataSource.buildRawResourceUri(
                    R.raw.onboarding_video
                )
            )
        )
        val uri = rawResourceDataSource.uri!!
        rawResourceDataSource.close()
        val factory = DataSource.Factory { RawResourceDataSource(context) }
        return ProgressiveMediaSource.Factory(factory)
            .createMediaSource(uri)
    }

    /**
     * Despite the name, this opens the property options dialog, provided it has been created. It
     * is called from the multi-property header button.
     */
    private fun closeBottomSheet() {
        val dialog = propertyOptionsDialog
        dialog?.show()
    }

    /**
     * The dialog is built in handlePostcodeStatus just before the badge that calls this is shown.
     */
    private fun showPostcodeDialog() {
        val dialog = postcodeDialog
        dialog?.show()
    }

    private fun setupClickListeners() {
        bottomSheetBinding.apply {
            videoPlayerCard.setOnClickListener { onVideoPlayClicked() }
            seeAllHistoryLabel.setOnClickListener { onSeeAllHistoryClicked() }
            learnMoreButton.setOnClickListener { onDeliveryInfoClicked() }
        }
    }

    private fun onPinPadHelpClicked() {
        (activity as MainActivity?)?.showPinPadHelp()
    }

    /**
     * A horizontal list that snaps one card at a time through PagerSnapHelper. Nested scrolling is
     * turned off because the list sits inside the sheet's scroll view. A tap on a card asserts
     * that the id, logo URL and partner id are all non-null. A pending card opens the approval
     * dialog only when it has approvalData.
     */
    private fun initializeActiveDeliveryRecyclerView(): RecyclerView {
        val bottomSheetBinding = bottomSheetBinding
        PagerSnapHelper().attachToRecyclerView(bottomSheetBinding.recyclerViewActiveDeliveries)

        val recyclerView = bottomSheetBinding.recyclerViewActiveDeliveries
        recyclerView.layoutManager =
            LinearLayoutManager(
                recyclerView.context, LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter =
            ActiveDeliveryAdapter(
                action = { activeDelivery ->
                    navigateToDeliveryFlow(
                        deliveryId = activeDelivery.id!!,
                        deliveryPartnerImageUrl = activeDelivery.deliveryPartnerLogoDarkUrl!!,
                        deliveryPartnerId = activeDelivery.deliveryPartnerId!!
                    )
                },
                pendingDeliveryAction = { activeDelivery ->
                    if (activeDelivery.approvalData != null) {
                        showDeliveryApprovalDialog(deliveryId = activeDelivery.id)
                    }
                },
                insertPinCodeAction = { _, _, _ -> /* no-op */ },
                editAction = { _, _, _ ->
                    /* no-op */
                }
            )
        recyclerView.addItemDecoration(CardSpacingItemDecoration())
        return recyclerView
    }

    /**
     * A vertical list whose layout animation, rising from the bottom, is replayed by
     * scheduleRecyclerAnimation each time the history is revealed. Tapped items pass their
     * nullable values on unchanged.
     */
    private fun initializeDeliveryHistoryRecyclerView(): RecyclerView {
        val bottomSheetBinding = bottomSheetBinding
        val recyclerView = bottomSheetBinding.recyclerViewDeliveryHistory
        recyclerView.layoutManager =
            LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.VERTICAL,
                false
            )
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter =
            DeliveryHistoryAdapter { activeDelivery ->
                navigateToDeliveryFlow(
                    deliveryId = activeDelivery.id,
                    deliveryPartnerImageUrl = activeDelivery.deliveryPartnerLogoDarkUrl,
                    deliveryPartnerId = activeDelivery.deliveryPartnerId
                )
            }

        recyclerView.layoutAnimation =
            AnimationUtils.loadLayoutAnimation(
                bottomSheetBinding.recyclerViewDeliveryHistory.context,
                R.anim.layout_animation_from_bottom
            )
        return recyclerView
    }

    /**
     * The whole list is replaced and a full refresh is requested. The cast depends on the adapter
     * set in initializeActiveDeliveryRecyclerView.
     */
    private fun updateActiveDeliveries(list: List<ActiveDeliveryUiModel>) {
        val bottomSheetBinding = bottomSheetBinding
        (bottomSheetBinding.recyclerViewActiveDeliveries.adapter as ActiveDeliveryAdapter).models = list
        (bottomSheetBinding.recyclerViewActiveDeliveries.adapter as ActiveDeliveryAdapter).notifyDataSetChanged()
    }

    /**
     * The whole list is replaced and a full refresh is requested. The cast depends on the adapter
     * set in initializeDeliveryHistoryRecyclerView.
     */
    private fun updateDeliveryHistory(history: List<DeliveryHistoryUiModel>) {
        val bottomSheetBinding = bottomSheetBinding
        (bottomSheetBinding.recyclerViewDeliveryHistory.adapter as DeliveryHistoryAdapter).items = history
        (bottomSheetBinding.recyclerViewDeliveryHistory.adapter as DeliveryHistoryAdapter).notifyDataSetChanged()
    }

    @Suppress("LongMethod")
    private fun setupPropertyButton() {
        val homeBinding = homeBinding
        // The button is made invisible, keeping its space, and given a listener that does nothing.
        // showPropertyDropdownHeader and showPropertyDropdownHeaderDisabled show it again and
        // replace that listener.
        homeBinding.propertyButton.invisible()
        homeBinding.propertyButton.setOnClickListener { onPropertyButtonClicked() }
    }

    private fun setupNavigationDrawerButton() {
        homeBinding.navigationDrawerButton.setOnClickListener { onNavigationDrawerClicked() }
    }

    private fun onNavigationDrawerClicked() {
        (activity as MainActivity).openSideMenu()
    }

    private fun setupBackPressHandler() {
        val binding = homeBinding
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // isEnabled is recomputed on every press. It stays true only while the sheet
                    // is expanded or the pager is on page 1. Otherwise the callback disables
                    // itself while forwarding the press to the activity, then enables itself again.
                    isEnabled = isBottomSheetExpanded() or (binding.verticalViewPager.currentItem == 1)
                    // Both checks can act on a single press. An expanded sheet is scrolled up and
                    // collapsed, and page 1 is sent back to page 0 through the shared view model,
                    // which setCurrentPropertyPage observes.
                    if (isBottomSheetExpanded()) {
                        scrollPagerToTop()
                        hideBottomSheet()
                    }
                    if (binding.verticalViewPager.currentItem == 1) {
                        verticalPageSelectionViewModel.selectedPage.value = 0
                    }
                    if (!isEnabled) {
                        (activity as MainActivity).handleBackPressed()
                        isEnabled = true
                    }
                }
            }
        )
    }

    /**
     * Shows a property pager with a ViewPager.
     *
     * @param properties - The list of properties of the users account
     */
    @Suppress("MaxLineLength", "LongMethod")
    private fun showPropertyPages(properties: List<PropertyUiModel>) {
        // Builds at most two pages: page 0 is the selected property and page 1 holds the lock info
        // for its first door, which requires that property to have at least one door. Old property
        // fragments are removed before the new adapter is set. The page listener links the pager's
        // scroll to the sheet's peek height and to the toolbar.
        isPropertyPagerShown = true
        animateContentVisibility(true)
        setNavigationDrawerTint(R.attr.labelColorPrimary)
        homeBinding.pinPadHelpButton.hide()
        emptyPropertyBinding.root.invisible()
        emptyPropertyBinding.addLockButton.hide()
        homeBinding.verticalViewPager.show()

        val fragments = mutableListOf<BaseFragment>()

        if (properties.isNotEmpty()) {
            fragments.add(
                PropertyFragment.newInstance(properties[selectedPropertyIndex])
            )
            fragments.add(
                LockInfoFragment.newInstance(
                    properties[selectedPropertyIndex].doors[0]
                )
            )

            homeBinding.propertyPagerContainer.setBackgroundColor(android.graphics.Color.BLACK)
        }

        removePropertyFragments()

        homeBinding.verticalViewPager.adapter =
            FragmentListPagerAdapter(fragments, childFragmentManager)
        homeBinding.verticalViewPager.offscreenPageLimit = 1

        homeBinding.verticalViewPager.addOnPageChangeListener(
            object : BaseVerticalViewPager.PageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Example: on page 0 with an offset of 0.25, the peek height becomes 0.75 of
                    // verticalPagerMargin. Once on page 1 the fraction is 1, so the peek height is
                    // 0 and the toolbar is hidden.
                    setBottomSheetPeekHeight(1 - pageFraction(position, positionOffset))
                    setPropertyPagerOffset(
                        fraction = pageFraction(position, positionOffset),
                        offsetPx = positionOffsetPixels
                    )
                }

                private fun pageFraction(
                    position: Int,
                    positionOffset: Float
                ): Float =
                    if (position == 1) {
                        1f
                    } else {
                        positionOffset
                    }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                    /* no-op */
                }
            }
        )
    }

    private fun showPinPadPages(properties: List<PropertyUiModel>) {
        // The pin-pad layout has one page, the selected property's pin pad, with no page listener,
        // and the help button is shown. selectedPropertyIndex must be in range for a non-empty
        // list.
        isPropertyPagerShown = false
        animateContentVisibility(false)
        setNavigationDrawerTint(R.attr.labelColorPrimary)
        homeBinding.pinPadHelpButton.show()
        homeBinding.pinPadHelpButton.setOnClickListener { onPinPadHelpClicked() }
        emptyPropertyBinding.root.invisible()
        emptyPropertyBinding.addLockButton.hide()
        homeBinding.verticalViewPager.show()

        val fragments = mutableListOf<BaseFragment>()

        if (properties.isNotEmpty()) {
            fragments.add(
                PinPadPropertyFragment.newInstance(properties[selectedPropertyIndex])
            )

            homeBinding.propertyPagerContainer.setBackgroundColor(android.graphics.Color.BLACK)
        }

        removePropertyFragments()

        homeBinding.verticalViewPager.adapter =
            FragmentListPagerAdapter(fragments, childFragmentManager)
        homeBinding.verticalViewPager.offscreenPageLimit = 1
    }

    /**
     * Creates and initializes the property options dialog
     */
    private fun initializePropertyOptionsDialog() {
        // Inflated with no parent and hosted by the activity. Rows are added later by
        // populatePropertyOptions, and closeBottomSheet shows the dialog.
        propertyOptionsView =
            layoutInflater.inflate(R.layout.dialog_home_property_options, null)
        propertyOptionsDialog = BottomSheetDialog(requireActivity()).apply {
            setContentView(propertyOptionsView!!)
        }
    }

    /**
     * Each call builds a new view and dialog bound to propertyId. The four callbacks handle a tap
     * on the country code, a country selection, typed postcode text and save. Postcodes are
     * trimmed before they reach the view model. Save starts the update and closes the dialog, and
     * the outcome arrives through handlePostcodeUpdateState.
     */
    private fun initializePostcodeUpdateDialog(propertyId: String) {
        val view = layoutInflater.inflate(R.layout.dialog_postcode_update, null)
        postcodeUpdateView = view
        (view as PostcodeUpdateView).setup(
            {
                analytics.trackEvent("country_code_tapped")
            },
            { country, postcode ->
                managePropertyPostcodeUpdateViewModel.setCountry(country)
                managePropertyPostcodeUpdateViewModel.setPostcode(postcode.trim())
                analytics.trackEvent("country_code_selected")
            },
            { postcode ->
                managePropertyPostcodeUpdateViewModel.setPostcode(postcode.trim())
            },
            {
                managePropertyPostcodeUpdateViewModel.updatePostcode(propertyId)
                postcodeDialog?.dismiss()
            }
        )
        postcodeDialog = BottomSheetDialog(requireContext()).apply {
            setContentView(postcodeUpdateView as View)
        }
    }

    private fun showDeliveryApprovalDialog(deliveryId: String?) {
        // Any dialog already registered under the tag is dismissed before a new one is shown. The
        // id is asserted non-null, and the decision comes back through onDeliveryApprovalResult.
        val dialog =
            childFragmentManager.findFragmentByTag("DeliveryApprovalDialogFragment")
                as? DeliveryApprovalDialogFragment
        dialog?.dismiss()

        val dialogFragment =
            DeliveryApprovalDialogFragment.newInstance(deliveryId!!, ::onDeliveryApprovalResult)
        dialogFragment.show(
            childFragmentManager, "DeliveryApprovalDialogFragment"
        )
    }

    private fun onDeliveryApprovalResult(approved: Boolean) {
        // A decision refreshes the deliveries, as on the pin-pad page; both view models stay attached.
        if (approved) inHomeViewModel.loadData()
    }

    /**
     * Requests one approval dialog per delivery, in list order. Each request first dismisses
     * whatever dialog is currently found under the shared tag.
     */
    private fun showDeliveryApprovals(deliveryIds: List<ActiveDeliveryUiModel>) {
        deliveryIds
            .map { it.id }
            .forEach { deliveryId ->
                showDeliveryApprovalDialog(deliveryId)
            }
    }

    /**
     * Only Success is acted on, and its data must be a list of active deliveries. Every other
     * resource state is ignored, and a null result throws through !!.
     */
    private fun handleDeliveriesForApproval(result: Resource?) {
        when (val resource = result!!) {
            is Resource.Success -> {
                @Suppress("UNCHECKED_CAST")
                showDeliveryApprovals(resource.data as List<ActiveDeliveryUiModel>)
            }
            else -> {
            }
        }
    }

    private fun handleDeliveryState(state: InHomeViewModel.State?) {
        // Maps each delivery state to one layout. Loading falls through to
        // showSinglePropertyHeader, which hides the sheet's expanded content and background.
        when (val deliveryState = state!!) {
            is InHomeViewModel.State.Success<*> -> showLoadedState(deliveryState)
            is InHomeViewModel.State.ActiveOnly<*> -> showUpcomingState(deliveryState)
            is InHomeViewModel.State.HistoryOnly<*> -> showHistoryState(deliveryState)
            InHomeViewModel.State.Empty -> hideContent()
            InHomeViewModel.State.Loading -> showSinglePropertyHeader()
        }
    }

    /**
     * Only the Updated state is acted on. Other states, and null, leave the screen unchanged.
     */
    private fun handlePostcodeUpdateState(state: ManagePropertyPostcodeUpdateViewModel.PropertyPostcodeUpdateState?) {
        if (state == ManagePropertyPostcodeUpdateViewModel.PropertyPostcodeUpdateState.Updated) {
            showPopulatedState()
            analytics.trackEvent("property_postcode_changed")
            propertiesLastSeenViewModel.clear()
        }
    }

    /**
     * Success carries the property list together with the selected index. The index is stored
     * before the views are rebuilt, because updatePropertyOptionsState reads selectedPropertyIndex
     * directly. Empty resets the index to 0, and any other state leaves the progress bar and views
     * as they are.
     */
    private fun handlePropertyState(result: Resource?) {
        val binding = homeBinding
        when (val resource = result!!) {
            is Resource.Success -> {
                @Suppress("UNCHECKED_CAST")
                val pair = resource.data as Pair<List<PropertyUiModel>, Int>
                selectedPropertyIndex = pair.second
                binding.progressBar.hide()
                updatePropertyViews(pair.first, selectedPropertyIndex)
                handlePostcodeStatus(pair.first, selectedPropertyIndex)
            }
            is Resource.Empty -> {
                selectedPropertyIndex = 0
                binding.progressBar.hide()
                showEmptyPropertyState()
                hidePropertyAddressBadge()
            }
            else -> {
            }
        }
    }

    /**
     * The pager is rebuilt first, then the header title, then the rows of the options dialog.
     */
    private fun updatePropertyViews(properties: List<PropertyUiModel>, index: Int) {
        updatePropertyOptionsState(properties)
        updatePropertyTitle(properties, index)
        populatePropertyOptions(properties, index)
    }

    private fun updatePropertyOptionsState(
        properties: List<PropertyUiModel>
    ) {
        // An empty list gets the empty property pager. Otherwise the selected property's
        // isSingleDoorPinPad flag chooses between the pin-pad page and the two-page pager.
        when (properties.isEmpty()) {
            true -> showPropertyPages(properties)
            false ->
                when (properties[selectedPropertyIndex].isSingleDoorPinPad) {
                    true -> showPinPadPages(properties)
                    false -> showPropertyPages(properties)
                }
        }
    }

    /**
     * The name is asserted non-null and shortened through truncateText with a limit of 25. The
     * header then depends on how many properties there are.
     */
    private fun updatePropertyTitle(properties: List<PropertyUiModel>, i: Int) {
        when (properties.isEmpty()) {
            true -> setupPropertyButton()
            false -> {
                homeBinding.propertyNameTextView.text =
                    properties[i].name!!.truncateText(25)
                updatePropertyHeader(propertiesSize = properties.size)
            }
        }
    }

    private fun updatePropertyHeader(propertiesSize: Int) {
        // Exactly one property gets the header without a dropdown, and any larger count gets the
        // dropdown. This is reached only with a non-empty list.
        if (propertiesSize == 1) {
            showPropertyDropdownHeaderDisabled()
        } else {
            showPropertyDropdownHeader()
        }
    }

    private fun onNotificationBadgeClicked() {
        // no-op
    }

    /**
     * Creates and populates a dropdown UI from the list of properties
     */
    @Suppress("LongMethod")
    private fun populatePropertyOptions(
        properties: List<PropertyUiModel>,
        selectedIndex: Int
    ) {
        // The rows are rebuilt from scratch on every call. The row at selectedIndex gets the bold
        // primary style, and each row's height is 60 dp converted to pixels, for example 120 px at
        // a density of 2.
        if (properties.isEmpty()) return

        val propertiesLayout =
            propertyOptionsView?.findViewById<LinearLayout>(R.id.propertiesLayout)
        propertiesLayout?.removeAllViews()

        for (i in properties.indices) {
            val propertyView =
                layoutInflater.inflate(R.layout.dialog_item_property, null)

            val propertyNameTextView =
                propertyView.findViewById<TextView>(R.id.propertyNameTextView)

            // Set property name
            propertyNameTextView.text = properties[i].name

            // Highlight selected property using TextViewCompat with its matching style
            if (i == selectedIndex) {
                TextViewCompat.setTextAppearance(
                    propertyNameTextView,
                    R.style.Title3_Bold_Primary
                )
            }

            propertiesLayout?.let {
                val layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    60f,
                    resources.displayMetrics
                ).toInt()

                it.addView(propertyView, layoutParams)
            }

            // Set click listener
            propertyView.setOnClickListener {
                // Picking a different row rebuilds the views and the postcode badge for that
                // index, and picking the current row only closes the dialog. The list captured
                // here is the one passed to this call.
                if (i != selectedPropertyIndex) {
                    selectedPropertyIndex = i
                    updatePropertyViews(properties, i)
                    handlePostcodeStatus(properties, selectedPropertyIndex)
                }
                propertyOptionsDialog?.dismiss()
            }
        }
    }

    private fun handlePostcodeStatus(
        properties: List<PropertyUiModel>,
        selectedPropertyIndex: Int
    ) {
        // An empty list clears the badge. Otherwise currentUserOwner is asserted non-null for the
        // selected property.
        if (properties.isNullOrEmpty()) {
            hidePropertyAddressBadge()
            return
        }

        if (properties[selectedPropertyIndex].currentUserOwner!!) {
            when (properties[selectedPropertyIndex].postcodeStatus) {
                // A missing or historical postcode builds the update dialog for this property and
                // shows a badge with a count of 1. A full postcode hides the badge, and any other
                // status leaves the badge unchanged.
                PropertyUiModel.PostcodeStatus.NONE, PropertyUiModel.PostcodeStatus.HISTORICAL -> {
                    initializePostcodeUpdateDialog(properties[selectedPropertyIndex].propertyId!!)
                    showPropertyAddressBadge(1)
                }
                PropertyUiModel.PostcodeStatus.FULL -> hidePropertyAddressBadge()
                else -> { /* no-op */
                }
            }
        } else {
            hidePropertyAddressBadge()
        }
    }

    /**
     * Only PropertyFragment, LockInfoFragment and PinPadPropertyFragment children are removed, so
     * any other child, such as the approval dialog, is kept. Each PropertyFragment is released
     * before removal, and all removals are committed in a single transaction.
     */
    private fun removePropertyFragments() {
        val fm = childFragmentManager
        val fragments = fm.fragments
        if (fragments.isNotEmpty()) {
            val transaction = fm.beginTransaction()
            for (fragment in fragments) {
                val isPropertyFragment = fragment is PropertyFragment
                if (isPropertyFragment) {
                    (fragment as PropertyFragment).release()
                }
                if (!isPropertyFragment && fragment !is LockInfoFragment && fragment !is PinPadPropertyFragment) {
                    continue
                }
                transaction.remove(fragment)
            }
            transaction.commit()
        }
    }

    private fun handleFailure(failure: FeatureFailure?) = onFailureOccurred(failure)

    private fun onPermissionsResult(result: Map<String, Boolean>) {
        // no-op
    }

    private fun onPropertyButtonClicked() {}
    private fun onPropertyDropdownClicked() {}

    /**
     * The play button is hidden first so that it is not left over the running video.
     */
    fun onVideoPlayClicked() {
        bottomSheetBinding.videoPlayerPlayButton.hide()
        startVideoPlayback()
    }

    private fun onSeeAllHistoryClicked() {
        // no-op
    }

    private fun onDeliveryInfoClicked() {
        // Opens the delivery information page in a Custom Tab.
        CustomTabsIntent.Builder().build()
            .launchUrl(requireContext(), Uri.parse("https://www.smartlock.example/pages/inhome-delivery"))
    }

    private fun hideBottomSheet() {
        val sheetBehavior =
            BottomSheetBehavior.from<View>(bottomSheetBinding.bottomSheetLayout)
        // Collapsing the sheet also triggers onStateChanged, which releases the player and
        // rebuilds it.
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        analytics.trackEvent("InHome_panel_closed")
    }

    /**
     * Opens the delivery flow with fade transitions in both directions. The three values are
     * passed under string keys and may be null.
     */
    private fun navigateToDeliveryFlow(
        deliveryId: String?,
        deliveryPartnerImageUrl: String?,
        deliveryPartnerId: String?
    ) {
        // Create NavOptions for fade animation
        val navOptions =
            NavOptions.Builder()
                .setEnterAnim(R.anim.fade_in)
                .setExitAnim(R.anim.fade_out)
                .setPopEnterAnim(R.anim.fade_in)
                .setPopExitAnim(R.anim.fade_out)
                .build()

        // Create args bundle
        val args =
            Bundle().apply {
                putString("arg_delivery_id", deliveryId)
                putString("arg_delivery_partner_image_url", deliveryPartnerImageUrl)
                putString("arg_delivery_partner_id", deliveryPartnerId)
            }

        // Navigate with fade animation using NavOptions
        findNavController().navigateSafely(R.id.toInHomeFlow, args, navOptions, null)
    }

    /**
     * Opens the lock registration flow with the same fade transitions and no arguments.
     */
    private fun navigateToLockRegistration() {
        val navOptions =
            NavOptions.Builder()
                .setEnterAnim(R.anim.fade_in)
                .setExitAnim(R.anim.fade_out)
                .setPopEnterAnim(R.anim.fade_in)
                .setPopExitAnim(R.anim.fade_out)
                .build()

        findNavController().navigateSafely(R.id.toLockRegistrationFlow, null, navOptions, null)
    }

    fun isBottomSheetExpanded(): Boolean {
        val sheetBehavior = BottomSheetBehavior.from<View>(bottomSheetBinding.bottomSheetLayout)
        return sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    fun setBottomSheetPeekHeight(fraction: Float) {
        val sheetBehavior = BottomSheetBehavior.from<View>(bottomSheetBinding.bottomSheetLayout)
        // The value is truncated to whole pixels. For example, a margin of 300 px and a fraction
        // of 0.75 give a peek height of 225.
        sheetBehavior.peekHeight = (verticalPagerMargin * fraction).toInt()
    }

    private fun setPropertyPagerOffset(fraction: Float, offsetPx: Int) {
        val binding = homeBinding
        // The toolbar is hidden only when the fraction is exactly 1, which happens on page 1. It
        // also moves up by 1.6 times the pixel offset, so an offset of 100 px gives a translation
        // of -160.
        if (fraction == 1.0f) {
            binding.appToolBarLayout.hide()
        } else {
            binding.appToolBarLayout.show()
        }
        binding.appToolBarLayout.translationY = -offsetPx * 1.6f
    }

    private fun setNavigationDrawerTint(colorAttr: Int) {
        homeBinding.navigationDrawerButton.setTintFromAttr(colorAttr)
    }

    private fun updateBetaFeedbackVisibility() {
        val binding = homeBinding
        // The feedback button is hidden for PRODUCTION and shown for every other staging value.
        when (remoteConfig.rolloutStaging) {
            RolloutStaging.PRODUCTION -> binding.betaFeedbackButton.hide()
            else -> binding.betaFeedbackButton.show()
        }
    }

    private fun setCurrentPropertyPage(propertyPagerPage: Int?) {
        val pager = homeBinding.verticalViewPager
        // A null page leaves the pager where it is.
        propertyPagerPage?.let { pager.setCurrentItem(it) }
    }

    fun scheduleRecyclerAnimation(recyclerView: RecyclerView) {
        // Item 0 is marked changed and the layout animation is scheduled, so the animation plays
        // on the list's next layout pass.
        recyclerView.adapter?.notifyItemChanged(0)
        recyclerView.scheduleLayoutAnimation()
    }

    /**
     * Sets the sheet's alpha to 1 or 0 at once through a zero-duration animator. The update
     * listener hides the sheet with GONE when the value is 0 and shows it again otherwise.
     */
    fun animateContentVisibility(showContent: Boolean) {
        val bottomSheetBinding = bottomSheetBinding
        ObjectAnimator.ofFloat(
            bottomSheetBinding.bottomSheetLayout,
            "alpha",
            if (showContent) 1f else 0f
        ).apply {
            duration = 0
        }.apply {
            start()
            addUpdateListener { animator ->
                updateBottomSheetAlpha(binding = bottomSheetBinding, animator = animator)
            }
        }
    }

    private fun updateBottomSheetAlpha(binding: DeliveriesBinding, animator: ValueAnimator?) {
        val value = animator?.animatedValue as Float
        // An alpha of 0 sets the view to GONE, and any other value sets it to VISIBLE.
        binding.bottomSheetLayout.visibility = if (value == 0f) View.GONE else View.VISIBLE
    }

    /**
     * The same count is shown both on the side-menu item and on the header badge, and a tap on the
     * header badge opens the postcode dialog.
     */
    private fun showPropertyAddressBadge(count: Int) {
        val binding = homeBinding
        (activity as MainActivity).showMenuItemBadge(
            R.id.manage_locks_flow_navigation,
            R.id.menuItemPropertyAddressBadge,
            count,
            false
        )
        binding.badge.show()
        binding.badge.setNumber(count)
        binding.badgeButton.setOnClickListener { showPostcodeDialog() }
    }

    /**
     * Clears both badges and makes a tap on the header badge do nothing.
     */
    private fun hidePropertyAddressBadge() {
        val binding = homeBinding
        (activity as MainActivity).hideMenuItemBadge(
            R.id.manage_locks_flow_navigation,
            R.id.menuItemPropertyAddressBadge
        )
        binding.badge.hide()
        binding.badge.clear(false)
        binding.badgeButton.setOnClickListener { onNotificationBadgeClicked() }
    }

    /**
     * For multiple properties: the chevron is shown, the name gets a 3 dp end margin, and the
     * button opens the options dialog and logs the tap.
     */
    private fun showPropertyDropdownHeader() {
        val binding = homeBinding
        binding.propertyNameChevron.show()
        val layoutParams =
            binding.propertyNameTextView.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginEnd = dpToPx(3.0f, requireContext())
        binding.propertyNameTextView.layoutParams = layoutParams
        binding.propertyButton.show()
        binding.propertyButton.setOnClickListener {
            closeBottomSheet()
            analytics.trackEvent("lock_screen_property_dropdown_tapped")
        }
    }

    /**
     * For a single property: the chevron is hidden, the name gets an 8 dp end margin, and the
     * button's click does nothing.
     */
    private fun showPropertyDropdownHeaderDisabled() {
        val binding = homeBinding
        binding.propertyNameChevron.hide()
        val layoutParams =
            binding.propertyNameTextView.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginEnd = dpToPx(8.0f, requireContext())
        binding.propertyNameTextView.layoutParams = layoutParams
        binding.propertyButton.show()
        binding.propertyButton.setOnClickListener { onPropertyDropdownClicked() }
    }

    /**
     * Used for the Loading delivery state: the sheet's expanded-only content and its background
     * are hidden until a loaded state arrives.
     */
    private fun showSinglePropertyHeader() {
        setContentAlpha(0f)
        bottomSheetBinding.bottomSheetBackground.alpha = 0f
    }
}
