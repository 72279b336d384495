/*
 * Renders one magazine row and turns its clicks into ItemClick events. bind stores the magazine,
 * then redraws every part or only the parts named by payload keys from MagazineDiffCallback. Each
 * bind helper reads the stored magazine, so bind must run before any of them. The cover has three
 * exclusive states: banned icon, loaded image or text. Each state resets the padding, filter, text
 * view or image that the others may have left on a reused view.
 */
package app.allabout.me.presentation.ui.fragments.magazines.adapter

import all.me.app.model.magazine.Magazine
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.setVisible as goneUnless
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.utils.ResourceUtils
import android.view.View
import android.widget.ImageView
import app.allabout.me.R
import kotlinx.android.synthetic.main.frame_magazine_item.view.*
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.padding

class MagazineViewHolder(itemView: View) : BaseViewHolder<Magazine>(itemView) {

  /**
   * Indexed by memberCount in bindCategory.
   */
  private val categories = LocaleUtils.getStringArray(R.array.categories)
  /**
   * Set by bind before any helper runs. The click maps read it at click time, so they report the
   * magazine bound at that moment.
   */
  lateinit var magazine: Magazine
  private val orientationHelper = OrientationHelper()
      .apply { updateOrientation(OrientationHelper.Orientation.LEFT) }

  /**
   * A null payload list means a full bind. Unknown keys are ignored.
   */
  override fun bind(data: Magazine, payloads: List<String>?) {
    magazine = data

    if (payloads == null) {
      //bind full
      bindCover()
      bindTitle()
      bindCategory()
      bindDescription()
      bindFollow()
    } else {
      payloads
          .forEach {
            when (it) {
              "key_cover" -> bindCover()
              "key_title" -> bindTitle()
              "key_category" -> bindCategory()
              "key_description" -> bindDescription()
              "key_follow" -> bindFollow()
            }
          }
    }
  }

  /**
   * Emits code 305 for a row click carrying the magazine, 100 for a follow click carrying the
   * button's current state, and 307 for a menu click.
   */
  override fun onLayoutChanged() {
    layoutChanges?.let { layoutChanges ->
      itemView.clicks()
          .map { ItemClick(magazine, 305) }
          .subscribe(layoutChanges)
      itemView.followButton
          .clicks()
          .map { ItemClick(itemView.followButton.state, 100) }
          .subscribe(layoutChanges)
      itemView.magazineMenuButton
          .clicks()
          .map { ItemClick(magazine, 307) }
          .subscribe(layoutChanges)
    }
  }

  private fun bindCover() {
    // When isVisible is true, the banned icon replaces any image, and bindTitle shows the deleted
    // title.
    if (magazine.isVisible) {
      bindBannedCover()
      return
    }

    // Undoes the padding that bindBannedCover applies, since a reused view may still carry it.
    itemView.coverImageView.padding = 0

    itemView.coverImageView.clearColorFilter()

    val cover = magazine.cover
    val coverMedium = cover?.medium

    if (coverMedium != null) {
      // cover.size is used as the background color; without it, the neutral regular_50 color is
      // used.
      val magazineColor = magazine.cover?.size ?: ResourceUtils.getColor(R.color.regular_50)

      bindCoverColor(coverMedium, magazineColor)
    } else {
      bindCoverText()
    }
  }

  private fun bindBannedCover() {
    itemView.coverBackgroundImageView
        .setColorAndRadius(ResourceUtils.getColor(R.color.regular_50), radius)

    itemView.coverTextView.gone()

    itemView.coverImageView.apply {
      // The padding shrinks the centred icon inside the cover area; coverPadding is 55dp converted
      // to pixels.
      setPadding(coverPadding, coverPadding, coverPadding, coverPadding)
      scaleType = ImageView.ScaleType.CENTER
      imageResource = R.drawable.ic_banned_magazine
    }

    bindCoverBackground()
  }

  private fun bindCoverColor(coverMedium: String, magazineColor: Int) {

    itemView.coverBackgroundImageView.setColorAndRadius(magazineColor, radius)

    itemView.coverTextView.gone()

    itemView.coverImageView.apply {
      padding = 0
      // Clears the gradient background that the banned and text states set.
      background = null
      clearColorFilter()
      // Center-crops the image, then rounds only its right corners by radius.
      withRequestManager {
        load(coverMedium)
            .transform(
                com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                MeRoundedCorners(radius.toInt(), MeRoundedCorners.CornerType.RIGHT)
            )
            .into(this@apply)
      }
    }
  }

  private fun bindCoverText() {
    itemView.coverBackgroundImageView
        .setColorAndRadius(ResourceUtils.getColor(R.color.regular_50), radius)

    itemView.coverTextView.show()

    // The description stands in for a missing cover image.
    itemView.coverTextView.text = magazine.description

    itemView.coverImageView.apply {
      padding = 0
      clearColorFilter()
      // Drops any image left from an earlier bind, so only the text shows.
      setImageDrawable(null)
    }

    bindCoverBackground()
  }

  private fun bindCoverBackground() {
    val gradient = orientationHelper.createGradient(ResourceUtils.getColor(R.color.common_15), radius = radius)

    itemView.coverImageView.backgroundDrawable = gradient
  }

  private fun bindTitle() {
    // For a magazine with isVisible set, the localized deleted-title string replaces the real
    // title.
    val title = if (magazine.isVisible) LocaleUtils.getString(R.string.magazine_title_deleted) else magazine.title

    itemView.titleTextView.text = title
  }

  private fun bindCategory() {
    // memberCount is used as an array index. If it is negative or past the end, getOrNull gives
    // null and the view is hidden; for example, 2 picks the third entry.
    val categoryName = categories.getOrNull(magazine.memberCount)

    if (categoryName != null) {
      itemView.categoryNameView.show()
      itemView.categoryNameView.text = categoryName
    } else
      itemView.categoryNameView.gone()
  }

  private fun bindDescription() {
    itemView.magazineDescriptionView.apply {
      // Hidden when shortName is null or empty.
      goneUnless(!magazine.shortName.isNullOrEmpty())

      text = magazine.shortName
    }
  }

  private fun bindFollow() {
    itemView.followButton.setMagazine(magazine)

    // The menu button shows only for restricted magazines.
    itemView.magazineMenuButton.goneUnless(magazine.isRestricted)
  }

  companion object {
    /**
     * Computed once and shared by all holders.
     */
    private val radius = ResourceUtils.getDimen(R.dimen.radiusSmall)
    private val coverPadding = ResourceUtils.dpToPxInt(55)
  }
}
