/*
 * Binds a Product into a list item (title, price tag, image, video badge, image counter, and
 * author and purchase-status rows) and emits ItemClick events through the base holder's
 * layoutChanges subject. bind stores the product first, because every bind helper and click
 * handler reads the product field. A payload list re-binds only the named parts, and a null
 * payload binds them all. onPositionChanged mirrors the counter, corner rounding, shadow and
 * header padding by position. role and authorVisible should be set before bind, since they decide
 * which author is shown and whether the author rows are touched at all.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder

import app.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostGestureListener
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerParams
import aam.allabout.me.util.image.RoundedImageViewTarget
import all.me.app.model.Author
import all.me.app.model.adapter.RoundCornerType
import all.me.app.model.product.Product
import all.me.app.model.utils.isMagazineProduct
import all.me.app.model.utils.isMagazinesCollection
import all.me.app.ui.widgets.ImageCounterView
import all.me.app.ui.widgets.PriceTagView
import all.me.app.ui.widgets.click.ClickCallback
import all.me.app.ui.widgets.click.ClickBinder
import all.me.app.ui.widgets.click.LongClickCallback
import all.me.app.ui.widgets.imageview.ProductGridImageView
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setPaddings
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.buttons.OrientationHelper.Orientation
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.dpToPx
import all.me.core.utils.dpToPxInt
import all.me.core.utils.mapIfNotNull
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.allabout.me.R
import com.orhanobut.logger.Logger
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

open class ProductHolder(itemView: View) : BaseViewHolder<Product>(itemView) {

    /**
     * Setting true adds 10dp bottom padding; setting false leaves whatever padding is already
     * there.
     */
    var padded: Boolean = false
        set(value) {
            field = value
            if (value) {
                itemView.setPaddings(bottom = dpToPxInt(10))
            }
        }

    /**
     * Assigned only in bind, so the touch and click handlers fail with
     * UninitializedPropertyAccessException if they fire before the first bind.
     */
    lateinit var product: Product
    /**
     * Yields the product's imageUrl; bindImage uses it as the image source, and subclasses may
     * override it.
     */
    open val productTitle: String?
        get() = product.imageUrl

    /**
     * Value 1 selects product.placement and the customer label; any other value selects
     * product.owner and the seller label.
     */
    var role: Int = 1
    /**
     * When false, bindUser and mute return at once and leave the author and purchase views
     * untouched.
     */
    var authorVisible: Boolean = false
    /**
     * Gates attaching the ClickBinder in bindImage; the base class keeps it false, so only an
     * overriding subclass gets image click binding.
     */
    open val imageEnabled: Boolean = false

    private fun getContentLayout(): ConstraintLayout {
        // Falls back to the item view itself when there is no productContentLayout child; the cast
        // throws if that root is not a ConstraintLayout.
        return itemView.findViewById(ViewIds.productContentLayout) ?: itemView as ConstraintLayout
    }

    override fun onLayoutChanged() {
        // Wiring happens only when the subject exists; the gesture listener routes taps to
        // openProduct and long presses to onLongClick.
        layoutChanges?.let {
            itemView.setOnTouchListener(
                PostGestureListener(
                    itemView.context,
                    this::openProduct,
                    this::onLongClick
                )
            )
            // mapIfNotNull drops name clicks when unmute finds no author; a magazines-collection
            // author emits OpenMagazineParams for the current product, and any other author emits
            // its id.
            itemView.findViewById<SafeTextView>(ViewIds.userNameView)
                ?.clicks()
                ?.mapIfNotNull { unmute() }
                ?.map {
                    if (it.isMagazinesCollection)
                        ItemClick(OpenMagazineParams(product), 9)
                    else
                        ItemClick(it.id, 7)
                }
                ?.subscribe(it)
        }
    }

    override fun onPositionChanged(position: Int) {
        with(ConstraintSet()) {
            clone(getContentLayout())
            // Position 0 pins the counter to the parent end, any other position to the parent
            // start; the opposite side is cleared first so the view is not held by both edges.
            if (position == 0) {
                itemView.findViewById<ImageCounterView>(ViewIds.imageCounterView)?.also {
                    clear(it.id, ConstraintSet.START)
                    connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                }
            } else {
                itemView.findViewById<ImageCounterView>(ViewIds.imageCounterView)?.also {
                    clear(it.id, ConstraintSet.END)
                    connect(it.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                }
            }
            // The set was cloned from this same layout, so applying it changes only the counter's
            // constraints.
            applyTo(getContentLayout())

            val orientation = OrientationHelper.fromIndex(position)
            itemView.findViewById<ImageCounterView>(ViewIds.imageCounterView)?.orientation = orientation

            itemView.findViewById<ProductGridImageView>(ViewIds.imageView)?.also {
                // For example, LEFT gives a top-right rounded corner, shadow_right and header
                // padding on the right only; every other orientation gives the mirror image.
                it.setCornerType(
                    when (orientation) {
                        Orientation.LEFT -> RoundCornerType.TYPE_TOP_RIGHT
                        else -> RoundCornerType.TYPE_TOP_LEFT
                    }
                )
            }
            getContentLayout().backgroundResource = when (orientation) {
                Orientation.LEFT -> R.drawable.shadow_right
                else -> R.drawable.shadow_left
            }
            val isRtl = Orientation.LEFT == orientation
            // 3.5dp converted to pixels and truncated to an Int.
            val padding = dpToPx(3.5F).toInt()
            itemView.findViewById<View>(R.id.productHeaderLayout)?.setPaddings(left = if (isRtl) 0 else padding, right = if (isRtl) padding else 0)
        }
    }

    override fun bind(data: Product, payload: List<String>?) {
        this.product = data
        // Runs on every bind, partial ones included, so the counter always follows the current
        // product's media counts.
        pause()
        // Unknown keys are ignored, and an empty list binds nothing because the null fallback
        // never runs.
        payload?.forEach {
            when (it) {
                KEY_IMAGE -> bindImage()
                KEY_PRICE -> bindPrice()
                KEY_TITLE -> bindTitle()
                KEY_ATTACHMENTS -> bindVideoIcon()
                KEY_USER -> bindUser()
                KEY_PURCHASE_STATUS -> mute()
            }
        } ?: run {
            bindTitle()
            bindPrice()
            bindImage()
            bindVideoIcon()
            bindUser()
            mute()
        }
    }

    private fun bindTitle() {
        val titleView: TextView = itemView.findViewById(ViewIds.titleView)
        titleView.text = product.title
    }

    private fun bindPrice() {
        // Category 1 gives status 1, and any other category gives status 2; the displayed price
        // comes from product.rating.
        itemView.findViewById<PriceTagView>(ViewIds.priceView).status = (
            if (product.category != 1) 2
            else 1
        )
        itemView.findViewById<PriceTagView>(ViewIds.priceView).price = product.rating
    }

    private fun bindImage() {
        // The image is reloaded with CenterCrop into a rounded target on each call, and any old
        // touch listener is removed before the click binder is attached again.
        itemView.findViewById<ProductGridImageView?>(ViewIds.imageView)?.also { imageView ->
            withRequestManager {
                load(productTitle)
                    .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop())
                    .into(RoundedImageViewTarget(imageView))
            }
            imageView.setOnTouchListener(null)
            if (productTitle != null && imageEnabled) {
                loadImage(productTitle!!)
            }
        }
    }

    protected open fun bindVideoIcon() {
        itemView.findViewById<SafeImageView?>(ViewIds.videoIcon)?.also {
            // Shown only for products that have videos but no photos
            it.setVisible(product.images.isEmpty() && product.videos.isNotEmpty())
        }
    }

    private fun loadImage(imageUrl: String) {
        // A tap emits the same ViewerParams event as openProduct, and a long press goes to
        // onLongClick; the thumbnail URL is passed along with the full image URL.
        ClickBinder.get().bind(itemView.findViewById<ProductGridImageView>(ViewIds.imageView),
            imageUrl,
            product.thumbnailUrl,
            ClickCallback {
                layoutChanges?.onNext(
                    ItemClick(
                        ViewerParams(
                            product.id,
                            showLiked = false,
                            allowComments = product.isMagazineProduct()
                        ), 701
                    )
                )
            },
            LongClickCallback {
                onLongClick()
            }
        )
    }

    private fun bindUser() {
        if (!authorVisible) return
        // Returns when no author is found, leaving the name and status text from the previous
        // binding.
        val author: Author = unmute() ?: return
        itemView.findViewById<SafeTextView>(ViewIds.userNameView)?.let { setText(it, author) }
        itemView.findViewById<SafeTextView>(ViewIds.userStatusView)?.also {
            // Any role other than 1 shows the seller label.
            it.text = if (role != 1) {
                LocaleUtils.getString(R.string.shop_seller)
            } else {
                LocaleUtils.getString(R.string.shop_customer)
            }
        }
    }

    private fun mute() {
        if (!authorVisible) return
        // Writes the subtitle into the date view; then isPublished chooses between the return icon
        // with refund text and the green check with paid text.
        itemView.findViewById<SafeTextView?>(ViewIds.purchaseStatusDateView)?.also {
            it.text = product.subtitle
        }
        if (product.isPublished) {
            itemView.findViewById<SafeImageView>(ViewIds.purchaseStatusIcon)?.imageResource = R.drawable.ico_return
            itemView.findViewById<SafeTextView>(ViewIds.purchaseStatusView)?.also {
                it.text = LocaleUtils.getString(R.string.shop_sells_refund)
            }
        } else {
            itemView.findViewById<SafeImageView>(ViewIds.purchaseStatusIcon)?.imageResource = R.drawable.ico_check_green
            itemView.findViewById<SafeTextView>(ViewIds.purchaseStatusView)?.also {
                it.text = LocaleUtils.getString(R.string.shop_sells_payed)
            }
        }
    }

    private fun pause() {
        itemView.findViewById<ImageCounterView?>(ViewIds.imageCounterView)?.also {
            // Counts images plus videos: 2 images and 1 video gives 3, so the counter shows total
            // 3 starting at 1; a count of 0 or 1 hides it.
            val size = product.images.size + product.videos.size
            if (size > 1) {
                it.show()
                it.total = size
                it.current = 1
            } else {
                it.hide()
            }
        }
    }

    /**
     * Picks which author the name row and its click refer to; either field may be null.
     */
    private fun unmute(): Author? = if (role == 1) product.placement else product.owner

    protected fun setText(textView: TextView, author: Author?) {
        if (author == null) {
            Logger.d("ProductViewHolder.showAuthorName no author!")
        } else {
            // An empty or null website, or a magazines-collection author, shows location;
            // otherwise the website is shown.
            textView.text = if (author.website.isNullOrEmpty() || author.isMagazinesCollection) {
                author.location
            } else {
                author.website
            }
        }
    }

    /**
     * Does nothing when layoutChanges is null; allowComments follows isMagazineProduct.
     */
    protected fun openProduct() {
        layoutChanges?.onNext(
            ItemClick(
                ViewerParams(
                    product.id,
                    showLiked = false,
                    allowComments = product.isMagazineProduct()
                ), 701
            )
        )
    }

    /**
     * No-op hook that subclasses override to react to long presses from gestures and from the
     * image binder.
     */
    protected open fun onLongClick() {}

    companion object {
        /**
         * Payload keys matched in bind; each one re-binds a single part of the item.
         */
        private const val KEY_IMAGE = "key_image"
        private const val KEY_PRICE = "key_price"
        private const val KEY_TITLE = "key_title"
        private const val KEY_ATTACHMENTS = "key_attachments"
        private const val KEY_USER = "key_user"
        private const val KEY_PURCHASE_STATUS = "key_purchase_status"
    }

}
