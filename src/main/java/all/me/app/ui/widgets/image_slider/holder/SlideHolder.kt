/*
 * Base holder for image slides: bindClicks wires click handling for a slide and then calls the
 * subclass's bindSlide to load the image. Video slides get plain click and long-click listeners on
 * the image view, with the video icon shown. Other slides have the icon hidden, and their clicks
 * go through ClickBinder with the slide URL. Both paths report slide.position, not the adapter
 * position, to clickListener. As a ToggleListener, the holder starts or stops the shown image only
 * when it is an animated GifDrawable.
 */
package all.me.app.ui.widgets.image_slider.holder

import all.me.app.ui.widgets.ToggleListener
import all.me.app.ui.widgets.click.ClickBinder
import all.me.app.ui.widgets.click.ClickCallback
import all.me.app.ui.widgets.click.LongClickCallback
import all.me.app.ui.widgets.image_slider.ImageSlide
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.gif.GifDrawable

abstract class SlideHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ToggleListener {

    var clickListener: ((position: Int) -> Unit)? = null
    var longClickListener: (() -> Unit)? = null

    abstract val imageView: ImageView
    abstract val videoIcon: View?

    fun bindClicks(slide: ImageSlide) {

        if (slide.isVideo) {
            imageView.setOnClickListener {
                clickListener?.invoke(slide.position)
            }
            imageView.setOnLongClickListener {
                longClickListener?.invoke()
                // Returning true marks the long press as consumed, so Android does not also
                // deliver a click for it.
                true
            }
            videoIcon?.show()
        } else {
            // A recycled holder may have shown the icon for an earlier video slide, so it is reset
            // and hidden for a still image.
            videoIcon?.setOnClickListener(null)
            videoIcon?.hide()
            ClickBinder.get().bind(imageView, slide.url, slide.url, ClickCallback {
                clickListener?.invoke(slide.position)
            }, LongClickCallback {
                longClickListener?.invoke()
            })
        }

        // Click wiring happens before bindSlide starts the image load, so listeners are in place
        // regardless of when loading finishes.
        bindSlide(slide)

    }

    abstract fun bindSlide(slide: ImageSlide)

    /**
     * Only a drawable of type GifDrawable reacts. Any other drawable ignores autoPlay.
     */
    override fun setAutoPlay(autoPlay: Boolean) {
        val drawable = imageView.drawable
        if (drawable is GifDrawable) {
            if (autoPlay) {
                drawable.start()
            } else {
                drawable.stop()
            }
        }
    }

}
