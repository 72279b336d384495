package app.allabout.me.domain.di

import org.koin.dsl.module

/**
 * Every definition in this module is registered by PresentationModule.defineModule, which receives
 * this module's DSL receiver.
 */
val module = module { PresentationModule.defineModule(this) }
