package app.allabout.me.presentation.ui.fragments.comments

import java.io.Serializable

/**
 * What a comments page shows: the comments of parentId (a post or a product). isCommenting opens
 * the page with a comment in progress and is cleared after the first page; extra carries what the
 * concrete page needs (PostCommentsExtra for a post).
 */
data class CommentsPageParams(
        val parentId: String,
        var isCommenting: Boolean = false,
        val allowComments: Boolean = true,
        val extra: Serializable? = null,
        val isRelatedToMe: Boolean = false
) : Serializable
