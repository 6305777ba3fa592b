/*
 * Shows a bottom-sheet walkthrough whose screen is chosen by the state coming from
 * PinPadInHomeInstructionsViewModel. The observer registered in onCreateDialog routes each State
 * to one show method. Those methods wire their buttons to send Events back through
 * viewModel.transitionTo, so control loops between view and state machine until End dismisses the
 * dialog. Three layouts share one binding, and each screen shows its own layout and hides the
 * others. One ExoPlayer loops a raw video: it is rebuilt in onViewCreated, in onResume and
 * whenever the introduction or safe-PIN screen appears, stopped in onPause and released in
 * onDestroyView.
 */
package solvomex.features.home.pinpad

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import app.binding.PinPadInhomeInstructionsBinding
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.statemachines.PinPadInHomeInstructionsStateMachineFactory
import solvomex.core.framework.statemachines.PinPadInHomeInstructionsStateMachineFactory.Event
import solvomex.core.framework.statemachines.PinPadInHomeInstructionsStateMachineFactory.State
import solvomex.core.framework.views.dialogs.BaseBottomSheetDialogFragment
import com.google.android.exoplayer2.SimpleExoPlayer
class PinPadInHomeInstructionsDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle; all of its content comes from the
         * state machine.
         */
        fun newInstance() = PinPadInHomeInstructionsDialogFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws NullPointerException from the !! in the getter.
     */
    private var _binding: PinPadInhomeInstructionsBinding? = null
    private val binding get() = _binding!!
    private val viewModel by viewModel<PinPadInHomeInstructionsViewModel>()

    /**
     * Raw video resource that the player built in setupVideoPlayer plays in a loop.
     */
    @RawRes
    private val videoResId = R.raw.hub_reset

    /**
     * Replaced by a fresh instance on every setupVideoPlayer call, so every user checks
     * isInitialized first.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Assigned only in startSafePinCodesAnimation, so resetStepViews must check isInitialized
     * before the safe-PIN screen has first been shown.
     */
    private lateinit var animationSet: AnimatorSet

    private fun onStateMachineStateChanged(state: PinPadInHomeInstructionsStateMachineFactory.State) {
        // The when covers every state handled here; End closes the dialog instead of drawing a
        // screen.
        when (state) {
            is State.Introduction -> showIntroduction()
            is State.StepOne -> showStepOne()
            is State.StepTwo -> showStepTwo()
            is State.StepThree -> showStepThree()
            is State.SafePinCodes -> showSafePinCodes()
            is State.StepFour -> showStepFour()
            is State.End -> dismissInstructions()
        }
    }

    private fun showSafePinCodes() {
        with(binding) {
            // Rebuilds the player, which seeks to the start, so the looping video restarts on this
            // screen.
            resetVideoPlayer()
            safePinCodesLayout.show()
            introductionLayout.hide()
            stepLayout.hide()

            safePinCodesButton.setOnClickListener {
                viewModel.transitionTo(Event.OnSafePinCodesButtonPress)
            }

            safePinCodesStepBack.setOnClickListener {
                viewModel.transitionTo(Event.OnSafePinCodesBackButtonPress)
            }

            // The two-argument fromHtml and FROM_HTML_MODE_COMPACT exist only from API 24 (N);
            // older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                safePinCodesTwoTextView.text = Html.fromHtml(
                    getString(R.string.don_t_use_simple_combinations_like_12345_or_0000),
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                safePinCodesTwoTextView.text =
                    Html.fromHtml(getString(R.string.don_t_use_simple_combinations_like_12345_or_0000))
            }
        }

        // Runs after the layout switch: it cancels any earlier fade sequence and sets the four
        // pairs to alpha 0, then the new sequence starts.
        resetStepViews()
        startSafePinCodesAnimation()
    }

    private fun showStepFour() {
        with(binding) {
            // Uses the done label instead of next; the step methods differ only in their resources
            // and events.
            showStep(
                title = R.string.inhome_instructions_step_four_title,
                details = R.string.inhome_instructions_step_four,
                buttonText = R.string.done,
                buttonStateMachineTransitionEvent = Event.OnStepFourButtonPress,
                backButtonStateMachineTransitionEvent = Event.OnStepFourBackButtonPress,
                imageResId = R.drawable.pin_pad_inhome_step4
            )
            // showStep only shows stepLayout, so each step caller hides the introduction and
            // safe-PIN layouts itself.
            introductionLayout.hide()
            safePinCodesLayout.hide()
        }
    }

    private fun showStepThree() {
        with(binding) {
            showStep(
                title = R.string.inhome_instructions_step_three_title,
                details = R.string.inhome_instructions_step_three,
                buttonText = R.string.next,
                buttonStateMachineTransitionEvent = Event.OnStepThreeButtonPress,
                backButtonStateMachineTransitionEvent = Event.OnStepThreeBackButtonPress,
                imageResId = R.drawable.pin_pad_inhome_step3
            )
            introductionLayout.hide()
            safePinCodesLayout.hide()
        }
    }

    private fun showStepTwo() {
        with(binding) {
            showStep(
                title = R.string.inhome_instructions_step_two_title,
                details = R.string.inhome_instructions_step_two,
                buttonText = R.string.next,
                buttonStateMachineTransitionEvent = Event.OnStepTwoButtonPress,
                backButtonStateMachineTransitionEvent = Event.OnStepTwoBackButtonPress,
                imageResId = R.drawable.pin_pad_inhome_step2
            )
            introductionLayout.hide()
            safePinCodesLayout.hide()
        }
    }

    private fun showStepOne() {
        with(binding) {
            showStep(
                title = R.string.inhome_instructions_step_one_title,
                details = R.string.inhome_instructions_step_one,
                buttonText = R.string.next,
                buttonStateMachineTransitionEvent = Event.OnStepOneButtonPress,
                backButtonStateMachineTransitionEvent = Event.OnStepOneBackButtonPress,
                imageResId = R.drawable.pin_pad_inhome_step1
            )
            introductionLayout.hide()
            safePinCodesLayout.hide()
        }
    }

    /**
     * Returns the safe-PIN pairs to full transparency. The fade animators start from the current
     * alpha, so without this reset a second visit would show the pairs already visible and skip
     * the fade.
     */
    private fun resetStepViews() {
        with(binding) {
            if (::animationSet.isInitialized) {
                animationSet.cancel()
            }
            safePinCodesOneImageView.alpha = 0F
            safePinCodesOneTextView.alpha = 0F
            safePinCodesTwoImageView.alpha = 0F
            safePinCodesTwoTextView.alpha = 0F
            safePinCodesThreeImageView.alpha = 0F
            safePinCodesThreeTextView.alpha = 0F
            safePinCodesFourImageView.alpha = 0F
            safePinCodesFourTextView.alpha = 0F
        }
    }

    /**
     * Fills the shared step layout and rebinds both buttons; each call replaces the previous
     * listeners, so only the current step's events are sent. It returns the result of postDelayed,
     * which is true when the runnable was queued; callers ignore it.
     */
    private fun showStep(
        @StringRes title: Int,
        @StringRes details: Int,
        @StringRes buttonText: Int,
        buttonStateMachineTransitionEvent: PinPadInHomeInstructionsStateMachineFactory.Event,
        backButtonStateMachineTransitionEvent: PinPadInHomeInstructionsStateMachineFactory.Event,
        @DrawableRes imageResId: Int
    ): Boolean {
        with(binding) {
            videoPlayerImage.setImageResource(imageResId)
            stepLayout.show()
            stepTitleTextView.text = getString(title)
            stepDetailsTextView.text = getString(details)
            stepButton.text = getString(buttonText)
            stepButton.setOnClickListener {
                viewModel.transitionTo(buttonStateMachineTransitionEvent)
            }
            stepBack.setOnClickListener {
                viewModel.transitionTo(backButtonStateMachineTransitionEvent)
            }
            // An empty listener still makes the card clickable, so taps on it are consumed there
            // and do nothing.
            videoPlayerCard.setOnClickListener { }
            // The step image is set at once, while the video view becomes fully opaque 1500 ms
            // later.
            return videoPlayer.postDelayed({
                videoPlayer.alpha = 1F
            }, 1500L)
        }
    }

    /**
     * With a single target value, ofFloat animates alpha from the view's current value to 1 over
     * 1500 ms, for example from 0 to 1 after resetStepViews.
     */
    private fun createFadeAnimator(view: View): ObjectAnimator {
        val fadeAnimation: ObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1F)
        fadeAnimation.duration = 1500L
        return fadeAnimation
    }

    /**
     * Each pair's image and text fade together, and the four pairs run in sequence, so the whole
     * reveal takes 4 × 1500 = 6000 ms.
     */
    private fun startSafePinCodesAnimation() {
        with(binding) {
            val firstSet = AnimatorSet()
            firstSet.play(createFadeAnimator(safePinCodesOneImageView))
                .with(createFadeAnimator(safePinCodesOneTextView))

            val secondSet = AnimatorSet()
            secondSet.play(createFadeAnimator(safePinCodesTwoImageView))
                .with(createFadeAnimator(safePinCodesTwoTextView))

            val thirdSet = AnimatorSet()
            thirdSet.play(createFadeAnimator(safePinCodesThreeImageView))
                .with(createFadeAnimator(safePinCodesThreeTextView))

            val fourthSet = AnimatorSet()
            fourthSet.play(createFadeAnimator(safePinCodesFourImageView))
                .with(createFadeAnimator(safePinCodesFourTextView))

            // Kept in the field so resetStepViews can cancel a sequence that is still running when
            // the screen is shown again.
            animationSet = AnimatorSet()
            animationSet.play(firstSet)
                .before(secondSet)

            animationSet.play(secondSet)
                .before(thirdSet)

            animationSet.play(thirdSet)
                .before(fourthSet)

            animationSet.start()
        }
    }

    private fun showIntroduction() {
        with(binding) {
            // Restarts the video from the beginning whenever the introduction is shown.
            resetVideoPlayer()
            stepLayout.hide()
            safePinCodesLayout.hide()
            introductionLayout.show()
            introductionButton.setOnClickListener {
                viewModel.transitionTo(Event.OnIntroductionButtonPress)
            }
        }
    }

    private fun startStateMachine() {
        // Always starts at Introduction; it runs from onViewCreated, after the player exists and
        // after the observer from onCreateDialog is registered.
        viewModel.initializeStateMachine(State.Introduction)
    }

    /**
     * Opens the raw resource only to read back its resolved uri, where the !! throws if that uri
     * is null. It then closes the resource before handing it to the progressive source.
     */
    private fun createMediaSource(): MediaSource {
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(videoResId))
        val rawResourceDataSource = RawResourceDataSource(requireContext())
        rawResourceDataSource.open(dataSpec)
        val uri = rawResourceDataSource.uri!!
        rawResourceDataSource.close()
        // The factory always hands back this same instance, closed above; the player opens it again.
        val toMediaSourceFactory = DataSource.Factory { rawResourceDataSource }
        return ProgressiveMediaSource.Factory(toMediaSourceFactory)
            .createMediaSource(uri)
    }

    /**
     * Releases any previous player before building a new one, so at most one instance stays
     * attached to videoPlayer.
     */
    private fun setupVideoPlayer() {
        with(binding) {
            if (::exoPlayer.isInitialized) {
                exoPlayer.release()
            }
            exoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
            videoPlayer.player = exoPlayer
            videoPlayer.resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            // Window 0 at position 0, so playback begins at the start of the clip.
            exoPlayer.seekTo(0, 0)
            // repeat all
            exoPlayer.setRepeatMode(2)
            val mediaSource = createMediaSource()
            // The flags are resetPosition true and resetState false in ExoPlayer's
            // prepare(MediaSource, boolean, boolean).
            exoPlayer.prepare(mediaSource, true, false)
        }
    }

    /**
     * Builds the player before starting the state machine, so resetVideoPlayer on the Introduction
     * screen finds an initialized player to stop and release.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupVideoPlayer()
        startStateMachine()
    }

    override fun onResume() {
        super.onResume()
        // Builds a new player on each resume, since onPause only stopped the old one.
        startVideoPlayback()
    }

    private fun startVideoPlayback() {
        with(binding) {
            // Shows the play button overlay and builds a fresh player on every call.
            videoPlayerPlayButton.show()
            setupVideoPlayer()
        }
    }

    /**
     * Stops and releases the current player, then builds a new one through startVideoPlayback.
     */
    fun resetVideoPlayer() {
        if (::exoPlayer.isInitialized) {
            exoPlayer.stop()
        }

        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }

        startVideoPlayback()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Registered here, before onCreateView runs; the !! turns a null state into a
        // NullPointerException.
        observe(viewModel.stateMachineState) { onStateMachineStateChanged(it!!) }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog builds the dialog for the style to apply.
        setStyle(STYLE_NORMAL, R.style.Widget_Glue_BottomSheet_Transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container, so the root gets no layout params from a parent.
        _binding =
            PinPadInhomeInstructionsBinding.inflate(inflater)
        return binding.root
    }

    override fun onPause() {
        // Stops the player but keeps the instance; onResume replaces it with a new one.
        if (::exoPlayer.isInitialized) {
            exoPlayer.stop()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // Released before the binding is cleared, while videoPlayer still refers to it.
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        super.onDestroyView()
        // Cleared after super, so binding reads from here on throw.
        _binding = null
    }

    private fun dismissInstructions() {
        // Reached only from State.End.
        dismiss()
    }
}
