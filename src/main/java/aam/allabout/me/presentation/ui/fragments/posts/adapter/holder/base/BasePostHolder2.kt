/*
 * Maps each view slot that BasePostViewHolder declares to a view id in the post item layout, and
 * adjusts two binding steps. Each property getter calls findViewById again on every read, so
 * nothing is cached and every access searches the view tree. Nullable slots (date, options, follow
 * and geo views) may be missing from a given layout, so callers must null-check them.
 * onBindComplete and bindLikes run the base logic first and then change the date view and the like
 * button.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.base

import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.BasePostViewHolder
import all.me.app.ui.widgets.RoundedBackgroundTextView
import all.me.app.ui.widgets.buttons.MeCommentButton
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.ui.widgets.buttons.MeLikeButton
import all.me.app.ui.widgets.buttons.MeSaveButton
import all.me.app.ui.widgets.buttons.MeShareButton
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import app.allabout.me.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView

abstract class BasePostHolder2(itemView: View) : BasePostViewHolder(itemView) {

	/**
	 * Looked up as an AutoLinkTextView but exposed as a plain, nullable TextView.
	 */
	override val dateView: TextView?
		get() = itemView.findViewById<AutoLinkTextView>(R.id.date_time_text_view)

	override val commentButton: MeCommentButton
		get() = itemView.findViewById(R.id.comments_button)

	override val likeButton: MeLikeButton
		get() = itemView.findViewById(R.id.like_button)

	override val saveButton: MeSaveButton
		get() = itemView.findViewById(R.id.post_save_button)

	override val shareButton: MeShareButton
		get() = itemView.findViewById(R.id.post_share_button)

	override val statusTextView: AutoLinkTextView
		get() = itemView.findViewById(R.id.status_text_view)

	override val avatarView: ImageView
		get() = itemView.findViewById<SafeImageView>(R.id.avatar_image_view)

	/**
	 * Read from dimension resources in pixels on each access and does not depend on itemView.
	 */
	override val cornerRadius: Int
		get() = ResourceUtils.getDimenPixelSize(R.dimen.radiusLinearAvatar)

	override val authorName: TextView
		get() = itemView.findViewById<SafeTextView>(R.id.header_text_view)

	override val optionsView: ImageView?
		get() = itemView.findViewById<SafeImageView>(R.id.action_more_image_view)

	override val followButton: MeFollowButton?
		get() = itemView.findViewById(R.id.me_follow_button)

	override val statusBadge: RoundedBackgroundTextView
		get() = itemView.findViewById(R.id.post_ad_header_text)

	/**
	 * Two separate buttons: ad_view_button backs acButton and ad_view_action_button backs
	 * adButton, so keep the ids paired as they are.
	 */
	override val acButton: MeButtonOld
		get() = itemView.findViewById(R.id.ad_view_button)

	override val adButton: MeButtonOld
		get() = itemView.findViewById(R.id.ad_view_action_button)

	override val geoIconView: View?
		get() = itemView.findViewById<View>(R.id.post_geo_icon_view)

	// Null when the layout has no such view or it is not a TextView
	override val geoAddressView: TextView?
		get() = itemView.findViewById<View>(R.id.post_geo_address_view) as? TextView

	override fun onBindComplete() {
		super.onBindComplete()
		// The safe call lets layouts without date_time_text_view skip this step.
		dateView?.show()
	}

	override fun bindLikes() {
		// The base binding runs first, so the select or deselect below is the last state set on
		// the button.
		super.bindLikes()
		if (post.likeCount > 0) {
			likeButton.deselect()
		} else {
			likeButton.select()
		}
	}

}
