/*
 * Shows one product review: avatar, author name, a status line chosen by authorRating, date,
 * rating, expandable text and up to four preview images. bind either redraws everything or, given
 * keys from ReviewsDiffCallback, only the named parts, and it fixes image visibility last.
 * Expanded text state is kept in a map shared by all holders and keyed by review id, so it
 * outlives view recycling. Taps go into the factory-supplied click subject, and each event is
 * built from the review bound at click time.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter.holder

import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostMediaBundle
import aam.allabout.me.presentation.ui.widgets.text.LinkExpandableText
import all.me.app.model.product.ProductReview
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.utils.ResourceUtils
import android.view.View
import android.widget.ImageView
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.frame_product_review.view.*

class ReviewViewHolder(
    itemView: View
) : BaseViewHolder<ProductReview>(itemView) {

    // Set at the start of every bind. The click handlers and the expand listener read it, so
    // neither may fire before the first bind.
    lateinit var review: ProductReview
    private val expandableText = LinkExpandableText(
        itemView.reviewText,
        itemView.reviewTextShowMore
    )
    init {
        // Stores the new expanded state under the current review's id so that a later bind
        // restores it.
        expandableText.setExpandListener {
            expandedStateCache[review.id] = it
        }
    }

    companion object {
        // Expanded state of review texts by review id, kept across rebinds
        val expandedStateCache = HashMap<String, Boolean>()
    }

    // Does nothing without a click subject. Otherwise avatar and image taps are forwarded to it.
    override fun onLayoutChanged() {
        layoutChanges?.let { subject ->
            itemView.avatarView.clicks()
                .map {
                    createAuthorEvent()
                }
                .subscribe(subject)
            itemView.firstImageView.bindImageClicks(0, subject)
            itemView.secondImageView.bindImageClicks(1, subject)
            itemView.thirdImageView.bindImageClicks(2, subject)
            itemView.fourthImageView.bindImageClicks(3, subject)
        }
    }

    // Each tap emits the tapped index with the original URLs of all the review's images, so the
    // receiver gets the whole set and the position to open at.
    private fun ImageView.bindImageClicks(
        imagePosition: Int,
        subject: PublishSubject<ItemClick>
    ) {
        clicks().map {
            ItemClick(
                PostMediaBundle(
                    imagePosition,
                    review.images.map { it.originalUrl }
                ),
                712
            )
        }.subscribe(subject)
    }

    // The author tap carries the author id with code 7.
    private fun createAuthorEvent(): ItemClick {
        return ItemClick(
            review.author.id,
            7
        )
    }

    override fun bind(
        data: ProductReview,
        payloads: List<String>?
    ) {
        this.review = data
        // A null payload means a full bind. A key list redraws only the named parts, and an empty
        // list redraws none of them.
        if (payloads == null) {
            bindAvatar()
            bindStatus()
            bindUsername()
            bindDate()
            bindRating()
            bindText()
            itemView.firstImageView.bindImage(0)
            itemView.secondImageView.bindImage(1)
            itemView.thirdImageView.bindImage(2)
            itemView.fourthImageView.bindImage(3)
        } else {
            payloads.forEach { key ->
                when (key) {
                    "key_avatar" -> bindAvatar()
                    "key_gender" -> bindStatus()
                    "key_username" -> bindUsername()
                    "key_date" -> bindDate()
                    "key_rating" -> bindRating()
                    "key_text" -> bindText()
                    "key_image_1" -> itemView.firstImageView.bindImage(0)
                    "key_image_2" -> itemView.secondImageView.bindImage(1)
                    "key_image_3" -> itemView.thirdImageView.bindImage(2)
                    "key_image_4" -> itemView.fourthImageView.bindImage(3)
                }
            }
        }
        // Runs after both paths, so image slots are checked against the current image count even
        // on a partial rebind.
        bindImageVisibility()
    }

    private fun bindAvatar() {
        withRequestManager {
            load(review.avatarUrl)
                .transform(
                    CenterCrop(),
                    RoundedCorners(
                        ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller)
                    )
                ).into(
                    itemView.avatarView
                )
        }
    }

    private fun bindUsername() {
        itemView.fullNameView.text = review.authorFullName
    }

    // authorRating 1 selects the shop_female string, and any other value selects the shop_male
    // one.
    private fun bindStatus() {
        val status = LocaleUtils.getString(
            if (review.authorRating != 1) {
                R.string.shop_male_type_users_posts_feedback
            } else {
                R.string.shop_female_type_users_posts_feedback
            }
        )
        itemView.statusView.text = status
    }

    private fun bindDate() {
        itemView.dateView.text = review.displayDate
    }

    private fun bindRating() {
        itemView.ratingView.text = review.rating.toString()
    }

    // Empty text hides the text and its show-more view. Non-empty text shows only the text view,
    // and show-more is not touched here.
    private fun bindText() {
        if (review.text.isEmpty()) {
            itemView.reviewText.hide()
            itemView.reviewTextShowMore.hide()
        } else {
            itemView.reviewText.show()
        }
        // A review not seen before starts collapsed.
        val isExpanded = expandedStateCache[review.id] ?: false
        expandableText.bindText(review.text, isExpanded)
    }


    private fun ImageView.bindImage(index: Int) {
        val url = review.images.getOrNull(index)?.previewUrl
        // A missing slot is gone, and a present one is shown again, because a recycled view may
        // have been hidden for an earlier review.
        if (url == null) {
            gone()
            return
        }
        show()
        withRequestManager {
            load(url)
                .transform(
                    CenterCrop(),
                    MeRoundedCorners(
                        ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller),
                        when (index % 3) {
                            // Corner shape follows index % 3, so indexes 0 and 3 get RIGHT, 1 gets
                            // ALL and 2 gets LEFT.
                            0 -> MeRoundedCorners.CornerType.RIGHT
                            1 -> MeRoundedCorners.CornerType.ALL
                            else -> MeRoundedCorners.CornerType.LEFT
                        }
                    )
                ).into(
                    this@bindImage
                )
        }
    }

    // Zero images hides all four slots, and one to three images hide the fourth. Four or more
    // leave the slots as bindImage set them.
    private fun bindImageVisibility() {
        val photoCount = review.images.size
        when {
            photoCount == 0 -> {
                itemView.firstImageView.hide()
                itemView.secondImageView.hide()
                itemView.thirdImageView.hide()
                itemView.fourthImageView.hide()
            }
            photoCount < 4 -> {
                itemView.fourthImageView.hide()
            }
        }
    }
}
