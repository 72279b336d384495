/*
 * Grid-style base for post holders that supplies the views the shared post holder expects. Most
 * optional controls are null, and the required views are looked up by id on each access.
 * onPositionChanged mirrors the card for the column it sits in: it moves the image counter and the
 * ad badge to opposite sides, swaps the shadow and shifts the header padding. onBindComplete then
 * hides the header views when shares are hidden.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.base

import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.BasePostViewHolder
import all.me.app.ui.widgets.ImageCounterView
import all.me.app.ui.widgets.RoundedBackgroundTextView
import all.me.app.ui.widgets.buttons.MeCommentButton
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.ui.widgets.buttons.MeLikeButton
import all.me.app.ui.widgets.buttons.MeSaveButton
import all.me.app.ui.widgets.buttons.MeShareButton
import all.me.core.ui.extensions.setPaddings
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import aam.allabout.me.R.id as ViewIds
import app.allabout.me.R
import org.jetbrains.anko.backgroundResource

abstract class BasePostHolder(itemView: View) : BasePostViewHolder(itemView) {

    /**
     * These getters return null, so this layout provides no options, follow, geo, date, comment,
     * like, save or share views.
     */
    override val optionsView: ImageView? get() = null

    override val followButton: MeFollowButton? get() = null

    override val geoIconView: View? get() = null

    override val geoAddressView: TextView? get() = null

    protected open fun bindAdInfo(): ImageCounterView? = null

    override val dateView: TextView? get() = null

    protected override val dateVisible: Boolean get() = true

    /**
     * Each access calls findViewById again, and nothing is cached; because these getters are
     * non-null, every layout used with this class must contain these ids.
     */
    override val statusTextView: AutoLinkTextView get() = itemView.findViewById<AutoLinkTextView>(ViewIds.status_text_view)

    override val avatarView: ImageView get() = itemView.findViewById<SafeImageView>(ViewIds.avatar_image_view)

    override val cornerRadius: Int get() = ResourceUtils.getDimenPixelSize(R.dimen.radiusGridAvatar)

    override val commentButton: MeCommentButton? get() = null

    override val likeButton: MeLikeButton? get() = null

    override val saveButton: MeSaveButton? get() = null

    override val shareButton: MeShareButton? get() = null

    override val authorName: TextView get() = itemView.findViewById<SafeTextView>(ViewIds.header_text_view)

    override val statusBadge: RoundedBackgroundTextView get() = itemView.findViewById(R.id.post_ad_header_text)

    override val acButton: MeButtonOld get() = itemView.findViewById(R.id.ad_view_button)

    override val adButton: MeButtonOld get() = itemView.findViewById(R.id.ad_view_action_button)

    protected fun getAcState(): View = itemView.findViewById(R.id.post_space_bottom)

    override fun onPositionChanged(position: Int) {
        // The position becomes an orientation, which is passed to the badge and, when a subclass
        // supplies one, to the ad info view.
        val orientation = OrientationHelper.fromIndex(position)

        val adInfoView = bindAdInfo()
        adInfoView?.orientation = orientation
        statusBadge.orientation = orientation

        // Constraints are copied from post_content_layout, edited and written back with applyTo;
        // for positions other than 0 and 1 the copy is applied unchanged.
        val set = ConstraintSet()
        set.clone(itemView.findViewById<View>(ViewIds.post_content_layout)  as ConstraintLayout)
        when (position) {
            // Clearing one side before connecting the other anchors each view to a single parent
            // edge: position 0 pins the counter to the end and the badge to the start, and
            // position 1 mirrors this.
            0 -> {
                set.clear(R.id.like_button, ConstraintSet.END)
                set.clear(R.id.post_image_counter_view, ConstraintSet.START)
                set.connect(R.id.post_image_counter_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                set.clear(R.id.post_ad_header_text, ConstraintSet.END)
                set.connect(R.id.post_ad_header_text, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }
            1 -> {
                set.clear(R.id.like_button, ConstraintSet.START)
                set.clear(R.id.post_image_counter_view, ConstraintSet.END)
                set.connect(R.id.post_image_counter_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                set.clear(R.id.post_ad_header_text, ConstraintSet.START)
                set.connect(R.id.post_ad_header_text, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
        }

        set.applyTo(itemView.findViewById<View>(ViewIds.post_content_layout) as ConstraintLayout)

        // The shadow faces away from the orientation: LEFT gets shadow_right, and anything else
        // gets shadow_left.
        itemView.findViewById<ConstraintLayout>(ViewIds.post_content_layout).backgroundResource = when (orientation) {
            OrientationHelper.Orientation.LEFT -> R.drawable.shadow_right
            else -> R.drawable.shadow_left
        }

        // The 3.5dp spacing goes on the right of a LEFT header and on the left otherwise, with the
        // other side set to 0.
        val isLeft = orientation == OrientationHelper.Orientation.LEFT
        val spacingS = ResourceUtils.dpToPx(3.5f).toInt()
        itemView.findViewById<ConstraintLayout>(ViewIds.post_root_header_grid).setPaddings(
                left = if (isLeft) 0 else spacingS,
                right = if (isLeft) spacingS else 0)
    }

    /**
     * Runs after the base completion step, so these visibility calls come last for the three
     * header views; PostsHolderFactory sets the shares-hidden flag through setSharesHidden from
     * its highlighted setting.
     */
    override fun onBindComplete() {
        super.onBindComplete()

        statusTextView.setVisible(!getSharesHidden())
        authorName.setVisible(!getSharesHidden())
        avatarView.setVisible(!getSharesHidden())
    }

    companion object
}
