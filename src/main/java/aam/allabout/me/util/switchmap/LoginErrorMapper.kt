/*
 * Turns login failures from both providers into the app's ErrorCode values. The connectivity check
 * comes first. After that, the throwable's type chooses between a Google status-code mapping and
 * the Facebook exception kinds, with a general Facebook code as the catch-all.
 */
package aam.allabout.me.util.switchmap

import aam.allabout.me.util.AppUtils
import all.me.app.net.error.ErrorCode
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookDialogException
import com.facebook.FacebookOperationCanceledException
import com.facebook.FacebookServiceException
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes

object LoginErrorMapper {
    @Suppress("COMPLEX_METHOD")
    fun mapError(throwable: Throwable): ErrorCode {
        // When AppUtils.isInternetConnected() is false, every throwable maps to NO_INTERNET_CONNECTION
        // before its type is looked at.
        if (!AppUtils.isInternetConnected()) {
            return ErrorCode.NO_INTERNET_CONNECTION
        }

        // The order matters only for ApiException, which goes to the status-code mapping. Any
        // throwable that matches no branch, even one unrelated to Facebook, returns
        // FACEBOOK_GENERAL_ERROR.
        return when (throwable) {
            is ApiException -> mapApiException(throwable)
            is FacebookDialogException -> ErrorCode.FACEBOOK_DIALOG_ERROR
            is FacebookServiceException -> ErrorCode.FACEBOOK_SERVICE_ERROR
            is FacebookAuthorizationException -> ErrorCode.FACEBOOK_AUTH_ERROR
            is FacebookOperationCanceledException -> ErrorCode.FACEBOOK_OPERATION_CANCELED
            else -> ErrorCode.FACEBOOK_GENERAL_ERROR
        }
    }

    /**
     * For example, the SIGN_IN_CANCELLED status that GoogleLoginManager raises on a cancelled
     * result maps to GOOGLE_SIGN_IN_CANCELLED. A status code not listed here maps to GOOGLE_ERROR.
     */
    private fun mapApiException(e: ApiException) = when (e.statusCode) {
        GoogleSignInStatusCodes.SIGN_IN_FAILED -> ErrorCode.GOOGLE_SIGN_IN_FAILED
        GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> ErrorCode.GOOGLE_SIGN_IN_CANCELLED
        GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS -> ErrorCode.GOOGLE_SIGN_IN_CURRENTLY_IN_PROGRESS
        CommonStatusCodes.INTERNAL_ERROR -> ErrorCode.GOOGLE_INTERNAL_ERROR
        CommonStatusCodes.API_NOT_CONNECTED -> ErrorCode.GOOGLE_API_NOT_CONNECTED
        else -> ErrorCode.GOOGLE_ERROR
    }
}
