/*
 * Turns the time service response into epoch milliseconds wrapped in ObjectWrapper. The wrapper
 * holds null when the datetime text is null or empty.
 */
package all.me.app.domain.usecase.time

import all.me.core.utils.ObjectWrapper
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class UtcTimeMapper : Function<UtcTimeResponse, ObjectWrapper<Long?>> {
    companion object {
        val instance = UtcTimeMapper();
    }

    override fun apply(t: UtcTimeResponse): ObjectWrapper<Long?> {
        return parse(t);
    }

    fun parse(response: UtcTimeResponse) : ObjectWrapper<Long?> {
        var timeLong: Long? = null;
        val date = response.currentDateTime;
        if (!date.isNullOrEmpty()) {
            // A new formatter is created on each call, and it reads the text as UTC to whole
            // seconds. parse(String) consumes only the leading match, so trailing fractional
            // seconds or an offset are ignored. Text that does not start in this form throws
            // ParseException out of apply.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC");
            timeLong = formatter.parse(date).time;
        }

        return ObjectWrapper(timeLong);
    }
}
