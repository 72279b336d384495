/*
 * Turns a NetworkException error code into localized text and shows it to the user as a snackbar
 * or a dialog, reporting each lookup to analytics along the way. getErrorResId maps a code to a
 * string resource. getErrorText resolves that resource in the current locale, logs it and sends an
 * exception to analytics. showErrorSnackbar builds on getErrorText and suppresses quick repeats of
 * the same text. The singleton keeps shared state: the last shown text, when it was shown, and one
 * dismiss callback. prepareCallback must succeed before any snackbar is made, because it both
 * checks the view and makes sure that callback exists.
 */
package all.me.app.ui.error

import all.me.app.analytics.AnalyticsTracker
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.getErrorCode
import all.me.app.ui.AppResources
import all.me.app.ui.widgets.dialogs.AccountCodeDialog
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.net.exception.NetworkException
import all.me.core.ui.recyclerview.SnackbarHelper
import android.content.Context
import android.view.View
import com.orhanobut.logger.Logger
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * A Kotlin object, so the last text, the last time and the callback are shared by every caller in
 * the process, across all screens.
 */
object AppShowErrorHelper : KoinComponent {

  /**
   * Resolved from Koin when the object is first initialized, so the first use of any member needs
   * a binding for AnalyticsTracker to be available.
   */
  private val analytics: AnalyticsTracker = get()

  /**
   * Text of the last snackbar shown through the callback path. Null means nothing recent is on
   * record, so the next error passes the repeat check whatever the time.
   */
  private var lastErrorText: String? = null

  /**
   * Wall-clock milliseconds of the last callback-path show. It starts at 0, so the first delta is
   * far above the 3000 ms window.
   */
  private var lastShownTime: Long = 0

  /**
   * A single instance, created lazily and attached to every callback-path snackbar. All of them
   * therefore clear the same lastErrorText when they are dismissed.
   */
  private var dismissCallback: BaseTransientBottomBar.BaseCallback<Snackbar>? = null

  /**
   * Returns false when there is no view or no context, and the caller then shows nothing. On true,
   * dismissCallback is guaranteed to be non-null for the caller to attach.
   */
  private fun prepareCallback(view: View?): Boolean {
    if (view == null) {
      Logger.w("AppShowErrorHelper: null view")
      return false
    }

    if (view.context ==  null) {
      Logger.w("AppShowErrorHelper: null context")
      return false
    }

    // Created only once. Later calls reuse the existing instance, even when they come from
    // makeErrorSnackbarNoCallback, which never attaches it.
    if (dismissCallback == null) {
      dismissCallback = DismissCallback()
    }

    return true
  }

  // Once the snackbar is gone, the same error text may be shown again right away.
  private class DismissCallback : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    /**
     * The event argument is not checked, so a swipe, a timeout or a replacement all clear the
     * text. lastShownTime is left as it is, but with the text cleared the text comparison alone
     * lets the next error through.
     */
    override fun onDismissed(snackbar: Snackbar?, event: Int) {
      lastErrorText = null
    }
  }

  /**
   * Lets a caller pass an object that owns a view instead of the view itself. The first
   * makeErrorSnackbar overload reads hostView once per call.
   */
  interface ViewProvider {
    val hostView: View
  }

  /**
   * Compares by identity (===), so only the exact instances held in ErrorCode match. Any other
   * NetworkException, even an equal one, falls through to error_unknown. Branches are tried in
   * order and the first match wins. Several codes share one string; for example,
   * RIGHTS_CHECK_FAILED, ACCESS and ACCESS_NO_RETURN all give access_error.
   */
  private fun getErrorResId(errorCode: NetworkException): Int {

    return when {
      errorCode === ErrorCode.NO_INTERNET_CONNECTION -> AppResources.Strings.error_no_internet_connection
      errorCode === ErrorCode.NO_INTERNET_CONNECTION_EXTENDED -> AppResources.Strings.error_text_no_internet_try_again
      errorCode === ErrorCode.INVALID_LOGIN -> AppResources.Strings.register_error_input_data
      errorCode === ErrorCode.UNAUTHORIZED -> AppResources.Strings.error_unauthorized
      errorCode === ErrorCode.RIGHTS_CHECK_FAILED -> AppResources.Strings.access_error

      errorCode === ErrorCode.FAILED_TO_DELETE_THE_MESSAGE -> AppResources.Strings.chat_delete_all_error_late
      errorCode === ErrorCode.FORBIDDEN -> AppResources.Strings.settings_error_input_data

      errorCode === ErrorCode.ACCESS -> AppResources.Strings.access_error
      errorCode === ErrorCode.ACCESS_NO_RETURN -> AppResources.Strings.access_error
      errorCode === ErrorCode.CREATE_LINK -> AppResources.Strings.error_cannot_create_link_toast
      errorCode === ErrorCode.POST_NOT_FOUND -> AppResources.Strings.error_user_post_not_found
      errorCode === ErrorCode.POST_WAS_DELETED -> AppResources.Strings.error_post_was_deleted
      errorCode === ErrorCode.PRODUCT_WAS_DELETED -> AppResources.Strings.shop_ad_delete_done
      errorCode === ErrorCode.MAGAZINE_WAS_DELETED -> AppResources.Strings.error_magazine_was_deleted
      errorCode === ErrorCode.USER_DELETED -> AppResources.Strings.chat_error_user_has_been_deleted

      errorCode === ErrorCode.INVALID_MIME_TYPE -> AppResources.Strings.error_invalid_mime_type
      errorCode === ErrorCode.INVALID_IMAGE_CONVERT -> AppResources.Strings.error_image_convert
      errorCode === ErrorCode.INVALID_VIDEO_CONVERT -> AppResources.Strings.error_video_convert
      errorCode === ErrorCode.INVALID_VIDEO_UPLOAD -> AppResources.Strings.error_video_upload
      errorCode === ErrorCode.INVALID_IMAGE_UPLOAD -> AppResources.Strings.error_image_upload

      errorCode === ErrorCode.POST_SEALED -> AppResources.Strings.error_update_post

      errorCode === ErrorCode.PHONE_EXISTS -> AppResources.Strings.register_error_phone_exists
      errorCode === ErrorCode.EMAIL_EXISTS -> AppResources.Strings.register_error_user_exists

      errorCode === ErrorCode.ERROR_SAVE_PROFILE -> AppResources.Strings.error_save_profile
      errorCode === ErrorCode.ERROR_DELETE_MAGAZINE -> AppResources.Strings.magazine_editor_error_delete_magazine
      errorCode === ErrorCode.ERROR_CREATE_MAGAZINE -> AppResources.Strings.magazine_editor_error_save_magazine
      errorCode === ErrorCode.ERROR_SAVE_MAGAZINE -> AppResources.Strings.magazine_editor_error_save_magazine
      errorCode === ErrorCode.INVALID_URL -> AppResources.Strings.error_url_invalid_format
      errorCode === ErrorCode.INVALID_AVATAR_SIZE -> AppResources.Strings.profile_editor_error_invalid_avatar_size
      errorCode === ErrorCode.INVALID_COVER_SIZE -> AppResources.Strings.profile_editor_error_invalid_cover_size
      errorCode === ErrorCode.IMAGES_NOT_FOUND -> AppResources.Strings.magazine_editor_error_invalid_images
      errorCode === ErrorCode.INVALID_DESCRIPTION -> AppResources.Strings.magazine_editor_error_invalid_description
      errorCode === ErrorCode.INVALID_NAME_RESERVED_VALUE -> AppResources.Strings.settings_error_invalid_name_reserved_value
      errorCode === ErrorCode.INVALID_NAME -> AppResources.Strings.settings_error_invalid_name_length
      errorCode === ErrorCode.INVALID_TITLE -> AppResources.Strings.error_the_title_is_incorrect
      errorCode === ErrorCode.INVALID_MAGAZINE_TITLE -> AppResources.Strings.error_the_magazine_title_is_incorrect
      errorCode === ErrorCode.INVALID_MAGAZINE_ADDRESS -> AppResources.Strings.error_magazine_create_address_wrong
      errorCode === ErrorCode.INVALID_MAGAZINE_ADDRESS_RESERVED_VALUE -> AppResources.Strings.error_magazine_create_address_incorrect
      errorCode === ErrorCode.EMPTY_TITLE -> AppResources.Strings.magazine_editor_error_field_default
      errorCode === ErrorCode.ERROR_ENTER_NEW_DATA -> AppResources.Strings.magazine_editor_error_enter_new_data
      errorCode === ErrorCode.NAME_ALREADY_TAKEN -> AppResources.Strings.settings_error_invalid_name

      errorCode === ErrorCode.REPEATED_RECOVER -> AppResources.Strings.recover_error_user_not_found
      errorCode === ErrorCode.NEW_COMMENT_ERROR -> AppResources.Strings.error_send_new_comment
      errorCode === ErrorCode.RECOVER_MAGAZINE -> AppResources.Strings.magazine_editor_error_recover_magazine
      errorCode === ErrorCode.UNEXPECTED -> AppResources.Strings.error_unexpected
      errorCode === ErrorCode.INVALID_COUNTRY -> AppResources.Strings.error_invalid_country
      errorCode === ErrorCode.INVALID_PHONE_NUMBER -> AppResources.Strings.error_invalid_phone
      errorCode === ErrorCode.INVALID_EMAIL -> AppResources.Strings.settings_mail_error_invalid_email
      errorCode === ErrorCode.INVALID_FULL_NAME -> AppResources.Strings.register_error_invalid_regular_full_name
      errorCode === ErrorCode.SERVER_ERROR -> AppResources.Strings.error_server_unexpected
      errorCode === ErrorCode.RESPONSE_UNKNOWN -> AppResources.Strings.error_response_unexpected

      errorCode === ErrorCode.TOO_MANY_REQUESTS -> AppResources.Strings.personal_ac_error_too_many_requests
      errorCode === ErrorCode.CONFLICT -> AppResources.Strings.billing_too_many_requests
      errorCode === ErrorCode.ERROR_AVATAR_UPLOAD -> AppResources.Strings.profile_edit_avatar_error
      errorCode === ErrorCode.ERROR_COVER_UPLOAD -> AppResources.Strings.profile_edit_cover_error
      errorCode === ErrorCode.TOO_LARGE -> AppResources.Strings.too_large
      errorCode === ErrorCode.ERROR_COMMENT_DELETED -> AppResources.Strings.error_delete_comment
      errorCode === ErrorCode.ERROR_NO_FIELDS_TO_UPDATE -> AppResources.Strings.settings_error_enter_new_data

      errorCode === ErrorCode.INVALID_OLD_PASSWORD -> AppResources.Strings.settings_error_wrong_password
      errorCode === ErrorCode.PAGE_NOT_FOUND -> AppResources.Strings.error_page_not_found

      errorCode === ErrorCode.EMPTY_NAME -> AppResources.Strings.magazine_editor_error_field_default

      errorCode === ErrorCode.FILL_ALL_FIELDS -> AppResources.Strings.ad_create_error_fill_all_fields

      errorCode === ErrorCode.CANNOT_DISABLE_BUSINESS -> AppResources.Strings.settings_error_business_disable
      errorCode === ErrorCode.CANNOT_ENABLE_AD_PROFILE -> AppResources.Strings.settings_error_ad_profile_enable
      errorCode === ErrorCode.BUSINESS_PROFILE_DISABLED -> AppResources.Strings.error_advertiser_not_activated

      errorCode === ErrorCode.COMMENT_TOO_LONG -> AppResources.Strings.error_comment_too_long
      errorCode === ErrorCode.POST_TEXT_TOO_LONG -> AppResources.Strings.error_post_too_long
      errorCode === ErrorCode.POST_TEXT_TOO_LONG_V2 -> AppResources.Strings.post_error_too_many_characters

      // Three unrelated preconditions collapse into one "cannot be activated" message, so the user
      // is not told which one failed.
      errorCode === ErrorCode.INVALID_AGE || errorCode === ErrorCode.USER_HAS_NOT_CONFIRMED_EMAIL_OR_PHONE || errorCode === ErrorCode.INVALID_SUBSCRIBERS_NUMBER -> {
        AppResources.Strings.error_ad_cannot_be_activated
      }
      errorCode === ErrorCode.TARGET_HAVENT_SUSPENDED_TO_USER -> AppResources.Strings.notif_error_already_approved
      errorCode === ErrorCode.USER_HAVE_SUBSCRIBED_TO_TARGET -> AppResources.Strings.notif_error_already_sub
      errorCode === ErrorCode.USER_HAVENT_TARGET_IN_SUBSCRIPTION -> AppResources.Strings.recommend_find_error_not_yet
      errorCode === ErrorCode.TARGET_HAVE_USER_IN_BLACKLIST -> AppResources.Strings.recommend_find_error_blacklist

      errorCode === ErrorCode.POST_NOT_AVAILABLE_FOR_USER -> AppResources.Strings.error_publication_is_unavailable
      errorCode === ErrorCode.AC_NOT_FOUND -> AppResources.Strings.error_ad_campaign_is_not_found
      errorCode === ErrorCode.AC_NOT_AVAILABLE_FOR_USER -> AppResources.Strings.error_ad_campaign_is_unavailable
      errorCode === ErrorCode.INVALID_RIGHTS -> AppResources.Strings.error_no_sufficient_privileges
      errorCode === ErrorCode.INVALID_BALANCE -> AppResources.Strings.error_no_sufficient_funds
      // Seven validation codes share one generic "incorrect data" message. Adding a specific
      // message for any of them means taking it out of this branch and giving it its own earlier
      // branch.
      errorCode === ErrorCode.INVALID_DAYS || errorCode === ErrorCode.INVALID_VIEWS || errorCode === ErrorCode.INVALID_GEO
          || errorCode === ErrorCode.INVALID_GENDER || errorCode === ErrorCode.INVALID_BUTTONTYPE
          || errorCode === ErrorCode.INVALID_CATEGORY || errorCode === ErrorCode.INVALID_DATA -> {
        AppResources.Strings.error_the_entered_data_is_incorrect
      }
      errorCode === ErrorCode.INVALID_GEO_PLACE -> AppResources.Strings.error_location_invalid
      errorCode === ErrorCode.USER_HAS_ACTIVE_AC -> AppResources.Strings.error_active_ac_detected
      errorCode === ErrorCode.POST_HAS_ACTIVE_AC -> AppResources.Strings.error_try_delete_ac_post
      errorCode === ErrorCode.TRANSACTION_FAILED -> AppResources.Strings.billing_error_transaction_failed
      errorCode === ErrorCode.WRONG_AMOUNT -> AppResources.Strings.billing_error_wrong_amount
      errorCode === ErrorCode.BALANCE_TOO_LOW -> AppResources.Strings.billing_error_balance_low
      errorCode === ErrorCode.WRONG_CODE -> AppResources.Strings.personal_ac_transfer_wrong_code
      errorCode === ErrorCode.TARGET_NOT_FOUND -> AppResources.Strings.billing_error_target_not_found
      errorCode === ErrorCode.CAN_T_TARGET_YOURSELF -> AppResources.Strings.billing_error_target_yourself
      errorCode === ErrorCode.WALLET_HAS_BEEN_CONFIRMED -> AppResources.Strings.billing_error_wallet_confirmed
      errorCode === ErrorCode.WALLET_NOT_CONFIRMED -> AppResources.Strings.billing_error_wallet_not_confirmed
      errorCode === ErrorCode.WRONG_TARGET -> AppResources.Strings.billing_error_wrong_target
      errorCode === ErrorCode.ACTIVE_WITHDRAW -> AppResources.Strings.billing_error_withdraw_in_progress
      // ACTIVE_WITHDRAW and USER_ACTIVE_WITHDRAW show the same text. Likewise USER_NOT_FOUND,
      // TARGET_DELETED and USER_BLOCKED all map to billing_error_user_deleted.
      errorCode === ErrorCode.USER_ACTIVE_WITHDRAW -> AppResources.Strings.billing_error_withdraw_in_progress
      errorCode === ErrorCode.USER_NOT_FOUND -> AppResources.Strings.billing_error_user_deleted
      errorCode === ErrorCode.TARGET_DELETED -> AppResources.Strings.billing_error_user_deleted
      errorCode === ErrorCode.USER_BLOCKED -> AppResources.Strings.billing_error_user_deleted
      errorCode === ErrorCode.USER_BANNED -> AppResources.Strings.billing_error_user_banned
      errorCode === ErrorCode.TARGET_BANNED -> AppResources.Strings.billing_error_target_banned
      errorCode === ErrorCode.WRONG_AMOUNT_WITHDRAW -> AppResources.Strings.billing_error_wrong_amount_withdraw

      errorCode === ErrorCode.GEOLOCATION_NOT_AVAILABLE -> AppResources.Strings.error_geolocation_not_available

      errorCode === ErrorCode.ALREADY_REGISTERED_EMAIL -> AppResources.Strings.register_other_error_already_email
      errorCode === ErrorCode.INVALID_SOCIAL_USER_EMAIL -> AppResources.Strings.register_other_error_no_data
      errorCode === ErrorCode.INVALID_SOCIAL_AUTH_TYPE -> AppResources.Strings.register_other_error_wrong_social_network
      errorCode === ErrorCode.INVALID_FACEBOOK_TOKEN -> AppResources.Strings.register_other_error_invalid_token_facebook
      errorCode === ErrorCode.INVALID_GOOGLE_TOKEN -> AppResources.Strings.register_other_error_invalid_token_google
      errorCode === ErrorCode.GOOGLE_SIGN_IN_CANCELLED -> AppResources.Strings.register_other_error_google_cancelled
      errorCode === ErrorCode.GOOGLE_SIGN_IN_CURRENTLY_IN_PROGRESS -> AppResources.Strings.register_other_error_google_in_progress
      errorCode === ErrorCode.GOOGLE_SIGN_IN_FAILED -> AppResources.Strings.register_other_error_google_failed
      errorCode === ErrorCode.GOOGLE_ERROR -> AppResources.Strings.register_other_error_google_unknown
      errorCode === ErrorCode.GOOGLE_INTERNAL_ERROR -> AppResources.Strings.register_other_error_google_internal
      errorCode === ErrorCode.GOOGLE_API_NOT_CONNECTED -> AppResources.Strings.register_other_error_google_not_connected
      errorCode === ErrorCode.FACEBOOK_AUTH_ERROR -> AppResources.Strings.register_other_error_facebook_failed
      errorCode === ErrorCode.FACEBOOK_DIALOG_ERROR -> AppResources.Strings.register_other_error_facebook_not_connected
      errorCode === ErrorCode.FACEBOOK_OPERATION_CANCELED -> AppResources.Strings.register_other_error_google_cancelled
      errorCode === ErrorCode.FACEBOOK_SERVICE_ERROR -> AppResources.Strings.register_other_error_facebook_returned_error
      errorCode === ErrorCode.FACEBOOK_GENERAL_ERROR -> AppResources.Strings.general_error

      errorCode === ErrorCode.INVALID_CODEC -> AppResources.Strings.error_invalid_video_codec

      errorCode === ErrorCode.INVALID_BIRTHDAY -> AppResources.Strings.settings_error_invalid_birthdate

      // PRODUCT_NOT_FOUND, PRODUCT_WRONG_STATUS and PRODUCT_ITEM_NOT_FOUND all give
      // shop_error_item_not_found.
      errorCode === ErrorCode.PRODUCT_NOT_FOUND -> AppResources.Strings.shop_error_item_not_found
      errorCode === ErrorCode.PRODUCT_WRONG_STATUS -> AppResources.Strings.shop_error_item_not_found
      errorCode === ErrorCode.USER_HAS_ACTIVE_PRODUCTS -> AppResources.Strings.shop_error_post_ad_privacy
      errorCode === ErrorCode.MAGAZINE_HAS_ACTIVE_PRODUCTS -> AppResources.Strings.shop_error_post_ad_privacy_magazine
      errorCode === ErrorCode.PRODUCT_ITEM_NOT_FOUND -> AppResources.Strings.shop_error_item_not_found
      errorCode === ErrorCode.PRODUCT_ALREADY_CLOSED -> AppResources.Strings.shop_error_delete_ad_closed
      errorCode === ErrorCode.PRODUCT_HAS_REVIEW -> AppResources.Strings.refund_error_review_left

      errorCode === ErrorCode.SHOP_ACCESS_ERROR -> AppResources.Strings.shop_ad_block_user
      errorCode === ErrorCode.COMMENT_ALREADY_DELETED -> AppResources.Strings.shop_error_comment_not_found
      errorCode === ErrorCode.COMMENT_IMAGES_WRONG_VALUE -> AppResources.Strings.shop_error_commentary_image_wrong_value
      errorCode === ErrorCode.WRONG_TEXT_TYPE -> AppResources.Strings.shop_error_commentary_text_wrong
      errorCode === ErrorCode.REQUIRE_TEXT_FIELD -> AppResources.Strings.shop_error_commentary_text_no
      errorCode === ErrorCode.WRONG_DATA -> AppResources.Strings.shop_error_commentary_text_wrong
      errorCode === ErrorCode.AUTHOR_DELETED -> AppResources.Strings.shop_error_seller_deleted
      errorCode === ErrorCode.AUTHOR_BANNED -> AppResources.Strings.shop_error_seller_banned

      errorCode === ErrorCode.SHOP_INCORRECT_STATUS -> AppResources.Strings.shop_error_reviews_state
      errorCode === ErrorCode.SHOP_PRODUCT_RETURNED -> AppResources.Strings.shop_error_item_refund
      errorCode === ErrorCode.SHOP_REVIEW_NOT_FOUND -> AppResources.Strings.shop_error_review_not_found
      errorCode === ErrorCode.SHOP_ALREADY_CREATED_REVIEW -> AppResources.Strings.shop_error_review_already

      errorCode === ErrorCode.PRODUCTS_WRONG_DATA -> AppResources.Strings.shop_error_input
      errorCode === ErrorCode.PRODUCTS_WRONG_PRICE -> AppResources.Strings.shop_error_ad_price_invalid
      errorCode === ErrorCode.PRODUCTS_WRONG_PRIORITY -> AppResources.Strings.shop_error_ad_priority_wrong
      errorCode === ErrorCode.PRODUCTS_USER_NOT_FOUND -> AppResources.Strings.recover_error_user_not_found
      errorCode === ErrorCode.PRODUCTS_CANT_BUY_YOURSELF -> AppResources.Strings.shop_error_buy_from_yourself

      errorCode === ErrorCode.WRONG_PRODUCT -> AppResources.Strings.shop_error_item_wrong
      errorCode === ErrorCode.NOT_YOURS_PRODUCT -> AppResources.Strings.shop_error_refund_not_yours
      errorCode === ErrorCode.PRODUCTS_CANT_RETURN_TO_YOURSELF -> AppResources.Strings.shop_error_refund_to_yourself

      errorCode === ErrorCode.TARGET_USER_DELETED -> AppResources.Strings.shop_error_seller_deleted
      errorCode === ErrorCode.TARGET_MAGAZINE_DELETED -> AppResources.Strings.error_magazine_deleted
      errorCode === ErrorCode.TARGET_PRODUCT_DELETED -> AppResources.Strings.shop_ad_delete_done

      errorCode === ErrorCode.EMPTY_EMAIL -> AppResources.Strings.settings_error_field_default
      errorCode === ErrorCode.EMPTY_PASSWORD -> AppResources.Strings.settings_error_field_default

      // Three audio codes (cannot create the file, invalid output file, cannot process the record)
      // share chat_record_error_create.
      errorCode === ErrorCode.AUDIO_CANT_CREATE_FILE -> AppResources.Strings.chat_record_error_create
      errorCode === ErrorCode.AUDIO_INVALID_OUTPUT_FILE -> AppResources.Strings.chat_record_error_create
      errorCode === ErrorCode.AUDIO_RECORDER_INIT_EXCEPTION -> AppResources.Strings.chat_record_error_initialise
      errorCode === ErrorCode.AUDIO_PLAYER_INIT_EXCEPTION -> AppResources.Strings.chat_record_error_initialise_play
      errorCode === ErrorCode.AUDIO_PLAYER_DATA_SOURCE_EXCEPTION -> AppResources.Strings.chat_record_error_read
      errorCode === ErrorCode.AUDIO_CANT_PROCESS_RECORD -> AppResources.Strings.chat_record_error_create
      errorCode === ErrorCode.AUDIO_READ_PERMISSION_DENIED -> AppResources.Strings.chat_record_error_rights

      errorCode === ErrorCode.CONVERSATION_ERROR_RIGHTS_FAILED -> AppResources.Strings.conversation_error_rights_failed
      errorCode === ErrorCode.MESSAGE_NOT_FOUND -> AppResources.Strings.chat_error_message_forward_deleted

      else -> AppResources.Strings.error_unknown
    }
  }

  /**
   * Every call reports to analytics, including calls from showErrorDialog and from snackbar calls
   * that are later suppressed as repeats. Callers that only need the text still produce a report.
   */
  fun getErrorText(
      errorCode: NetworkException
  ): String {
    // LocaleUtils resolves the text in the app's current locale. getErrorTextFromThrowable uses
    // LocaleUtils2 to get English instead.
    val text = LocaleUtils.getString(getErrorResId(errorCode))
    Logger.d("AppShowErrorHelper.getErrorText: $errorCode -> $text")

    // The message joins the localized text and the code's string form. For example, text "No
    // connection" and code X give "Show error: No connection(X)".
    val message = "Show error: $text($errorCode)"
    // Each branch, including else, builds a RuntimeException with the same message. The reported
    // exception differs between codes only through that message text.
    val error: Throwable = when {
      errorCode === ErrorCode.UNAUTHORIZED -> RuntimeException(message)
      errorCode === ErrorCode.RESPONSE_UNKNOWN -> RuntimeException(message)
      errorCode === ErrorCode.CLIENT_UNKNOWN -> RuntimeException(message)
      errorCode === ErrorCode.SERVER_ERROR -> RuntimeException(message)
      errorCode === ErrorCode.NO_INTERNET_CONNECTION -> RuntimeException(message)
      errorCode === ErrorCode.NO_INTERNET_CONNECTION_EXTENDED -> RuntimeException(message)
      errorCode === ErrorCode.TOO_MANY_REQUESTS -> RuntimeException(message)
      errorCode === ErrorCode.UNKNOWN_ERROR -> RuntimeException(message)
      errorCode === ErrorCode.UNEXPECTED -> RuntimeException(message)
      errorCode === ErrorCode.FORBIDDEN -> RuntimeException(message)
      errorCode === ErrorCode.BAD_REQUEST -> RuntimeException(message)
      else -> RuntimeException(message)
    }

    // Reporting happens before the text is returned, so a throwing tracker would stop the caller
    // from getting the text.
    analytics.logException(error)
    return text
  }

  /**
   * Unlike getErrorText, this neither logs nor reports to analytics, and it returns English text.
   * getErrorCode first turns the throwable into a NetworkException. Anything that does not yield
   * one of the listed ErrorCode instances ends up as error_unknown.
   */
  fun getErrorTextFromThrowable(
      throwable: Throwable
  ): String {
    return LocaleUtils2.getEnglishString(getErrorResId(getErrorCode(throwable)))
  }

  @JvmStatic
  fun makeErrorSnackbar(
      provider: ViewProvider, errorCode: NetworkException
  ): Snackbar? {
    val view = provider.hostView
    // Delegates to the View overload, so provider-based calls take the callback path and count
    // toward repeat suppression.
    return makeErrorSnackbar(view, errorCode)
  }

  @JvmStatic
  fun makeErrorSnackbar(
      view: View?, errorCode: NetworkException
  ): Snackbar? {
    // The callback path: a shown snackbar records its text and time, and its dismissal clears the
    // text.
    return showErrorSnackbar(view, errorCode, true)
  }

  @JvmStatic
  fun makeErrorSnackbarNoCallback(
      view: View?, errorCode: NetworkException
  ): Snackbar? {
    // The no-callback path still skips text that was shown through the callback path within 3000
    // ms. It never records its own text or time, so its snackbars never suppress later ones.
    return showErrorSnackbar(view, errorCode, false)
  }

  private fun showErrorSnackbar(
      view: View?, errorCode: NetworkException,
      useCallback: Boolean
  ): Snackbar? {
    // Must run first. It rejects a missing view or context and creates dismissCallback before
    // anything can try to attach it.
    val prepared = prepareCallback(view)

    if (prepared) {
      // The text is resolved, and reported to analytics, before the repeat check. A suppressed
      // repeat therefore still produces an analytics report.
      val errorText = getErrorText(errorCode)

      val currentTime = System.currentTimeMillis()
      // Example: text T shown at 10000 ms. T again at 12500 gives a delta of 2500, so null is
      // returned. At 13000 the delta is exactly 3000, which is not greater than 3000, so it is
      // still suppressed. At 13001 it shows. A different text at 10100 shows at once.
      val timeDelta = currentTime - lastShownTime

      // The same error text is not shown again within 3 seconds.
      if (errorText != lastErrorText || timeDelta > 3000) {
        // Only the callback branch updates lastErrorText and lastShownTime, so only snackbars from
        // that branch start a new 3-second window.
        return if (useCallback) {
          lastErrorText = errorText
          lastShownTime = currentTime
          // view is known to be non-null here because prepareCallback checked it, but that check
          // is in another function, so the compiler needs the safe call. The shared
          // dismissCallback is attached so that dismissal resets lastErrorText.
          SnackbarHelper.showError(view?.context, view, errorText, 0, dismissCallback)
        } else {
          // Uses showInfo instead of showError and attaches no callback, so dismissing this
          // snackbar leaves the recorded text and time untouched.
          SnackbarHelper.showInfo(view?.context, view, errorText, 0)
        }
      }
    }

    // Null is returned when the view or context is missing, or when the text counts as a repeat.
    // Callers must expect null and not chain calls on the result.
    return null
  }

  /**
   * Not throttled and not tied to the snackbar state. Each call builds a new AccountCodeDialog
   * with the error text as its description, and getErrorText reports to analytics every time.
   * onTextEntered and onDismiss default to null and are passed through unchanged.
   */
  @JvmStatic
  fun showErrorDialog(
      context: Context, errorCode: NetworkException,
      onTextEntered: ((String) -> Unit)? = null,
      onDismiss: (() -> Unit)? = null
  ) {
    AccountCodeDialog(context)
        .withDescription(getErrorText(errorCode), onTextEntered)
        .withDismissListener(onDismiss)
        .build()
  }
}
