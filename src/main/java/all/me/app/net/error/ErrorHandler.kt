/*
 * Contract for turning a throwable, with optional tag and extra context, into an ErrorCode.
 */
package all.me.app.net.error

interface ErrorHandler {
    fun mapError(throwable: Throwable, tag: String?, extra: String?): ErrorCode
}
