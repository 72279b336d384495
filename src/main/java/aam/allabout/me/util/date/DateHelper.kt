/*
 * Builds locale-dependent date text: a dd.MM.yyyy formatter, a day count with a grammatical
 * suffix, a month name from a localized array, and an age in whole years. Every string and the
 * formatter's locale come from LocaleUtils2, so results follow whatever locale it currently
 * reports.
 */
package aam.allabout.me.util.date

import aam.allabout.me.util.AppUtils

import all.me.core.locale.LocaleUtils2

import androidx.annotation.StringRes

import app.allabout.me.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

import org.joda.time.DateTime

object DateHelper {
    /**
     * Last digits that select the ad_days_2 form in formatDays.
     */
    private val fewDaysRange: IntRange = 2..4

    /**
     * Two-digit endings that override the last-digit rule and force ad_days_5.
     */
    private val manyDaysRange: IntRange = 11..19

    fun createDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("dd.MM.yyyy", LocaleUtils2.locale)
    }

    fun formatDays(days: Int): String {
        val lastDigit = AppUtils.lastDigit(days)

        // 11..19 always take the plural form, otherwise the last digit decides
        val lastTwoDigits = AppUtils.lastTwoDigits(days)
        // Traced: 21 has ending 21, outside 11..19, and last digit 1, giving ad_day_1; 12 gives
        // ad_days_5; 24 gives ad_days_2; 25 and 0 fall to the else branch and give ad_days_5.
        val suffix = if (manyDaysRange.contains(lastTwoDigits)) {
            getString(R.string.ad_days_5)
        } else when (lastDigit) {
            1 -> {
                getString(R.string.ad_day_1)
            }
            in fewDaysRange -> {
                getString(R.string.ad_days_2)
            }
            else -> {
                getString(R.string.ad_days_5)
            }
        }
        return "$days $suffix"
    }

    private fun getString(@StringRes res: Int): String {
        return LocaleUtils2.getLocalizedString(res)
    }

    @JvmStatic
    fun getMonthName(index: Int): String {
        val months = LocaleUtils2.getLocalizedStringArray(R.array.settings_months_array)
        // index is zero-based into the localized array, and an index outside it throws.
        return months[index]
    }

    /**
     * The year difference is reduced by one when the birthday has not yet occurred in the
     * current year. Both calendars use the default time zone.
     */
    @JvmStatic
    fun getAgeInYears(birthDateTime: DateTime): Int {
        val birthDateCalendar = GregorianCalendar()
        birthDateCalendar.time = birthDateTime.toDate()
        val birthYear = birthDateCalendar.get(Calendar.YEAR)

        // A fresh GregorianCalendar holds the current instant, so the result moves with the device
        // clock.
        val todayDateCalendar = GregorianCalendar()
        val todayYear = todayDateCalendar.get(Calendar.YEAR)

        var age = todayYear - birthYear
        val todayMonth = todayDateCalendar.get(Calendar.MONTH)
        val birthMonth = birthDateCalendar.get(Calendar.MONTH)
        // With equal months and today's day 10 below the birth day 20, the birthday is still ahead
        // and age drops by one; on the birth day itself no decrement happens.
        if (todayMonth < birthMonth || (todayMonth == birthMonth &&
                todayDateCalendar.get(Calendar.DAY_OF_MONTH) < birthDateCalendar.get(Calendar.DAY_OF_MONTH))) {
            age--
        }
        return age
    }
}
