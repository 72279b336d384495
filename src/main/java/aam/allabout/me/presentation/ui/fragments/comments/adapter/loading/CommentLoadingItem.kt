/*
 * A load-more marker for the comment list whose id is always the constant tag, so every instance
 * shares one id.
 */
package aam.allabout.me.presentation.ui.fragments.comments.adapter.loading

import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem

class CommentLoadingItem : LoadingItem() {
    private val loadingTag: String = "CommentLoading"

    override val id: String
        get() = loadingTag

    /**
     * Identity is the state alone: two instances with equal state are equal, whatever else
     * differs.
     */
    override fun equals(other: Any?): Boolean {
        return (other is CommentLoadingItem) && state == other.state
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }
}
