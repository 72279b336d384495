package app.allabout.me.domain.di

import org.koin.dsl.module

/**
 * Every definition in this module is registered by PresentationModule.defineModule, which receives
 * this module's DSL receiver.
 */
val presenterModule = module { PresentationModule.defineModule(this) }

/** The screens' models and repositories (AppKoinModule); the presenters above take them. */
val domainModule = AppKoinModule.getModule()
