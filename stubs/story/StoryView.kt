/*
 * Stand-in for the stories viewer (the library is not served): a plain Android view that plays its
 * video items one after another with the served ExoPlayer, shows a bar per item above them (the
 * played and current ones lit), and skips to the next item on a tap on its right half, back on its
 * left half. It places itself over the whole container it is given.
 */
package story

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import callback.StoryCallback
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

class StoryView(
    context: Context,
    private val container: ViewGroup,
    private val items: List<StoryItem>,
    private val callback: StoryCallback
) : FrameLayout(context) {

    private val player = SimpleExoPlayer.Builder(context).build()
    private val bars = LinearLayout(context)
    private var current = -1

    init {
        setBackgroundColor(Color.BLACK)
        addView(TextureView(context), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        player.setVideoTextureView(getChildAt(0) as TextureView)
        items.forEach { _ ->
            bars.addView(View(context), LinearLayout.LayoutParams(0, BAR_HEIGHT, 1f).apply { setMargins(4, 0, 4, 0) })
        }
        addView(bars, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = show(player.currentWindowIndex)

            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) callback.onComplete()
            }
        })
    }

    /** Puts the view over the container and plays the items from the first. */
    fun start() {
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        player.setMediaItems(items.map { MediaItem.fromUri((it as StoryItem.Video).url) })
        player.prepare()
        show(0)
        play()
    }

    fun play() = setPlaying(true)

    fun setPlaying(playing: Boolean) {
        player.playWhenReady = playing
    }

    /** Stops playback for good and takes the view off its container. */
    fun destroy() {
        player.release()
        container.removeView(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && items.isNotEmpty()) {
            val next = if (event.x < width / 2) current - 1 else current + 1
            when {
                next >= items.size -> callback.onComplete()
                next >= 0 -> player.seekTo(next, 0)
            }
        }
        return true
    }

    private fun show(index: Int) {
        if (index == current || index !in items.indices) return
        current = index
        for (i in 0 until bars.childCount) bars.getChildAt(i).setBackgroundColor(if (i <= index) Color.WHITE else Color.GRAY)
        callback.onNext(items[index], index)
    }

    private companion object {
        const val BAR_HEIGHT = 6
    }
}
