/*
 * Shows a delivery's videos as a story player along with the partner's name and image. The
 * fragment reads the delivery id and video names from its arguments and asks
 * DeliveryVideoViewModel for URLs. On Success it hides the progress bar, fills the partner header
 * and builds a StoryView, and a StoryListener updates the time label as each video starts. The
 * StoryView follows the fragment lifecycle: it plays on resume, pauses on pause and is destroyed
 * with the view.
 */
package solvomex.features.inhome.details.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.StoryCallback
import cesarferreira.faker.c
import app.binding.InhomeDetailsVideoBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.setAlphaAnimated
import story.StoryItem
import story.StoryView
import fennezo.common.presentation.framework.UIState

class InHomeDetailsVideoFragment : BaseFragment() {

  private val viewModel: DeliveryVideoViewModel by viewModel()

  private var binding: InhomeDetailsVideoBinding? = null
  private var storyView: StoryView? = null

  private val requireBinding get() = binding!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Observers are registered once per fragment instance, before onViewCreated triggers the first
    // load.
    observe(viewModel.uiState, this::onDeliveryVideoUrlStateChanged)
    observe(viewModel.failure, this::onFailureOccurred)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = InhomeDetailsVideoBinding.inflate(inflater)
    return requireBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    analytics.trackEvent(
      event = "delivery_timeline_video_played",
      properties = mapOf("delivery_id" to arguments?.getString("arg_delivery_id")!!)
    )
    // Runs on every view creation, so a recreated view requests the URLs again.
    loadVideos()
  }

  override fun onResume() {
    super.onResume()
    storyView?.play()
  }

  override fun onPause() {
    storyView?.setPlaying(false)
    super.onPause()
  }

  override fun onDestroyView() {
    // The player is destroyed before the binding it draws into is released.
    storyView?.destroy()
    super.onDestroyView()
    binding = null
  }

  private fun loadVideos() {
    val deliveryId = arguments?.getString("arg_delivery_id")!!
    val videoNames = arguments?.getStringArrayList("arg_video_name")!!
    viewModel.loadData(deliveryId, videoNames)
  }

  private fun onDeliveryVideoUrlStateChanged(uiState: UIState?) {
    val state = uiState!!
    // Loading and any other state are ignored, which leaves the progress bar visible.
    if (state is UIState.Success) {
      requireBinding.progressBar.hide()
      showPartnerInfo()
      showStories(state.data as List<VideoUiModel>)
    }
  }

  private fun showStories(stories: List<VideoUiModel>) {
    val container = requireBinding.container
    val storyItems = stories.map { StoryItem.Video(it.authenticatedUrl) }
    // The listener indexes stories by the timeline index, which matches because storyItems is
    // mapped from the same list in the same order.
    val storyListener = StoryListener(stories, requireBinding)
    storyView = StoryView(requireContext(), container, storyItems, storyListener)
    storyView?.start()
  }

  private fun showPartnerInfo() {
    requireBinding.partnerImageLayout.c(arguments?.getString("arg_delivery_partner_image_url")!!)
    requireBinding.partnerName.text = arguments?.getString("arg_delivery_partner_name")!!
    requireBinding.partnerDetailsLayout.setAlphaAnimated(1f)
    requireBinding.closeButton.setOnClickListener { handleBackPress() }
  }

  companion object

  class StoryListener(
    private val stories: List<VideoUiModel>,
    private val binding: InhomeDetailsVideoBinding
  ) : StoryCallback {
    override fun onNext(storyItem: StoryItem, timelineIndex: Int) {
      Logger.debug("StoryItem: onNext: ${stories[timelineIndex].name}")
      // Shows HH:mm derived from the video's name, or an empty label when the name is not a
      // millisecond timestamp followed by .mp4.
      binding.deliveryTime.text = stories[timelineIndex].timeLabel
    }

    override fun onComplete() {
    }
  }
}
