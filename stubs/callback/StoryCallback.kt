/*
 * Stand-in for the stories viewer's listener (the library is not served): told when an item
 * starts and when the last one has finished.
 */
package callback

import story.StoryItem

interface StoryCallback {
    fun onNext(storyItem: StoryItem, timelineIndex: Int)

    fun onComplete()
}
