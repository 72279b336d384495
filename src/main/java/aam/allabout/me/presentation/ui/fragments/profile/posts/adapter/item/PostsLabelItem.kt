/*
 * Holds a label resource id and a layout type as a list entity. Unlike the other items here, it
 * does not call setEnabled(false).
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item

import all.me.core.ad.Entity

class PostsLabelItem(val labelRes: Int, private val layoutType: Int) : Entity("PostsLabel") {
    override fun getKind() = 2

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is PostsLabelItem -> labelRes == other.labelRes && layoutType == other.layoutType
        else -> false
    }

    override fun toString() = "PostsLabel(labelRes=$labelRes, layoutType=$layoutType)"

    /**
     * Combines both of the fields that equals checks, so labelRes 1 with layoutType 2 hashes to
     * 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = labelRes
        result = 31 * result + layoutType
        return result
    }
}
