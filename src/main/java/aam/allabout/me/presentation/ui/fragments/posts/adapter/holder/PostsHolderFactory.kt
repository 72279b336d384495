/*
 * Builds view holders for the posts list and maps each list entity to a view type. getItemType
 * turns a Post into a type from its shareCount and other rows into fixed negative types.
 * createViewHolder then picks a text, image or video holder for that type, using the linear or
 * grid layout according to isDefaultMode. The event subject and the compact and highlighted flags
 * are shared state, copied into a holder only when it is created, so they must be set before
 * holders are made.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.posts.events.TrackAd
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.single_image.SingleImagePostHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.single_image.SliderPostHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.variants.ExtendedPostHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.variants.PlainPostHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.video.PostVideoHolder
import allabout.me.util.video.VideoPlayerDelegateImpl
import all.me.app.model.post.Post
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import android.view.ViewGroup
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject

open class PostsHolderFactory : BaseViewHolderFactory() {

    /**
     * Cleared by reset, so holders created after a reset get a null action subject.
     */
    private var eventSubject: PublishSubject<TrackAd>? = null
    private var compact: Boolean = false
    private var highlighted: Boolean = false

    fun setEventSubject(subject: PublishSubject<TrackAd>?) {
        this.eventSubject = subject
    }

    fun setCompact(compact: Boolean) {
        this.compact = compact
    }

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    // Post view types are grouped into text, image and video holders
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Negative types are the empty and error rows from getItemType. -1 is the loading row; any other
        // unlisted value gets the default holder.
        return when (viewType) {
            -3 -> createErrorViewHolder(parent)
            -2 -> createEmptyViewHolder(parent)

            // Each post holder passes through setOnRetry, which wires the factory's current
            // settings into it before it is returned.
            0, 4, 20, 24 -> createTextHolder(parent).setOnRetry()

            1, 5, 21, 25, 28, 29 -> createImageHolder(parent).setOnRetry()

            3, 7, 23, 27 -> createVideoHolder(parent).setOnRetry()

            -1 -> createLoadingViewHolder(parent)
            else -> createDefaultViewHolder(parent)
        }
    }

    override fun getItemType(item: Entity, position: Int): Int {
        // A post's shareCount is used directly as its view type: 5 selects the image group, while
        // 2 matches no group and falls to the default holder. Any other entity type maps to -1,
        // the loading holder.
        return when (item) {
            is Post -> item.shareCount
            is EmptyItem -> -2
            is ErrorItem -> -3
            else -> -1
        }
    }

    protected open fun createTextHolder(parent: ViewGroup): BasePostViewHolder =
            if (isDefaultMode())
                ExtendedPostHolder(inflateView(R.layout.frame_post_type_single_text_linear, parent))
            else
                PlainPostHolder(inflateView(R.layout.frame_post_type_single_text_grid, parent))

    protected open fun createImageHolder(parent: ViewGroup): BasePostViewHolder =
            if (isDefaultMode())
                SliderPostHolder(inflateView(R.layout.frame_post_type_with_attachment_linear, parent))
            else
                SingleImagePostHolder(inflateView(R.layout.frame_post_type_with_attachment_grid, parent))

    /**
     * In grid mode videos reuse the single-image grid holder used for images; only default mode
     * wraps the inflated linear layout in a video player.
     */
    protected open fun createVideoHolder(parent: ViewGroup): BasePostViewHolder =
            if (isDefaultMode()) {
                val root =
                        inflateView(R.layout.frame_post_type_video_linear, parent)
                val player = VideoPlayerDelegateImpl(root)
                PostVideoHolder(player)
            } else
                SingleImagePostHolder(inflateView(R.layout.frame_post_type_with_attachment_grid, parent))

    /**
     * Copies the glide manager, click subject, event subject and both flags into the holder and
     * returns the same holder for chaining; compact hides comments and highlighted hides shares.
     */
    private fun BasePostViewHolder.setOnRetry(): BasePostViewHolder {
        requestManager = glide
        layoutChanges = clickSubject
        setActionSubject(eventSubject)
        setCommentsHidden(compact)
        setSharesHidden(highlighted)
        return this
    }

    override fun reset() {
        // Clears the event subject before the base reset; compact and highlighted keep their
        // values.
        eventSubject = null
        super.reset()
    }
}
