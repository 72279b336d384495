/*
 * Shows one gallery media item as a square, centre-cropped, rounded thumbnail, with a duration
 * label only for videos. Taps are reported as ItemClick code 1401. bind stores the item, then
 * loads the image and updates the label. The click stream wired in onLayoutChanged reads the
 * stored item only when a tap fires, so it always reports the most recently bound media.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.holder

import all.me.app.model.Media
import all.me.app.model.cornerType
import all.me.app.model.duration
import all.me.app.model.isVideo
import all.me.app.model.path
import all.me.app.model.adapter.RoundCornerType
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import all.me.core.utils.formatDuration

import aam.allabout.me.util.image.ImageViewTarget

import android.view.View

import app.allabout.me.R

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.frame_mini_gallery_media.view.*

class MiniGalleryMediaHolder(itemView: View) : BaseViewHolder<Media>(itemView) {

    // Read by the click mapper at tap time, so a tap before the first bind throws
    // UninitializedPropertyAccessException.
    lateinit var media: Media
    // Three thumbnails per row
    private val thumbnailSize = (ScreenUtils.getScreenWidth(itemView.context) - ResourceUtils.dpToPxInt(9) * 2) / 3

    override fun onLayoutChanged() {
        // Without a subject no click stream is wired, so taps on this cell go nowhere.
        val subject = layoutChanges ?: return
        itemView.clicks().map { ItemClick(media, 1401) }.subscribe(subject)
    }

    override fun bind(data: Media, payloads: List<String>?) {
        media = data
        loadImage()
        updateVideoLabel()
    }

    // Decodes at a thumbnailSize square. For example, a 1080 px wide screen at density 3 gives
    // (1080 - 2 × 27) / 3 = 342 px per side.
    private fun loadImage() {
        val errorDrawableResId = R.drawable.gallery_item_error_bg

        val radius = ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller)
        // Any corner type other than RIGHT or ALL rounds the left corners.
        val cornerType = when(media.cornerType) {
            RoundCornerType.TYPE_RIGHT -> MeRoundedCorners.CornerType.RIGHT
            RoundCornerType.TYPE_ALL -> MeRoundedCorners.CornerType.ALL
            else -> MeRoundedCorners.CornerType.LEFT
        }

        withRequestManager {
            load(media.path)
                    .transform(
                            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            MeRoundedCorners(radius, cornerType)
                    )
                    .apply(RequestOptions().error(errorDrawableResId).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .override(thumbnailSize, thumbnailSize)
                    .into(ImageViewTarget(itemView.imageView))
        }
    }

    private fun updateVideoLabel() {
        if (media.isVideo) {
            itemView.videoLabelDuration.text = formatDuration(media.duration)
            itemView.videoLabelDuration.show()
        } else {
            // The label is hidden explicitly because a recycled holder may still show a previous
            // video's duration.
            itemView.videoLabelDuration.hide()
        }
    }

}
