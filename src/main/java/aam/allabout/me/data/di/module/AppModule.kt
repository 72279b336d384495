package aam.allabout.me.data.di.module

import all.me.app.utils.PrefUtils
import all.me.core.utils.app.IApp
import android.content.ContentResolver
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val appModule = module {
    single<IApp>{ androidApplication() as IApp }
    single<ContentResolver> { androidApplication().contentResolver }
    single<PrefUtils.ProfileChangeListener> {
        // Casts the same application instance; resolving fails with ClassCastException unless it
        // implements this listener.
        get<IApp>() as PrefUtils.ProfileChangeListener
    }
}
