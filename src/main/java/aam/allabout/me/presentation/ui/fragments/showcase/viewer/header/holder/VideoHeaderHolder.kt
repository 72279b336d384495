/*
 * Product header holder whose root is the delegate's player view; it also exposes VideoPlayer
 * through the delegate and binds the product's last video.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.header.holder

import allabout.me.util.video.VideoPlayer

class VideoHeaderHolder(private val videoDelegate: VideoPlayer) : ProductHeaderHolder(videoDelegate.playerView), VideoPlayer by videoDelegate {

    init {
        videoDelegate.apply {
            toroPlayer = this@VideoHeaderHolder
            // A click on the player pauses playback.
            setClicks({ videoDelegate.pause() })
        }
    }

    override fun bindMedia() {
        product.videos.lastOrNull()?.also(videoDelegate::setVideo)
    }

}
