/*
 * Passes a throwable to ErrorMapper.getErrorCode, with or without tag and extra.
 */
package all.me.app.net.error

fun getErrorCode(throwable: Throwable, tag: String? = null, extra: String? = null): ErrorCode =
    ErrorMapper.getErrorCode(throwable, tag, extra)

fun Throwable.getErrorCode(): ErrorCode = ErrorMapper.getErrorCode(this)
