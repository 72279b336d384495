package all.me.app.utils

/**
 * Enum for different date formatting types.
 */
enum class DateType {
    /**
     * Each constant maps to exactly one formatter in DateFormatterFactory.createFormatter.
     */
    COMMON,
    NOTIFICATION,
    CHAT,
    TRANSACTION,
    MESSAGE_DAY,
    MESSAGE
}
