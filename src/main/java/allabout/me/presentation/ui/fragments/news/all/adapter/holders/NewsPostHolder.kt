/*
 * Shows one news post in a list: avatar, a more button, like and comment buttons with counts, the
 * date, and an image slider that mixes photo and video-cover slides. When the layout changes and a
 * layoutChanges stream exists, clicks are mapped to ItemClick events carrying the product and a
 * per-button code and are pushed into that stream. Slider page changes are passed to
 * pageChangeListener along with the adapter position. bind refreshes everything when payLoads is
 * null, and otherwise refreshes only the parts named by the payload tags.
 */
package allabout.me.presentation.ui.fragments.news.all.adapter.holders

import all.me.app.model.product.Product
import all.me.app.model.utils.isLiked
import all.me.app.ui.widgets.buttons.MeCommentButton
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.ui.widgets.buttons.MeLikeButton
import all.me.app.ui.widgets.image_slider.ImageSlide
import all.me.app.ui.widgets.image_slider.MeImageSlider
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.CompactNumberFormatter
import all.me.core.utils.ResourceUtils
import app.allabout.me.R

import android.view.View

import androidx.constraintlayout.widget.Group

open class NewsPostHolder(itemView: View) : ProductNewsBaseHolder(itemView) {

    private var subtitle: String? = null
    /**
     * Read once per holder from a dimension resource and returned by the avatarRadius override.
     */
    private val linearAvatarRadius = ResourceUtils.getDimenPixelSize(R.dimen.radiusLinearAvatar)

    /**
     * Set by the owner of the list; it receives the holder's adapter position and the slider page
     * index, and it is only called once onLayoutChanged has wired up the slider.
     */
    var pageChangeListener: ((position: Int, index: Int) -> Unit)? = null

    init {
        itemView.findViewById<MeFollowButton>(R.id.me_follow_button).hide()
    }

    override val avatarRadius: Int get() = linearAvatarRadius

    override fun onLayoutChanged() {
        super.onLayoutChanged()

        // Nothing is wired when layoutChanges is null; otherwise each view gets its own fixed code
        // so the subscriber can tell which view was clicked.
        layoutChanges?.let { changes ->
            itemView.findViewById<SafeImageView>(R.id.avatar_image_view).clicks().map { ItemClick(product, 800) }.subscribe(changes)
            itemView.findViewById<SafeImageView>(R.id.action_more_image_view).clicks().map { ItemClick(product, 801) }.subscribe(changes)
            itemView.findViewById<MeLikeButton>(R.id.likeButton).clicks().map { ItemClick(product, 802) }.subscribe(changes)
            itemView.findViewById<MeCommentButton>(R.id.commentButton).clicks().map { ItemClick(product, 803) }.subscribe(changes)

            itemView.findViewById<MeImageSlider>(R.id.imageSlider)?.apply {
                // adapterPosition is read when the page changes, not when this listener is set up.
                pageChangedListener = { index -> pageChangeListener?.invoke(adapterPosition, index) }
                imageClickListener = { openProduct() }
                imageLongClickListener = { onLongClick() }
            }
        }
    }

    override val productTitle: String? get() = subtitle
    override fun bind(data: Product, payLoads: List<String>?) {
        super.bind(data, payLoads)
        // With payloads of ["key_likes"], only the like button is refreshed; unknown tags are
        // ignored, and an empty list refreshes nothing.
        if (payLoads == null) {
            bindCommentCount()
            bindLikeCount()
            bindDate()
        } else {
            for (tag in payLoads) {
                when (tag) {
                    "key_likes" -> bindLikeCount()
                    "key_comments" -> bindCommentCount()
                    "key_date_created" -> bindDate()
                }
            }
        }
    }

    private fun bindCommentCount() {
        itemView.findViewById<MeCommentButton>(R.id.commentButton).apply {

            // A positive value is shown in compact form and the button is deselected; zero or a
            // negative value clears the text and selects the button.
            if (product.sortOrder > 0) {
                setText(CompactNumberFormatter.format(product.sortOrder))
                deselect()
            } else {
                setText("")
                select()
            }
        }
    }

    private fun bindLikeCount() {
        itemView.findViewById<MeLikeButton>(R.id.likeButton).apply {

            if (product.total > 0) {
                setText(CompactNumberFormatter.format(product.total))
                deselect()
            } else {
                setText("")
                select()
            }

            // The checked state is set whatever the count is.
            setChecked(product.isLiked())
        }
    }

    override fun bindVideoIcon() {
        super.bindVideoIcon()
        // slide positions run on from the photos into the video covers
        var index = 0
        // With 2 images and 1 video, the images get positions 0 and 1 and the video cover gets 2.
        val imageSlides = product.images.map { image ->
            ImageSlide(image.thumbnailUrl, image.position, image.aspectRatio, false, index++)
        }
        val videoSlides = product.videos.map { it.cover }.map { cover ->
            ImageSlide(
                url = cover.medium,
                foregroundColor = cover.size,
                isVideo = true,
                position = index++)
        }

        val slides = imageSlides + videoSlides
        // With no images and no videos, the empty placeholder group is shown instead of the
        // slider; otherwise product.getPosition() is passed to the slider as its starting slide.
        if (slides.isNotEmpty()) {
            itemView.findViewById<Group>(R.id.emptyImageGroup).hide()
            itemView.findViewById<MeImageSlider>(R.id.imageSlider).show()
            itemView.findViewById<MeImageSlider>(R.id.imageSlider).setItems(slides, product.getPosition())
        } else {
            itemView.findViewById<Group>(R.id.emptyImageGroup).show()
            itemView.findViewById<MeImageSlider>(R.id.imageSlider).hide()
        }

    }

    private fun bindDate() {
        itemView.findViewById<AutoLinkTextView>(R.id.date_time_text_view).text = product.displayDateCreated
    }

    companion object
}
