package solvomex.features.inhome.details.video

import solvomex.core.framework.extensions.formatDate
import java.util.Date

data class VideoUiModel internal constructor(val name: String, val authenticatedUrl: String) {
  // The video name is its timestamp in milliseconds followed by ".mp4"
  val timeLabel = try {
    // A name that isn't a number once ".mp4" is removed gives an empty label.
    val timeMs = name.replace(".mp4", "").toLong()
    val date = Date(timeMs)
    date.formatDate("HH:mm")
  } catch (e: Exception) {
    ""
  }
}
