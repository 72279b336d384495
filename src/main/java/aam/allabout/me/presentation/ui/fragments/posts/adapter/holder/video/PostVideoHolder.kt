/*
 * Plays a post's first video inside a list row whose root view is the player's view, and forwards
 * player calls to the delegate. The constructor points the delegate back at this holder and hands
 * it the tap and long-tap handlers.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.video

import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.base.BasePostHolder2
import allabout.me.util.video.VideoPlayer
import all.me.core.ui.base.list.adapter.ItemClick

class PostVideoHolder(videoPlayerDelegate: VideoPlayer) :
    BasePostHolder2(videoPlayerDelegate.playerView), VideoPlayer by videoPlayerDelegate {

    private val delegate = videoPlayerDelegate

    init {
        delegate.toroPlayer = this
        delegate.setClicks(::onVideoClick, ::onPostLongClick)
    }

    override fun bindText(field: String?) {
        super.bindText(field)
        // A null field means a full rebind; otherwise only a "key_videos" change calls setVideo
        // again.
        if (field == null || field == "key_videos") {
            val link = post.videos?.firstOrNull()
            link?.let { delegate.setVideo(it) }
        }
    }

    private fun onVideoClick() {
        layoutChanges?.onNext(ItemClick(Pair(adapterPosition, true), 1215))
    }
}
