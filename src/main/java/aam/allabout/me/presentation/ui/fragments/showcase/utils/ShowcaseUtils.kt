/*
 * Formats counts, ratings and the plural word for feedback, and decides how a showcase opens. When
 * the params are flagged verified or magazine verified, it shows a privacy error dialog, and the
 * dialog's positive button runs a navigation callback. Otherwise it goes straight to the category
 * screen. All members sit on one stateless object. The format helpers build a new DecimalFormat on
 * every call, so they share no mutable state.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.utils

import aam.allabout.me.presentation.mvp.AppScreenRouter as ScreenRouter
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.util.AppUtils
import all.me.app.model.product.ShowcaseBlock
import all.me.app.ui.widgets.dialogs.DialogBuilder
import all.me.core.locale.LocaleUtils
import android.content.Context
import app.allabout.me.R
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

object ShowcaseUtils {
    /**
     * Three fixed ShowcaseBlock entries. singleItem and pairItems repeat the first one and first
     * two of these with the same values.
     */
    val sampleItems = listOf(
        ShowcaseBlock(1, 2, 1, null),
        ShowcaseBlock(1, 3, 3, "date_of_sale"),
        ShowcaseBlock(2, 4, null, "date_of_sale")
    )

    val singleItem = listOf(ShowcaseBlock(1, 2, 1, null))

    val pairItems = listOf(
        ShowcaseBlock(1, 2, 1, null),
        ShowcaseBlock(1, 3, 3, "date_of_sale")
    )

    fun formatCount(count: Int): String = formatCompactCount(count.toLong())

    fun formatCompactCount(count: Long): String {
        // A new DecimalFormat is made each time it is invoked. The separator is forced to '.'
        // whatever the locale, and FLOOR truncates rather than rounds. So 1550 gives 1.55, which
        // becomes "1.5 k".
        val compactFormat = {
            DecimalFormat("#.#", DecimalFormatSymbols().apply { decimalSeparator = '.' }).apply { roundingMode = RoundingMode.FLOOR }
        }
        // The ranges are exclusive at the top. 999_999 gives 999.999, which floors to "999.9 k"
        // and never rounds up into the "m" branch.
        return when (count) {
            in 0..999 -> count.toString()
            in 1000 until 1_000_000 -> "${compactFormat().format(count / 1_000.0)} k"
            in 1_000_000 until 1_000_000_000 -> "${compactFormat().format(count / 1_000_000.0)} m"
            else -> "${compactFormat().format(count / 1_000_000_000.0)} b"
        }
    }

    /**
     * Always prints one decimal with a comma separator and HALF_UP. So 4.25 gives "4,3" and 4.0
     * gives "4,0".
     */
    fun formatRating(rating: Double): String =
            DecimalFormat("0.0", DecimalFormatSymbols.getInstance().apply { decimalSeparator = ',' }).apply { roundingMode = RoundingMode.HALF_UP }.format(rating)

    // Picks the plural form of the feedback word for the given count
    fun feedbackSuffix(count: Int): String {
        val lastNumber = AppUtils.lastDigit(count)
        val lastTwoNumbers = AppUtils.lastTwoDigits(count)
        // This third form is the default. It is kept whenever lastTwoNumbers is in 11..19,
        // whatever lastNumber is, and when lastNumber is outside 1..4.
        var word = R.string.shop_feedback_suffix_3
        if(lastTwoNumbers !in 11..19) {
            if (lastNumber == 1) {
                word = R.string.shop_feedback_suffix_1
            } else if (lastNumber in 2..4) {
                word = R.string.shop_feedback_suffix_2
            }
        }
        return LocaleUtils.getString(word)
    }

    /**
     * Fixes isMagazine to false, so the general privacy text is used.
     */
    private fun showPrivacyDialog(context: Context, openSettings: () -> Unit) =
            showPrivacyError(context, false, openSettings)

    /**
     * Fixes isMagazine to true, so the magazine privacy text is used.
     */
    private fun showMagazinePrivacyDialog(context: Context, openSettings: () -> Unit) =
            showPrivacyError(context, true, openSettings)

    fun openShowcase(context: Context, showcaseParams: OpenShowcaseParams, router: ScreenRouter) {
        // isVerified is checked first. When it is true, the magazine flag is never looked at.
        if(showcaseParams.isVerified)
            showPrivacyDialog(context, router::openGeneralSettings)
        else {
            if(showcaseParams.isMagazineVerified)
                // The edit-magazine screen gets a Pair of magazineId and userId as its argument.
                // The category route below gets a Triple with a null first value.
                showMagazinePrivacyDialog(context) { router.openTaggedScreen("tag_screen_edit_magazine", showcaseParams.magazineId to showcaseParams.userId) }
            else router.openTaggedScreen("tag_screen_showcase_category", Triple(null, showcaseParams.buildRequest(), false))
        }
    }

    fun showPrivacyError(context: Context, isMagazine: Boolean, openSettings: () -> Unit) {
        // The description resource depends on isMagazine. The positive button calls openSettings,
        // and the negative button only carries the cancel label.
        DialogBuilder(context)
                .withTitleRes(R.string.shop_error_current_privacy_title)
                .withDescriptionResAndListener(if (isMagazine) R.string.shop_error_current_magazine_privacy else R.string.shop_error_current_privacy)
                .withPositiveButton(R.string.settings_title_text) {
                    openSettings()
                }
                .withNegativeButton(R.string.general_cancel)
                .build()
    }
}
