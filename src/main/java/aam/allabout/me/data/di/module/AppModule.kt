/*
 * Koin singletons provide the running application's ContentResolver, and the application object
 * itself under two interfaces.
 */
package aam.allabout.me.data.di.module

import all.me.app.utils.PrefUtils
import all.me.core.utils.settings.AppSettings
import android.content.ContentResolver
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val appModule = module {
    single<AppSettings>{ androidApplication() as AppSettings }
    single<ContentResolver> { androidApplication().contentResolver }
    single<PrefUtils.ProfileChangeListener> {
        // Reuses the AppSettings singleton, so both bindings return the same application object;
        // the cast throws ClassCastException on first resolution if the application lacks this
        // interface.
        get<AppSettings>() as PrefUtils.ProfileChangeListener
    }
}
