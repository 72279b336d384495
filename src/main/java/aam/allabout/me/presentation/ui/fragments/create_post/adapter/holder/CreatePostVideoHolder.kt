/*
 * Plays a video attachment of the post being created and keeps the play icon in step with
 * playback. Most VideoPlayer calls go straight to the injected delegate. bind builds a Video from
 * each item, and cover taps and long presses both run onVideoClick, which switches between play
 * and pause. Remove button clicks become an ItemClick sent to layoutChanges.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder

import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostVideoItem
import allabout.me.util.video.VideoPlayer
import all.me.app.model.image.Cover
import all.me.app.model.video.Video
import all.me.app.ui.widgets.images.DynamicImageView
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.visible
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import android.net.Uri
import android.view.View
import app.allabout.me.R

/**
 * Implements VideoPlayer by delegation; only setVideo, pause, play and release
 * are overridden here.
 */
class CreatePostVideoHolder(itemView: View, private val videoPlayerDelegate: VideoPlayer) : BaseViewHolder<CreatePostVideoItem>(itemView), VideoPlayer by videoPlayerDelegate {

    /**
     * Loops the clip and turns autoplay off, so nothing plays until play is called.
     */
    init {
        videoPlayerDelegate.apply {
            setLooping(true)
            setAutoPlay(false)
        }
        // Gives the remove button a gradient background oriented RIGHT, in primary_alpha_50, with
        // an 8 dp radius.
        itemView.findViewById<SafeImageView>(R.id.videoRemoveButton).run {
            val helper = OrientationHelper()
            helper.updateOrientation(OrientationHelper.Orientation.RIGHT)
            background = helper.createGradient(
                    ResourceUtils.getColor(R.color.primary_alpha_50),
                    radius = ResourceUtils.dpToPxFloat(8)
            )
        }

        itemView.findViewById<DynamicImageView>(R.id.cover_image_view).setOnClickListener { onVideoClick() }
        // Registers this holder as the delegate's toroPlayer and sends long presses to the same
        // toggle as cover taps.
        videoPlayerDelegate.apply {
            toroPlayer = this@CreatePostVideoHolder
            setClicks(onLongPress = { onVideoClick() })
        }
    }

    override fun onLayoutChanged() {
        // Does nothing while layoutChanges is null; each call adds a new subscription to remove
        // button clicks, each click mapped by VideoClickMapper.
        layoutChanges?.run {
            itemView.findViewById<SafeImageView>(R.id.videoRemoveButton).clicks().map(VideoClickMapper).subscribe(this)
        }
    }

    override fun setVideo(video: Video) {
        videoPlayerDelegate.setVideo(video)
    }

    /**
     * Shows the play icon before pausing, while play hides it, so the icon marks the stopped
     * state.
     */
    override fun pause() {
        itemView.findViewById<SafeImageView>(R.id.playIconView).visible()
        videoPlayerDelegate.pause()
    }

    override fun play() {
        itemView.findViewById<SafeImageView>(R.id.playIconView).gone()
        videoPlayerDelegate.play()
    }

    /**
     * Each bind builds a new Video from the item's path, ratio and duration; payloads are ignored.
     */
    override fun bind(data: CreatePostVideoItem, payloads: List<String>?) {
        val video = Video(Uri.parse(data.path)).apply {
            ratio = data.ratio.toDouble()
            duration = data.duration.toDouble()
            // Falls back to the video path when no preview is available
            cover = Cover().apply { medium = data.coverUrl ?: data.path }
        }
        videoPlayerDelegate.setVideo(video)
    }

    override fun release() {
        // Intentionally a no-op for this holder
    }

    private fun onVideoClick() {
        // Inside this block pause and play resolve to the delegate's own methods, not this
        // holder's overrides, so the icon is switched here as well.
        with(videoPlayerDelegate) {
            if (isPlaying) {
                itemView.findViewById<SafeImageView>(R.id.playIconView).visible()
                pause()
            } else {
                itemView.findViewById<SafeImageView>(R.id.playIconView).gone()
                play()
            }
        }
    }

    companion object
}
