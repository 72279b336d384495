/*
 * Default ErrorHandler that passes every throwable, tag and extra straight to
 * ErrorMapper.getErrorCode.
 */
package all.me.app.net.error

class DefaultErrorHandler : ErrorHandler {

    override fun mapError(throwable: Throwable, tag: String?, extra: String?): ErrorCode {
        return ErrorMapper.getErrorCode(throwable, tag, extra)
    }
}
