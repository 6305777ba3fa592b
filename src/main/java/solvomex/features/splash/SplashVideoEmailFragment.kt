/*
 * Shows a looping onboarding video from a raw resource behind an email prompt, and moves on to the
 * email screen when the prompt is tapped. The player lives only between onResume and onPause: each
 * resume builds a fresh player and media source, and pause releases it. Navigation passes an
 * animate-arrow flag and shares the background and header views with the destination as
 * shared-element transitions.
 */
package solvomex.features.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import app.binding.SplashVideoEmailFragmentBinding
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.SimpleExoPlayer
import fennezo.solvomex.R
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely

class SplashVideoEmailFragment : BaseFragment() {

    private var _binding: SplashVideoEmailFragmentBinding? = null

    private val binding get() = _binding!!

    private lateinit var exoPlayer: SimpleExoPlayer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition is held only while click listeners are bound, then resumed right
        // away.
        postponeEnterTransition()
        setupListeners()
        startPostponedEnterTransition()
    }

    private fun bindClickListeners() {
        binding.emailPrompt.setOnClickListener {
            navigateToSplashEmail()
        }
    }

    private fun initializePlayer() {
        exoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        binding.videoPlayer.player = exoPlayer
        binding.videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        exoPlayer.playWhenReady = true
        exoPlayer.seekTo(0, 0L)
        // Loop the video
        exoPlayer.repeatMode = 2
        val mediaSource = buildMediaSource()
        exoPlayer.playWhenReady = true
        // The arguments reset the playback position to the start while keeping the player's other
        // state.
        exoPlayer.prepare(mediaSource, true, false)
    }

    private fun setupListeners() {
        bindClickListeners()
    }

    private fun buildMediaSource(): MediaSource {
        // The source is opened once only to resolve the resource URI, which it reports after open;
        // it is closed again before the player uses it.
        val rawResourceDataSource = RawResourceDataSource(requireContext())
        rawResourceDataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.onboarding_video)))

        // The factory hands out the data source created above
        val dataSourceFactory = DataSource.Factory { rawResourceDataSource }

        val uri = rawResourceDataSource.uri!!
        rawResourceDataSource.close()
        // The player reopens that same data source instance through the factory when it loads the
        // media.
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    private fun navigateToSplashEmail() {
        val bundle = Bundle()
        val isAnimate = 1
        bundle.putInt("arg_animate_arrow", isAnimate)
        // These transition names must match the names set on the destination's views for the
        // shared elements to animate.
        val extras = FragmentNavigatorExtras(
            binding.backgroundLayout to "backgroundLayout",
            binding.headerLabel to "headerLabel",
        )
        navigateSafely(
            findNavController(),
            R.id.toSplashEmail,
            bundle,
            extras = extras,
        )
    }

    override fun onDestroyView() {
        // Releases the player before the view it renders into goes away.
        exoPlayer.release()
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        // Releasing on pause halts playback while off screen. onResume builds a new player rather
        // than restarting this one.
        exoPlayer.release()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        initializePlayer()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SplashVideoEmailFragmentBinding.inflate(inflater)
        return binding.root
    }
}
