/*
 * Maps a JSON configuration object onto typed fields through Gson SerializedName keys. Every
 * parameter has a default, so Kotlin generates a no-argument constructor. A key missing from the
 * JSON then keeps its declared default instead of a bare JVM zero or null.
 */
package all.me.app.net.model.config

import com.google.gson.annotations.SerializedName

data class ConfigResponse(
        @SerializedName("current_app_version_code")
        val currentVersionCode: Long = 0,
        @SerializedName("new_app_version_dialog_cancelable")
        val newAppVersionDialogCancelable: Boolean = false,
        @SerializedName("keyboard_use_fullscreen_height")
        val keyboardUseFullScreenHeight: String? = null,
        @SerializedName("ac_daily_budget_multiplier")
        val acDailyBudgetMultiplier: Double = 0.0,
        @SerializedName("configUrl")
        val configUrl: String? = null,
        @SerializedName("whiteListPath")
        val whiteListPath: String? = null,
        @SerializedName("transactionConfirmCodeLength")
        val transactionConfirmCodeLength: Int = 0,
        @SerializedName("loginCodeLength")
        val loginCodeLength: Int = 0)
