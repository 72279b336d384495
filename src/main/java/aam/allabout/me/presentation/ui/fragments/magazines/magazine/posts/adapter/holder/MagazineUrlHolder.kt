/*
 * Shows a magazine's URL as a tappable text row with a leading icon and emits an ItemClick with
 * code 0 that carries the URL string when tapped. The row is hidden for an active magazine or when
 * no URL is set. bind reapplies the top margin and icon on every call, but it refreshes the URL
 * text only on a full bind or when the KEY_URL payload is present. The tap mapping reads
 * magazine.url at click time, so it can emit null and always reflects the magazine bound last.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder

import aam.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineUrl as UrlItem
import all.me.app.model.magazine.Magazine
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setDrawableStart as setDrawable
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import android.view.ViewGroup
import app.allabout.me.R

class MagazineUrlHolder(itemView: View) : BaseViewHolder<UrlItem>(itemView) {

    private lateinit var magazine: Magazine

    override fun onLayoutChanged() {
        super.onLayoutChanged()
        layoutChanges?.also { observer ->
            itemView.findViewById<SafeTextView>(ViewIds.urlView)
                .clicks()
                .map { ItemClick(magazine.url, 0) }
                .subscribeWith(observer)
        }
    }

    override fun bind(data: UrlItem, payloads: List<String>?) {
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.also {
            it.topMargin = ResourceUtils.dpToPxInt(data.topMargin)
        }
        itemView.findViewById<SafeTextView>(ViewIds.urlView).setDrawable(R.drawable.icon_url)
        magazine = data.magazine
        // A payload list without KEY_URL, including an empty one, leaves the URL text and
        // visibility as they were.
        if(payloads == null || payloads.contains(KEY_URL)) {
            updateUrl()
        }
    }

    private fun updateUrl() {
        val url = magazine.url
        // Hidden for an active magazine or when there is no URL
        if (magazine.isActive || url.isNullOrEmpty()) itemView.findViewById<SafeTextView>(ViewIds.urlView).hide()
        else {
            // Shown explicitly because a recycled row may still be hidden from an earlier item.
            itemView.findViewById<SafeTextView>(ViewIds.urlView).show()
            itemView.findViewById<SafeTextView>(ViewIds.urlView).text = magazine.url
        }
    }

    companion object {
        const val KEY_URL = "key_url"
    }
}
