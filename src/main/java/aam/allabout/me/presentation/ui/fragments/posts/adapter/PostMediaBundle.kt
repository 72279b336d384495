/*
 * Pairs a media type code with its list of media items.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter

class PostMediaBundle(val type: Int, mediaList: List<Any>) {
    val mediaItems = mediaList
}
