/*
 * Base class for notification holders that supplies shared helpers: localized strings, the display
 * name and avatar of a notification's first user, gender-specific text, and image loading through
 * the holder's request manager. Users with isRemovedByAdmin set get a fixed blocked title and a
 * close icon instead of their own name and picture. The companion holds the payload keys that
 * NotificationsDiffCallback produces and that subclasses check in bind.
 */
package aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder

import all.me.app.model.notification.Notification
import all.me.app.model.stats.User
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.utils.ResourceUtils
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.allabout.me.R

abstract class NotificationHolder<T : Entity>(itemView: View) : BaseViewHolder<T>(itemView) {

  protected fun getString(resId: Int) = LocaleUtils2.getLocalizedString(resId)

  protected fun getFormattedString(resId: Int, formatArgs: Any): String {
    return LocaleUtils2.getFormattedString(resId, formatArgs)
  }

  protected fun getFirstUser(data: Notification): User? = data.users?.firstOrNull()

  protected fun getUserDisplayName(data: Notification): String {
    return getUserDisplayName(getFirstUser(data))
  }

  /**
   * A blocked user takes precedence over any full name. A null user or a null full name falls back
   * to the generic post header string.
   */
  protected fun getUserDisplayName(user: User?): String {
    return when {
      user?.isRemovedByAdmin == true -> {
        getString(R.string.profile_blocked_user_title)
      }
      user?.fullName != null -> user.fullName!!
      else -> getString(R.string.post_header_user)
    }
  }

  /**
   * When the user is null, or is not blocked and has no large avatar URL, the image view is left
   * untouched, so whatever it showed before stays.
   */
  protected fun loadUserAvatar(user: User?, imageView: ImageView) {
    when {
      user?.isRemovedByAdmin == true -> {
        imageView.setBackgroundColor(Color.WHITE)
        imageView.setImageResource(R.drawable.ic_app_close)
      }
      user?.avatarLargeUrl != null -> {
        loadImage(user.avatarLargeUrl!!, imageView)
      }
    }
  }

  /**
   * These keys must match the strings NotificationsDiffCallback emits and the cases holders check
   * in bind.
   */
  companion object {
    const val KEY_USERS = "key_users"
    const val KEY_USERS_AVATAR = "key_users_avatar"
    const val KEY_EXTRA_IMAGE = "key_extra_image"
    const val KEY_NOTIFICATIONS = "key_notifications"
    const val KEY_SUBSCRIBERS_COUNT = "key_subscribers_count"
  }

  /**
   * Elvis binds tighter than the comparison, so null users count as one. Example: three users with
   * a pluralRes give the plural. Otherwise rank 1 gives womanRes, rank 0, rank 2 or no user gives
   * manRes, and any other rank gives an empty string.
   */
  protected fun getGenderString(
    data: Notification,
    manRes: Int,
    womanRes: Int,
    pluralRes: Int? = null
  ): String {
    return if (data.users?.size ?: 1 > 1 && pluralRes != null) {
      getString(pluralRes)
    } else {
      when (getFirstUser(data)?.rank ?: 2) {
        1 -> getString(womanRes)

        0, 2 -> getString(manRes)

        else -> ""
      }
    }
  }

  /**
   * Both branches center-crop and round by radiusSmaller. With rounded true, only the left corners
   * are rounded through MeRoundedCorners and a cross-fade is added; otherwise Glide's
   * RoundedCorners rounds all corners without the cross-fade.
   */
  protected fun loadImage(
    url: String,
    imageView: ImageView,
    placeholderRes: Int = R.drawable.ic_app_user_1_x_1,
    rounded: Boolean = false
  ) {
    withRequestManager {
      if (rounded) {
        load(url)
            .transform(
                com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                MeRoundedCorners(
                    ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller),
                    MeRoundedCorners.CornerType.LEFT
                )
            )
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .placeholder(placeholderRes)
            .into(imageView)
      } else {
        load(url)
            .transform(
                com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                    ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller)
                )
            )
            .placeholder(placeholderRes)
            .into(imageView)
      }
    }
  }
}
