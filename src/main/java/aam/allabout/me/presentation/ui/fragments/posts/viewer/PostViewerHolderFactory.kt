/*
 * Builds the post holders used on the viewer screen. Text, image and video posts each inflate
 * their own viewer layout, and every holder is switched into detail mode before it is returned.
 * Only these three creation methods are overridden, so any other holder kind comes from
 * PostsHolderFactory unchanged.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer

import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.BasePostViewHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.single_image.SliderPostHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.variants.ExtendedPostHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.video.PostVideoHolder
import allabout.me.util.video.VideoPlayerDelegateImpl
import android.view.ViewGroup
import app.allabout.me.R

class PostViewerHolderFactory : PostsHolderFactory() {

    override fun createTextHolder(parent: ViewGroup): BasePostViewHolder {
        val root = inflateView(R.layout.frame_post_type_single_text_viewer, parent)
        // apply returns the holder itself once setDetailMode(true) has run on it.
        return ExtendedPostHolder(root).apply { setDetailMode(true) }
    }

    override fun createImageHolder(parent: ViewGroup): BasePostViewHolder {
        val root = inflateView(R.layout.frame_post_type_with_attachment_viewer, parent)
        return SliderPostHolder(root).apply { setDetailMode(true) }
    }

    override fun createVideoHolder(parent: ViewGroup): BasePostViewHolder {
        val root = inflateView(R.layout.frame_post_type_video_viewer, parent)
        // The video holder is built around a VideoPlayerDelegateImpl that wraps the inflated root,
        // not around the root itself. Detail mode is then set in a separate step, with the same
        // effect as apply.
        val holder = PostVideoHolder(VideoPlayerDelegateImpl(root))
        holder.setDetailMode(true)
        return holder
    }
}
