/*
 * Marks a magazine as deleted in the posts list; the row is disabled and reports kind 2.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models

import all.me.app.model.magazine.Magazine
import all.me.core.ad.Entity

data class MagazineDeleted(val magazine: Magazine) : Entity("MagazineDeleted") {
    override fun isEnabled() = false

    override fun getKind(): Int = 2
}
