/*
 * Turns backend error responses into app-level ErrorCode values and logs non-fatal failures. Most
 * of the work happens in mapToErrorCode. It reads the message from an ApiErrorException's error
 * body and checks it through ErrorMessageMatcher against a long ordered list of literals,
 * returning the code of the first match or else the caller's default. The is* helpers each answer
 * one yes-or-no question about a single message. logNonFatal wraps any Throwable in a
 * RuntimeException labelled with the code ErrorMapper gives for it, and hands that to an
 * AnalyticsTracker. The object keeps no state between calls, so its functions can be called in any
 * order.
 */
package all.me.app.net.error

import all.me.app.analytics.AnalyticsTracker
import all.me.core.net.exception.ApiErrorException
import all.me.core.net.exception.ErrorBody
import all.me.core.net.exception.ErrorMessageMatcher
import all.me.core.net.exception.ServerException
import org.koin.core.KoinComponent

/**
 * Holds no fields, so every result depends only on the arguments plus ErrorMessageMatcher,
 * ErrorMapper and the tracker passed in.
 */
object ApiErrorMapper : KoinComponent {

    /**
     * Returns false at once when errorBody is null, without calling the matcher. Otherwise it
     * passes the literal as the first argument and the body's errorMessage as the second. That is
     * the opposite order to mapToErrorCode, where the server message goes first, which matters if
     * ErrorMessageMatcher.matches treats its two arguments differently.
     */
    private fun ApiErrorException.matchesMessage(message: String): Boolean {
        return errorBody?.let { ErrorMessageMatcher.matches(message, it.errorMessage) } ?: false
    }

    @JvmStatic
    fun isNameAlreadyTaken(exception: ServerException): Boolean {
        return exception.matchesMessage("Name already taken")
    }

    /**
     * Uses plain string equality instead of ErrorMessageMatcher, so only an exact, case-sensitive
     * "User deleted" gives true. A null message compares unequal and gives false.
     */
    @JvmStatic
    fun isUserDeleted(error: ErrorBody): Boolean {
        return error.errorMessage == "User deleted"
    }

    fun isInvalidSize(exception: ConvertImageException): Boolean {
        return exception.matchesMessage("Invalid size")
    }

    /**
     * A subject-less when evaluates its conditions from top to bottom and stops at the first true
     * one. When a message satisfies the matcher for more than one literal, only the earliest entry
     * counts, so a new line inserted above an existing one can take over that entry's messages.
     * The caller picks the fallback through default, which is returned when nothing matches.
     */
    fun mapToErrorCode(exception: ApiErrorException, default: ErrorCode): ErrorCode {
        // This is null when the exception has no error body. The null is still passed to every
        // matcher call, and whatever the matcher does not accept falls through to default.
        val message = exception.errorBody?.errorMessage
        return when {
            ErrorMessageMatcher.matches(message, "Rights check failed") -> ErrorCode.RIGHTS_CHECK_FAILED
            ErrorMessageMatcher.matches(message, "Failed to delete the message") -> ErrorCode.FAILED_TO_DELETE_THE_MESSAGE
            ErrorMessageMatcher.matches(message, "Dialog not found") -> ErrorCode.DIALOG_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Message not found") -> ErrorCode.MESSAGE_NOT_FOUND

            ErrorMessageMatcher.matches(message, "Email not confirmed") -> ErrorCode.EMAIL_NOT_CONFIRMED
            ErrorMessageMatcher.matches(message, "Invalid country") -> ErrorCode.INVALID_COUNTRY
            ErrorMessageMatcher.matches(message, "Invalid phone") -> ErrorCode.INVALID_PHONE_NUMBER
            ErrorMessageMatcher.matches(message, "Email exists") -> ErrorCode.EMAIL_EXISTS
            ErrorMessageMatcher.matches(message, "An account is already registered to this e-mail")-> ErrorCode.ALREADY_REGISTERED_EMAIL
            ErrorMessageMatcher.matches(message, "Invalid social user email") -> ErrorCode.INVALID_SOCIAL_USER_EMAIL
            ErrorMessageMatcher.matches(message, "Invalid social auth type") -> ErrorCode.INVALID_SOCIAL_AUTH_TYPE
            ErrorMessageMatcher.matches(message, "Invalid facebook user token") -> ErrorCode.INVALID_FACEBOOK_TOKEN
            ErrorMessageMatcher.matches(message, "Invalid google user token") -> ErrorCode.INVALID_GOOGLE_TOKEN
            ErrorMessageMatcher.matches(message, "Phone exists") -> ErrorCode.PHONE_EXISTS
            // Several literals share one code: "Phone exists" and "Phone confirmed" both give
            // PHONE_EXISTS. Callers that switch on the code cannot tell these messages apart.
            ErrorMessageMatcher.matches(message, "Phone confirmed") -> ErrorCode.PHONE_EXISTS
            ErrorMessageMatcher.matches(message, "Invalid email") -> ErrorCode.INVALID_EMAIL
            ErrorMessageMatcher.matches(message, "email field have a wrong value") -> ErrorCode.INVALID_EMAIL
            ErrorMessageMatcher.matches(message, "Invalid password") -> ErrorCode.INVALID_PASSWORD
            ErrorMessageMatcher.matches(message, "name field have a wrong value") -> ErrorCode.INVALID_NAME
            ErrorMessageMatcher.matches(message, "fullName field have a wrong value") -> ErrorCode.INVALID_FULL_NAME
            ErrorMessageMatcher.matches(message, "Target deleted") -> ErrorCode.TARGET_DELETED
            ErrorMessageMatcher.matches(message, "User not found") -> ErrorCode.USER_BLOCKED
            ErrorMessageMatcher.matches(message, "User deleted") -> ErrorCode.USER_DELETED
            ErrorMessageMatcher.matches(message, "Post has been sealed") -> ErrorCode.POST_SEALED
            ErrorMessageMatcher.matches(message, "Invalid mimetype") -> ErrorCode.INVALID_MIME_TYPE
            ErrorMessageMatcher.matches(message, "oldPass field have a wrong value") -> ErrorCode.INVALID_OLD_PASSWORD
            ErrorMessageMatcher.matches(message, "category field have a wrong value") -> ErrorCode.CATEGORY_FIELD_INCORRECT
            ErrorMessageMatcher.matches(message, "Images not found") -> ErrorCode.IMAGES_NOT_FOUND
            // The same literal is tested by isNameAlreadyTaken. If either copy changes, the two
            // can disagree about the same response.
            ErrorMessageMatcher.matches(message, "Name already taken") -> ErrorCode.NAME_ALREADY_TAKEN
            ErrorMessageMatcher.matches(message, "Magazine not found") -> ErrorCode.MAGAZINE_WAS_DELETED
            ErrorMessageMatcher.matches(message, "Magazine deleted") -> ErrorCode.MAGAZINE_WAS_DELETED
            ErrorMessageMatcher.matches(message, "Post not found") -> ErrorCode.POST_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Text doesn't allowed") -> ErrorCode.TEXT_NOT_ALLOWED
            ErrorMessageMatcher.matches(message, "Too large") -> ErrorCode.TOO_LARGE
            ErrorMessageMatcher.matches(message, "Already have this status for an item") -> ErrorCode.ALREADY_THIS_STATUS
            ErrorMessageMatcher.matches(message, "You haven't this status for an item") -> ErrorCode.HAVE_NO_THIS_STATUS

            //general errors
            ErrorMessageMatcher.matches(message, "Bad request") -> ErrorCode.BAD_REQUEST
            ErrorMessageMatcher.matches(message, "Forbidden") -> ErrorCode.FORBIDDEN
            ErrorMessageMatcher.matches(message, "Too many requests") -> ErrorCode.TOO_MANY_REQUESTS
            ErrorMessageMatcher.matches(message, "Conflict") -> ErrorCode.CONFLICT
            ErrorMessageMatcher.matches(message, "No fields to update") -> ErrorCode.ERROR_NO_FIELDS_TO_UPDATE

            // ad profile
            ErrorMessageMatcher.matches(message, "Cannot disable business") -> ErrorCode.CANNOT_DISABLE_BUSINESS
            ErrorMessageMatcher.matches(message, "Cannot enable ad profile") -> ErrorCode.CANNOT_ENABLE_AD_PROFILE
            ErrorMessageMatcher.matches(message, "User has not activated advertiser profile") -> ErrorCode.BUSINESS_PROFILE_DISABLED
            ErrorMessageMatcher.matches(message, "Invalid age") -> ErrorCode.INVALID_AGE
            ErrorMessageMatcher.matches(message, "User has not confirmed email or phone") -> ErrorCode.USER_HAS_NOT_CONFIRMED_EMAIL_OR_PHONE
            ErrorMessageMatcher.matches(message, "User has not activated advertiser profile") -> ErrorCode.USER_HAS_NOT_ACTIVATED_ADVERTISER_PROFILE
            ErrorMessageMatcher.matches(message, "Post not available for user") -> ErrorCode.POST_NOT_AVAILABLE_FOR_USER
            ErrorMessageMatcher.matches(message, "Ac not found") -> ErrorCode.AC_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Ac not available for user") -> ErrorCode.AC_NOT_AVAILABLE_FOR_USER
            ErrorMessageMatcher.matches(message, "Ad not found") -> ErrorCode.AD_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Invalid rights") -> ErrorCode.INVALID_RIGHTS
            ErrorMessageMatcher.matches(message, "Invalid state") -> ErrorCode.INVALID_STATE
            ErrorMessageMatcher.matches(message, "Invalid balance") -> ErrorCode.INVALID_BALANCE
            ErrorMessageMatcher.matches(message, "Invalid days") -> ErrorCode.INVALID_DAYS
            ErrorMessageMatcher.matches(message, "Invalid views") -> ErrorCode.INVALID_VIEWS
            ErrorMessageMatcher.matches(message, "Invalid geo") -> ErrorCode.INVALID_GEO
            ErrorMessageMatcher.matches(message, "Invalid geoPlace") -> ErrorCode.INVALID_GEO_PLACE
            ErrorMessageMatcher.matches(message, "Invalid buttonType") -> ErrorCode.INVALID_BUTTONTYPE
            ErrorMessageMatcher.matches(message, "Invalid gender") -> ErrorCode.INVALID_GENDER
            ErrorMessageMatcher.matches(message, "Invalid category") -> ErrorCode.INVALID_CATEGORY
            ErrorMessageMatcher.matches(message, "Invalid lang") -> ErrorCode.INVALID_LANG
            ErrorMessageMatcher.matches(message, "User has active ac") -> ErrorCode.USER_HAS_ACTIVE_AC
            ErrorMessageMatcher.matches(message, "Invalid subscribers number") -> ErrorCode.INVALID_SUBSCRIBERS_NUMBER
            ErrorMessageMatcher.matches(message, "Target haven't suspended to user") -> ErrorCode.TARGET_HAVENT_SUSPENDED_TO_USER
            ErrorMessageMatcher.matches(message, "User have subscribed to target") -> ErrorCode.USER_HAVE_SUBSCRIBED_TO_TARGET
            ErrorMessageMatcher.matches(message, "User haven't target in subscriptions") -> ErrorCode.USER_HAVENT_TARGET_IN_SUBSCRIPTION
            ErrorMessageMatcher.matches(message, "Target have user in blacklist") -> ErrorCode.TARGET_HAVE_USER_IN_BLACKLIST
            ErrorMessageMatcher.matches(message, "Post has active ac") -> ErrorCode.POST_HAS_ACTIVE_AC
            ErrorMessageMatcher.matches(message, "Target has no active application") -> ErrorCode.TARGET_HAS_NO_ACTIVE_APPLICATION
            ErrorMessageMatcher.matches(message, "Price does not match") -> ErrorCode.PRICE_DOES_NOT_MATCH
            ErrorMessageMatcher.matches(message, "Invalid data") -> ErrorCode.INVALID_DATA
            ErrorMessageMatcher.matches(message, "Invalid title") -> ErrorCode.INVALID_TITLE
            ErrorMessageMatcher.matches(message, "title field have a wrong value") -> ErrorCode.INVALID_MAGAZINE_TITLE
            ErrorMessageMatcher.matches(message, "Invalid URL") -> ErrorCode.INVALID_URL

            ErrorMessageMatcher.matches(message, "Oops") -> ErrorCode.OOPS
            ErrorMessageMatcher.matches(message, "Text too long") -> ErrorCode.TEXT_TOO_LONG
            ErrorMessageMatcher.matches(message, "Transaction failed") -> ErrorCode.TRANSACTION_FAILED
            ErrorMessageMatcher.matches(message, "Wrong amount") -> ErrorCode.WRONG_AMOUNT
            ErrorMessageMatcher.matches(message, "Balance too low") -> ErrorCode.BALANCE_TOO_LOW

            // wallet
            ErrorMessageMatcher.matches(message, "Wrong code") -> ErrorCode.WRONG_CODE
            ErrorMessageMatcher.matches(message, "Target not found") -> ErrorCode.TARGET_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Can't target yourself") -> ErrorCode.CAN_T_TARGET_YOURSELF
            ErrorMessageMatcher.matches(message, "Wallet has been confirmed") -> ErrorCode.WALLET_HAS_BEEN_CONFIRMED
            ErrorMessageMatcher.matches(message, "Wallet not confirmed") -> ErrorCode.WALLET_NOT_CONFIRMED
            ErrorMessageMatcher.matches(message, "Wrong target") -> ErrorCode.WRONG_TARGET
            ErrorMessageMatcher.matches(message, "User already has active withdraw transaction") -> ErrorCode.ACTIVE_WITHDRAW
            ErrorMessageMatcher.matches(message, "User has active withdraw transaction") -> ErrorCode.USER_ACTIVE_WITHDRAW
            // The wallet block folds related messages together. "User not updated" and "User
            // banned" both yield USER_NOT_FOUND, "Target banned" yields WRONG_TARGET, and "Wallet
            // confirmation not found" shares WALLET_NOT_CONFIRMED with the line above.
            ErrorMessageMatcher.matches(message, "User not updated") -> ErrorCode.USER_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Wallet confirmation not found") -> ErrorCode.WALLET_NOT_CONFIRMED
            ErrorMessageMatcher.matches(message, "User banned") -> ErrorCode.USER_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Target banned") -> ErrorCode.WRONG_TARGET
            ErrorMessageMatcher.matches(message, "User has no confirmed email") -> ErrorCode.EMAIL_NOT_CONFIRMED

            ErrorMessageMatcher.matches(message, "Export file already generated") -> ErrorCode.EXPORT_EXISTS
            ErrorMessageMatcher.matches(message, "Export now in processing") -> ErrorCode.EXPORT_PROCESSING
            ErrorMessageMatcher.matches(message, "Invalid codec") -> ErrorCode.INVALID_CODEC
            ErrorMessageMatcher.matches(message, "bDate field have a wrong value") -> ErrorCode.INVALID_BIRTHDAY
            ErrorMessageMatcher.matches(message, "Wrong Privacy") -> ErrorCode.WRONG_PRIVACY
            ErrorMessageMatcher.matches(message, "Magazine wrong privacy") -> ErrorCode.MAGAZINE_WRONG_PRIVACY

            // marketplace
            ErrorMessageMatcher.matches(message, "Not Found") -> ErrorCode.PRODUCT_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Wrong Status") -> ErrorCode.PRODUCT_WRONG_STATUS
            ErrorMessageMatcher.matches(message, "Product not found") -> ErrorCode.PRODUCT_ITEM_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Has active products") -> ErrorCode.USER_HAS_ACTIVE_PRODUCTS
            ErrorMessageMatcher.matches(message, "Magazine has active products") -> ErrorCode.MAGAZINE_HAS_ACTIVE_PRODUCTS
            ErrorMessageMatcher.matches(message, "Already closed") -> ErrorCode.PRODUCT_ALREADY_CLOSED

            // comment
            ErrorMessageMatcher.matches(message, "Comment not found") -> ErrorCode.ERROR_COMMENT_DELETED

            ErrorMessageMatcher.matches(message, "Product has review") -> ErrorCode.PRODUCT_HAS_REVIEW
            ErrorMessageMatcher.matches(message, "Already deleted") -> ErrorCode.COMMENT_ALREADY_DELETED
            ErrorMessageMatcher.matches(message, "An images field have a wrong value") -> ErrorCode.COMMENT_IMAGES_WRONG_VALUE

            // messaging
            ErrorMessageMatcher.matches(message, "Wrong type of a text field") -> ErrorCode.WRONG_TEXT_TYPE
            ErrorMessageMatcher.matches(message, "Text field is required") -> ErrorCode.REQUIRE_TEXT_FIELD
            ErrorMessageMatcher.matches(message, "Wrong data") -> ErrorCode.WRONG_DATA
            ErrorMessageMatcher.matches(message, "AUTHOR_DELETED") -> ErrorCode.AUTHOR_DELETED
            ErrorMessageMatcher.matches(message, "AUTHOR_BANNED") -> ErrorCode.AUTHOR_BANNED

            // shop
            ErrorMessageMatcher.matches(message, "Incorrect status") -> ErrorCode.SHOP_INCORRECT_STATUS
            ErrorMessageMatcher.matches(message, "Product returned") -> ErrorCode.SHOP_PRODUCT_RETURNED
            ErrorMessageMatcher.matches(message, "Review not found") -> ErrorCode.SHOP_REVIEW_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Already created review") -> ErrorCode.SHOP_ALREADY_CREATED_REVIEW
            // Only letter case separates this literal from the "Wrong data" entry under messaging.
            // Which code such a message gets depends on how ErrorMessageMatcher treats case; if it
            // treats the two alike, the earlier WRONG_DATA branch always wins.
            ErrorMessageMatcher.matches(message, "WRONG DATA") -> ErrorCode.PRODUCTS_WRONG_DATA
            ErrorMessageMatcher.matches(message, "Wrong Price") -> ErrorCode.PRODUCTS_WRONG_PRICE
            ErrorMessageMatcher.matches(message, "Wrong Priority") -> ErrorCode.PRODUCTS_WRONG_PRIORITY
            ErrorMessageMatcher.matches(message, "User not found") -> ErrorCode.PRODUCTS_USER_NOT_FOUND
            ErrorMessageMatcher.matches(message, "Can't buy from yourself") -> ErrorCode.PRODUCTS_CANT_BUY_YOURSELF
            ErrorMessageMatcher.matches(message, "Wrong product") -> ErrorCode.WRONG_PRODUCT
            ErrorMessageMatcher.matches(message, "Not your product") -> ErrorCode.NOT_YOURS_PRODUCT
            ErrorMessageMatcher.matches(message, "Can't return to yourself") -> ErrorCode.PRODUCTS_CANT_RETURN_TO_YOURSELF

            ErrorMessageMatcher.matches(message, "Target user deleted") -> ErrorCode.TARGET_USER_DELETED
            ErrorMessageMatcher.matches(message, "Target magazine deleted") -> ErrorCode.TARGET_MAGAZINE_DELETED
            ErrorMessageMatcher.matches(message, "Target product deleted") -> ErrorCode.TARGET_PRODUCT_DELETED

            // This is the last literal tested. Any message that reaches past it, including a null
            // one the matcher rejects, returns the default supplied by the caller.
            ErrorMessageMatcher.matches(message, "The user has restricted the message sending") -> ErrorCode.CONVERSATION_ERROR_RIGHTS_FAILED

            else -> default
        }
    }

    @JvmStatic
    fun Throwable.logNonFatal(message: String?, appAnalytics: AnalyticsTracker): Throwable {
        // 0) get error
        var errorCode = ErrorMapper.getErrorCode(this)
        // Joins the code's string form and the caller's note with one space. For a code that
        // prints as FORBIDDEN and the message "load feed", this gives "FORBIDDEN load feed". With
        // a null message it gives "FORBIDDEN " with a trailing space.
        val newError = "$errorCode ${message ?: ""}"
        // Every branch, else included, builds the same RuntimeException(newError, this). The
        // logged exception's type and cause therefore do not depend on the code; only its message
        // text carries the code.
        val exceptionToLog = when (errorCode) {
            ErrorCode.UNAUTHORIZED -> RuntimeException(newError, this)
            ErrorCode.RESPONSE_UNKNOWN -> RuntimeException(newError, this)
            ErrorCode.CLIENT_UNKNOWN -> RuntimeException(newError, this)
            ErrorCode.SERVER_ERROR -> RuntimeException(newError, this)
            ErrorCode.NO_INTERNET_CONNECTION -> RuntimeException(newError, this)
            ErrorCode.NO_INTERNET_CONNECTION_EXTENDED -> RuntimeException(newError, this)

            ErrorCode.TOO_MANY_REQUESTS -> RuntimeException(newError, this)
            ErrorCode.UNKNOWN_ERROR -> RuntimeException(newError, this)
            ErrorCode.UNEXPECTED -> RuntimeException(newError, this)
            ErrorCode.FORBIDDEN -> RuntimeException(newError, this)
            ErrorCode.BAD_REQUEST -> RuntimeException(newError, this)
            else -> RuntimeException(newError, this)
        }
        // The tracker receives the wrapper, not the original, and the original is attached as its
        // cause. The report can therefore carry both the labelled message and the original stack
        // trace.
        appAnalytics.logException(exceptionToLog)
        // Returns the untouched receiver rather than the wrapper, so callers keep the original
        // exception type for their own handling.
        return this
    }
}
