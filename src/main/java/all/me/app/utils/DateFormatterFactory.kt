/*
 * Hands out a new formatter per call, chosen by date type, and keeps an elapsed-time value set
 * from a start timestamp.
 */
package all.me.app.utils

object DateFormatterFactory {

    var elapsedMillis: Long? = 0
        private set

    @JvmStatic
    fun setStartMillis(startMillis: Long?) {
        // A start 1,000 ms before now stores 1,000; a null start stores null, and before any call
        // the value is 0.
        elapsedMillis = if (startMillis != null) System.currentTimeMillis() - startMillis else null
    }

    /**
     * Creates a date formatter for the specified type.
     */
    @JvmStatic
    fun createFormatter(dateType: DateType): DateFormatter {
        return when (dateType) {
            DateType.COMMON -> CommonDateFormatter()
            DateType.NOTIFICATION -> NotificationDateFormatter()
            DateType.CHAT -> ChatDateFormatter()
            DateType.TRANSACTION -> TransactionDateFormatter()
            DateType.MESSAGE_DAY -> MessageDayDateFormatter()
            DateType.MESSAGE -> MessageDateFormatter()
        }
    }
}
