/*
 * Binds a ShowcaseCategory into a card with an image, a title and a subtitle, and leaves the
 * concrete views, log tag and Glide transformation to the left and right subclasses.
 * CategoryViewHolderFactory sets the request manager and click subject on each holder it creates.
 * bind stores the category, then either redraws every field or only the fields named by payload
 * keys from CategoryDiffCallback.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter.holder

import all.me.app.model.product.ShowcaseCategory
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.utils.ResourceUtils
import aam.allabout.me.util.findStringById
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import app.allabout.me.R
import com.orhanobut.logger.Logger
import com.bumptech.glide.load.MultiTransformation

abstract class CategoryViewHolder(itemView: View) : BaseViewHolder<ShowcaseCategory>(itemView) {

    companion object {
        /**
         * Computed once in pixels and shared by the rounded-corner transformations of both
         * subclasses.
         */
        val radius = ResourceUtils.getDimenPixels(R.dimen.radiusBig)
    }

    lateinit var category: ShowcaseCategory

    /**
     * Each click is mapped at the moment it happens, so it reports the category and position from
     * the latest bind rather than those at subscription time. Nothing is subscribed when
     * layoutChanges is null.
     */
    override fun onLayoutChanged() {
        layoutChanges?.let {
            itemView.clicks()
                .map { ItemClick(category, position) }
                .subscribe(it)
        }
    }

    override fun bind(data: ShowcaseCategory, payload: List<String>?) {
        category = data

        // A null payload means a full bind, while an empty list redraws nothing.
        if (payload == null) {
            bindTitle()
            bindSubtitle()
            loadImage()
        } else {
            payload.forEach {
                when (it) {
                    "image_url" -> loadImage()
                    "product_title" -> bindTitle()
                    "product_description" -> bindSubtitle()
                    else -> Logger.d("$logTag.onBind tag=$it skipped!")
                }
            }
        }
    }

    private fun loadImage() {
        withRequestManager {
            load(category.imageUrl)
                .transform(transformation)
                .into(imageView)
        }
    }

    private fun bindTitle() {
        titleView.text = itemView.context.findStringById(category.titleLocaliseKey)
    }

    private fun bindSubtitle() {
        subtitleView.text = itemView.context.findStringById(category.descriptionLocaliseKey)
    }

    protected abstract val transformation: MultiTransformation<Bitmap>

    protected abstract val imageView: ImageView
    protected abstract val titleView: TextView
    protected abstract val subtitleView: TextView

    protected abstract val logTag: String
}
