package app.allabout.me.domain.di

import aam.allabout.me.presentation.mvp.ScreenRouter
import aam.allabout.me.presentation.screen.ScreenKeyNavigator
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeatureRouter
import org.koin.core.qualifier.named

// Each router is registered once as itself and once wrapped, under a qualifier named after the router's type
private val module = org.koin.dsl.module{
    // Koin resolves get lazily, so wrappers may precede their unqualified singles; each wrapper
    // receives the same single instance that plain lookups return.
    single(named<d.a.a.f>()){ d.a.a.b_2.a(get<d.a.a.f>()) }
    single{ d.a.a.f() }

    single(named<ScreenKeyNavigator>()){ d.a.a.b_2.a(get<ScreenKeyNavigator>()) }
    single{ ScreenKeyNavigator() }

    single(named<ScreenRouter>()){ d.a.a.b_2.a(get<ScreenRouter>()) }
    single{ ScreenRouter() }


    single(named<PAFeatureRouter>()){ d.a.a.b_2.a(get<PAFeatureRouter>()) }
    single{ PAFeatureRouter() }


}

fun getModule() = module
