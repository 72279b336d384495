/*
 * Marker entity for a divider row, with a fixed id string and kind 2.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.divider

import all.me.core.ad.Entity

class DividerItem : Entity("PostsDivider") {

    override fun getKind(): Int = 2
}
