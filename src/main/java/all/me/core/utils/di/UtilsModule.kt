/*
 * Koin module that registers singletons: a BinaryPreferencesBuilder-backed SharedPreferences and
 * an AppPreferences whose argument Koin resolves.
 */
package all.me.core.utils.di

import all.me.core.utils.AppPreferences
import android.content.SharedPreferences
import com.ironz.binaryprefs.BinaryPreferencesBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val coreUtilsModule = module {
    single { AppPreferences(get()) }

    single<SharedPreferences> { BinaryPreferencesBuilder(androidContext()).build() }
}
