/*
 * Left-aligned category card. It resolves the image, title and subtitle views from
 * frame_category_list_item_left and rounds the image's left corners after a center crop.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter.holder

import app.allabout.me.R.id as ViewIds
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.core.ui.widgets.safe.SafeTextView
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class LeftCategoryViewHolder(itemView: View) : CategoryViewHolder(itemView) {

    companion object {}

    /**
     * Each getter calls findViewById on every read, so these ids must exist in the left layout, or
     * a null lands where a non-null view is expected.
     */
    override val imageView: ImageView
        get() = itemView.findViewById(ViewIds.imageCategoryLeft)

    override val titleView: TextView
        get() = itemView.findViewById<SafeTextView>(ViewIds.textCategoryTitleLeft)

    override val subtitleView: TextView
        get() = itemView.findViewById<SafeTextView>(ViewIds.textCategorySubTitleLeft)

    override val logTag: String
        get() = "CategoriesLeftImageViewHolder"

    /**
     * A new MultiTransformation is built on each read, that is, on every image load.
     */
    override val transformation: MultiTransformation<Bitmap>
        get() = MultiTransformation(CenterCrop(), MeRoundedCorners(CategoryViewHolder.radius, MeRoundedCorners.CornerType.LEFT))
}
