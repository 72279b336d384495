/*
 * Binds a post's photos into a swipeable image slider and forwards page changes, taps and long
 * taps to the holder. Slider listeners are set once in init, while bindText replaces the slides on
 * every bind and restores the post's saved page. setAutoPlay, from ToggleListener, just passes the
 * play state on to the slider.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.single_image

import all.me.app.ui.widgets.ToggleListener
import all.me.app.ui.widgets.image_slider.ImageSlide
import all.me.app.ui.widgets.image_slider.MeImageSlider
import app.allabout.me.R
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.base.BasePostHolder2
import android.view.View

open class SliderPostHolder(itemView: View) : BasePostHolder2(itemView), ToggleListener {

	/**
	 * Receives the adapter position and the new page index; when it is null, page events are
	 * dropped.
	 */
	var pagePositionStream: ((Int, Int) -> Unit)? = null

	/**
	 * Listeners are attached once at construction and survive rebinds. pagePositionStream is read when
	 * a page changes, so it can be replaced later.
	 */
	init {
		itemView.findViewById<MeImageSlider>(R.id.post_attachment_linear).apply {
			pageChangedListener = {
				pagePositionStream?.invoke(adapterPosition, it)
			}

			imageClickListener = this@SliderPostHolder::onPostImageClick

			imageLongClickListener = this@SliderPostHolder::onPostLongClick
		}
	}

	override fun bindText(kind: String?) {
		super.bindText(kind)
		when (kind) {
			// Any other kind leaves the slider's previous slides in place.
			null, "key_images" -> {
				val imageSlides = post.photos.mapIndexed { index, image ->
					ImageSlide(image.mediumUrl, null, image.aspectRatio, false, index)
				}

				// Each slide carries its photo index, and post.getPosition() chooses the starting
				// page.
				itemView.findViewById<MeImageSlider>(R.id.post_attachment_linear).setItems(imageSlides, post.getPosition())
			}
		}
	}

	override fun setAutoPlay(isPlaying: Boolean) {
		itemView.findViewById<MeImageSlider>(R.id.post_attachment_linear).setAutoPlay(isPlaying)
	}
}
