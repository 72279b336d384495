/*
 * Wraps a Showcase as a list entity that ShowcaseListAdapter maps to one of its two sold header
 * types.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.soldheader

import all.me.app.model.product.Showcase
import all.me.core.ad.Entity

data class SoldShowcaseHeader(
        val showcase: Showcase
) : Entity("SoldShowcaseHeader"){
    override fun getKind(): Int =
        2
}
