/*
 * Declares a Koin module providing one shared PreferenceStore, built from a dependency Koin
 * resolves.
 */
package all.me.app.utils.di

import all.me.app.utils.PreferenceStore

import org.koin.core.module.Module
import org.koin.dsl.module

object AppKoinModule {

    @JvmStatic
    val koinModule: Module = module {
        single { PreferenceStore(get()) }
    }
}
