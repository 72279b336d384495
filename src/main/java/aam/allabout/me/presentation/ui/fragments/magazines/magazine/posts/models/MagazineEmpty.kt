package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models

import all.me.app.model.magazine.Magazine
import all.me.core.ad.Entity

data class MagazineEmpty(val magazine: Magazine) : Entity("MagazineEmpty") {
    override var isEnabled: Boolean = false

    override fun getSpanSize(): Int = 2
}
