package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models

import all.me.app.model.magazine.Magazine
import all.me.core.ad.Entity

data class MagazineLocation(val magazine: Magazine) : Entity("MagazineLocation") {
    override var isEnabled: Boolean = false

    override fun getSpanSize(): Int = 2
}
