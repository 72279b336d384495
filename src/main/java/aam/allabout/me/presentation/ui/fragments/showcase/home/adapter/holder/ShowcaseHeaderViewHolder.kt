/*
 * Shows the showcase owner's avatar, name and average rating in a header with a gradient
 * background that is built once at creation. bind with null actions draws all three parts. With a
 * list, it redraws only the parts whose keys appear, so an update can refresh a single field.
 * Clicks become ItemClick events with code 715 and a placeholder payload, but only when the holder
 * was built clickable and the bound rating is above zero.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder

import all.me.app.model.product.Showcase
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import all.me.core.utils.setSpanToSubstring
import android.view.View
import app.allabout.me.R
import aam.allabout.me.presentation.ui.fragments.showcase.utils.ShowcaseUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ShowcaseHeaderViewHolder(itemView: View, private val clickable: Boolean = false) : BaseViewHolder<Showcase>(itemView) {

    companion object {}

    init {
        // The gradient uses the secondary_15 color and the user-menu button corner radius.
        OrientationHelper().apply {
            updateOrientation(OrientationHelper.Orientation.LEFT)

            itemView.background = createGradient(
                    ResourceUtils.getColor(R.color.secondary_15),
                    0,
                    0,
                    ResourceUtils.getDimen(R.dimen.radiusUserMenuButtons).toFloat()
            )
        }
    }

    lateinit var showcase: Showcase

    override fun onLayoutChanged() {
        layoutChanges?.let {
            itemView
                    .clicks()
                    .filter { this.clickable && this.showcase.rating > 0 }
                    .map { ItemClick(Any(), 715) }
                    .subscribe(it)
        }
    }

    override fun bind(data: Showcase, actions: List<String>?) {
        showcase = data
        if (actions == null) {
            bindAvatar()
            bindName()
            bindRating()
        } else {
            // Unknown keys are ignored, and a repeated key redraws its part again.
            actions.forEach {
                when (it) {
                    "key_owner_name" -> bindName()
                    "key_owner_avatar" -> bindAvatar()
                    "key_rating_average" -> bindRating()
                    else -> { /* do nothing */ }
                }
            }
        }
    }

    private fun bindAvatar() {
        // With no user, the avatar and name views keep whatever they showed before.
        showcase.user?.let { user ->
            withRequestManager {
                load(user.avatarLargeUrl)
                        .transform(
                                com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmallest))
                        )
                        .into(itemView.findViewById<SafeImageView>(R.id.avatarView))
            }
        }
    }

    private fun bindName() {
        showcase.user?.let { user ->
            itemView.findViewById<SafeTextView>(R.id.fullNameView).text = user.fullName
        }
    }

    private fun bindRating() {
        val text = ShowcaseUtils.formatRating(showcase.rating)
        // The label is the localized rating prefix, a colon and the formatted value. The same
        // value string is passed to setSpanToSubstring with the medium font.
        val label = "${LocaleUtils.getString(R.string.shop_ad_main_rating)}: $text"

        itemView.findViewById<SafeTextView>(R.id.ratingTextView).text = label.setSpanToSubstring(
                ResourceUtils.getFontHolder(R.font.font_medium),
                text
        )
    }
}
