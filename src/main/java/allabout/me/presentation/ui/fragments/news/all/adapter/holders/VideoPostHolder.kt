/*
 * Shows a video post: the item view is the player's view, and the VideoPlayer interface is
 * delegated to that player.
 */
package allabout.me.presentation.ui.fragments.news.all.adapter.holders

import allabout.me.util.video.VideoPlayer
import all.me.core.ui.base.list.adapter.ItemClick

class VideoPostHolder(private val videoPlayerDelegate: VideoPlayer) :

    NewsPostHolder(videoPlayerDelegate.playerView), VideoPlayer by videoPlayerDelegate {

    override fun bindVideoIcon() {
        // Instead of building the base slider, this sets only the first video on the player; a
        // post without videos sets nothing.
        product.videos.firstOrNull()?.let { video ->
            videoPlayerDelegate.setVideo(video = video)
        }
    }

    init {
        // The holder registers itself with the player; a long press sends code 704 with the play
        // state and adapter position, but only when layoutChanges is non-null.
        videoPlayerDelegate.toroPlayer = this
        videoPlayerDelegate.setClicks(
            onLongPress = {
                layoutChanges?.onNext(
                    ItemClick(isPlaying() to adapterPosition, 704)
                )
            },
            onSingleTap = ::onLongClick
        )
    }
}
