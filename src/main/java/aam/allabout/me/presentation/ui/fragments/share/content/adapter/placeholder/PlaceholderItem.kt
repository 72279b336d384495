/*
 * Builds an EmptyItem from resource ids, treating -1 as "not set". An id of -1 becomes null;
 * otherwise title and subtitle are resolved through LocaleUtils, and the icon id is passed through
 * as is. For example, passing only titleRes gives a title with a null subtitle and a null icon.
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter.placeholder

import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class PlaceholderItem(@DrawableRes iconRes: Int = -1, @StringRes titleRes: Int = -1, @StringRes subtitleRes: Int = -1) :
        EmptyItem(
                if (titleRes == -1) null else LocaleUtils.getString(titleRes),
                if (subtitleRes == -1) null else LocaleUtils.getString(subtitleRes),
                null,
                if (iconRes == -1) null else iconRes,
                null
        )
