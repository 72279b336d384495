/*
 * Shows one slide in a DynamicImageView: bindSlide clamps the view to the slide's aspect ratio
 * before Glide loads the slide URL into the same view. Its videoIcon is always null, so the
 * null-safe icon calls in SlideHolder.bindClicks do nothing for this holder.
 */
package all.me.app.ui.widgets.image_slider.holder

import all.me.app.ui.R
import all.me.app.ui.error.AspectRatioClamp
import all.me.app.ui.widgets.images.DynamicImageView
import all.me.app.ui.widgets.image_slider.ImageSlide
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

class RectSlideHolder(itemView: View) : SlideHolder(itemView) {

    override val imageView: ImageView get() = itemView.findViewById<DynamicImageView>(R.id.slideImageView)
    override val videoIcon: View? = null

    override fun bindSlide(slide: ImageSlide) {
        val dynamicImageView = itemView.findViewById<DynamicImageView>(R.id.slideImageView)
        AspectRatioClamp.clampAspectRatio(dynamicImageView, slide.aspectRatio)
        Glide.with(itemView).load(slide.url).into(itemView.findViewById<DynamicImageView>(R.id.slideImageView))
    }
}
