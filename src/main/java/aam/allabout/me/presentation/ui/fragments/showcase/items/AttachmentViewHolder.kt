/*
 * Renders one attachment row: a rounded image loaded through the holder's request manager, a video
 * icon for videos, and the corner style. bind stores the attachment, then either redraws
 * everything or only the parts named by the payload keys AttachmentDiffCallback produces. Clicks
 * on the delete button and on the whole row become item clicks with two distinct codes, pushed
 * into the shared subject.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.items

import aam.allabout.me.R
import aam.allabout.me.util.image.RoundedImageViewTarget
import all.me.app.ui.widgets.imageview.RoundedCornerImageView
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.setVisible
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class AttachmentViewHolder(itemView: View) : BaseViewHolder<Attachment>(itemView) {
    /**
     * Set on each bind. The click mappers read it only when a click happens, so a click reports
     * whichever attachment is bound at that moment.
     */
    private lateinit var attachment: Attachment

    /**
     * Nothing is subscribed when layoutChanges is null, so the row then sends no clicks.
     */
    override fun onLayoutChanged() {
        layoutChanges?.let { clickSubject ->
            // delete button click
            itemView.findViewById<ImageView>(R.id.delete)
                    .clicks()
                    .map { ItemClick(attachment, 1005) }
                    .subscribe(clickSubject)
            // whole item click
            itemView.clicks()
                    .map { ItemClick(attachment, 1006) }
                    .subscribe(clickSubject)
        }
    }

    override fun bind(data: Attachment, payloads: List<String>?) {
        attachment = data
        // Null payloads mean a full bind. Keys that do not match any case in a non-null list are
        // ignored.
        if (payloads == null) {
            bindImage()
            bindVideoIcon()
            bindCornerType()
            return
        }
        for (payload in payloads) {
            when (payload) {
                "key_path" -> bindImage()
                "key_is_video" -> bindVideoIcon()
                "key_round_corner_type" -> bindCornerType();
            }
        }
    }

    private fun bindCornerType() {
        val imageView = itemView.findViewById<RoundedCornerImageView>(R.id.image)
        imageView.setCornerType(attachment.roundCornerType)
    }

    /**
     * If requestManager is null, no image is loaded and the view keeps whatever it showed before.
     */
    private fun bindImage() {
        val imageView = itemView.findViewById<RoundedCornerImageView>(R.id.image)
        // load the path, apply the bitmap transformation and show it in the rounded target
        requestManager?.load(attachment.path)?.transform(CenterCrop())?.into(RoundedImageViewTarget(imageView))
    }

    /**
     * The icon shows only when the attachment is a video, so a recycled row drops the icon for
     * non-videos.
     */
    private fun bindVideoIcon() {
        val videoIconView: ImageView = itemView.findViewById<ImageView>(R.id.videoIconView)
        videoIconView.setVisible(attachment.isVideo)
    }

    companion object

}
