/*
 * Contract for fetching configuration asynchronously and applying a parsed ConfigResponse. The
 * cache lifetime is 3600 seconds.
 */
package all.me.app.net.config

import all.me.app.net.model.config.ConfigResponse
import io.reactivex.Completable

interface ConfigProvider {
    companion object Constants {
        /** 1 hour */
        val cacheTtlSeconds = (60 * 60).toLong()
    }

    fun fetchConfig(): Completable

    fun applyConfig(config: ConfigResponse)
}
