/*
 * Loads a picked image into the create-post grid through the injected request manager and keeps
 * the view at the item's aspect ratio. A tap on the remove button is sent as code 1301.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder

import aam.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostImageItem
import aam.allabout.me.util.image.ImageViewTarget
import all.me.app.ui.widgets.images.DynamicImageView
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import android.view.View
import app.allabout.me.R

class CreatePostImageHolder(itemView: View) : BaseViewHolder<CreatePostImageItem>(itemView) {

    override fun onLayoutChanged() {
        layoutChanges?.let { subject ->
            itemView.findViewById<SafeImageView>(ViewIds.imageRemoveButton).clicks().map { ItemClick(position - 1, 1301) }.subscribe(subject)
        }
    }

    override fun bind(data: CreatePostImageItem, payloads: List<String>?) {
        withRequestManager {
            // When a corner type is set, the image is center-cropped, rounded and decoded at a
            // square cell size. When it is null, the image is loaded as is.
            data.cornerType?.let { cornerType ->
                val imageSize = ScreenUtils.getScreenWidth(itemView.context) / data.spans - (data.spans - 1) * ResourceUtils.dpToPxInt(8)
                val cornerRadius = ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller)

                load(data.url)
                        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), MeRoundedCorners(cornerRadius, cornerType))
                        .override(imageSize, imageSize)
                        .into(ImageViewTarget(itemView.findViewById<DynamicImageView>(ViewIds.imageView)))

            } ?: load(data.url).into(ImageViewTarget(itemView.findViewById<DynamicImageView>(ViewIds.imageView)))
        }

        // The ratio is applied on every bind, separately from the load request, so the view is
        // sized before the bitmap arrives.
        itemView.findViewById<DynamicImageView>(ViewIds.imageView).setAspectRatio(data.ratio)
    }
}
