/*
 * Plays one raw-resource video, given by its id in the arguments, looping and starting by itself
 * in an ExoPlayer shown in this fragment's view. newInstance stores the id, onViewCreated reads it
 * and builds a new player, and onDestroyView stops and releases that player before dropping the
 * binding. Because a player is built for each view, every recreated view gets its own player.
 */
package solvomex.features.installation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.SplitPlateItemBinding
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import solvomex.core.framework.BaseFragment

class VideoPlayerFragment : BaseFragment() {

    /**
     * Set in initializePlayer; the isInitialized checks in onDestroyView cover a view destroyed
     * before that ran.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    private var binding: SplitPlateItemBinding? = null

    companion object {
        fun newInstance(rawResourceId: Int): VideoPlayerFragment {
            return VideoPlayerFragment().apply {
                val args = Bundle()
                args.putInt("arg_video_resource", rawResourceId)
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SplitPlateItemBinding.inflate(inflater)
        return getBinding().root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment has no arguments; a missing key reads as 0.
        val resourceId = requireArguments().getInt("arg_video_resource")
        initializePlayer(resourceId)
    }

    override fun onDestroyView() {
        if (::exoPlayer.isInitialized) {
            exoPlayer.stop()
        }
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        super.onDestroyView()
        binding = null
    }

    private fun getBinding(): SplitPlateItemBinding {
        return binding!!
    }

    private fun initializePlayer(resourceId: Int) {
        exoPlayer = SimpleExoPlayer.Builder(requireContext())
            .build()
        getBinding().playerView.player = exoPlayer
        // Zoom fills the view and crops the edges rather than letterboxing.
        getBinding().playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        exoPlayer.playWhenReady = true
        exoPlayer.seekTo(0, 0)
        // Restarts the same video whenever it ends, so playback never stops by itself.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        val mediaSource = createMediaSource(resourceId)
        exoPlayer.playWhenReady = true
        // Starts from the reset position but keeps the player's other state.
        exoPlayer.prepare(mediaSource, true, false)
    }

    private fun createMediaSource(rawResourceId: Int): MediaSource {
        val rawResourceDataSource =
            RawResourceDataSource(requireContext())
        // Opening resolves the raw resource to the uri that the player will load; uri is read only
        // after this call.
        rawResourceDataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(rawResourceId)))
        val uri = rawResourceDataSource.uri!!
        // Closed once the uri is read, so the player can open it again.
        rawResourceDataSource.close()

        // The factory hands out this same instance each time the player needs a source, which is
        // why it was closed above.
        val dataSourceFactory = DataSource.Factory { rawResourceDataSource }

        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(uri)
    }
}
