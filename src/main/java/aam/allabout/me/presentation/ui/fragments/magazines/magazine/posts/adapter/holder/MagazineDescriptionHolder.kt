/*
 * Shows a magazine's short name as a link-aware text block and forwards taps on its URLs to the
 * layout-change stream. bind applies the top margin and stores the magazine, then rebinds the text
 * only on a full bind or a "key_description" payload. onLayoutChanged attaches the click listener
 * only when that stream exists.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineDescription as DescriptionItem
import all.me.app.model.magazine.Magazine
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.autolinklibrary.AutoLinkClickListener
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import android.view.ViewGroup
import app.allabout.me.R
import aam.allabout.me.R.id as ViewIds

class MagazineDescriptionHolder(itemView: View) :
    BaseViewHolder<DescriptionItem>(itemView) {

    private lateinit var magazine: Magazine

    override fun onLayoutChanged() {
        if (layoutChanges != null) {

            itemView.findViewById<AutoLinkTextView>(ViewIds.descriptionView).setAutoLinkOnClickListener(object :
                AutoLinkClickListener {

                override fun onAutoLinkClick(mode: AutoLinkMode, text: String) {

                    // Only URL taps are emitted, as trimmed text; every other auto-link mode falls
                    // into the empty branch and is ignored.
                    when (mode) {
                        AutoLinkMode.MODE_URL -> {
                            layoutChanges?.onNext(ItemClick(text.trim(), 0))
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }

    override fun bind(data: DescriptionItem, payloads: List<String>?) {

        // The margin is applied on every bind, whatever the payloads, so partial updates still
        // pick up a new topMargin.
        itemView.layoutParams?.let { layoutParams ->
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = ResourceUtils.dpToPxInt(data.topMargin)
            }
        }

        this.magazine = data.magazine

        when {
            // A null list means a full bind; a non-null list without "key_description" skips the
            // text and keeps the previous one on screen.
            payloads == null || payloads.contains("key_description") -> bindDescription()
        }
    }

    private fun bindDescription() {

        itemView.findViewById<AutoLinkTextView>(ViewIds.descriptionView).apply {
            // For example, an active magazine, or an inactive one whose shortName is null or
            // empty, hides the view; only inactive with a shortName shows it.
            if (!magazine.isActive && !magazine.shortName.isNullOrEmpty()) {
                show()
                setAutoLinkModes(AutoLinkMode.MODE_URL)
                setSelectedStateColor(ResourceUtils.getColor(R.color.regular_alpha_60))
                setUrlModeColor(ResourceUtils.getColor(R.color.regular))
                setAutoLinkText(magazine.shortName)
            } else {
                hide()
            }
        }
    }

    companion object
}
