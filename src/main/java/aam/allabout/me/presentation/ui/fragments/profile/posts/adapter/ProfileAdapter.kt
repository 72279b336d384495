/*
 * Supplies PostListAdapter with a ProfilePostsAdapter factory that is built once per adapter, so
 * every read of factory returns that same instance.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter

import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostListAdapter
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.factory.ProfilePostsAdapter

class ProfileAdapter : PostListAdapter<ProfilePostsAdapter>() {

    val postsHolderFactory = ProfilePostsAdapter()

    override val factory get() = postsHolderFactory
}
