/*
 * Renders a magazine header row with avatar, handle, title, category, verified badge, follow
 * button and a create-item area, and turns taps into ItemClick events with numeric codes. bind
 * runs every update method on a full bind, or only those named by payload keys on a partial one.
 * The click streams from onLayoutChanged read the magazine field at tap time, so bind must have
 * run before any tap. The categories array is loaded once for each holder.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineHeader as HeaderItem
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import all.me.app.model.magazine.Magazine
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.utils.ResourceUtils
import android.view.View
import androidx.core.view.setPadding
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import kotlinx.android.synthetic.main.frame_magazine_header.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class MagazineHeaderHolder(itemView: View) : BaseViewHolder<HeaderItem>(itemView) {
    /**
     * Payload keys; bind maps each one to a single update method.
     */
    companion object Holder {
        const val KEY_TITLE = "key_title"
        const val KEY_ADDRESS = "key_address"
        const val KEY_VERIFIED = "key_verified"
        const val KEY_ACTION = "key_action"
        const val KEY_AVATAR = "key_avatar"
        const val KEY_CREATE_ITEM = "key_create_item"
        const val KEY_CATEGORY = "key_category"
    }

    lateinit var magazine: Magazine
    /**
     * Loaded at construction; updateCategory indexes it by getMemberCount().
     */
    private val categories = LocaleUtils.getStringArray(R.array.categories)

    override fun onLayoutChanged() {
        val layoutChanges = layoutChanges ?: return

        // Avatar taps pass only while isActive is false, emitting the magazine with code 5.
        itemView.avatarView.clicks().filter { !magazine.isActive }.map { ItemClick(magazine,
                5) }.subscribe(layoutChanges)

        // Follow taps are unfiltered and send the button's current state with code 100.
        itemView.followButton.clicks().map { ItemClick(itemView.followButton.state, 100) }.subscribe(
                layoutChanges)

        // The filter matches the enabled styling in updateCreateItem: inside the visible group
        // (isPrivate), taps pass only when isActive is false, sending OpenShowcaseParams with code
        // 306.
        itemView.createItemBackgroundView.clicks().filter { magazine.isPrivate && !magazine.isActive }.map {
            ItemClick(OpenShowcaseParams(magazine), 306)
        }.subscribe(layoutChanges)

        // Dots taps always emit the magazine with code 307.
        itemView.image_dots.clicks().map { ItemClick(magazine, 307) }.subscribe(
                layoutChanges)
    }

    override fun bind(data: HeaderItem, payloads: List<String>?) {
        magazine = data.magazine

        // A null payload list means a full bind: all seven views are refreshed.
        if (payloads == null) {
            updateAvatar()
            updateAddress()
            updateTitle()
            updateCategory()
            updateVerified()
            updateFollowButton()
            updateCreateItem()
        } else {
            // Keys run in list order; a repeated key runs its update again, and unknown keys are
            // ignored.
            payloads.forEach {
                when (it) {
                    KEY_TITLE -> updateTitle()
                    KEY_ADDRESS -> updateAddress()
                    KEY_VERIFIED -> updateVerified()
                    KEY_ACTION -> updateFollowButton()
                    KEY_AVATAR -> updateAvatar()
                    KEY_CREATE_ITEM -> updateCreateItem()
                    KEY_CATEGORY -> updateCategory()
                }
            }
        }
    }

    private fun updateAvatar() {
        // When isOpen, a blocked icon gets padding and a tint.
        if (magazine.isOpen) {
            itemView.avatarView.setPadding(ResourceUtils.getDimenPixels(R.dimen.magazine_header_avatar_ban_padding))
            itemView.avatarView.imageResource = R.drawable.ic_blocked
            itemView.avatarView.setColorFilter(ResourceUtils.color(R.color.regular))

            itemView.avatarView.backgroundResource = R.drawable.magazine_header_avatar_empty
        } else {
            // Padding and the color filter are reset because a recycled view may still carry them
            // from an earlier open magazine.
            withRequestManager {
                itemView.avatarView.setPadding(0)
                itemView.avatarView.clearColorFilter()

                // Loads the large avatar with center crop and medium rounded corners; the
                // placeholder shows while it loads.
                load(magazine.avatar?.large).transform(CenterCrop(), RoundedCorners(
                        ResourceUtils.getDimenPixels(
                                R.dimen.radiusMedium))).placeholder(R.drawable.placeholder_profile_avatar).into(
                        itemView.avatarView)
            }
        }
    }

    private fun updateAddress() {
        itemView.addressView.text = magazine.handle.trim()
    }

    private fun updateTitle() {
        // When isVisible is true, a fixed deleted-title string replaces the title.
        itemView.titleView.text = if (magazine.isVisible) {
            LocaleUtils.getString(R.string.magazine_title_deleted)
        } else {
            magazine.title.trim()
        }
    }

    private fun updateCategory() {
        // getOrNull returns null for any index outside the array. For example, with 5 categories a
        // count of 5 gives null, which hides both the icon and the label.
        val category = categories.getOrNull(magazine.getMemberCount())

        if (category != null) {
            itemView.categoryIcon.show()
            itemView.categoryView.show()
            itemView.categoryView.text = category
        } else {
            itemView.categoryIcon.gone()
            itemView.categoryView.gone()
        }
    }

    private fun updateVerified() {
        itemView.verifiedView.visibility = if (magazine.isVerified) View.VISIBLE else View.GONE
    }

    private fun updateFollowButton() {
        itemView.followButton.setMagazine(magazine)
    }

    private fun updateCreateItem() {
        // The whole create-item group is shown only for private magazines.
        itemView.createItemGroup.setVisible(magazine.isPrivate)

        // Enabled styling applies when isPrivate is false or isActive is false; the disabled
        // styling applies only when both are true.
        if (!magazine.isPrivate || !magazine.isActive) {
            itemView.createItemIcon.setImageResource(R.drawable.ic_create_item_in_magazine)
            itemView.createItemText.textColor = ResourceUtils.color(R.color.common)
            itemView.createItemBackgroundView.background = ResourceUtils.drawable(R.drawable.magazine_header_create_item_bg)
        } else {
            itemView.createItemIcon.setImageResource(R.drawable.ic_create_item_in_magazine_disabled)
            itemView.createItemText.textColor = ResourceUtils.color(R.color.regular_15)
            itemView.createItemBackgroundView.background = ResourceUtils.drawable(R.drawable.magazine_header_create_item_bg_disabled)
        }
    }
}
