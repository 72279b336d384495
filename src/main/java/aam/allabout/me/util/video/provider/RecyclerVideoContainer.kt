/*
 * Finds the first playing video among the rows a RecyclerView currently shows, and runs callbacks
 * meant for that player after a 100 ms delay on the view's message queue. Only a
 * LinearLayoutManager is handled, so any other layout manager yields no player at all.
 */
package aam.allabout.me.util.video.provider

import allabout.me.util.video.VideoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerVideoContainer(private val recyclerView: RecyclerView) : VideoContainer {

    override fun getVideoPlayer(): VideoPlayer? {
        val layoutManager = recyclerView.layoutManager
        return if (layoutManager is LinearLayoutManager) {
            val viewPortVideoPlayers = mutableListOf<VideoPlayer>()
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()

            for (position in firstVisible..lastVisible) {
                // Positions that have no bound view holder give null and are skipped; only holders
                // that implement VideoPlayer are collected.
                recyclerView.findViewHolderForAdapterPosition(position)?.let {
                    if (VideoPlayer::class.java.isAssignableFrom(it::class.java)) {
                        it as VideoPlayer
                        viewPortVideoPlayers.add(it)
                    }
                }
            }

            // Visible but paused players are ignored, and the result is null when no visible
            // player is playing.
            viewPortVideoPlayers.firstOrNull { videoPlayer -> videoPlayer.isPlaying() }

        } else null
    }

    override fun postToPlayer(callback: () -> Unit) {
        recyclerView.postDelayed(callback, 100L)
    }
}
