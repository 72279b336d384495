/*
 * Fills a product header layout from a Product and turns taps on its views into ItemClick events
 * for a list view holder. bind stores the product, then runs either every bind step or only the
 * steps named by the payload keys; each step reads the current product and sets text, visibility,
 * colours or images. Click handlers installed in init and onLayoutChanged read the product field
 * at tap time, so they follow whatever product was bound last, and emit a numeric id onto
 * layoutChanges. Items pushed into clickSublect are rewritten by handleNestedClicks before they
 * are forwarded.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.header.holder

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostMediaBundle
import aam.allabout.me.presentation.ui.fragments.showcase.utils.ShowcaseUtils
import aam.allabout.me.presentation.ui.widgets.text.ButtonExpandableText
import aam.allabout.me.util.findStringById
import all.me.app.model.product.Product
import all.me.app.model.utils.canBeCancelled
import all.me.app.model.utils.canBuy
import all.me.app.model.utils.canComment
import all.me.app.model.utils.canRate
import all.me.app.model.utils.getStatusText
import all.me.app.model.utils.inModeration
import all.me.app.model.utils.isLiked
import all.me.app.model.utils.isMagazineProduct
import all.me.app.model.utils.isMeBanned
import all.me.app.model.utils.isMeBannedMagazine
import all.me.app.model.utils.isMeBannedUser
import all.me.app.model.utils.isMyPurchase
import all.me.app.model.utils.isNotRelatedToMe
import all.me.app.model.utils.isOwner
import all.me.app.model.utils.rejected
import all.me.app.ui.widgets.image_slider.ImageSlide
import all.me.core.locale.LocaleUtils
import all.me.core.locale.getLocalizedString
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.clicksOf
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.invisible
import all.me.core.ui.extensions.visible
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.utils.CompactNumberFormatter
import all.me.core.utils.ResourceUtils
import android.view.MotionEvent
import android.view.View
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.item_product_header.view.*

open class ProductHeaderHolder(itemView:View) : BaseViewHolder<Product>(itemView) {
    // Its items reach layoutChanges only after onLayoutChanged has subscribed them through
    // handleNestedClicks.
    private val clickSublect = PublishSubject.create<ItemClick>()
    // Set by bind. Every click handler reads it, so a tap that arrives before the first bind would
    // throw UninitializedPropertyAccessException.
    lateinit var product:Product
    // Pairs the description view with its show-more button. It is assigned at the end of init,
    // which lets it stay a val.
    private val descriptionText:ButtonExpandableText

    init {

        itemView.productStatusText.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM)
        // While the product is in moderation, this listener consumes every touch by returning true
        // and emits 711 on finger up, so the auto-link click below never fires. For any other
        // state it returns false and auto-link handling goes ahead.
        itemView.productStatusText.setOnTouchListener { _, event ->
            if (!product.inModeration()) return@setOnTouchListener false
            if(event.action == MotionEvent.ACTION_UP)
                layoutChanges?.onNext(ItemClick(product, 711))
            true
        }
        itemView.productStatusText.setAutoLinkOnClickListener { _, _ ->
            val eventId = if(product.rejected()) 711 else 710
            layoutChanges?.onNext(ItemClick(product, eventId))
        }
        // The position indexes the list of photo original URLs followed by the videos, the same
        // order that bindMedia numbers its slides. For example, with 2 images and 1 video,
        // position 2 is the video.
        itemView.mediaLayout?.imageClickListener = { position ->
            val photos = product.images.map { it.originalUrl } + product.videos
            val bundle = PostMediaBundle(position, photos)
            layoutChanges?.onNext(ItemClick(bundle, 703))
        }
        descriptionText = ButtonExpandableText(itemView.descriptionView, itemView.showMoreButton)
    }

    override fun onLayoutChanged() {
        // Nothing is wired when layoutChanges is null. Each stream maps a view click to an
        // ItemClick and subscribes the subject to it directly.
        layoutChanges?.let { subject ->
            val productAuthorClick = clicksOf(itemView.avatarView, itemView.ownerNameView)
                    .map {
                        // Magazine products emit id 9 with OpenMagazineParams. All other products
                        // emit id 7 with the author id.
                        if (product.isMagazineProduct()){
                            ItemClick(OpenMagazineParams(product), 9)
                        }else {
                            ItemClick(this@ProductHeaderHolder.product.author.id, 7)
                        }
                    }
            productAuthorClick.subscribe(subject)

            val feedbackClick = itemView.ratingLayout.clicks()
                    .filter { (product.showcase?.rating ?: -1.0) > 0.0 }
                    .map { ItemClick(this@ProductHeaderHolder.product.author.id, 715) }
            feedbackClick.subscribe(subject)

            val geoClick = clicksOf(itemView.geoAddressView, itemView.geoIconView)
                    .filter { product.place != null }
                    .map { ItemClick(product.place!!, 6) }
            geoClick.subscribe(subject)


            val chatClick = itemView.messageButton.clicks()
                    .map { ItemClick(this@ProductHeaderHolder.product, 705) }
            chatClick.subscribe(subject)

            val purchaseClick = itemView.buyButton.clicks()
                    .map { ItemClick(this@ProductHeaderHolder.product, 706) }
            purchaseClick.subscribe(subject)

            val feedbackActionClick = itemView.actionButton.clicks()
                    .map {
                        // The id is chosen at tap time from the product's current state, not when
                        // the subscription is made.
                        buildProductClick()
                    }
            feedbackActionClick.subscribe(subject)

            itemView.likeButton.clicks().map { ItemClick(this@ProductHeaderHolder.product, 713) }.subscribe(subject)
            itemView.commentButton.clicks().map { ItemClick(this@ProductHeaderHolder.product, 714) }.subscribe(subject)

            clickSublect.map { handleNestedClicks(it) }.subscribe(subject)
        }
    }

    // A photo click (703) carries the slide position; any other nested click carries the video active flag.
    private fun handleNestedClicks(item: ItemClick): ItemClick {
        // Any id other than 703 must carry a Boolean, or the cast throws. That flag is written to
        // every video's isActive, and the item is returned unchanged.
        if (item.id != 703) {
            val isAttached = item.param as Boolean
            product.videos.forEach {
                it.isActive = isAttached
            }
        } else {
            val position = item.param as Int
            val photos = product.images.map { it.originalUrl } + product.videos
            val bundle = PostMediaBundle(position, photos)
            // The returned copy carries a PostMediaBundle built in place of the raw position,
            // using the same photos-then-videos ordering as the image click listener in init.
            return item.copy(bundle)
        }
        return item;
    }

    override fun bind(data: Product, list: List<String>?) {
        product = data
        // A null payload list means a full bind. Status and actions are bound near the end, after
        // media and text.
        if (list == null) {
            bindAvatar()
            bindOwnerName()
            bindRating()
            bindDate()
            bindStatus()
            bindTitle()
            mute()
            pause()
            unmute()
            bindGeo()
            bindMedia()
            bindProductStatus()
            bindLike()
            bindComment()
            bindViews()
        } else {
            // Keys run in the order given, and a repeated key binds again. Unknown keys are
            // ignored.
            list.forEach {
                when (it) {
                    "key_avatar" -> bindAvatar()
                    "key_name" -> bindOwnerName()
                    "key_media" -> bindMedia()
                    "key_date" -> bindDate()
                    "key_status" -> bindStatus()
                    "key_title" -> bindTitle()
                    "key_price" -> mute()
                    "key_category" -> pause()
                    "key_description" -> unmute()
                    "key_geo" -> bindGeo()
                    "key_rating" -> bindRating()
                    "key_state" -> bindProductStatus()
                    "key_like" -> bindLike()
                    "key_comment" -> bindComment()
                    "key_views" -> bindViews()
                }
            }
        }
    }

    private fun bindAvatar() {
        withRequestManager {
            val avatar = product.placement.avatar
            load(avatar?.small)
                    .transform(CenterCrop(), RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusLinearAvatar)))
                    .into(itemView.avatarView)
        }
    }

    private fun bindOwnerName() {
        // Magazine products show the placement location and all others the website. A null value
        // is shown as empty text.
        if (product.isMagazineProduct()){
            itemView.ownerNameView.text = product.placement.location ?: ""
        }else{
            itemView.ownerNameView.text = product.placement.website ?: ""
        }
    }

    private fun bindDate() {
        itemView.dateView.text = product.displayDateCreated
    }

    private fun bindStatus() {
        itemView.statusView.text = product.getStatusText()
    }

    protected open fun bindMedia() {
        // Slide positions run on from the photos into the video covers.
        var marginPosition = 0
        // Photo slides use thumbnails here, while clicks open original URLs. For example, 3 photos
        // get positions 0, 1 and 2, and 2 videos then get 3 and 4.
        val photos = product.images.map { ImageSlide(it.thumbnailUrl, it.position, it.aspectRatio, false, marginPosition++) }
        val medias = product.videos.map { it.cover }.map {
            ImageSlide(url = it.medium, isVideo = true, foregroundColor = it.size, position = marginPosition++)
        }
        val sildeItems = (photos + medias)
        // With no photos and no videos, the empty-image group replaces the slider.
        if (!sildeItems.isEmpty()) {
            itemView.emptyImageGroup.gone()
            itemView.mediaLayout.visible()
            itemView.mediaLayout.setItems(sildeItems, product.getPosition())
        } else {
            itemView.emptyImageGroup.visible()
            itemView.mediaLayout.gone()
        }
    }

    private fun bindTitle() {
        itemView.titleView.text = product.title
    }

    private fun mute() {
        // Category 1 gives price status 1 and any other category gives 2. The price value shown
        // comes from product.rating.
        itemView.priceView.status = if (product.category != 1) 2 else 1
        itemView.priceView.price = product.rating
    }

    private fun pause() {
        // The category's string resource is resolved through the view's context.
        itemView.categoryView.text = itemView.context.findStringById(product.categoryRes)
    }

    private fun unmute() {
        descriptionText.bindText(product.text, false)
    }

    private fun bindRating() {
        val rating = product.showcase?.rating ?: -1.0
        // The -1.0 sentinel covers both a missing showcase and a missing rating. It hides both the
        // rating text and the star icon.
        if (rating != -1.0) {
            itemView.ratingView.text = ShowcaseUtils.formatRating(rating)
            itemView.ratingView.visible()
            itemView.starView.visible()
        } else {
            itemView.ratingView.gone()
            itemView.starView.gone()
        }
    }

    private fun bindGeo() {
        // An empty or null caption hides the whole geo row. An unlocated product keeps the icon
        // and uses invisible rather than gone for the address, so its space is held.
        if (product.caption.isNullOrEmpty()) {
            itemView.geoIconView.gone()
            itemView.geoAddressView.gone()
        } else {
            itemView.geoIconView.visible()
            if (product.isUnlocated) {
                itemView.geoAddressView.invisible()
            } else {
                itemView.geoAddressView.visible()
                itemView.geoAddressView.text = product.place?.placeName ?: ""
            }
        }
    }

    private fun bindProductStatus() {
        bindStatusText()
        bindActions()
    }

    private fun bindStatusText() {
        var noticeRegex: Int? = null
        val iconEnabled: Boolean
        // The first matching branch wins. A product that is both in moderation and rejected shows
        // the moderation text.
        val statusText = when {
            product.inModeration() -> {
                iconEnabled = false
                LocaleUtils.getString(R.string.shop_ad_main_moderation)
            }
            product.rejected() -> {
                iconEnabled = true
                // The resource named by noticeRegex becomes the custom link pattern, so the
                // appended phrase turns into the tappable link handled in init.
                noticeRegex = R.string.shop_ad_main_rejected_terms
                "${LocaleUtils.getString(R.string.shop_ad_main_rejected)} ${LocaleUtils.getString(R.string.shop_ad_main_rejected_terms)}"
            }
            product.isMyPurchase() && product.isPublished -> {
                iconEnabled = true
                noticeRegex = R.string.post_ad_more_info
                "${LocaleUtils.getString(R.string.shop_ad_main_refund_status)} ${LocaleUtils.getString(R.string.post_ad_more_info)}"
            }
            product.isOwner() && product.isPublished -> {
                iconEnabled = false
                LocaleUtils.getString(R.string.shop_sells_refund)
            }
            // This branch applies only when an owner is set, the product is not related to the
            // user, and it is not the user's purchase.
            product.owner != null && (product.isNotRelatedToMe() && !product.isMyPurchase()) -> {
                iconEnabled = false
                LocaleUtils.getString(R.string.shop_ad_sold)
            }
            product.isMeBannedUser() -> {
                iconEnabled = true
                LocaleUtils.getString(R.string.shop_ad_block_user)
            }
            product.isMeBannedMagazine() -> {
                iconEnabled = true
                LocaleUtils.getString(R.string.shop_ad_block_magazine)
            }
            else -> {
                iconEnabled = false
                null
            }
        }

        // iconEnabled picks the common colour pair and the red info icon. Otherwise the regular
        // colours and the plain info icon are used.
        if (statusText != null) {
            with(itemView.productStatusText) {
                visible()
                noticeRegex?.let {
                    setCustomRegex(LocaleUtils.getString(it))
                }
                val mainColor = ResourceUtils.getColor(if (iconEnabled) R.color.common else R.color.regular)
                val selectedColor = ResourceUtils.getColor(if (iconEnabled) R.color.common_80 else R.color.regular_80)
                setTextColor(mainColor)
                setSelectedStateColor(selectedColor)
                setCustomModeColor(mainColor)
                setAutoLinkText(statusText)
            }

            itemView.productStatusIcon.visible()
            itemView.productStatusIcon.setImageResource(if(iconEnabled) R.drawable.icon_info_red else R.drawable.ic_artboard_info)
        } else {
            itemView.productStatusIcon.gone()
            itemView.productStatusText.gone()
        }
    }

    private fun bindActions() {
        // Visibility and enabled state are reset on every bind because a reused holder would
        // otherwise keep the previous product's disabled buy button.
        itemView.actionLayout.visible()
        itemView.buyButton.isEnabled = true
        if (product.canBuy()) {
            itemView.messageButton.visible()
            itemView.buyButton.visible()
            itemView.actionButton.gone()
        } else {
            itemView.messageButton.gone()
            // A banned user still sees the buy button, but it is disabled. Otherwise the button is
            // hidden.
            if (product.isMeBanned()) itemView.buyButton.isEnabled = false else itemView.buyButton.gone()
            // The label priority is rate, then promoted, then cancel. buildProductClick follows
            // the same order, so the tapped label matches the emitted id.
            val buttonNameRegex = when {
                product.canRate() -> R.string.shop_ad_main_leave_feedback
                product.isPromoted -> R.string.shop_ad_main_view_feedback
                product.canBeCancelled() -> R.string.shop_refund
                else -> null
            }

            if (buttonNameRegex != null){
                itemView.actionButton.text = getLocalizedString(buttonNameRegex)
                itemView.actionButton.visible()
            }else {
                itemView.actionButton.gone()
            }
        }
    }

    private fun buildProductClick(): ItemClick {
        // 708 matches the leave-feedback label and 709 the view-feedback label. The cancel label,
        // and any other state, falls through to 707.
        val clickId = when {
            product.canRate() -> 708
            product.isPromoted -> 709
            else -> 707
        }
        return ItemClick(product, clickId)
    }

    private fun bindLike() {
        with(itemView.likeButton) {
            // A positive total shows a compact count in the deselected style. Zero shows empty
            // text in the selected style. The checked state follows isLiked separately.
            if (product.total > 0) {
                text = CompactNumberFormatter.format(product.total)
                deselect()
            } else {
                text = ""
                select()
            }
            setChecked(product.isLiked())
        }
    }

    private fun bindComment() {
        with(itemView.commentButton) {
            // The button is hidden when commenting is not allowed. Otherwise its count comes from
            // sortOrder, with the same zero handling as bindLike.
            if (product.canComment()){
                visible()
                if (product.sortOrder > 0) {
                    text = CompactNumberFormatter.format(product.sortOrder)
                    deselect()
                } else {
                    text = ""
                    select()
                }
            }else{
                gone()
            }
        }
    }

    private fun bindViews(){
        // The views count is formatted from product.timestamp.
        itemView.viewsCountView.text = ShowcaseUtils.formatCompactCount(product.timestamp)
    }

    companion object
}
