/*
 * Shows one media preview for a post in a grid cell: either the first photo or the cover of the
 * first video. bindText makes the choice from the kind key, or, when there is no key, from whether
 * the post has any videos. Images get a counter plus tap and long-tap handlers, while videos get a
 * play icon and no click binding here. isPlainImagePost decides whether the bottom border and AC
 * state are shown. Together with the cell's column from onPositionChanged, it also decides which
 * corners of the grid image are rounded.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.single_image

import aam.allabout.me.util.aspect.AspectRatio
import aam.allabout.me.util.image.CenterCropTransformation
import aam.allabout.me.util.image.RoundedImageViewTarget
import all.me.app.model.adapter.RoundCornerType
import all.me.app.model.image.PhotoImage
import all.me.app.model.video.Video
import all.me.app.ui.widgets.ImageCounterView
import all.me.app.ui.widgets.click.ClickCallback
import all.me.app.ui.widgets.click.ClickBinder
import all.me.app.ui.widgets.click.LongClickCallback
import all.me.app.ui.widgets.imageview.PostGridImageView
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setPaddings
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import app.allabout.me.R
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.base.BasePostHolder
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class SingleImagePostHolder(itemView: View) : BasePostHolder(itemView) {

	/**
	 * Always true, because imageEnabled is a constant.
	 */
	override fun isStable(): Boolean {
		return imageEnabled
	}

	private val imageEnabled = true

	/**
	 * Returns the image counter view, which showImages fills and showVideos hides.
	 */
	override fun bindAdInfo() = itemView.findViewById<ImageCounterView>(R.id.post_image_counter_view)
	private fun videoIcon(): SafeImageView = itemView.findViewById(R.id.post_video_icon)
	private fun attachmentGrid(): PostGridImageView = itemView.findViewById(R.id.post_attachment_grid)
	private fun bottomBorder(): View = itemView.findViewById(R.id.post_bottom_border)

	// True when the post has no text and none of the extra info besides its media
	private fun isPlainImagePost(): Boolean {
		return post.sourceUrl.isNullOrEmpty() && !post.hasRepost() && post.geoPlace == null
	}

	override fun bindText(kind: String?) {
		super.bindText(kind)
		// Any other kind leaves the media from the previous bind in place; only the border, AC
		// state and padding below are refreshed.
		when (kind) {
			null -> {
				// With no kind, any video wins over photos; for example, a post with 2 photos and
				// 1 video shows the video.
				if (post.videos.isEmpty()) showImages() else showVideos()
			}
			"key_images" -> showImages()
			"key_videos" -> showVideos()
		}

		bottomBorder().setVisible(!isPlainImagePost())
		getAcState().setVisible(!isPlainImagePost())
		// Bottom padding is gridPostMarginCommon when shares are hidden and 0 otherwise, so
		// padding from an earlier bind is always reset.
		itemView.findViewById<ConstraintLayout>(R.id.post_content_layout).setPaddings(bottom = if (getSharesHidden()) {
			ResourceUtils.getDimenPixelSize(R.dimen.gridPostMarginCommon)
		} else {
			0
		})
	}

	private fun showImages() {
		bindAdInfo().also {
			// The counter shows only for two or more photos; for example, 3 photos give total 3
			// and current 1, and a single photo hides it.
			val size = post.photos.size
			it.setVisible(size > 1)
			it.total = size
			it.current = 1
		}

		videoIcon().hide()
		// first() throws NoSuchElementException when the post has no photos, and showVideos has
		// the same requirement for videos.
		attachmentGrid().bindImage(post.photos.first())
	}

	private fun showVideos() {
		bindAdInfo().hide()
		videoIcon().show()
		attachmentGrid().bindVideo(post.videos.first())
	}

	private fun PostGridImageView.bindImage(image: PhotoImage) {
		AspectRatio.setSnappedAspectRatio(this, image.smallAspectRatio)
		bindImageUrl(image.mediumUrl, null)
		// A tap always reports index 0, because only the first photo is shown.
		ClickBinder.get().bind(this, image.mediumUrl, image.originalUrl, ClickCallback {
			onPostImageClick(0)
		}, LongClickCallback {
			onPostLongClick()
		})
	}

	private fun PostGridImageView.bindVideo(video: Video) {
		// Passes the reciprocal of video.ratio; for example, a ratio of 2 gives 0.5.
		AspectRatio.setSnappedAspectRatio(this, (1f / video.ratio).toFloat())
		bindImageUrl(video.cover.medium, null)
	}

	private fun PostGridImageView.bindImageUrl(url: String, color: Int?) {
		// The color is applied only when it is non-null, and both callers here pass null.
		if (color != null) {
			setColor(color)
		}

		// Loads the url with a centre crop into a RoundedImageViewTarget that wraps this grid
		// view.
		withRequestManager { load(url).transform(CenterCropTransformation()).into(RoundedImageViewTarget(this@bindImageUrl)) }
	}

	override fun onPositionChanged(position: Int) {
		super.onPositionChanged(position)
		val orientation = OrientationHelper.fromIndex(position)
		// In the left column the right side is rounded, or only the top-right corner when the post
		// has extra info. In the right column a plain post rounds the left side. A right-column
		// post with extra info, or any other orientation, rounds only the top-left corner.
		attachmentGrid().setCornerType(when {
			orientation == OrientationHelper.Orientation.LEFT && isPlainImagePost() -> RoundCornerType.TYPE_RIGHT
			orientation == OrientationHelper.Orientation.LEFT -> RoundCornerType.TYPE_TOP_RIGHT
			orientation == OrientationHelper.Orientation.RIGHT && isPlainImagePost() -> RoundCornerType.TYPE_LEFT
			else -> RoundCornerType.TYPE_TOP_LEFT
		})
	}
}
