/*
 * Holds the post text and the author collection under one fixed entity id.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.item

import all.me.core.ad.Entity

class CreatePostInputItem(val text: String, val authorCollection: String) : Entity("CreatePostInput") {

    /**
     * Any two input items are equal, whatever their text or collection, and the hash depends only
     * on the class.
     */
    override fun equals(other: Any?) = other is CreatePostInputItem

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
