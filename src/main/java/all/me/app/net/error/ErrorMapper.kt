/*
 * Turns any throwable into an ErrorCode, with logging and optional reporting. getErrorCode checks
 * for a preset code first, then for a lost connection. It reports the error when a tag is given,
 * and only then picks a code by exception type. reportError sends only non-API throwables to
 * analytics.
 */
package all.me.app.net.error

import all.me.app.analytics.AnalyticsTracker
import all.me.core.net.exception.ApiErrorException
import all.me.core.net.exception.ClientException
import all.me.core.net.exception.ErrorMessageMatcher
import all.me.core.net.exception.RepeatedRecoverException
import all.me.core.net.exception.ResponseException
import all.me.core.net.exception.ServerException
import all.me.core.net.exception.UnexpectedException
import com.orhanobut.logger.Logger
import org.koin.core.KoinComponent
import org.koin.core.get

object ErrorMapper : KoinComponent {
    /**
     * Resolved from Koin when the object is first initialized, so Koin must be started before
     * ErrorMapper is first used.
     */
    private val analytics: AnalyticsTracker = get()

    @JvmStatic
    @JvmOverloads
    fun getErrorCode(throwable: Throwable, tag: String? = null, extra: String? = null): ErrorCode {
        Logger.e(throwable, "getErrorCode: %s", throwable)
        if (throwable is ErrorCodeException) {
            return throwable.errorCode
        }
        if (ErrorMessageMatcher.isNoInternet(throwable)) {
            return ErrorCode.NO_INTERNET_CONNECTION
        }
        // Reporting happens only after the two early returns, so errors with a preset code and
        // no-internet errors never reach analytics or the report log.
        if (tag != null) {
            reportError(throwable, tag, extra)
        }
        // Type checks run top to bottom and the first match wins. A ConvertImageException with an
        // invalid size becomes INVALID_AVATAR_SIZE when its type is "avatar", and
        // INVALID_COVER_SIZE otherwise.
        return when (throwable) {
            is ResponseException -> ErrorCode.RESPONSE_UNKNOWN
            is ClientException -> ApiErrorMapper.mapToErrorCode(throwable, ErrorCode.CLIENT_UNKNOWN)
            is ServerException -> ApiErrorMapper.mapToErrorCode(throwable, ErrorCode.SERVER_ERROR)
            is UnexpectedException -> ErrorCode.UNEXPECTED
            is RepeatedRecoverException -> ErrorCode.REPEATED_RECOVER
            is UploadImageException -> ErrorCode.INVALID_IMAGE_UPLOAD
            is UploadVideoException -> ErrorCode.INVALID_VIDEO_UPLOAD
            is ConvertImageException ->
                if (ApiErrorMapper.isInvalidSize(throwable)) if (throwable.isAvatar) ErrorCode.INVALID_AVATAR_SIZE else ErrorCode.INVALID_COVER_SIZE else ErrorCode.INVALID_IMAGE_CONVERT
            is ConvertVideoException -> ErrorCode.INVALID_VIDEO_CONVERT
            is AudioException -> throwable.toErrorCode()
            else -> {
                Logger.e("UNKNOWN_ERROR ERROR")
                ErrorCode.UNKNOWN_ERROR
            }
        }
    }

    private fun reportError(throwable: Throwable, tag: String?, extra: String?) {
        val isApiError = throwable is ApiErrorException
        // A missing body or field falls back to an empty message and status 0, the same values
        // used for every non-API throwable.
        val (errorMessage, statusCode) = when (throwable) {
            is ApiErrorException -> (throwable.body()?.errorMessage ?: "") to (throwable.body()?.code
                ?: 0)
            else -> "" to 0
        }

        // Only non-API errors are sent to analytics
        if (!isApiError) {
            analytics.logException(throwable)
        }

        Logger.d("reportError: tag=$tag, error=$errorMessage, message=${throwable.message ?: ""}, exception=${throwable.javaClass.canonicalName}, code=$statusCode, extra=$extra")
    }
}
