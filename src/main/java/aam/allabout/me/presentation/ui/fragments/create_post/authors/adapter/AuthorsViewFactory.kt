/*
 * Maps list entities to view-type numbers, and view types back to holders, for the authors list.
 * getItemType and createViewHolder must stay in step: each number one returns needs a matching
 * branch in the other.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter

import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import android.view.ViewGroup
import app.allabout.me.R
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.author.CreatePostAuthor
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.holder.AuthorViewHolder

class AuthorsViewFactory : BaseViewHolderFactory() {

    /**
     * Author holders share the factory's clickSubject and glide instance. Type -2, given to any
     * unrecognised entity, falls to the else branch and gets a default label holder, while -4
     * labels use the create-post label layout.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            2304 -> {
                val holder = AuthorViewHolder(inflateView(R.layout.frame_create_post_author, parent))
                holder.layoutChanges = clickSubject
                holder.requestManager = glide
                holder
            }

            -4 -> createLabelViewHolder(parent, R.layout.frame_create_post_label)

            -3 -> createErrorViewHolder(parent)

            -1 -> createLoadingViewHolder(parent)

            else -> createLabelViewHolder(parent)
        }
    }

    override fun getItemType(item: Entity, position: Int): Int = when (item) {
        is CreatePostAuthor -> 2304
        is LabelItem -> -4
        is LoadingItem -> -1
        is ErrorItem -> -3
        else -> -2
    }
}
