package app.allabout.me.domain.di

import aam.allabout.me.presentation.mvp.AppScreenRouter
import aam.allabout.me.presentation.mvp.ScreenRouter
import aam.allabout.me.presentation.screen.ScreenKeyNavigator
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeatureRouter
import org.koin.core.qualifier.named
import org.koin.dsl.bind

// Each router is registered once as itself and once wrapped, under a qualifier named after the router's type
val koinModule = org.koin.dsl.module{
    // Koin resolves get lazily, so wrappers may precede their unqualified singles; each wrapper
    // receives the same single instance that plain lookups return.
    single(named<ru.terrakok.cicerone.Router>()){ ru.terrakok.cicerone.Cicerone.create(get<ru.terrakok.cicerone.Router>()) }
    single{ ru.terrakok.cicerone.Router() }

    single(named<ScreenKeyNavigator>()){ ru.terrakok.cicerone.Cicerone.create(get<ScreenKeyNavigator>()) }
    single{ ScreenKeyNavigator() }

    single(named<ScreenRouter>()){ ru.terrakok.cicerone.Cicerone.create(get<ScreenRouter>()) }
    // The screens ask for ScreenRouter and BasePresenter for AppScreenRouter: one router serves both.
    single<ScreenRouter>{ AppScreenRouter() } bind AppScreenRouter::class


    single(named<PAFeatureRouter>()){ ru.terrakok.cicerone.Cicerone.create(get<PAFeatureRouter>()) }
    single{ PAFeatureRouter() }


}

fun getModule() = koinModule
