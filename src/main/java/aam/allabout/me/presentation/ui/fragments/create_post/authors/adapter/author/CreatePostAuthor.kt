/*
 * Immutable list row for one selectable author, carrying display text, avatar URL and flags,
 * identified through Entity by its id.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.author

import all.me.core.ad.Entity

data class CreatePostAuthor(
        override val id: String,
        val atSignName: String,
        val type: String,
        val isPrivate: Boolean,
        val isClosed: Boolean,
        val avatarUrl: String,
        val title: String
) : Entity(id)
