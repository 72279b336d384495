/*
 * Binds a product as a news card, adding an author header, avatar and status text on top of the
 * base product holder, plus a long-press bubble menu. Header clicks and bubble menu choices are
 * pushed into the layout-change stream as item clicks with distinct codes. A bind with no payloads
 * refreshes both status and author. A bind with payloads rebinds only the keys it names.
 */
package allabout.me.presentation.ui.fragments.news.all.adapter.holders

import aam.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.ProductHolder
import all.me.app.model.product.Product
import all.me.app.model.utils.getStatusText
import all.me.app.ui.widgets.bubble_actions.BubbleActions
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ViewDrawableUtils
import android.graphics.Rect
import android.view.View
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

open class ProductNewsBaseHolder(itemView: View) : ProductHolder(itemView) {

    // region initialization

    open val avatarRadius: Int = ResourceUtils.getDimenPixelSize(R.dimen.radiusGridAvatar)

    override val imageEnabled: Boolean = true

    // endregion

    override fun onLayoutChanged() {
        super.onLayoutChanged()
        // Header clicks are forwarded only when a layout-change observer is set. A new
        // subscription is made on each call to this method.
        layoutChanges?.let {
            itemView.findViewById<SafeTextView>(ViewIds.header_text_view)
                    .clicks().map { ItemClick(product, 800) }
                    .subscribe(it)
        }
    }

    override fun bind(data: Product, payloads: List<String>?) {
        super.bind(data, payloads)

        // A null payload list means a full bind. Otherwise, unknown keys are ignored and a
        // repeated key rebinds that part again.
        if (payloads == null) {
            bindStatus()
            bindAuthor()
        } else {
            payloads.forEach {
                when (it) {
                    "key_status" -> bindStatus()
                    "key_author" -> bindAuthor()
                }
            }
        }
    }

    private fun bindStatus() {
        itemView.findViewById<AutoLinkTextView>(ViewIds.status_text_view).apply {
            text = product.getStatusText()
        }
    }

    private fun bindAuthor() {
        itemView.findViewById<SafeTextView>(ViewIds.header_text_view).apply {
            setText(this, product.placement)
        }
        // Loads the small avatar with a user-icon placeholder, center-cropped and then rounded by
        // avatarRadius.
        withRequestManager {
            load(product.placement.avatar?.small)
                    .apply(RequestOptions().placeholder(R.drawable.ic_app_user))
                    .transform(CenterCrop(), RoundedCorners(avatarRadius))
                    .into(itemView.findViewById<SafeImageView>(ViewIds.avatar_image_view))
        }
    }

    override fun onLongClick() {
        // With no recycler_view ancestor, no menu is shown. The recycler's visible rect bounds the
        // bubble, and the item's own rect anchors it.
        val recycler = ViewDrawableUtils.findAncestorById(itemView, R.id.recycler_view) ?: return
        val frame = Rect()
        recycler.getGlobalVisibleRect(frame)
        val parent = Rect()
        itemView.getGlobalVisibleRect(parent)

        val bubbleActions = BubbleActions.create(itemView, frame)
                .withAnchorRect(parent)
                .withIndicator(R.drawable.circle_post_menu_indicator)

        bubbleActions.addAction(
                LocaleUtils.stringGlobalResource(R.string.post_menu_comment), R.drawable.ic_bubble_action_add_comment,
                0, R.color.regular_6, 0
        ) {
            // Both menu actions emit an item click only when an observer is set.
            layoutChanges?.onNext(ItemClick(product, 803))
        }

        bubbleActions.addAction(
                LocaleUtils.stringGlobalResource(R.string.post_menu_more), R.drawable.ic_bubble_action_show_more,
                0, R.color.regular_6, 0
        ) {
            layoutChanges?.onNext(ItemClick(product, 801))
        }

        bubbleActions.show()
    }

    companion object
}
