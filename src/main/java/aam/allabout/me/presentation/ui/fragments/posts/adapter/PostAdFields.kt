package aam.allabout.me.presentation.ui.fragments.posts.adapter

import all.me.app.model.post.Post

/**
 * The post's ad campaign id and state, as the post model keeps them (title and source).
 */
val Post.acId
    get() = title

val Post.acState
    get() = source
