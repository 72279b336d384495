/*
 * Stores configuration in app preferences, either from Firebase Remote Config via fetchConfig or
 * from a ConfigResponse via applyConfig. Both paths write the same keys with the same conversions:
 * the budget multiplier goes through getDailyBudgetMultiplier, and configUrl and whiteListPath go
 * through nullIfEmpty. fetchConfig returns a Completable whose work starts on subscribe. It
 * completes only after every value is written, or it errors with the fetch failure.
 */
package all.me.app.net.config

import all.me.app.net.model.config.ConfigResponse
import all.me.app.utils.PrefUtils
import all.me.core.utils.AppPreferences
import all.me.core.utils.nullIfEmpty
import com.orhanobut.logger.Logger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable

class RemoteConfigProviderImpl(private val prefs: AppPreferences) : ConfigProvider {


    override fun fetchConfig(): Completable {
        return Completable.create { emitter ->
            val remoteConfig = FirebaseRemoteConfig.getInstance()

            // A DEV_REMOTE_CONFIG_UPDATE preference overrides the fetch cache expiration.
            // Otherwise the default is cacheTtlSeconds, 3600.
            val timeout = PrefUtils.getInt("DEV_REMOTE_CONFIG_UPDATE", ConfigProvider.cacheTtlSeconds.toInt())
            Logger.d("RemoteConfigProvider.readRemoteConfig: timeout=$timeout")

            remoteConfig.fetch(timeout.toLong())
                    .addOnSuccessListener {
                        // Activation must come before the reads below, or the getters return the
                        // previously active values. Its result is only logged.
                        val fetched = remoteConfig.activateFetched()
                        Logger.d("RemoteConfigProvider.readRemoteConfig: fetched=$fetched")

                        prefs.keyboardFullScreenModels = remoteConfig.getString("keyboard_use_fullscreen_height")
                        PrefUtils.putLong("current_app_version_code", remoteConfig.getLong("current_app_version_code"))
                        PrefUtils.putBoolean("new_app_version_dialog_cancelable", remoteConfig.getBoolean("new_app_version_dialog_cancelable"))
                        PrefUtils.putFloat("ac_daily_budget_multiplier", getDailyBudgetMultiplier(remoteConfig.getDouble("ac_daily_budget_multiplier")))
                        PrefUtils.putString("configUrl", remoteConfig.getString("configUrl").nullIfEmpty())
                        PrefUtils.putString("whiteListPath", remoteConfig.getString("whiteListPath").nullIfEmpty())
                        // Both code lengths arrive as Long and are narrowed to Int.
                        PrefUtils.setTransactionConfirmCodeLength(remoteConfig.getLong("transactionConfirmCodeLength").toInt())
                        PrefUtils.setLoginCodeLength(remoteConfig.getLong("loginCodeLength").toInt())
                        Logger.d("RemoteConfigProvider.readRemoteConfig: DONE")
                        // Completing after the writes lets subscribers read the new preferences
                        // right away. No values are written if the fetch fails.
                        emitter.onComplete()
                    }.addOnFailureListener { ex ->
                        Logger.e(ex, "RemoteConfigProvider.readRemoteConfig")
                        emitter.onError(ex)
                    }
        }
    }

    override fun applyConfig(config: ConfigResponse) {
        prefs.keyboardFullScreenModels = config.keyboardUseFullScreenHeight
        PrefUtils.putLong("current_app_version_code", config.currentVersionCode)
        PrefUtils.putBoolean("new_app_version_dialog_cancelable", config.newAppVersionDialogCancelable)
        PrefUtils.putFloat("ac_daily_budget_multiplier", getDailyBudgetMultiplier(config.acDailyBudgetMultiplier))
        // A null field stays null.
        PrefUtils.putString("configUrl", config.configUrl?.nullIfEmpty())
        PrefUtils.putString("whiteListPath", config.whiteListPath?.nullIfEmpty())
        PrefUtils.setTransactionConfirmCodeLength(config.transactionConfirmCodeLength)
        PrefUtils.setLoginCodeLength(config.loginCodeLength)
    }

    // A zero multiplier falls back to 1.
    private fun getDailyBudgetMultiplier(value: Double): Float {
        // The Double is narrowed to Float before the check.
        val result = value.toFloat()
        // Only an exact zero is replaced. For example 0.0 gives 1f, 1.5 gives 1.5f and -0.5 stays
        // -0.5f.
        if (result == 0f) {
            Logger.w("getDailyBudgetMultiplier: 0")
            return 1f
        }
        return result
    }
}
