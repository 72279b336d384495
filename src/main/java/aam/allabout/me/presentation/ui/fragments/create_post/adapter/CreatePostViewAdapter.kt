/*
 * Builds the view holders for the create-post list and maps each item class to a view type code:
 * input, image, video, and a geo fallback. Every holder receives the factory's clickSubject as
 * layoutChanges, and the image and video holders also get its glide request manager. The text
 * subject is passed only to the input holder, through its constructor. For that reason setSubject
 * must be called before the input holder is created. Rows created earlier never emit text.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter

import aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder.CreatePostGeoHolder
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder.CreatePostImageHolder
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder.CreatePostInputHolder
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder.CreatePostVideoHolder
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostImageItem
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostInputItem
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostVideoItem
import allabout.me.util.video.VideoPlayerDelegateImpl
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import android.view.ViewGroup
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject

class CreatePostViewAdapter : BaseViewHolderFactory() {

    /**
     * Receives the input field's text as the user types. It is null until setSubject is called and
     * again after reset.
     */
    private var subject: PublishSubject<String>? = null

    fun setSubject(subject: PublishSubject<String>?) {
        this.subject = subject
    }

    /**
     * The codes here must match those returned by getItemType, or an item gets bound by the wrong
     * holder class.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            2300 -> {
                val view = inflateView(R.layout.frame_create_post_input, parent)

                CreatePostInputHolder(view, subject).apply {
                    layoutChanges = clickSubject
                }
            }

            2301 -> {
                val view = inflateView(R.layout.frame_create_post_image, parent)

                CreatePostImageHolder(view).apply {
                    layoutChanges = clickSubject
                    requestManager = glide
                }
            }

            2302 -> {
                val view = inflateView(R.layout.frame_create_post_video, parent)

                // Each video holder gets its own player delegate, built around the inflated view.
                CreatePostVideoHolder(view, VideoPlayerDelegateImpl(view)).apply {
                    layoutChanges = clickSubject
                    requestManager = glide
                }
            }

            else -> {
                // Code 2303 and any unknown view type both end up here, so every unrecognised item
                // is shown with the geo layout.
                val view = inflateView(R.layout.frame_create_post_geo, parent)

                CreatePostGeoHolder(view).apply {
                    layoutChanges = clickSubject
                }
            }
        }
    }

    /**
     * Any entity that is not an input, image or video item is given the geo code 2303.
     */
    override fun getItemType(item: Entity, position: Int) = when (item) {
        is CreatePostInputItem -> 2300
        is CreatePostImageItem -> 2301
        is CreatePostVideoItem -> 2302
        else -> 2303
    }

    override fun reset() {
        // The subject is cleared first so that holders created later do not subscribe to a stream
        // that has been released.
        subject = null

        super.reset()
    }
}
