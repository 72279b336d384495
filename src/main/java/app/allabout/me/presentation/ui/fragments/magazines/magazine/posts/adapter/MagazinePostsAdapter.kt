/*
 * Builds the post list adapter for a magazine screen and hands every view-holder request to the
 * one MagazinePostsDelegate it owns.
 */
package app.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter

import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostListAdapter

import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

class MagazinePostsAdapter : PostListAdapter<MagazinePostsDelegate>() {
    val delegate =
        MagazinePostsDelegate()

    override val factory get() = delegate
}
