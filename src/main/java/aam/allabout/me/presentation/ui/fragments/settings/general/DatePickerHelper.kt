/*
 * Opens a material date picker on an activity, starting at a given date string or at the current
 * moment in UTC, and reports the chosen day as a string. showDatePicker parses the input, builds
 * the localized dialog and returns a PublishSubject that the private DateSetListener feeds on each
 * pick. formatDateString turns the picker's values back into a midnight-UTC Joda DateTime rendered
 * by its toString. The subject keeps no past values, so subscribers only see picks made after they
 * subscribe.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general

import all.me.core.locale.LocaleUtils2
import all.me.core.utils.ResourceUtils
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.allabout.me.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object DatePickerHelper {
    /**
     * The activity must be a FragmentActivity, or the cast before show throws ClassCastException.
     * A string Joda cannot parse throws before any dialog is built.
     */
    fun showDatePicker(activity: Activity, dateString: String?): Observable<String> {
        val dateTime = parseDateTime(dateString)
        val dateSubject = PublishSubject.create<String>()
        // The picker counts months from zero, Joda from one
        val dialog = DatePickerDialog.newInstance(
          DateSetListener(dateSubject),
          dateTime.year,
          dateTime.monthOfYear - 1,
          dateTime.dayOfMonth
        )
        // Falls back to the device default locale when LocaleUtils2 has none set.
        val locale = LocaleUtils2.locale ?: Locale.getDefault()
        dialog.setLocale(locale)
        dialog.setCancelText(LocaleUtils2.getLocalizedString(R.string.action_cancel))
        dialog.setOkText(LocaleUtils2.getLocalizedString(R.string.dialog_ok_button_text))
        dialog.setAccentColor(ResourceUtils.getColor(R.color.common))
        dialog.show((activity as FragmentActivity).supportFragmentManager, "DatePicker")
        return dateSubject
    }

    private fun parseDateTime(dateString: String?): DateTime {
        return when {
            dateString != null -> DateTime(dateString, DateTimeZone.UTC)
            else -> DateTime.now(DateTimeZone.UTC)
        }
    }

    private fun formatDateString(year: Int, month: Int, day: Int): String {
        // Adds 1 back to the zero-based month, so picker month 11 becomes Joda month 12. The time
        // is pinned to midnight UTC.
        val dialogResultDate = DateTime(year, month + 1, day, 0, 0, 0, 0, DateTimeZone.UTC)
        return dialogResultDate.toString()
    }

    private class DateSetListener(
      private val subject: PublishSubject<String>
    ) : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(dialog: DatePickerDialog, year: Int, month: Int, day: Int) {
            subject.onNext(formatDateString(year, month, day))
        }
    }
}
