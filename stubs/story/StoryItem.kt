/*
 * Stand-in for the stories viewer's item type (the library is not served): one entry of a story
 * sequence; the app shows videos only.
 */
package story

sealed class StoryItem {
    /** A video played from [url]. */
    data class Video(val url: String) : StoryItem()
}
