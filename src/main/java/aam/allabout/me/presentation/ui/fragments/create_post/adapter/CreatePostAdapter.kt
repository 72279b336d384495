/*
 * Supplies the create-post list with a single CreatePostViewAdapter, which the base adapter uses
 * as its view-holder factory.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

class CreatePostAdapter : BaseAdapter<CreatePostViewAdapter>() {

    val itemAdapter = CreatePostViewAdapter()

    override val factory: CreatePostViewAdapter get() = itemAdapter
}
