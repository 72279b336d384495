/*
 * Carries a magazine and a top margin for the description row, which is disabled and reports kind
 * 2.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models

import all.me.app.model.magazine.Magazine
import all.me.core.ad.Entity

data class MagazineDescription(val magazine: Magazine, val topMargin: Int) : Entity("MagazineDescription") {
    override fun isEnabled() = false

    override fun getKind(): Int = 2
}
