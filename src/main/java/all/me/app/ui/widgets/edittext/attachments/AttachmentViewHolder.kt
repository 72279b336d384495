/*
 * Shows one attachment thumbnail in a RecyclerView row. bind loads the file at the attachment's
 * uri through Glide, cropped and rounded, and shows or hides the video badge. The close button
 * sends its clicks to the listener that the adapter passes in.
 */
package all.me.app.ui.widgets.edittext.attachments

import all.me.app.ui.R
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners.CornerType
import all.me.core.ui.extensions.onClick
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.io.File

class AttachmentViewHolder(
    itemView: View,
    itemClickListener: (View, Int, Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Corner radius in pixels, read once for each holder.
     */
    private val radius = ResourceUtils.getDimenPixels(R.dimen.radiusSmall)

    init {
        itemView.findViewById<SafeImageView>(R.id.closeAttachment).onClick {
            // The position is read at click time, so it follows any moves made after binding.
            itemClickListener(it, adapterPosition, -1)
        }
    }

    fun bind(attachment: Attachment) {
        // The crop runs before the rounding, so the corners are cut on the final, view-sized
        // image.
        Glide.with(itemView.context)
            .load(File(attachment.uri))
            .transform(
                CenterCrop(),
                MeRoundedCorners(
                    radius,
                    CornerType.ALL
                )
            ).into(itemView.findViewById<SafeImageView>(R.id.attachmentImage))

        itemView.findViewById<SafeImageView>(R.id.videoIcon).setVisible(attachment.showVideoIcon)
    }
}
