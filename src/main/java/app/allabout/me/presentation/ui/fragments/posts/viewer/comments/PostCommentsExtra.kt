/*
 * Serializable arguments naming a post's author id, its collection and an optional ad id, which
 * the comments presenter reads.
 */
package app.allabout.me.presentation.ui.fragments.posts.viewer.comments

import java.io.Serializable

data class PostCommentsExtra(val authorId: String, val collection: String, val adId: String?) : Serializable
