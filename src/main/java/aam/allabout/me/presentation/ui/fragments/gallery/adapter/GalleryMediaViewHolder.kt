/*
 * Draws one grid cell for a media item: a masked thumbnail, a video duration label, a selection
 * icon and an overlay for disabled items. The corner type fixed at construction picks the mask and
 * the start margins of the selection icon and duration label once, in init, so only per-item state
 * is rebound later. bind either runs all four bind steps or, given payload keys from
 * GalleryAdapter, only the matching ones. A long click on an enabled item toggles its selection on
 * the Media object itself and then reports it through the click subject.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.adapter

import aam.allabout.me.util.image.ImageViewTarget
import all.me.app.model.Media
import all.me.app.model.duration
import all.me.app.model.isSelected
import all.me.app.model.isVideo
import all.me.app.model.isVisible
import all.me.app.model.path
import all.me.app.model.adapter.RoundCornerType
import all.me.app.ui.widgets.imageview.mask.ShapeImageView
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.longClicks
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import all.me.core.utils.formatDuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.imageResource
import java.io.File

class GalleryMediaViewHolder(itemView: View,
                             clickSubject: PublishSubject<ItemClick>?,
                             private val requestManager: RequestManager?,
                             private val selectionHidden: Boolean,
                             private val cornerType: RoundCornerType) : RecyclerView.ViewHolder(itemView) {

    private lateinit var media: Media
    /**
     * One third of the screen width, so 1080 px gives 360 px, used to decode thumbnails at cell
     * size.
     */
    private val imageSize = ScreenUtils.getScreenWidth(itemView.context) / 3

    companion object {
        private val durationMarginAll = ResourceUtils.dpToPxInt(3)
        private val durationMarginRight = 0
        private val durationMarginDefault = ResourceUtils.dpToPxInt(6)
        private val selectionMarginAll = ResourceUtils.dpToPxInt(9)
        private val selectionMarginRight = ResourceUtils.dpToPxInt(12)
        private val selectionMarginDefault = ResourceUtils.dpToPxInt(6)
        /**
         * The masks are loaded once and shared by every holder; !! throws if a drawable comes back
         * null, failing the companion's setup.
         */
        private val leftMask: Drawable = ResourceUtils.getDrawable(R.drawable.left_gallery_image)!!
        private val centerMask: Drawable = ResourceUtils.getDrawable(R.drawable.center_gallery_image)!!
        private val rightMask: Drawable = ResourceUtils.getDrawable(R.drawable.right_gallery_image)!!
    }

    init {
        val shapeImageView = itemView.findViewById<ShapeImageView>(R.id.imageView)

        when (cornerType) {
            // Column 0 (TYPE_RIGHT) gets leftMask, column 1 gets centerMask and column 2 gets
            // rightMask.
            RoundCornerType.TYPE_RIGHT -> shapeImageView.setMaskDrawable(leftMask)
            RoundCornerType.TYPE_ALL -> shapeImageView.setMaskDrawable(centerMask)
            RoundCornerType.TYPE_LEFT -> shapeImageView.setMaskDrawable(rightMask)
            else -> {
            }
        }

        val selectionView = itemView.findViewById<ImageView>(R.id.selectionView)
        // TYPE_RIGHT gets 12 dp, TYPE_ALL 9 dp and the rest 6 dp.
        val selectionMargin = when (cornerType) {
            RoundCornerType.TYPE_RIGHT -> selectionMarginRight
            RoundCornerType.TYPE_ALL -> selectionMarginAll
            else -> selectionMarginDefault
        }

        (selectionView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Runs only when the layout params support margins, and the layout request makes the
            // new start margin take effect.
            marginStart = selectionMargin
            selectionView.requestLayout()
        }

        val durationView = itemView.findViewById<SafeTextView>(R.id.videoLabelDuration)
        // TYPE_RIGHT gets no margin, TYPE_ALL 3 dp and the rest 6 dp.
        val durationMargin = when (cornerType) {
            RoundCornerType.TYPE_RIGHT -> durationMarginRight
            RoundCornerType.TYPE_ALL -> durationMarginAll
            else -> durationMarginDefault
        }

        (durationView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            marginStart = durationMargin
            durationView.requestLayout()
        }

        clickSubject?.let {
            // Items whose isVisible is false ignore long clicks. The toggle and redraw run before
            // the map, so subscribers get the Media with its new selection state. media is read at
            // click time, so bind must have run first.
            itemView.longClicks()
                    .filter { media.isVisible }
                    .doOnNext {
                        media.isSelected = !media.isSelected
                        bindSelection()
                    }.map { ItemClick(media) }
                    .subscribe(it)
        }
    }

    private fun bindImage() {
        // With no request manager the chain stops and the previous image stays.
        requestManager
                ?.load(Uri.fromFile(File(media.path)))
                ?.transform(CenterCrop())
                ?.apply(RequestOptions()
                        .error(R.drawable.gallery_item_error_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                ?.override(imageSize, imageSize)
                ?.into(ImageViewTarget(itemView.findViewById<ShapeImageView>(R.id.imageView)))
    }

    private fun bindDuration() {
        itemView.findViewById<SafeTextView>(R.id.videoLabelDuration).setVisible(media.isVideo)
        // The text is set even when the label is hidden for non-video items.
        itemView.findViewById<SafeTextView>(R.id.videoLabelDuration).text = formatDuration(media.duration)
    }

    private fun bindSelection() {
        // Resource 0 clears the icon, so an unselected cell shows none.
        val drawable = if (media.isSelected) R.drawable.ic_image_selected else 0
        itemView.findViewById<ImageView>(R.id.selectionView).imageResource = drawable
        itemView.findViewById<ImageView>(R.id.selectionView).setVisible(!selectionHidden)
    }

    private fun bindEnabled() {
        // The overlay is shown for items whose isVisible is false, the same items that ignore long
        // clicks.
        itemView.findViewById<View>(R.id.enableView).setVisible(!media.isVisible)
    }

    fun bind(media: Media, payloads: List<String>?) {
        this.media = media

        // Null means a full bind. Unknown keys are ignored, and a repeated key reruns its step.
        if (payloads == null) {
            bindImage()
            bindDuration()
            bindSelection()
            bindEnabled()
        } else {
            payloads.forEach {
                when (it) {
                    "key_path" -> bindImage()
                    "key_is_video" -> bindDuration()
                    "key_selection" -> bindSelection()
                    "key_enable" -> bindEnabled()
                }
            }
        }
    }
}
