/*
 * Holds an optional magazine for the stats row; the no-arg constructor leaves it null, and the var
 * field can be filled later.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models

import all.me.app.model.magazine.Magazine
import all.me.core.ad.Entity

data class MagazineStats(var magazine: Magazine?) : Entity("MagazineStats") {
    override fun isEnabled() = false
    constructor() : this(null)

    override fun getKind(): Int = 2
}
