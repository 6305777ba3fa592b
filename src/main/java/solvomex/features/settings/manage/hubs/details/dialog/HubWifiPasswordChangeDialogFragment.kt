/*
 * Runs a bottom sheet that walks the user through a hub reset in three stacked step layouts,
 * switching between them by fading one out and another in. The second step sends the hub id from
 * the arguments to ResetHubViewModel. A Completed event from the view model records result 1 and
 * moves to the third step, which loops a raw video, and from there to a fourth step offering
 * reinstall or skip. Each step's click listeners are set again every time that step fades in. On
 * dismiss, the recorded result goes to the callback given to newInstance.
 */
package solvomex.features.settings.manage.hubs.details.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.result.FeatureFailure as Failure
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import app.binding.HubWifiPasswordChangeBinding
import app.hub.failures.DeleteHubFailure
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.extensions.exceptionMessage
import solvomex.core.framework.extensions.setAlphaAnimated
import solvomex.features.settings.manage.base.ResetHubViewModel
import app.ui.sheet.InfoBottomSheetFragment
import com.google.android.exoplayer2.SimpleExoPlayer
class HubWifiPasswordChangeDialogFragment : InfoBottomSheetFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and getBinding throws outside that
     * window; the delayed reveal is the one reader that uses binding directly.
     */
    private var binding: HubWifiPasswordChangeBinding? = null
    private val getBinding get() = binding!!

    private val viewModel: ResetHubViewModel by viewModel()

    private var exoPlayer: SimpleExoPlayer? = null

    /**
     * Stays 0 until a Completed event sets 1 or the reinstall button sets 2; going back to an
     * earlier step never lowers it.
     */
    private var resetResult = 0

    // Held in memory only; a recreated fragment has no callback.
    private var resultCallback: ((Int) -> Unit)? = null

    /**
     * Opens a raw data source only to resolve the URI of the hub_reset resource and closes it,
     * then returns that same instance from every factory call, so the progressive source reads the
     * video through it again.
     */
    private fun createVideoMediaSource(): MediaSource {
        val rawDataSource = RawResourceDataSource(requireContext())
        rawDataSource.open(
            DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.hub_reset)),
        )
        val uri = rawDataSource.uri!!
        rawDataSource.close()
        val factory = DataSource.Factory {
            rawDataSource
        }

        return ProgressiveMediaSource.Factory(factory).createMediaSource(uri)
    }
    /**
     * Returns the third step to its intro state: stopPlayback rebuilds the player, the video view
     * stays transparent until the next delayed reveal, and the layout fades out.
     */
    private fun showVideoIntro() {
        stopPlayback()
        getBinding.videoPlayer.alpha = 0f
        fadeOutView(getBinding.thirdStepLayout)
    }

    private fun showResetSuccessView() {
        fadeOutView(getBinding.secondStepLayout)
    }

    private fun showFailureView() {
        fadeOutView(getBinding.fourthStepLayout)
    }

    private fun fadeOutView(view: View?) {
        view?.hide()
        view?.setAlphaAnimated(0f, 450)
    }

    private fun setCloseClickListener() {
        getBinding.backgroundLayout.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Builds a fresh player bound to the video view, seeks to the start of the first window,
     * loops, and prepares the raw video with position reset but state kept; nothing sets
     * play-when-ready here, so the video waits for playVideo.
     */
    private fun initPlayer() {
        exoPlayer = SimpleExoPlayer.Builder(requireContext()).build().apply {
            with(getBinding.videoPlayer) {
                player = this@apply
                // Zoom resize mode
                resizeMode = 4
            }
            seekTo(0, 0)
            // Repeat all
            setRepeatMode(
                2,
            )
            val source = createVideoMediaSource()
            prepare(source, true, false)
        }
    }

    private fun setupCloseButton() {
        setCloseClickListener()
    }

    private fun onFailureOccurred(feature: Failure?) {
        when (feature) {
            is DeleteHubFailure -> {
                // The message is the formatted hub removal error followed by the failure's
                // exception message; any other failure type produces no feedback.
                showMessage(
                    getString(
                        R.string.error_removing,
                        getString(R.string.error_hub),
                    ) + feature.exceptionMessage(),
                )
                getService().track("hub_offline_reset_failed")
            }
            else -> Unit
        }
    }

    private fun onResetHubStateChanged(event: ResetHubViewModel.ViewEvent?) {
        // A null event throws at the non-null assertion; only Completed has an effect.
        when (event!!) {
            is ResetHubViewModel.ViewEvent.Completed -> {
                // Because this is set here, a later dismiss from any step reports 1 unless the
                // reinstall button changes it to 2.
                resetResult = 1
                showResetSuccessView()
                bindSuccessButtons()
            }

            else -> Unit
        }
    }

    private fun pausePlayer() {
        // Sets play-when-ready to true, which starts the prepared video.
        exoPlayer?.setPlayWhenReady(true)
    }

    private fun showPlayButton() {
        with(getBinding.videoPlayerPlayButton) {
            show()
        }
        // Every call releases the previous player, then builds a new one and rebinds it to the
        // view. That covers onResume and stopPlayback.
        exoPlayer?.release()
        initPlayer()
    }

    /**
     * Back returns to the second step, the video card starts the clip, and next moves to the
     * fourth step; the third step then fades in.
     */
    private fun bindSuccessButtons() {
        getBinding.thirdStepBack.setOnClickListener {
            showVideoIntro()
            bindPasswordButtons()
        }

        getBinding.videoPlayerCard.setOnClickListener {
            getService().track("hub_offline_video_played")
            playVideo()
        }

        getBinding.nextButton.setOnClickListener {
            showVideoIntro()
            bindFallbackButtons()
        }

        // Reveal the player after a short delay
        getBinding.videoPlayer.postDelayed(
            {
                // Runs 1500 ms later through the nullable binding, so it does nothing if the view
                // was destroyed in the meantime.
                binding?.videoPlayer?.alpha = 1F
            },
            1500,
        )
        fadeInView(getBinding.thirdStepLayout)
    }

    private fun bindPasswordButtons() {
        getBinding.secondStepBack.setOnClickListener {
            dismiss()
        }

        getBinding.factoryResetHubButton.setOnClickListener {
            // The hub id comes from the arguments set in newInstance; if arguments are absent, the
            // assertion throws.
            viewModel.resetHub(
                arguments?.getString(ARG_HUB_ID, "")!!,
            )
        }
        fadeInView(getBinding.secondStepLayout)
    }

    private fun bindFallbackButtons() {
        getBinding.fourthStepBack.setOnClickListener {
            showFailureView()
            bindSuccessButtons()
        }

        getBinding.reinstallHubButton.setOnClickListener {
            // Recorded before dismiss so onDismiss passes 2 to the callback.
            resetResult = 2
            dismiss()
        }
        getBinding.skipButton.setOnClickListener {
            dismiss()
        }
        fadeInView(getBinding.fourthStepLayout)
    }

    private fun fadeInView(view: View?) {
        view?.show()
        view?.setAlphaAnimated(1f, 450)
    }

    private fun playVideo() {
        with(getBinding.videoPlayerPlayButton) {
            hide()
        }

        // Playback starts only if a player exists; the play button is hidden either way.
        exoPlayer?.let {
            pausePlayer()
        }
    }

    /**
     * After stop and release, showPlayButton builds a new player, leaving a prepared but idle
     * player behind a visible play button.
     */
    fun stopPlayback() {
        exoPlayer?.stop()
        exoPlayer?.release()
        showPlayButton()
    }

    /**
     * The player is released before the base teardown, and the binding is cleared afterwards, so
     * getBinding fails from this point on.
     */
    override fun onDestroyView() {
        exoPlayer?.let {
            it.release()
        }
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        // Stops playback while paused; onResume then replaces the player with a freshly built one.
        exoPlayer?.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        showPlayButton()
    }

    /**
     * Sets the sheet to open on the second step: its listeners are bound and it fades in while the
     * third and fourth steps fade out. showVideoIntro also replaces the player that initPlayer has
     * just built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCloseButton()
        initPlayer()
        bindPasswordButtons()
        showVideoIntro()
        showFailureView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Tracks the pop-up each time a dialog is created, before the base class builds it.
        getService().track("hub_offline_pop_up_shown")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback, when set, runs whatever closes the sheet: 0 means no reset completed,
        // 1 a completed reset, 2 the reinstall choice.
        resultCallback?.invoke(resetResult)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.Widget_Glue_BottomSheet_Transparent)

        // Registered once per fragment instance in onCreate, not each time the view is recreated.
        observe(viewModel.events, ::onResetHubStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = HubWifiPasswordChangeBinding.inflate(inflater)
        return getBinding.rootView
    }

    companion object {
        fun newInstance(hubId: String, onResult: (Int) -> Unit): HubWifiPasswordChangeDialogFragment {
            return HubWifiPasswordChangeDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_HUB_ID, hubId)
                }
                // The callback is kept on the instance so it can be read back in onDismiss.
                resultCallback = onResult
            }
        }
    }
}

/**
 * The same key writes the hub id in newInstance and reads it back in the factory reset click.
 */
private const val ARG_HUB_ID = "arg_hub_id"
