package aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.author

import all.me.core.ad.Entity

/**
 * The id is passed to Entity; the remaining fields only feed display.
 */
data class CreatePostAuthor(
        private val _id: String,
        val atSignName: String,
        val collection: String,
        val hasOwnerFlag: Boolean,
        val isPrivate: Boolean,
        val avatarUrl: String,
        val title: String
) : Entity(_id)
