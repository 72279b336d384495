/*
 * Draws one User row and forwards its clicks. Construction fixes which of the follow button,
 * checkbox and remove view are shown. bind stores the user and either redraws every part or, when
 * payload keys are given, only the parts they name, ignoring unknown keys. onLayoutChanged pushes
 * row, remove and follow clicks into the shared layoutChanges subject.
 */
package aam.allabout.me.presentation.ui.fragments.users.adapter

import all.me.app.model.stats.User
import all.me.app.model.utils.isAdmin
import all.me.app.model.utils.isModer
import all.me.app.model.utils.isOwner
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.visible
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.locale.LocaleUtils
import all.me.core.utils.ResourceUtils

import android.view.View

import app.allabout.me.R

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import kotlinx.android.synthetic.main.frame_item_user.view.*

import org.jetbrains.anko.imageResource

open class UserViewHolder(
    itemView: View,
    private val showFollow: Boolean,
    private val showSelection: Boolean,
    private val showRemove: Boolean,
    private val showOnlineStatus: Boolean
) : BaseViewHolder<User>(itemView) {

    /**
     * Set on every bind; the click mappings read it when a click arrives, so they report the user
     * currently bound to this recycled holder.
     */
    lateinit var user: User

    private var showRole = false

    private val orientationHelper = OrientationHelper()

    override fun onLayoutChanged() {
        layoutChanges?.let { subject ->
            if (!showRemove) {
                itemView.run {
                    if (showSelection)
                        debounceClicks()
                    else
                        clicks()
                }.map {
                    ItemClick(user)
                }.subscribe(subject)
            }

            itemView.removeView.debounceClicks().map {
                ItemClick(user)
            }.subscribe(subject)

            itemView.followButton.clicks().map {
                // Follow clicks carry the button's state with code 100 rather than the user that
                // row and remove clicks carry.
                ItemClick(itemView.followButton.state, 100)
            }.subscribe(subject)
        }
    }

    override fun bind(data: User, payloads: List<String>?) {
        user = data
        if (payloads == null) {
            updateId()
            updateAvatar()
            updateName()
            updateVerified()
            updateRole()
            updateFollowButton()
            updateSelection()
            updateSelectionEnabled()
            updateOnlineStatus()
        } else {
            payloads.forEach {
                when (it) {
                    "key_id" -> updateId()
                    "key_verify" -> updateVerified()
                    "key_role" -> updateRole()
                    "key_select" -> updateSelection()
                    "key_enable" -> updateSelectionEnabled()
                    "key_name" -> updateName()
                    "key_avatar" -> updateAvatar()
                    "key_action" -> updateFollowButton()
                    "key_online_status" -> updateOnlineStatus()
                }
            }
        }

    }

    private fun updateAvatar() {
        // Deleted users get the banned icon instead of their avatar, just as name, id and the
        // verified badge below change for them.
        if (user.isDeletedForViewer())
            showBannedAvatar()
        else
            showDefaultAvatar()
    }

    private fun showBannedAvatar() {
        itemView.userImageView.apply {
            setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
            imageResource = R.drawable.ic_banned
            background = orientationHelper.createGradient(
                ResourceUtils.getColor(R.color.common_15),
                radius = ResourceUtils.getDimen(R.dimen.radiusSmall)
            )
        }
    }

    private fun showDefaultAvatar() {
        itemView.userImageView.apply {
            // Undoes the banned styling, since a recycled holder may still carry the padding and
            // background from a deleted user.
            setPadding(0, 0, 0, 0)
            background = null
        }

        withRequestManager {
            load(user.avatarLargeUrl)
                .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmallest)))
                .into(itemView.userImageView)
        }
    }

    private fun updateName() {
        itemView.nameTextView.text = if (user.isDeletedForViewer())
            LocaleUtils.getString(R.string.profile_blocked_user_title)
        else
            user.fullName.trim()

        itemView.nameTextView.visible()
    }

    private fun updateId() {
        if (user.isDeletedForViewer()) {
            itemView.idTextView.gone()
        } else {
            itemView.idTextView.run {
                visible()
                text = "@${user.username}"
            }
        }
    }

    private fun updateVerified() {
        if (user.isVerified && !user.isDeletedForViewer()) {
            itemView.verifiedImageView.visible()
        } else {
            itemView.verifiedImageView.gone()
        }
    }

    private fun updateRole() {
        // Roles are indexes into user_roles, checked in order, so an owner who is also admin gets
        // 0; an admin with a three-entry array shows roles[1].
        val role = when {
            user.isOwner() -> 0
            user.isAdmin() -> 1
            user.isModer() -> 2
            else -> -1
        }
        val roles = LocaleUtils.getStringArray(R.array.user_roles)
        // Hidden when showRole is off, the user has none of the three roles, or the array is too
        // short for the index.
        if (!showRole || role <= -1 || role >= roles.size) {
            itemView.roleTextView.gone()
        } else {
            itemView.roleTextView.run {
                visible()
                text = roles[role]
            }
        }
    }

    private fun updateFollowButton() {
        // Nothing is done when follow is off; init has already hidden the button.
        if (showFollow) {
            itemView.followButton.setUser(user)
        }
    }

    private fun updateSelection() {
        itemView.selectionView.isChecked = user.isChecked()
    }

    private fun updateSelectionEnabled() {
        // Reflects the flag set by UserListAdapter.applyEnabledState, so users it hides get a
        // disabled checkbox.
        itemView.selectionView.isEnabled = user.isVisible()
    }

    private fun updateOnlineStatus() {
        itemView.onlineStatusView.setVisible(showOnlineStatus && user.settings.online)
    }

    fun setAutoPlay(value: Boolean) {
        // Only later updateRole calls see this; UserAdapter calls it right after creating the
        // holder, before any bind.
        showRole = value
    }

    init {
        // These visibilities are set once per holder; no bind path changes them.
        itemView.followButton.setVisible(showFollow)

        itemView.selectionView.setVisible(showSelection)

        itemView.removeView.setVisible(showRemove)
    }

    companion object {
        /**
         * Sixteen dp converted to pixels once for all holders, used as padding around the banned
         * icon.
         */
        private val avatarPadding = ResourceUtils.dpToPx(16)
    }
}
