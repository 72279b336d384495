/*
 * Shows a magazine header row with an avatar, a title and a category label. The constructor sets a
 * left-oriented gradient background once per holder, and bind stores the magazine in a field that
 * the three private bind helpers read. A null change list redraws everything, while a list of the
 * KEY_ constants redraws only the parts it names.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.holder

import all.me.app.model.magazine.Magazine
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlinx.android.synthetic.main.frame_showcase_magazine_header.view.*

class MagazineHolder(
        itemView: View
) : BaseViewHolder<Magazine>(itemView){
    // Set at the start of bind; the helpers read it, so calling any of them before the first bind
    // throws.
    lateinit var magazine: Magazine
    // Loaded once per holder instead of on every bind.
    private val categories: Array<String> = LocaleUtils.getStringArray(R.array.categories)


    init {
        val orientationHelper = OrientationHelper()
        orientationHelper.updateOrientation(OrientationHelper.Orientation.LEFT)
        itemView.background = orientationHelper.createGradient(
                ResourceUtils.getColor(R.color.secondary_15),
                radius = ResourceUtils.getDimen(R.dimen.radiusUserMenuButtons))
    }

    override fun bind(data: Magazine, changes: List<String>?) {
        magazine = data

        if (changes == null) {
            bindAvatar()
            bindTitle()
            bindCategory()
        } else {
            // Keys not in the companion object are ignored, and a repeated key redraws that part
            // again.
            changes.forEach {
                when (it) {
                    KEY_MAGAZINE_TITLE -> {
                        bindTitle()
                    }
                    KEY_MAGAZINE_AVATAR -> {
                        bindAvatar()
                    }
                    KEY_MAGAZINE_CATEGORY -> {
                        bindCategory()
                    }
                }
            }
        }
    }

    private fun bindAvatar(){
        // Nothing is loaded unless both the avatar and its large URL are non-null.
        magazine.avatar?.large?.also { url ->
            withRequestManager {
                load(url)
                        .transform(
                                com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmallest))
                        ).into(itemView.avatarView)
            }
        }
    }

    private fun bindTitle() {
        itemView.titleView.text = magazine.title
    }

    private fun bindCategory() {
        val text = categories.getOrNull(magazine.memberCount)
        // An index outside the array clears the label, so no earlier magazine's category stays.
        itemView.categoryTextView.text = text
    }

    companion object {
        const val KEY_MAGAZINE_TITLE = "key_magazine_title"
        const val KEY_MAGAZINE_AVATAR = "key_magazine_avatar"
        const val KEY_MAGAZINE_CATEGORY = "key_magazine_category"
    }
}
