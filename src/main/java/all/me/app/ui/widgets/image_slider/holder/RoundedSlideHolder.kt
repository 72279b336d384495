/*
 * Shows a slide with only its right corners rounded, under a tintable overlay. The constructor
 * installs a GradientDrawable with matching right-side radii as the image view's foreground.
 * bindSlide stores the slide and has Glide center-crop the image and round its right corners with
 * the same radiusSmall dimension. color is read from the stored slide and written onto the
 * foreground drawable's fill.
 */
package all.me.app.ui.widgets.image_slider.holder

import all.me.app.ui.R
import all.me.app.ui.widgets.ForegroundImageView
import all.me.app.ui.widgets.image_slider.ImageColorSlide
import all.me.app.ui.widgets.image_slider.ImageSlide
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class RoundedSlideHolder(itemView: View) : SlideHolder(itemView), ImageColorSlide {

    override val imageView: ImageView get() = itemView.findViewById<ForegroundImageView>(R.id.slideImageView)
    override val videoIcon: View? get() = itemView.findViewById<SafeImageView>(R.id.videoIconView)

    private var slide: ImageSlide? = null
    /**
     * The getter takes the bound slide's foregroundColor, and uses regular_50 when no slide is
     * bound yet or that color is null. The setter relies on init having made the foreground a
     * GradientDrawable for its cast.
     */
    override var color: Int
        get() {
            return slide?.let { s ->
                return s.foregroundColor ?: ResourceUtils.getColor(R.color.regular_50)
            } ?: ResourceUtils.getColor(R.color.regular_50)
        }
        set(value) {
            tintColor = value
            (itemView.findViewById<ForegroundImageView>(R.id.slideImageView).foreground as GradientDrawable).setColor(value)
        }

    private var tintColor = 0

    init {
        val imageView: ForegroundImageView = itemView.findViewById(R.id.slideImageView)
        val drawable = GradientDrawable()
        val radius = ResourceUtils.getDimenPixelSize(R.dimen.radiusSmall).toFloat()
        // GradientDrawable reads cornerRadii as x,y pairs for top-left, top-right, bottom-right
        // and bottom-left. Zeros in the first and last pairs leave the left corners square,
        // matching the RIGHT corner type used in bindSlide.
        val radii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
        drawable.cornerRadii = radii
        imageView.foreground = drawable
        // No slide is bound during construction, so color resolves to the regular_50 fallback
        // here.
        tintColor = color
    }

    override fun bindSlide(slide: ImageSlide) {
        this.slide = slide
        Glide.with(itemView)
            .load(slide.url)
            .transform(CenterCrop(),
                MeRoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmall),
                    MeRoundedCorners.CornerType.RIGHT))
            .into(itemView.findViewById<ForegroundImageView>(R.id.slideImageView))
    }

}
